/*
 * Gson fills status and the content list, each element becoming a paymenttype Content; getContent
 * hands back that same list, which is null if the reply lacks the key.
 */
package com.normelor.gawsacsegap.webservice.paymenttype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of domestic_exchanges: the ways points can be transferred. */
public class GetPaymentType {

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
