package com.ralvevan.magiceffect.Kevidvn;

import android.support.v4.app.Fragment;

/** Privacy. SKELETON. */
public class Frevcd extends Fragment {
}
