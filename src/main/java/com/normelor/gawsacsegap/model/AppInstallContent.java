/*
 * Gson holder for one installable app. JSON keys map to fields by their @SerializedName names, and
 * a key missing from the reply leaves its field null.
 */
package com.normelor.gawsacsegap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One app to install: id, name, store link and reward amount. */
public class AppInstallContent {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("app_name")
    @Expose
    private String app_name;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * The amount arrives as a string, not a number.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return app_name;
    }

    public String getLink() {
        return link;
    }

    public String getAmount() {
        return amount;
    }
}
