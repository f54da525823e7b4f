/*
 * Plain mutable event that carries an app id, a category and an extra string; the two-argument
 * constructor fills extra with an empty string rather than null.
 */
package com.dortefen.mobile.router_base.appcenters;

public class NumsEvent {
    public String appId;
    public int category;
    public String extra;

    public NumsEvent(String appId, int category) {
        this(appId,category, "");
    }

    public NumsEvent(String appId, int category, String extra) {
        this.appId = appId;
        this.category = category;
        this.extra = extra;
    }
}
