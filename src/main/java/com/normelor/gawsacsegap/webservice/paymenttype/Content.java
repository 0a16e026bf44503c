/*
 * Holds one element of the exchange reply's content array as Gson builds it, mapping each
 * snake_case key onto a same-named field that a camelCase getter reads back. Every value, numbers
 * included, is kept as text, so a caller doing arithmetic must parse it and cope with null for a
 * missing key.
 */
package com.normelor.gawsacsegap.webservice.paymenttype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One exchange: rate per point, charge and limits. */
public class Content {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("point")
    @Expose
    private String point;
    @SerializedName("charge")
    @Expose
    private String charge;
    /**
     * Key and field both keep the underscore; getChargeType is the name callers use.
     */
    @SerializedName("charge_type")
    @Expose
    private String charge_type;
    /**
     * Both limits are text, so parse them before comparing a point amount against them.
     */
    @SerializedName("min_point")
    @Expose
    private String min_point;
    @SerializedName("max_point")
    @Expose
    private String max_point;
    @SerializedName("app_icon")
    @Expose
    private String app_icon;
    @SerializedName("app_link")
    @Expose
    private String app_link;

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPoint() {
        return point;
    }

    public String getCharge() {
        return charge;
    }

    public String getChargeType() {
        return charge_type;
    }

    public String getMinPoint() {
        return min_point;
    }

    public String getMaxPoint() {
        return max_point;
    }

    public String getAppIcon() {
        return app_icon;
    }

    public String getAppLink() {
        return app_link;
    }
}
