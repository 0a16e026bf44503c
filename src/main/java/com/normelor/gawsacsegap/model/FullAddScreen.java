/*
 * Gson holder for one promoted app's name, store link and icon address, each a string.
 */
package com.normelor.gawsacsegap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A promoted app shown on FullScreenActivity after login. */
public class FullAddScreen {

    @SerializedName("app_name")
    @Expose
    private String app_name;
    @SerializedName("app_link")
    @Expose
    private String app_link;
    @SerializedName("app_icon")
    @Expose
    private String app_icon;

    /**
     * The getters keep the JSON key spelling; a missing key makes them return null.
     */
    public String getApp_name() {
        return app_name;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getApp_icon() {
        return app_icon;
    }
}
