package com.ralvevan.magiceffect.Eubfcanks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abdram;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abfclow;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abiola;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abraghms;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Fachgdey;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Nohrm;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Stephanie;

/**
 * The group a collage's pieces sit in. A pinch scales and a one-finger drag moves: the group
 * itself when enablezoom is true; otherwise the scale and offset gathered so far go to
 * ManageDimantions of the collage on screen (Amsivcnger.CurrentFragment), which moves every piece
 * behind its fixed mask.
 */
public class Bradam extends FrameLayout {
    public boolean enablezoom = true;

    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale and offsets accumulate over the view's life. Nothing here resets them, so toggling
     * enablezoom carries them over.
     */
    private float scale = 1f;
    private float dx, dy;
    private float lastX, lastY;
    private boolean dragging;

    public Bradam(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Multiplies and does not bound: two pinch steps of 1.1 give a scale of
                        // 1.21.
                        scale *= detector.getScaleFactor();
                        apply();
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event first, so isInProgress is current when a move is checked below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger moves outside a pinch drag. Otherwise the fingers' motion during
                // a pinch would also shift the pieces.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    // Raw (screen) coordinates, so that moving the group itself does not shift
                    // the finger's position under it.
                    if (dragging) {
                        dx += event.getRawX() - lastX;
                        dy += event.getRawY() - lastY;
                        apply();
                    }
                    // After a reset, the first move only records where the finger is, so the
                    // pieces do not jump by the distance covered meanwhile.
                    dragging = true;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                // A finger added or lifted: a drag starts afresh at the next one-finger move.
                dragging = false;
                break;
        }
        // Returning true, including on ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    private void apply() {
        if (enablezoom) {
            setScaleX(scale);
            setScaleY(scale);
            setTranslationX(dx);
            setTranslationY(dy);
            return;
        }
        // A CurrentFragment outside 1..7 moves nothing.
        switch (Amsivcnger.CurrentFragment) {
            case 1:
                Abfclow.ManageDimantions(scale, dx, dy);
                break;
            case 2:
                Fachgdey.ManageDimantions(scale, dx, dy);
                break;
            case 3:
                Nohrm.ManageDimantions(scale, dx, dy);
                break;
            case 4:
                Abdram.ManageDimantions(scale, dx, dy);
                break;
            case 5:
                Abiola.ManageDimantions(scale, dx, dy);
                break;
            case 6:
                Abraghms.ManageDimantions(scale, dx, dy);
                break;
            case 7:
                Stephanie.ManageDimantions(scale, dx, dy);
                break;
        }
    }
}
