/*
 * Holds static lists shared across the process, which MainActivity.parseLoginResponse replaces as
 * a whole on each successful login and other screens then read.
 */
package com.normelor.gawsacsegap;

import com.normelor.gawsacsegap.model.AdsItem;
import com.normelor.gawsacsegap.model.FullAddScreen;
import com.normelor.gawsacsegap.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide lists that the login reply fills: banner and full-screen ad ids, the promoted apps
 * and the task menu.
 */
public class Application extends android.app.Application {

    /** Null until a login brings a non-empty list. */
    public static List<AdsItem> adsItemBanner;
    /**
     * Follows the same rule as the banner list: parseLoginResponse sets it to null when the
     * reply's list is empty.
     */
    public static List<AdsItem> adsItemFull;
    /**
     * Both lists start empty, and each login swaps in a new list object.
     */
    public static ArrayList<FullAddScreen> fullAddScreenArrayList = new ArrayList<>();
    public static List<Menu> mMENULIST = new ArrayList<>();
}
