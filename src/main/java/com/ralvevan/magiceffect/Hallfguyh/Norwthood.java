package com.ralvevan.magiceffect.Hallfguyh;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvevan.magiceffect.Greg.Dintwood.Vic;

import java.util.ArrayList;

/**
 * The app database: AppMaster (the maker's apps, synced by Avery) and TodayTrandingMaster (the
 * AMIDs of today's trending apps). Creating a Norwthood creates the file and its tables, since
 * Avery then opens the file by name.
 */
public class Norwthood extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MagicEffect.db";
    private static final int DATABASE_VERSION = 1;

    public Norwthood(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening it once runs onCreate on a fresh install. It is closed at once, and fillVicLists
        // opens it again.
        getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or uniqueness rule, so duplicate AMIDs stay as separate rows.
        db.execSQL("CREATE TABLE AppMaster(AMID INTEGER, DAID INTEGER, PackageName TEXT, AppName TEXT,"
                + " IconPath TEXT, FullScreenPath TEXT, Category TEXT, Status TEXT)");
        db.execSQL("CREATE TABLE TodayTrandingMaster(TTID INTEGER, AMID INTEGER)");
    }

    /**
     * At version 1 nothing is migrated. A schema change needs a new version and code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Fills Vic's four lists: every app, apps with a full-screen banner, today's trending apps,
     * and apps without a banner, each in AMID order.
     */
    public void fillVicLists() {
        SQLiteDatabase db = getReadableDatabase();
        String select = "SELECT PackageName, AppName FROM AppMaster";
        read(db, select + " ORDER BY AMID", Vic.allAppsArrayList);
        // A NULL path fails <> '', and the query below counts NULL as no banner, so every row
        // lands in exactly one of the two lists.
        read(db, select + " WHERE FullScreenPath <> '' ORDER BY AMID", Vic.withBannersArrayList);
        // With IN, an AMID listed twice in TodayTrandingMaster still yields one row.
        read(db, select + " WHERE AMID IN (SELECT AMID FROM TodayTrandingMaster) ORDER BY AMID",
                Vic.commonAllAppsArrayList);
        read(db, select + " WHERE IFNULL(FullScreenPath, '') = '' ORDER BY AMID", Vic.withoutBannersArrayList);
        db.close();
    }

    private static void read(SQLiteDatabase db, String query, ArrayList<Vic> list) {
        // Cleared first, so each call replaces the list rather than appending to it.
        list.clear();
        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            // Column 0 is PackageName and column 1 is AppName, in the SELECT's order.
            list.add(new Vic(c.getString(0), c.getString(1)));
        }
        c.close();
    }
}
