package com.ralvevan.magiceffect;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Filters of the editor's filter panel: Photoshop .acv tone curves applied to a picture. */
public class Frakjhn {
    public enum FilterType {
        NORMAL, ACV_alice_in_wonderland, ACV_ambers, ACV_august_march, ACV_aurora, ACV_blood_orange,
        ACV_blue_poppies, ACV_carousel, ACV_cold_desert, ACV_cold_heart, ACV_digital_film,
        ACV_documentary, ACV_electric, ACV_ghosts_in_your_head, ACV_good_luck_charm, ACV_green_envy,
        ACV_humming_bees, ACV_hummingbirds, ACV_kiss_kiss, ACV_left_hand_blues, ACV_light_parades,
        ACV_lullabye, ACV_midnight_hour, ACV_moth_wings, ACV_old_postcards, ACV_old_postcards_ii,
        ACV_peacock_feathers, ACV_pistol, ACV_ragdoll, ACV_rivers_and_rain, ACV_rose_thorns_one,
        ACV_rose_thorns_two, ACV_set_you_free, ACV_snow_white, ACV_sparks, ACV_toes_in_the_ocean,
        ACV_twin_lungs, ACV_tz_curves_s, ACV_wild_at_heart, ACV_window_warmth, ACV_daisyspell,
        ACV_goldvase, ACV_lemonpell, ACV_oldpoppy, ACV_ivorybow
    }

    /**
     * Returns a copy of source with the curves of the .acv file acv applied: each channel goes
     * through its own curve (red, green, blue), then through the composite curve. The stream is
     * closed.
     */
    public static Bitmap applyCurveFile(Bitmap source, InputStream acv) throws IOException {
        // The file is 16-bit big-endian: version, curve count, then per curve its point count and
        // its (output, input) pairs; the composite curve comes first.
        DataInputStream in = new DataInputStream(acv);
        // The version is read and ignored.
        in.readShort();
        // The count comes from the file, but curves 0 to 3 are read below, so the file needs at
        // least four.
        int[][] curves = new int[in.readShort()][];
        for (int c = 0; c < curves.length; c++) {
            int[] x = new int[in.readShort()];
            int[] y = new int[x.length];
            for (int p = 0; p < x.length; p++) {
                // Each pair stores output before input.
                y[p] = in.readShort();
                x[p] = in.readShort();
            }
            curves[c] = table(x, y);
        }
        in.close();

        int w = source.getWidth();
        int h = source.getHeight();
        int[] pix = new int[w * h];
        source.getPixels(pix, 0, w, 0, 0, w, h);
        // Each channel goes through its own curve, then the composite: red 100 might map to 120,
        // and the composite then maps 120.
        int[] all = curves[0];
        for (int i = 0; i < pix.length; i++) {
            int p = pix[i];
            int r = all[curves[1][(p >> 16) & 0xff]];
            int g = all[curves[2][(p >> 8) & 0xff]];
            int b = all[curves[3][p & 0xff]];
            // Alpha is kept as it was.
            pix[i] = (p & 0xff000000) | r << 16 | g << 8 | b;
        }
        // A new bitmap; the source is never written.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pix, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * The 256-entry lookup table of the curve through the points (x[i], y[i]), x ascending:
     * straight lines between points, flat before the first and after the last.
     */
    private static int[] table(int[] x, int[] y) {
        int[] table = new int[256];
        int last = x.length - 1;
        int p = 0;
        for (int i = 0; i < 256; i++) {
            // Flat up to the first point and from the last one on.
            if (i <= x[0]) {
                table[i] = y[0];
            } else if (i >= x[last]) {
                table[i] = y[last];
            } else {
                // Since i only rises, p only moves forward to the segment that holds i. This needs
                // x in ascending order.
                while (i > x[p + 1]) {
                    p++;
                }
                // Points (0,0) and (128,160) give i=64 the value 0 + round(64*160/128) = 80. The
                // float cast keeps the fraction until the rounding.
                table[i] = y[p] + Math.round((float) (i - x[p]) * (y[p + 1] - y[p]) / (x[p + 1] - x[p]));
            }
        }
        return table;
    }
}
