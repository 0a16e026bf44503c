/*
 * Gson holder for one ad unit id, read from the JSON "value" key.
 */
package com.normelor.gawsacsegap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An ad unit id from the login reply's ads_banner / ads_full lists. */
public class AdsItem {

    @SerializedName("value")
    @Expose
    public String value;
}
