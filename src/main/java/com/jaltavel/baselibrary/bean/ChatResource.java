/*
 * Read-only holder of four strings exposed only through getters. No setter or constructor shown
 * assigns them, so each is null unless filled reflectively.
 */
package com.jaltavel.baselibrary.bean;

public class ChatResource {
    private String icon;
    private String url;
    private String url1;
    /** Text colour shown on the bubble, e.g. "#FFFFFF". */
    private String colour;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl1() {
        return url1;
    }

    public String getColour() {
        return colour;
    }
}
