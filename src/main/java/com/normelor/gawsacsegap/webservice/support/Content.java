/*
 * Gson copies the name key into the one field; a missing key leaves getName returning null.
 */
package com.normelor.gawsacsegap.webservice.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One support title. */
public class Content {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
