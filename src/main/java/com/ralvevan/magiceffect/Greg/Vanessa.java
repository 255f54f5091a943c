package com.ralvevan.magiceffect.Greg;

import android.support.v7.app.AppCompatActivity;

/** More apps. SKELETON. */
public class Vanessa extends AppCompatActivity {
}
