/*
 * Gson holder pairing a status string with the list of Facebook task items; content is null when
 * the reply omits it.
 */
package com.normelor.gawsacsegap.webservice.fb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the fb_list call: the Facebook tasks. */
public class GetFb {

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
