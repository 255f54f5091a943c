package com.ralvevan.magiceffect.Eubfcanks.Frazier;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

/** The editor. SKELETON: the editor helper writes it. */
public class Abrpoams extends Fragment {
    public static int Counter = 0;
    public static ImageView imgButtonImage;
    public static View curveList, MainMenu, LL_MainMenu, fragment_Blur, Sticker_recycler_view,
            Abc_recycler_view, LL_TextMainLayout, Fonts_recycler_view;

    public static void flyOut(View out, View in) {
        out.setVisibility(View.GONE);
        in.setVisibility(View.VISIBLE);
    }
}
