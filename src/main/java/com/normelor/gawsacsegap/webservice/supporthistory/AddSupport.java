/*
 * Gson copies the status and message keys of the reply into these two fields; with no setters,
 * only deserialization sets them.
 */
package com.normelor.gawsacsegap.webservice.supporthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of support_request. */
public class AddSupport {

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
