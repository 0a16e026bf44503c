/*
 * Gson copies status and balance from the reply; the balance stays a string, so it can be shown or
 * stored as is but must be parsed before any arithmetic.
 */
package com.normelor.gawsacsegap.webservice.youtubeupdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of fb_update_point / youtube_update_point: the new balance. */
public class GetYoutubeUpdate {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("balance")
    @Expose
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }
}
