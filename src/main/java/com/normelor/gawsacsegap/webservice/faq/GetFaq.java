/*
 * Gson holder with only status and message strings; Gson skips any other key in the reply while
 * parsing.
 */
package com.normelor.gawsacsegap.webservice.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of faq (no caller reads it): status and message only. */
public class GetFaq {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
