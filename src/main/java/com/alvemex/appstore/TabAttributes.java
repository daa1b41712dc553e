package com.alvemex.appstore;

/**
 * A named link: an apps category with the URL of its apps list.
 */
public class TabAttributes {
    private String name;
    private String url;

    public TabAttributes(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
