package com.normelor.gawsacsegap.webservice.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One support title. */
public class Content {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
