/*
 * Gson fills status and the list of tickets, each a supporthistory Content; getContent returns the
 * list itself, null when the reply has no content key.
 */
package com.normelor.gawsacsegap.webservice.supporthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of support_history: the user's tickets. */
public class GetSupportHistory {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("content")
    @Expose
    private List<Content> content;

    public String getStatus() {
        return status;
    }

    public List<Content> getContent() {
        return content;
    }
}
