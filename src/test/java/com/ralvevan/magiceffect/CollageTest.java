/*
 * Robolectric tests that reach each of the seven collage screens the way the home menu does: they
 * set Rnefdsrr's static Cat and counter, call pickFromGallery, and answer the pick with a
 * generated red-and-blue photo so that Masekela opens. They check what each collage draws,
 * switching templates from the strip, the hand-off to the editor, the leave dialog, and drag and
 * pinch gestures. Native graphics mode lets the tests read real pixels from drawn views.
 */
package com.ralvevan.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Eubfcanks.Elder.Masekela;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abdram;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abfclow;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abiola;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abraghms;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abrpoams;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Fachgdey;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Nohrm;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Stephanie;
import com.ralvevan.magiceffect.UnterGault.Rnefdsrr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The collage screens (Masekela on collages 1..7), opened as home opens them after a pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * Indexed by strip position: tapping strip item t opens COLLAGES[t], so item 0 leads back to
     * Abfclow, which is collage 1.
     */
    private static final Class<?>[] COLLAGES = {Abfclow.class, Fachgdey.class, Nohrm.class,
            Abdram.class, Abiola.class, Abraghms.class, Stephanie.class};
    /** Cell K of collage N as its code fills it: P the photo, G grey, B blurred. */
    private static final String[] CELLS = {"PPPGPBP", "PPGPBPPPG", "PPPPGPPGP", "PPPPBPPBP",
            "PPPPBPPBP", "PPGPPPBPP", "PPPGPPP"};

    /** Home asks for a photo for Cat 2, counter n; the pick is answered; Masekela opens. */
    private static Masekela open(int n) throws Exception {
        Rnefdsrr home = TestSupport.startApp().get();
        Rnefdsrr.Cat = 2;
        Rnefdsrr.counter = n;
        // Cat 2 sends Rnefdsrr's result handler down the collage branch. That branch sets
        // Amsivcnger.CurrentFragment to n and Pos to n - 1, then starts Masekela with the picked
        // photo's uri.
        Rnefdsrr.pickFromGallery();
        return answer(home);
    }

    private static Masekela answer(Rnefdsrr home) throws Exception {
        // Red | blue, 8 px wide: any blur of so small a photo mixes the colours far from the
        // middle, while the photo itself, scaled up, stays pure but for a narrow middle band.
        TestSupport.answerPick(home, TestSupport.photoFile(8, 8));
        return TestSupport.follow(home, Masekela.class);
    }

    private static View view(Activity a, String name) {
        // Ids are looked up by name because the tests build names such as iv_Image3 from a loop
        // counter.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static Bitmap mask(Activity a, int n, int k) throws Exception {
        byte[] text = a.getAssets().open("mirror/" + n + "/m" + k + ".txt").readAllBytes();
        byte[] png = Base64.decode(new String(text, "UTF-8"), Base64.DEFAULT);
        // The caller reads the decoded mask as a 32 by 32 grid. Each mask pixel therefore stands
        // for one thirty-second of RLMain's width and height.
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** P: pure red or blue; G: grey; B: anything else. */
    private static char kind(int c) {
        // Examples: (255, 0, 0) gives P, (128, 128, 128) gives G, and (200, 0, 55) gives B. White
        // and black both count as G.
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        if (r == g && g == b) {
            return 'G';
        }
        // && binds tighter than ||, so this reads as green 0 and either pure red or pure blue.
        return g == 0 && (r == 255 && b == 0 || r == 0 && b == 255) ? 'P' : 'B';
    }

    @Test
    public void eachCollageShowsThePhotoThroughItsMasksOverABlurredBackground() throws Exception {
        for (int n = 1; n <= 7; n++) {
            Masekela m = open(n);
            View main = m.findViewById(R.id.RLMain);
            int w = main.getWidth(), h = main.getHeight();
            Bitmap drawn = TestSupport.draw(main);
            StringBuilder kinds = new StringBuilder();
            boolean[] covered = new boolean[32 * 32];
            // Cells count from 1, matching both the mK mask file names and the iv_ImageK view
            // names.
            for (int k = 1; k <= CELLS[n - 1].length(); k++) {
                Bitmap mask = mask(m, n, k);
                // The bounds start inverted (x0 32, x1 0), so the first opaque pixel sets all
                // four. x1 and y1 are exclusive ends.
                int x0 = 32, x1 = 0, y0 = 32, y1 = 0;
                for (int i = 0; i < 32 * 32; i++) {
                    // Alpha above 127, more than half opaque, counts as part of the cell and marks
                    // that grid square as covered.
                    if (Color.alpha(mask.getPixel(i % 32, i / 32)) > 127) {
                        covered[i] = true;
                        x0 = Math.min(x0, i % 32);
                        x1 = Math.max(x1, i % 32 + 1);
                        y0 = Math.min(y0, i / 32);
                        y1 = Math.max(y1, i / 32 + 1);
                    }
                }
                // Inside the cell (the mask is stretched over RLMain), 30 px off the middle:
                // there the photo is pure and every blur of it is not.
                int left = x0 * w / 32, right = x1 * w / 32;
                // Picks the side of the cell nearer the middle, 30 px off it, but at least 8 px
                // inside the cell. With w 320 and x0 0, x1 16: left 0, right 160, the sum 160 is
                // under 320, so x = min(152, 130) = 130. With x0 16, x1 32: the sum 480, so x =
                // max(168, 190) = 190.
                int x = left + right < w ? Math.min(right - 8, w / 2 - 30)
                        : Math.max(left + 8, w / 2 + 30);
                // The vertical middle of the cell's bounding box: ((y0 + y1) / 2) / 32 of h,
                // written as one division by 64.
                int y = (y0 + y1) * h / 64;
                // The cell shows its own image view there, and nothing over it.
                ImageView image = (ImageView) view(m, "iv_Image" + k);
                // The image view drawn alone must match the whole frame at the same point, which
                // proves that view is what shows there. The message n/k names the failing collage
                // and cell.
                assertEquals(n + "/" + k, TestSupport.draw(image).getPixel(x, y),
                        drawn.getPixel(x, y));
                kinds.append(kind(drawn.getPixel(x, y)));
            }
            // One letter per cell, compared as a whole string, so a wrong kind anywhere reports
            // the full pattern.
            assertEquals("collage " + n, CELLS[n - 1], kinds.toString());
            // Where no mask is opaque, the blurred background shows.
            int gap = 0;
            // Scans grid squares row by row from the top left and stops at the first square that
            // no mask covered. Each collage is expected to leave at least one such square.
            while (covered[gap]) {
                gap++;
            }
            // The centre of that grid square in RLMain pixels. For gap 33 (column 1, row 1), x = 3
            // * w / 64 and y = 3 * h / 64.
            int x = (gap % 32 * 2 + 1) * w / 64, y = (gap / 32 * 2 + 1) * h / 64;
            assertEquals("collage " + n, 'B', kind(drawn.getPixel(x, y)));
        }
    }

    @Test
    public void theStripRestartsOnTheTappedCollageAndClearsTheOneLeft() throws Exception {
        // Starts on collage 1. Each round taps strip item n % 7, so the rounds visit collages 2 to
        // 7 and end back on 1. At round n the open collage is collage n, which is why CELLS[n - 1]
        // gives its mask count.
        Masekela m = open(1);
        for (int n = 1; n <= 7; n++) {
            RecyclerView strip = m.findViewById(R.id.recycler_view);
            assertEquals(7, strip.getAdapter().getItemCount());
            int template = n % 7;
            // Scrolling and idling lay the item out, so findViewHolderForAdapterPosition below
            // finds a holder for it.
            strip.scrollToPosition(template);
            TestSupport.idle();
            View[] masks = new View[CELLS[n - 1].length()];
            for (int k = 1; k <= masks.length; k++) {
                // Mask 4's id is spelled with a lowercase img, unlike the others.
                masks[k - 1] = view(m, (k == 4 ? "img" : "Img") + "_Mask" + k);
            }
            // The views are captured before the tap because the tap finishes this Masekela, and
            // the next one is a new instance.
            ImageView image1 = m.findViewById(R.id.iv_Image1);
            strip.findViewHolderForAdapterPosition(template).itemView
                    .findViewById(R.id.imgStickerIcon).performClick();
            TestSupport.idle();
            assertTrue(m.isFinishing());
            for (View mask : masks) {
                assertEquals("collage " + n, View.GONE, mask.getVisibility());
            }
            // The old screen must clear its first image as well as hide its masks.
            assertNull("collage " + n, image1.getDrawable());
            m = TestSupport.follow(m, Masekela.class);
            // The new Masekela must host the fragment class of the tapped template.
            assertSame(COLLAGES[template], m.getSupportFragmentManager()
                    .findFragmentById(R.id.MainContainer).getClass());
        }
    }

    @Test
    public void nextHandsASnapshotToTheEditorWhosePanelsBackClosesInSteps() throws Exception {
        Masekela m = open(2);
        Bitmap shown = TestSupport.draw(m.findViewById(R.id.RLMain));
        // Cleared so that the check after the tap proves that Next itself stored the snapshot.
        Amsivcnger.BlurBitmapTemp = null;
        m.findViewById(R.id.imgButtonImage).performClick();
        TestSupport.idle();
        // sameAs compares pixels, so the snapshot must equal the frame exactly as it was drawn.
        assertTrue(shown.sameAs(Amsivcnger.BlurBitmapTemp));
        Fragment shownNow = m.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        assertTrue(shownNow instanceof Abrpoams);
        ImageView picture = m.findViewById(R.id.imgPicture);
        // assertSame requires the editor to show that very bitmap instance, not an equal copy.
        assertSame(Amsivcnger.BlurBitmapTemp, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        // Masekela's Back unwinds the editor's panels: Font 8, then Text 5, then none.
        m.findViewById(R.id.btnText).performClick();
        m.findViewById(R.id.btnTextFont).performClick();
        assertEquals(8, Abrpoams.Counter);
        m.onBackPressed();
        assertEquals(5, Abrpoams.Counter);
        assertEquals(View.VISIBLE, Abrpoams.LL_TextMainLayout.getVisibility());
        m.onBackPressed();
        assertEquals(0, Abrpoams.Counter);
        assertEquals(View.VISIBLE, Abrpoams.LL_MainMenu.getVisibility());
        m.onBackPressed();
        // With no panel left open, Back shows the leave dialog instead of finishing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backAsksToLeaveNoStaysYesGoesHome() throws Exception {
        Masekela m = open(5);
        // Cleared so the null check below sees only activities started after Back.
        shadowOf(m).clearNextStartedActivities();
        m.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel must keep the collage open and start nothing.
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        TestSupport.idle();
        assertFalse(m.isFinishing());
        assertNull(shadowOf(m).getNextStartedActivity());

        m.onBackPressed();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestSupport.idle();
        assertTrue(m.isFinishing());
        // Confirm finishes the collage, and the next activity must be the home Rnefdsrr.
        TestSupport.follow(m, Rnefdsrr.class);
    }

    /**
     * Builds a multi-finger MotionEvent from x, y pairs, giving pointer i the id i. For example,
     * touch(ACTION_MOVE, 40, 300, 280, 300) carries two fingers.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
            at[i].size = 1;
        }
        long t = SystemClock.uptimeMillis();
        // Uses the same time for down and event time, no meta or button state, precision 1 on both
        // axes, and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragAndPinchMoveEveryPieceTogether() throws Exception {
        Rnefdsrr home = TestSupport.startApp().get();
        // Enters through the home menu button rather than by setting Cat. The screen opened must
        // have nine pieces, as the loop below checks.
        home.findViewById(R.id.imgMenuDual).performClick();
        Masekela m = answer(home);
        View group = m.findViewById(R.id.zoomableViewGroupLeft1);
        // A drag by (30, 20), then a pinch: two fingers spread apart.
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 120));
        // Far from the drag, so the second touch is no double tap.
        int f2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 300));
        // The fingers are 200 px apart here, then 240 and 280 in the moves, a spread of 1.4 times.
        // The test only requires a scale above 1.1.
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | f2, 60, 300, 260, 300));
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 300, 280, 300));
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 300, 300, 300));
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | f2, 20, 300, 300, 300));
        group.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 300));
        float scale = m.findViewById(R.id.iv_Image1).getScaleX();
        assertTrue(scale > 1.1f);
        // Every piece iv_Image1 to 9 must carry the same translation and scale.
        for (int k = 1; k <= 9; k++) {
            View piece = view(m, "iv_Image" + k);
            // Exactly the drag's (30, 20): the pinch must add no translation.
            assertEquals(30f, piece.getTranslationX(), 0f);
            assertEquals(20f, piece.getTranslationY(), 0f);
            assertEquals(scale, piece.getScaleX(), 0f);
            assertEquals(scale, piece.getScaleY(), 0f);
        }
        // The collages turn zoom off: the group itself, and so the masks, stay in place.
        assertEquals(0f, group.getTranslationX(), 0f);
    }
}
