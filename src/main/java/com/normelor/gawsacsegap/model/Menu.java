/*
 * Gson holder of one menu entry: the menu key and its display name.
 */
package com.normelor.gawsacsegap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One task-menu entry from the login reply (menu key and its title). */
public class Menu {

    @SerializedName("menu")
    @Expose
    private String menu;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Null when the JSON entry lacks the "menu" key.
     */
    public String getMenu() {
        return menu;
    }

    public String getName() {
        return name;
    }
}
