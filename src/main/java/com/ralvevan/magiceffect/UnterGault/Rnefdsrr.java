package com.ralvevan.magiceffect.UnterGault;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Arfgthur.Arnhgold;
import com.ralvevan.magiceffect.Eubfcanks.Elder.Evfgans;
import com.ralvevan.magiceffect.Eubfcanks.Elder.Masekela;
import com.ralvevan.magiceffect.Evans.Avery;
import com.ralvevan.magiceffect.Hallfguyh.Norwthood;
import com.ralvevan.magiceffect.Kevidvn.Larvhry;
import com.ralvevan.magiceffect.R;

import java.io.FileNotFoundException;

/**
 * Launcher: hosts the home menu (Larvhry), starts the settings sync, and picks a photo from the
 * gallery for the menu. Cat 3 opens the picked photo in the editor; any other Cat opens it on
 * collage counter.
 */
public class Rnefdsrr extends AppCompatActivity {
    static final int PICK_IMAGE = 1;

    /** Where the picked photo goes: 3 the editor, otherwise the collage screen. */
    public static int Cat;
    /** Collage to open, 1..7. */
    public static int counter;
    /**
     * The latest created instance; pickFromGallery goes through it, so it works only after
     * onCreate has run.
     */
    static Rnefdsrr activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        new Arnhgold(this);
        startService(new Intent(this, Avery.class));
        new Norwthood(this).fillVicLists();

        // Only on a fresh start: after recreation the fragment manager restores Larvhry itself,
        // and a replace would discard its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new Larvhry()).commit();
        }
    }

    /** Asks the system gallery for an image, for a result, through the current Rnefdsrr. */
    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The result comes to this instance's onActivityResult with requestCode PICK_IMAGE.
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or an empty result does nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap photo;
        try {
            photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // decodeStream gives null for data that is not an image.
        if (photo == null) {
            return;
        }
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Photos wider than the screen are scaled to its width, height in proportion: 4000x3000 on
        // a 1080 px screen becomes 1080x810.
        if (photo.getWidth() > displayWidth) {
            photo = Bitmap.createScaledBitmap(photo, displayWidth,
                    photo.getHeight() * displayWidth / photo.getWidth(), true);
        }
        // Both fields get the same bitmap object.
        Amsivcnger.bitmap = photo;
        Amsivcnger.BlurBitmap = photo;

        if (Cat == 3) {
            Amsivcnger.BlurBitmapTemp = photo;
            startActivity(new Intent(this, Evfgans.class));
        } else {
            Amsivcnger.CurrentFragment = counter;
            // Pos is zero-based: counter 1 gives Pos 0.
            Amsivcnger.Pos = counter - 1;
            Masekela.startWithUri(this, uri);
        }
        // Placed after startActivity, so the transition applies to the screen just started.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
