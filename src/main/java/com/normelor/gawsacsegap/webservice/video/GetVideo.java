/*
 * Gson builds status and the content list of video Content entries; getContent returns that list
 * directly, or null if the reply omits it.
 */
package com.normelor.gawsacsegap.webservice.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the video call: the videos to watch. */
public class GetVideo {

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
