/*
 * Gson holder pairing the reply's status string with its list of AppInstallContent.
 */
package com.normelor.gawsacsegap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of doApplication: the apps the user may install for points. */
public class AppInstallItem {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no content key.
     */
    @SerializedName("content")
    @Expose
    private List<AppInstallContent> content;

    public String getStatus() {
        return status;
    }

    public List<AppInstallContent> getContent() {
        return content;
    }
}
