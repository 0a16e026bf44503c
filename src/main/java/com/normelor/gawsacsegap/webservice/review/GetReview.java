/*
 * Gson fills status, message and the content list; implementing ListReply with this package's
 * Content lets code written against that interface take the reply, and getContent returns the list
 * Gson built, null when absent.
 */
package com.normelor.gawsacsegap.webservice.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.normelor.gawsacsegap.webservice.ListReply;

import java.util.List;

/** Reply of getAppsForReview: apps to review. */
public class GetReview implements ListReply<Content> {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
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
