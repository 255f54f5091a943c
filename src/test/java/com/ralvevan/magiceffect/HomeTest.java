package com.ralvevan.magiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Eubfcanks.Elder.Evfgans;
import com.ralvevan.magiceffect.Eubfcanks.Elder.Masekela;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abdram;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abrpoams;
import com.ralvevan.magiceffect.Greg.Dintwood.Vic;
import com.ralvevan.magiceffect.Greg.Vanessa;
import com.ralvevan.magiceffect.Kevidvn.Frevcd;
import com.ralvevan.magiceffect.Kevidvn.Joykjce;
import com.ralvevan.magiceffect.Kevidvn.Larvhry;
import com.ralvevan.magiceffect.UnterGault.ItaxxMo;
import com.ralvevan.magiceffect.UnterGault.Rnefdsrr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The home menu (Larvhry in Rnefdsrr) and every screen its taps reach. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    private static Rnefdsrr start() {
        return TestSupport.startApp().get();
    }

    private static void tap(Rnefdsrr home, int id) {
        home.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static Fragment shown(Rnefdsrr home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    private static int screenWidth(Rnefdsrr home) {
        return home.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Test
    public void menuIsLaidOutByScreenWidth() {
        Rnefdsrr home = start();
        int w = screenWidth(home);
        assertTrue(shown(home) instanceof Larvhry);
        View logo = home.findViewById(R.id.imgMenuLogo);
        assertEquals(w * 90 / 100, logo.getWidth());
        assertEquals(w * 25 / 100, logo.getTop());
        // adjustViewBounds: the height follows the art's 648 x 96.
        assertEquals(logo.getWidth() * 96 / 648, logo.getHeight(), 1);
        assertEquals(w * 95 / 100, home.findViewById(R.id.imgMenuBack).getWidth());
        View dual = home.findViewById(R.id.imgMenuDual);
        assertEquals(w * 44 / 100, dual.getWidth());
        assertEquals(w * 12 / 100 + 4, dual.getLeft());
        View myWork = home.findViewById(R.id.imgMenuMyWork);
        assertEquals(w * 35 / 100, myWork.getWidth());
        assertEquals(w - w * 12 / 100 - 4, myWork.getRight());
        assertEquals(w * 6 / 100, home.findViewById(R.id.imgMenuAd).getWidth());
        TextView privacy = (TextView) home.findViewById(R.id.txtPrivacy);
        assertEquals(home.getString(R.string.privacy_policy_link), privacy.getText().toString());
        assertTrue(privacy.getHeight() > 0);
    }

    @Test
    public void dualOpensCollage4WithPhotoScaledToScreenWidth() throws Exception {
        Rnefdsrr home = start();
        int w = screenWidth(home);
        tap(home, R.id.imgMenuDual);
        TestSupport.answerPick(home, TestSupport.photoFile(w * 2, w));

        Masekela collage = TestSupport.follow(home, Masekela.class);
        assertEquals(4, Amsivcnger.CurrentFragment);
        assertEquals(3, Amsivcnger.Pos);
        assertTrue(collage.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Abdram);
        assertEquals(w, Amsivcnger.bitmap.getWidth());
        assertEquals(w / 2, Amsivcnger.bitmap.getHeight());
        assertTrue(Amsivcnger.BlurBitmap == Amsivcnger.bitmap);
    }

    @Test
    public void effectOpensEditorOnPhoto() throws Exception {
        Rnefdsrr home = start();
        tap(home, R.id.imgMenuEffect);
        // Narrower than the screen: kept at its size.
        TestSupport.answerPick(home, TestSupport.photoFile(200, 100));

        Evfgans editor = TestSupport.follow(home, Evfgans.class);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof Abrpoams);
        Bitmap photo = Amsivcnger.BlurBitmapTemp;
        assertEquals(200, photo.getWidth());
        assertEquals(100, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(10, 50));
        assertEquals(Color.BLUE, photo.getPixel(190, 50));
    }

    @Test
    public void cancelledPickStaysHome() throws Exception {
        Rnefdsrr home = start();
        Amsivcnger.bitmap = null;
        tap(home, R.id.imgMenuDual);
        TestSupport.answerPick(home, null);

        // The last start asked for is still the pick itself.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).peekNextStartedActivity().getAction());
        assertNull(Amsivcnger.bitmap);
        assertTrue(shown(home) instanceof Larvhry);
    }

    @Test
    public void magicListsTemplatesAndATapAsksForAPhotoOnIt() {
        Rnefdsrr home = start();
        tap(home, R.id.imgMenuMagic);
        assertTrue(shown(home) instanceof Joykjce);
        home.onBackPressed();
        TestSupport.idle();
        assertTrue(shown(home) instanceof Larvhry);

        tap(home, R.id.imgMenuMagic);
        RecyclerView grid = (RecyclerView) shown(home).getView();
        assertEquals(7, grid.getAdapter().getItemCount());
        ImageView template = (ImageView) grid.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.imgStickerIcon);
        assertEquals(128, ((BitmapDrawable) template.getDrawable()).getBitmap().getWidth());
        template.performClick();

        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals(2, Rnefdsrr.Cat);
        assertEquals(3, Rnefdsrr.counter);
    }

    @Test
    public void privacyShowsThePolicyAndBackReturnsToMenu() {
        Rnefdsrr home = start();
        tap(home, R.id.txtPrivacy);
        assertTrue(shown(home) instanceof Frevcd);
        TextView policy = (TextView) home.findViewById(R.id.txtPrivacyPolicy);
        assertEquals(home.getString(R.string.privacy_policy), policy.getText().toString());
        assertTrue(policy.isShown());

        home.onBackPressed();
        TestSupport.idle();
        assertTrue(shown(home) instanceof Larvhry);
        assertTrue(home.findViewById(R.id.imgMenuDual).isShown());
    }

    @Test
    public void myWorkListsSavedPicturesNewestFirst() throws Exception {
        Rnefdsrr home = start();
        tap(home, R.id.imgMenuMyWork);
        assertTrue(home.isFinishing());
        ItaxxMo myWork = TestSupport.follow(home, ItaxxMo.class);
        GridView grid = (GridView) myWork.findViewById(R.id.gvMyWork);
        assertEquals(0, grid.getCount());
        TextView empty = (TextView) myWork.findViewById(R.id.txtMyWorkEmpty);
        assertTrue(empty.isShown());
        assertEquals(myWork.getString(R.string.my_work_empty), empty.getText().toString());

        File older = savePicture(myWork, "older.png", 40, 1000000000000L);
        File newer = savePicture(myWork, "newer.png", 60, 2000000000000L);
        home = start();
        tap(home, R.id.imgMenuMyWork);
        myWork = TestSupport.follow(home, ItaxxMo.class);
        grid = (GridView) myWork.findViewById(R.id.gvMyWork);
        assertEquals(2, grid.getCount());
        assertEquals(newer, grid.getItemAtPosition(0));
        assertEquals(older, grid.getItemAtPosition(1));
        assertFalse(myWork.findViewById(R.id.txtMyWorkEmpty).isShown());
        ImageView cell = (ImageView) grid.getChildAt(0);
        assertEquals(60, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
    }

    private static File savePicture(ItaxxMo context, String name, int size, long time) throws Exception {
        File f = new File(ItaxxMo.getMyWorkFolder(context), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(time);
        return f;
    }

    @Test
    public void moreAppsOpensStoreOrListsTheApps() {
        Rnefdsrr home = start();
        tap(home, R.id.imgMenuAd);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());

        Vic.allAppsArrayList.add(new Vic("com.example.other", "Other App"));
        tap(home, R.id.imgMenuAd);
        Vanessa moreApps = TestSupport.follow(home, Vanessa.class);
        ListView list = (ListView) moreApps.findViewById(R.id.lvMoreApps);
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("Other App", row.getText().toString());
        list.performItemClick(row, 0, 0);

        Intent details = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, details.getAction());
        assertEquals("market://details?id=com.example.other", details.getDataString());
    }
}
