/*
 * Gson fills five fields from the task's keys: id and is_today_visit are ints, while name, link
 * and point are strings. A missing int key leaves the field at 0, since Gson assigns only the keys
 * it finds, so 0 reads the same as an absent flag.
 */
package com.normelor.gawsacsegap.webservice.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One YouTube task: id, name, link, point and whether it was credited today. */
public class Content {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("point")
    @Expose
    private String point;
    @SerializedName("is_today_visit")
    @Expose
    private int is_today_visit;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getPoint() {
        return point;
    }

    public int getIsTodayVisit() {
        return is_today_visit;
    }
}
