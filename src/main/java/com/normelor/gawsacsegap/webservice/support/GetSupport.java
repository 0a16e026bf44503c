/*
 * Gson fills status and a list of support Content entries, one per title; getContent returns that
 * list as built, or null if the reply has no content key.
 */
package com.normelor.gawsacsegap.webservice.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of getSupportTitle: the titles a question can have. */
public class GetSupport {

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
