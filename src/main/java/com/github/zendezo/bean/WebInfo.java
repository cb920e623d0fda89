/*
 * Names a website by title and address, with an optional logo resource id that stays 0 when the
 * two-argument constructor is used.
 */
package com.github.zendezo.bean;

public class WebInfo {
    public String name;
    public String website;
    public int logo = 0;

    public WebInfo(String name, String website) {
        this.name = name;
        this.website = website;
    }

    public WebInfo(String name, String website, int logo) {
        this.name = name;
        this.website = website;
        this.logo = logo;
    }
}
