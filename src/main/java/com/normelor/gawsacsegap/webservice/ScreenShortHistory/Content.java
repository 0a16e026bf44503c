/*
 * Gson holder for one upload's app name, status and date, all strings. A key missing from the
 * entry makes its getter return null.
 */
package com.normelor.gawsacsegap.webservice.ScreenShortHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One uploaded screenshot. */
public class Content {

    @SerializedName("app_name")
    @Expose
    private String app_name;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("date")
    @Expose
    private String date;

    public String getAppName() {
        return app_name;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
