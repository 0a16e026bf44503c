/*
 * Gson holder of the history reply. Implementing ListReply lets code written against that
 * interface handle it like the app list reply.
 */
package com.normelor.gawsacsegap.webservice.ScreenShortHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.normelor.gawsacsegap.webservice.ListReply;

import java.util.List;

/** Reply of list_user_screenshot: the user's uploads. */
public class GetScreenShortHistory implements ListReply<Content> {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the reply omits the content key.
     */
    @SerializedName("content")
    @Expose
    private List<Content> content;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Content> getContent() {
        return content;
    }
}
