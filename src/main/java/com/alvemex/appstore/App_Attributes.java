/*
 * Holds one app's listing data as nineteen private Strings, set once by the constructor and read
 * through getters. With no setters, an instance doesn't change after it is built. AppAdapter reads
 * the name, short description and image link when it binds a row.
 */
package com.alvemex.appstore;

public class App_Attributes {
    private String apps_name;
    private String short_description;
    private  String apps_category_id;
    private String package_name;
    private String google_play_link;
    private String imageLink;
    /**
     * Like every field here it is kept as text, so any count, size or rating must be parsed by
     * whoever reads it.
     */
    private String screenshotcount;
    private String appsize;
    private String appid;
    private String developer;
    private String appurl;
    private String fullDescription;
    private String rating;
    /**
     * sc1 to sc5 are five fixed slots, each holding whatever the constructor was given, null
     * included.
     */
    private String sc1;
    private String sc2;
    private String sc3;
    private String sc4;
    private String sc5;
    private String version;

    /**
     * AppAdapter shows this value in bold as the row title.
     */
    public String getApps_name() {
        return apps_name;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getApps_category_id() {
        return apps_category_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getGoogle_play_link() {
        return google_play_link;
    }

    /**
     * Returned as stored; AppAdapter replaces its spaces with %20, and if the load call throws,
     * for example on null, it loads no picture into the row.
     */
    public String getImageLink() {
        return imageLink;
    }

    public String getScreenshotcount() {
        return screenshotcount;
    }

    public String getAppsize() {
        return appsize;
    }

    public String getAppid() {
        return appid;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getRating() {
        return rating;
    }

    public String getSc1() {
        return sc1;
    }

    public String getSc2() {
        return sc2;
    }

    public String getSc3() {
        return sc3;
    }

    public String getSc4() {
        return sc4;
    }

    public String getSc5() {
        return sc5;
    }

    public String getVersion() {
        return version;
    }

    /**
     * All nineteen parameters are Strings in one fixed order, so two swapped arguments still
     * compile and land in the wrong fields; callers must match this order exactly, and nulls are
     * stored without checks.
     */
    public App_Attributes(String apps_name, String short_description, String apps_category_id, String package_name, String google_play_link,
                          String imageLink, String screenshotcount, String appsize, String appid, String developer,
                          String appurl, String fullDescription, String rating, String sc1, String sc2, String sc3,
                          String sc4, String sc5, String version) {
        this.apps_name = apps_name;
        this.short_description = short_description;
        this.apps_category_id = apps_category_id;
        this.package_name = package_name;
        this.google_play_link = google_play_link;
        this.imageLink = imageLink;
        this.screenshotcount = screenshotcount;
        this.appsize = appsize;
        this.appid = appid;
        this.developer = developer;
        this.appurl = appurl;
        this.fullDescription = fullDescription;
        this.rating = rating;
        this.sc1 = sc1;
        this.sc2 = sc2;
        this.sc3 = sc3;
        this.sc4 = sc4;
        this.sc5 = sc5;
        this.version = version;
    }
}
