/*
 * Gson reads status and a nested content object whose visit_id lands in the static Content class;
 * being static, that class can be built without an outer GetYoutubeSubmit. A missing visit_id
 * leaves getVisitId at 0.
 */
package com.normelor.gawsacsegap.webservice.youtubesubmit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of fb_submit / youtube_submit: the visit id to send back with the update. */
public class GetYoutubeSubmit {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("content")
    @Expose
    private Content content;

    public String getStatus() {
        return status;
    }

    public Content getContent() {
        return content;
    }

    /** The recorded visit. */
    public static class Content {

        @SerializedName("visit_id")
        @Expose
        private int visit_id;

        public int getVisitId() {
            return visit_id;
        }
    }
}
