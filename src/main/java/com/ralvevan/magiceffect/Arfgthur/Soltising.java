package com.ralvevan.magiceffect.Arfgthur;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored preferences. */
public class Soltising {
    private static final String PREFS = "MagicEffectPrefs";
    private static final String KEY_BIT128 = "BIT128";
    private static final String KEY_LAST_AMID = "LastAMID";

    private final SharedPreferences prefs;

    public Soltising(Context context) {
        // One private file name for every instance, so all instances read and write the same
        // values.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The marker stripped from the mask assets before they are decoded; empty when none is stored. */
    public String getBIT128() {
        return prefs.getString(KEY_BIT128, "");
    }

    /** AMID of the last AppMaster row synced; empty before the first sync. */
    public String getLastAMID() {
        return prefs.getString(KEY_LAST_AMID, "");
    }

    public void setLastAMID(String amid) {
        // apply writes to disk in the background, but a later read in this process already sees
        // the new value.
        prefs.edit().putString(KEY_LAST_AMID, amid).apply();
    }
}
