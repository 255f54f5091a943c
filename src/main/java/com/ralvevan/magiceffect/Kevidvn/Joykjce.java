package com.ralvevan.magiceffect.Kevidvn;

import android.support.v4.app.Fragment;

/** Magic. SKELETON. */
public class Joykjce extends Fragment {
}
