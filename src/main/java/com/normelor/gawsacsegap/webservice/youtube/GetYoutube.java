/*
 * Gson fills status and the list of YouTube task entries; getContent returns that list as built,
 * or null when the reply carries no content key.
 */
package com.normelor.gawsacsegap.webservice.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the youtube_list call: the YouTube tasks. */
public class GetYoutube {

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
