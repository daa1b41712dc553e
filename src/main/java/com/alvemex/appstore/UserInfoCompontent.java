package com.alvemex.appstore;

/**
 * The account details of the user: name, e-mail and mobile number.
 */
public class UserInfoCompontent {
    private String name, email, mobileNo;

    public UserInfoCompontent(String name, String email, String mobileNo) {
        this.name = name;
        this.email = email;
        this.mobileNo = mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
