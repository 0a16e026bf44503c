/*
 * Gson holder for the transfer history reply: a status string and the list of requests.
 */
package com.normelor.gawsacsegap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of domestic_transfer_history (read with Gson from a ResponseBody). */
public class TransferPointHistoryItem {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply carries no content key, and iterating it then throws.
     */
    @SerializedName("content")
    @Expose
    private List<Content> content;

    public String getStatus() {
        return status;
    }

    public List<Content> getContent() {
        return content;
    }

    /** One transfer request of the history; the adapter reads the fields directly. */
    public static class Content {

        /**
         * The fields are public and all strings, including point, charge, amount, charge_amount,
         * final_amount and active_percentage, so arithmetic on them needs parsing first. A key
         * absent from an entry leaves its field null.
         */
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("point")
        @Expose
        public String point;
        @SerializedName("mobile_no")
        @Expose
        public String mobile_no;
        @SerializedName("reason")
        @Expose
        public String reason;
        @SerializedName("charge_type")
        @Expose
        public String charge_type;
        @SerializedName("charge")
        @Expose
        public String charge;
        @SerializedName("amount")
        @Expose
        public String amount;
        @SerializedName("charge_amount")
        @Expose
        public String charge_amount;
        @SerializedName("transaction_id")
        @Expose
        public String transaction_id;
        /**
         * A raw string, not parsed into a date here.
         */
        @SerializedName("request_date")
        @Expose
        public String request_date;
        @SerializedName("final_amount")
        @Expose
        public String final_amount;
        @SerializedName("active_percentage")
        @Expose
        public String active_percentage;
    }
}
