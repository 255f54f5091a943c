/*
 * Robolectric tests of the editor, reached by setting Rnefdsrr.Cat to 3 and answering a gallery
 * pick, so that Rnefdsrr stores the photo in Amsivcnger and starts Evfgans. They drive the panels
 * with taps and Back, reading Abrpoams' static Counter and panel views. They also check filters
 * against values computed from the raw .acv curve files, and cover blur, text, stickers, and
 * saving a PNG that My Work then lists first. The Config fixes the screen at 360 by 640 dp at
 * xhdpi, so pixel sizes stay the same across runs.
 */
package com.ralvevan.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Eubfcanks.Elder.Evfgans;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abrpoams;
import com.ralvevan.magiceffect.UnterGault.ItaxxMo;
import com.ralvevan.magiceffect.UnterGault.Rnefdsrr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The editor (Abrpoams in Evfgans), reached from the home menu's Effect pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {

    @Test
    public void showsThePickedPhoto() throws Exception {
        // A 200 px wide photo is narrower than the display, so Rnefdsrr does not scale it down
        // before the editor gets it.
        Evfgans editor = open(TestSupport.photoFile(200, 100));
        ImageView img = editor.findViewById(R.id.imgPicture);
        // The picture must equal, pixel for pixel, the bitmap Rnefdsrr stored in BlurBitmapTemp.
        assertTrue(picture(editor).sameAs(Amsivcnger.BlurBitmapTemp));
        Bitmap shown = TestSupport.draw(img);
        int y = shown.getHeight() / 2;
        // The left quarter must be red and the right quarter blue, the two halves of the generated
        // photo.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 4, y));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, y));
        // The Next icon marks the state with no panel open.
        assertTrue(icon(R.drawable.ic_next));
    }

    @Test
    public void panelsOpenWithTheirCounterAndBackClosesThemInSteps() throws Exception {
        Evfgans editor = open(TestSupport.photoFile(200, 100));

        // Filter opens its list with Counter 1. Back returns Counter to 0 and shows the main menu
        // again.
        tap(editor, R.id.btnFilter);
        assertEquals(1, Abrpoams.Counter);
        assertShown(Abrpoams.curveList, Abrpoams.MainMenu);
        back(editor);
        assertEquals(0, Abrpoams.Counter);
        assertShown(Abrpoams.MainMenu, Abrpoams.curveList);

        // In this order the panels must set Counter to 2, 3 and 4, which the i + 2 check relies
        // on.
        int[] buttons = {R.id.btnBlur, R.id.btnSticker, R.id.btnAbc};
        View[] panels = {Abrpoams.fragment_Blur, Abrpoams.Sticker_recycler_view, Abrpoams.Abc_recycler_view};
        for (int i = 0; i < buttons.length; i++) {
            tap(editor, buttons[i]);
            assertEquals(i + 2, Abrpoams.Counter);
            assertShown(panels[i], Abrpoams.LL_MainMenu);
            assertTrue(icon(R.drawable.ic_next));
            back(editor);
            assertEquals(0, Abrpoams.Counter);
            assertShown(Abrpoams.LL_MainMenu, panels[i]);
        }

        // Text uses Counter 5 and switches the action icon to ic_true. Its sub-panels Font (8) and
        // Blur (7) each step back to 5.
        tap(editor, R.id.btnText);
        assertEquals(5, Abrpoams.Counter);
        assertShown(Abrpoams.LL_TextMainLayout, Abrpoams.LL_MainMenu);
        assertTrue(icon(R.drawable.ic_true));
        tap(editor, R.id.btnTextFont);
        assertEquals(8, Abrpoams.Counter);
        assertShown(Abrpoams.Fonts_recycler_view, Abrpoams.LL_TextMainLayout);
        back(editor);
        assertEquals(5, Abrpoams.Counter);
        assertShown(Abrpoams.LL_TextMainLayout, Abrpoams.Fonts_recycler_view);
        assertTrue(icon(R.drawable.ic_true));
        tap(editor, R.id.btnTextBlur);
        assertEquals(7, Abrpoams.Counter);
        assertShown(Abrpoams.fragment_Blur, Abrpoams.LL_TextMainLayout);
        back(editor);
        assertEquals(5, Abrpoams.Counter);
        assertShown(Abrpoams.LL_TextMainLayout, Abrpoams.fragment_Blur);
        back(editor);
        assertEquals(0, Abrpoams.Counter);
        assertShown(Abrpoams.LL_MainMenu, Abrpoams.LL_TextMainLayout);
        assertTrue(icon(R.drawable.ic_next));

        // From Counter 0, Back asks before leaving, and confirming must return to Rnefdsrr.
        back(editor);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestSupport.idle();
        assertTrue(editor.isFinishing());
        TestSupport.follow(editor, Rnefdsrr.class);
    }

    @Test
    public void filterMapsPixelsThroughItsCurveFileAndNormalLeavesThem() throws Exception {
        // Every grey level 0..255 once, so each channel meets every segment of its curves.
        Bitmap grey = Bitmap.createBitmap(256, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 256; x++) {
            grey.setPixel(x, 0, Color.rgb(x, x, x));
            grey.setPixel(x, 1, Color.rgb(x, x, x));
        }
        Evfgans editor = open(save(grey));
        Bitmap original = picture(editor);
        tap(editor, R.id.btnFilter);
        ListView list = (ListView) Abrpoams.curveList;
        // The list's entries are labels, and position 2 reads "4".
        assertEquals("4", list.getItemAtPosition(2));

        // Filters apply to the picture as it came, not on top of each other.
        for (int[] filter : new int[][] {{2, R.raw.ambers}, {1, R.raw.alice_in_wonderland}}) {
            // Ambers is applied first, then Alice in Wonderland. The expected values for each
            // start from the raw grey x, so a filter stacked on the previous one would fail.
            tapItem(list, filter[0]);
            int[][] curves = readCurves(filter[1]);
            Bitmap filtered = picture(editor);
            for (int x = 0; x < 256; x++) {
                int p = filtered.getPixel(x, 0);
                // The channel curve comes first, then the composite curve. For example, if red
                // maps 128 to 150 and the composite maps 150 to 160, the expected red at x 128 is
                // 160.
                assertNear(curve(curves[0], curve(curves[1], x)), Color.red(p));
                assertNear(curve(curves[0], curve(curves[2], x)), Color.green(p));
                assertNear(curve(curves[0], curve(curves[3], x)), Color.blue(p));
            }
        }

        // Position 0 must restore the exact original pixels.
        tapItem(list, 0);
        assertTrue(picture(editor).sameAs(original));
    }

    @Test
    public void blurBlursThePictureAndZeroUnblursIt() throws Exception {
        Evfgans editor = open(TestSupport.photoFile(200, 100));
        Bitmap before = picture(editor);
        tap(editor, R.id.btnBlur);
        Abrpoams.fragment_Blur.setProgress(10);
        TestSupport.idle();
        Bitmap blurred = picture(editor);
        assertFalse(blurred.sameAs(before));
        // x 100 is the red and blue border of the 200 by 100 photo, so a blur must mix both
        // colours there.
        int edge = blurred.getPixel(100, 50);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);
        Abrpoams.fragment_Blur.setProgress(0);
        TestSupport.idle();
        // Progress 0 must restore the exact original pixels, not a slightly blurred copy.
        assertTrue(picture(editor).sameAs(before));
    }

    @Test
    public void typedTextWithItsFontAndShadowLandsOnThePicture() throws Exception {
        Evfgans editor = open(TestSupport.photoFile(200, 100));
        Bitmap before = picture(editor);
        tap(editor, R.id.btnText);
        EditText text = editor.findViewById(R.id.edtText);
        text.setText("Hello");
        tap(editor, R.id.btnTextFont);
        RecyclerView fonts = (RecyclerView) Abrpoams.Fonts_recycler_view;
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Font item 1 must set the serif typeface on the text field.
        assertEquals(Typeface.SERIF, text.getTypeface());
        back(editor);
        tap(editor, R.id.btnTextBlur);
        Abrpoams.fragment_Blur.setProgress(6);
        // The shadow radius follows the progress directly. The picture is still unchanged until
        // the text is committed.
        assertEquals(6f, text.getShadowRadius(), 0f);
        assertTrue(picture(editor).sameAs(before));

        // In the Text panel the action button shows ic_true and commits the text. The editor then
        // draws the text into the picture and returns to the main menu with Counter 0.
        tap(editor, R.id.imgButtonImage);
        assertTrue(changedInMiddle(before, picture(editor)));
        assertEquals(0, Abrpoams.Counter);
        assertTrue(icon(R.drawable.ic_next));
        assertShown(Abrpoams.LL_MainMenu, Abrpoams.fragment_Blur);
        assertEquals(View.GONE, Abrpoams.LL_TextMainLayout.getVisibility());
    }

    @Test
    public void stickerLandsInTheMiddleOfThePicture() throws Exception {
        Evfgans editor = open(TestSupport.photoFile(200, 100));
        Bitmap before = picture(editor);
        tap(editor, R.id.btnSticker);
        RecyclerView stickers = (RecyclerView) Abrpoams.Sticker_recycler_view;
        // One sticker per file in the sticker assets folder.
        assertEquals(RuntimeEnvironment.getApplication().getAssets().list("sticker").length,
                stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();
        assertTrue(changedInMiddle(before, picture(editor)));
        // The corner stays untouched, so the sticker is drawn only near the middle.
        assertEquals(before.getPixel(0, 0), picture(editor).getPixel(0, 0));
    }

    @Test
    public void savingWritesAPngIntoMyWorkAndOpensIt() throws Exception {
        Evfgans editor = open(TestSupport.photoFile(200, 100));
        File folder = ItaxxMo.getMyWorkFolder(editor);
        // Names taken before saving, so the new file can be told apart afterwards.
        String[] before = folder.list();
        tap(editor, R.id.imgButtonImage);
        File[] files = folder.listFiles();
        assertEquals(before.length + 1, files.length);
        // Starts at files[0] and is replaced by whichever name was not there before.
        File png = files[0];
        for (File f : files) {
            if (!Arrays.asList(before).contains(f.getName())) {
                png = f;
            }
        }
        assertTrue(png.getName().endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertNotNull(saved);
        assertTrue(saved.sameAs(picture(editor)));
        ItaxxMo myWork = TestSupport.follow(editor, ItaxxMo.class);
        // My Work must open and list the new file first, since it is the newest.
        assertEquals(png, ((GridView) myWork.findViewById(R.id.gvMyWork)).getItemAtPosition(0));
    }

    /**
     * The Cat 3 branch of Rnefdsrr's result handler starts Evfgans and does not read counter.
     */
    private static Evfgans open(File photo) {
        Rnefdsrr home = TestSupport.startApp().get();
        Rnefdsrr.Cat = 3;
        Rnefdsrr.counter = 1;
        Rnefdsrr.pickFromGallery();
        TestSupport.answerPick(home, photo);
        return TestSupport.follow(home, Evfgans.class);
    }

    private static File save(Bitmap b) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "grey.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so every grey level survives exactly; the quality argument has no
            // effect for PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static Bitmap picture(Activity a) {
        ImageView img = a.findViewById(R.id.imgPicture);
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static void tapItem(ListView list, int position) {
        // The row view comes from the adapter because the list is never laid out. The position
        // doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.idle();
    }

    private static void back(Activity a) {
        a.onBackPressed();
        TestSupport.idle();
    }

    private static void assertShown(View shown, View hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
    }

    private static boolean icon(int res) {
        // Robolectric's drawable shadow records which resource id the action button's drawable was
        // created from.
        return shadowOf(Abrpoams.imgButtonImage.getDrawable()).getCreatedFromResId() == res;
    }

    private static boolean changedInMiddle(Bitmap before, Bitmap after) {
        int w = before.getWidth();
        int h = before.getHeight();
        int changed = 0;
        // Counts changed pixels in the middle third. For a 200 by 100 picture that is x 66 to 132
        // and y 33 to 65, 2178 pixels, of which more than 50 must differ.
        for (int x = w / 3; x < w * 2 / 3; x++) {
            for (int y = h / 3; y < h * 2 / 3; y++) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        return changed > 50;
    }

    /** The curves of an .acv file as (input, output) points, composite first. */
    private static int[][] readCurves(int raw) throws Exception {
        DataInputStream in = new DataInputStream(
                RuntimeEnvironment.getApplication().getResources().openRawResource(raw));
        // The first short is skipped; the second gives the number of curves.
        in.readShort();
        int[][] curves = new int[in.readShort()][];
        for (int c = 0; c < curves.length; c++) {
            int n = in.readShort();
            curves[c] = new int[n * 2];
            for (int i = 0; i < n; i++) {
                // Each point is read output first, then input, and stored as input at even slots
                // and output at odd slots.
                curves[c][i * 2 + 1] = in.readShort();
                curves[c][i * 2] = in.readShort();
            }
        }
        return curves;
    }

    /** The value at input v on the straight line between the points around it. */
    private static int curve(int[] points, int v) {
        // Finds the first point whose input is at least v, then interpolates from the point before
        // it. With points (0, 0), (128, 150), (255, 255) and v 64, t is 0.5 and the result is 75.
        for (int i = 2; i < points.length; i += 2) {
            if (v <= points[i]) {
                double t = (v - points[i - 2]) / (double) (points[i] - points[i - 2]);
                return (int) Math.round(points[i - 1] + t * (points[i + 1] - points[i - 1]));
            }
        }
        // Reached only when v lies beyond the last point's input.
        throw new AssertionError("past the last point");
    }

    private static void assertNear(int expected, int actual) {
        // A tolerance of 1 allows for rounding differences between this interpolation and the
        // app's.
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) <= 1);
    }
}
