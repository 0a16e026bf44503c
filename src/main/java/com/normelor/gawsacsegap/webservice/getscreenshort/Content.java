/*
 * Gson holder for one app to screenshot. Its id becomes the app_id that UploadScreenFragment
 * sends, and amount is shown as text.
 */
package com.normelor.gawsacsegap.webservice.getscreenshort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One app to screenshot. */
public class Content {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("app_name")
    @Expose
    private String app_name;
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return app_name;
    }

    public String getAmount() {
        return amount;
    }
}
