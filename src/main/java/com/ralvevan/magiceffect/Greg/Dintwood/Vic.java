package com.ralvevan.magiceffect.Greg.Dintwood;

import java.util.ArrayList;

/**
 * One app row of AppMaster, and the four lists of them that the home menu and the more-apps
 * screen read. Norwthood fills the lists from the database.
 */
public class Vic {
    /**
     * Norwthood clears and refills these lists in place, so any reference held elsewhere sees the
     * new rows.
     */
    public static ArrayList<Vic> allAppsArrayList = new ArrayList<>();
    public static ArrayList<Vic> withBannersArrayList = new ArrayList<>();
    public static ArrayList<Vic> commonAllAppsArrayList = new ArrayList<>();
    public static ArrayList<Vic> withoutBannersArrayList = new ArrayList<>();

    public final String PackageName;
    public final String AppName;

    public Vic(String packageName, String appName) {
        PackageName = packageName;
        AppName = appName;
    }
}
