package com.ralvevan.magiceffect.UnterGault;

import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/** My Work: the pictures the editor saved. SKELETON: the home helper writes the screen. */
public class ItaxxMo extends AppCompatActivity {

    /** The My Work folder, where the editor saves its pictures. */
    public static File getMyWorkFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
}
