package com.ralvevan.magiceffect.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are drawn only where its mask, stretched over the whole frame, is
 * opaque. Without a mask the children are drawn as in a plain FrameLayout.
 */
public class MaskableFrameLayout extends FrameLayout {
    private Drawable mask;
    private final Paint maskPaint = new Paint();

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the destination (the children) and scales its alpha by the source (the
        // mask) alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** null drops the mask. */
    public void setMask(Drawable drawable) {
        mask = drawable;
        invalidate();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The outer layer holds the children alone, so DST_IN trims only them and not what the
        // parent drew beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The mask goes into a layer of its own, which DST_IN merges into the children's layer:
        // they keep their pixels only where the mask is opaque.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
        // Bounds are set on every draw, so the mask follows size changes.
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Restoring to the first layer pops both: the mask merges into the children, and the
        // result lands on the canvas.
        canvas.restoreToCount(layer);
    }
}
