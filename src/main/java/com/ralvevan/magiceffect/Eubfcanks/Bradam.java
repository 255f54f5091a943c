package com.ralvevan.magiceffect.Eubfcanks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** SKELETON: the collage helper writes the pinch and drag. */
public class Bradam extends FrameLayout {
    public boolean enablezoom = true;

    public Bradam(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
