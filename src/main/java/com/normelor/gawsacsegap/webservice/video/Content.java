/*
 * Gson fills title, video_code and video_link from keys of those names; the code and the full link
 * arrive separately as strings, so a caller picks whichever form it needs.
 */
package com.normelor.gawsacsegap.webservice.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One video: title, YouTube code and link. */
public class Content {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("video_code")
    @Expose
    private String video_code;
    @SerializedName("video_link")
    @Expose
    private String video_link;

    public String getTitle() {
        return title;
    }

    public String getVideoCode() {
        return video_code;
    }

    public String getVideoLink() {
        return video_link;
    }
}
