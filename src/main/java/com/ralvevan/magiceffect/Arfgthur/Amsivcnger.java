package com.ralvevan.magiceffect.Arfgthur;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;

/**
 * Shared state of the app (the picked photo, the collage on screen, the snapshot handed to the
 * editor), its settings, and the image helpers the collage and editor screens use.
 */
public class Amsivcnger {

    /** Collage shown by Masekela, 1..7. */
    public static int CurrentFragment = 1;
    /** Position of that collage in the template strip. */
    public static int Pos = 0;
    /** The picked photo. */
    public static Bitmap bitmap;
    /** The picked photo, the source of every blurred copy. */
    public static Bitmap BlurBitmap;
    /** The picture the editor starts from: a collage snapshot, or the photo itself. */
    public static Bitmap BlurBitmapTemp;

    /** Settings server; Avery appends "amid=N". By default the replacement server in stubs/. */
    public static String SettingUrl = "http://localhost:8080/settings?";

    /** Ad unit of the banners and test device ids; no ad account is configured in this build. */
    public static String AM_BANNER_ON_HOME = "";
    public static String TestDeviceID = "";
    public static String TestDeviceFB = "";

    /** The maker's page in the store. */
    static final String STORE_PAGE = "market://search?q=pub:Ralvevan";

    /**
     * Returns a blurred copy of sentBitmap, first resized by scale, then box-blurred twice
     * (horizontally, then vertically) over radius pixels each side. The source is left as it is.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // At least one pixel each way, because createScaledBitmap rejects a zero size: a
        // 3-pixel-wide photo at scale 0.1 rounds to 0 and becomes 1.
        int w = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        // createScaledBitmap may hand back the source itself when the size is unchanged. The
        // mutable ARGB_8888 copy lets setPixels write here and leaves the source untouched.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, w, h, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the resized copy unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Horizontal pass: each of the h rows is w pixels long, with neighbours 1 apart and rows w
        // apart. The result goes into tmp.
        boxBlur(pix, tmp, w, h, 1, w, radius);
        // Vertical pass over the same array: each of the w columns is h pixels long, with
        // neighbours w apart and columns 1 apart. It writes back into pix, which setPixels then
        // reads.
        boxBlur(tmp, pix, h, w, w, 1, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours along one direction: lines lines of len pixels,
     * step apart inside a line and lineStep apart between lines. Edges repeat the border pixel.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep,
                                int radius) {
        // The window width: radius 2 averages 5 pixels. Integer division truncates each average.
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the running sums with the window centred on pixel 0. Indices before the
            // line's start repeat its first pixel.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                // Alpha uses an unsigned shift so that opaque pixels add 255, not -1.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Writes the average before sliding. The window then gains pixel i+radius+1 and
                // loses i-radius, so it is centred on i+1 next time.
                out[base + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                int add = in[base + clamp(i + radius + 1, len) * step];
                int sub = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    /**
     * Repeats the border pixel: with len 10, -2 maps to 0 and 12 maps to 9. With len 1 every index
     * maps to 0.
     */
    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    /** Returns a grey copy of bmpOriginal, of the same size. */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(),
                Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(bmpGrayscale).drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /** Opens the maker's page in the store. */
    public static void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)));
    }
}
