/*
 * Hosts one of seven editing fragments, chosen by the static Amsivcnger.CurrentFragment, together
 * with a horizontal strip of images from the dualmirror assets folder and a banner ad. onCreate
 * publishes the activity and its container through static fields, loads the chosen fragment, fills
 * the strip through getPosterData and requests the banner. onBackPressed either confirms a reset
 * for the seven editing fragments or, for Abrpoams, walks its static Counter panel state back
 * before confirming. startWithUri and showProgress are static entry points for other classes;
 * showProgress needs onCreate to have set activity first.
 */
package com.ralvevan.magiceffect.Eubfcanks.Elder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Arfgthur.Arnhgold;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abdram;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abfclow;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abiola;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abraghms;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abrpoams;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Fachgdey;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Nohrm;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Stephanie;
import com.ralvevan.magiceffect.Eubfcanks.Kvdeith.Fraser;
import com.ralvevan.magiceffect.Hawghkins.Hallftyuji;
import com.ralvevan.magiceffect.R;
import com.ralvevan.magiceffect.UnterGault.Rnefdsrr;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class Masekela extends AppCompatActivity {

    /**
     * Holds the most recent dialog made by showProgress, so whoever closes it must reach it
     * through this field.
     */
    public static ProgressDialog dia;
    /**
     * Set in onCreate; showProgress builds its dialog on this reference, so it points at the last
     * created instance.
     */
    public static AppCompatActivity activity;
    public static RecyclerView recycler_view;
    public static RelativeLayout MainContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new_mirreor);
        activity = this;

        // Published statically before any fragment is attached, so a fragment can reach the
        // container during its own setup.
        MainContainer = findViewById(R.id.MainContainer);

        Arnhgold.loadADAudiounce();

        // Each case from 1 to 7 swaps a different fragment into MainContainer with the same slide
        // animation; any other CurrentFragment value leaves the container empty.
        FragmentManager fm = getSupportFragmentManager();
        int CurrentFragment = Amsivcnger.CurrentFragment;
        switch (CurrentFragment)
        {
            case 1:
            {
                Abfclow fragment = new Abfclow();
                fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
            case 2:
            {
                Fachgdey fragment = new Fachgdey();
                fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
            case 3:
            {
                Nohrm fragment = new Nohrm();
                fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
            case 4:
            {
                Abdram fragment = new Abdram();
                fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
            case 5:
            {
                Abiola fragment = new Abiola();
                fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
            case 6:
            {
                Abraghms fragment = new Abraghms();
                fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
            case 7:
            {
                Stephanie fragment = new Stephanie();
                fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
        }

        // Runs after the fragment transaction is committed; the strip is independent of which
        // fragment was chosen.
        getPosterData();

        final RelativeLayout RL_BannerAd = findViewById(R.id.adViewContainer);
        // The AdView is built in code and kept out of the layout until an ad arrives, so a failed
        // request leaves adViewContainer unchanged.
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);

        // Requests from the device whose ID is Amsivcnger.TestDeviceID are served as test ads.
        AdRequest ar = new AdRequest.Builder().addTestDevice(Amsivcnger.TestDeviceID).build();
        adView.loadAd(ar);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){

                super.onAdLoaded();
                try {
                    // Clearing the container first keeps repeated loads from adding the same view
                    // twice, since addView on a view that already has a parent throws.
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The same check as Evfgans but on MainContainer; a fragment outside the eight handled
        // types, or none, makes the press do nothing because super is not called.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        // These seven fragments keep no panel state visible here, so back goes straight to the
        // reset confirmation.
        if (fragment instanceof Abfclow || fragment instanceof Fachgdey || fragment instanceof Nohrm || fragment instanceof Abdram || fragment instanceof Abiola || fragment instanceof Abraghms || fragment instanceof Stephanie) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("Are you sure?");
            sweetAlertDialog.setContentText("You want to Reset All Changes ...!");
            sweetAlertDialog.setCancelText("No");
            sweetAlertDialog.setConfirmText("Yes");
            sweetAlertDialog.showCancelButton(true);
            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    finish();
                    startActivity(new Intent(Masekela.this, Rnefdsrr.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
            sweetAlertDialog.show();
        } else if (fragment instanceof Abrpoams) {

            try {
                // Same panel walk as in Evfgans: cases 1 to 5 return Counter to 0, cases 7 and 8
                // return it to 5 with the ic_true icon, and an unmatched value only resets the
                // icon to ic_next.
                if(Abrpoams.Counter != 0) {
                    Abrpoams.imgButtonImage.setImageResource(R.drawable.ic_next);
                    switch (Abrpoams.Counter) {
                        case 1: {
                            Abrpoams.flyOut(Abrpoams.curveList, Abrpoams.MainMenu);
                            Abrpoams.Counter = 0;
                            break;
                        }
                        case 2: {
                            Abrpoams.flyOut(Abrpoams.fragment_Blur, Abrpoams.LL_MainMenu);
                            Abrpoams.Counter = 0;
                            break;
                        }
                        case 3: {
                            Abrpoams.flyOut(Abrpoams.Sticker_recycler_view, Abrpoams.LL_MainMenu);
                            Abrpoams.Counter = 0;
                            break;
                        }
                        case 4: {
                            Abrpoams.flyOut(Abrpoams.Abc_recycler_view, Abrpoams.LL_MainMenu);
                            Abrpoams.Counter = 0;
                            break;
                        }
                        case 5: {
                            Abrpoams.flyOut(Abrpoams.LL_TextMainLayout, Abrpoams.LL_MainMenu);
                            Abrpoams.Counter = 0;
                            break;
                        }
                        case 7: {
                            Abrpoams.imgButtonImage.setImageResource(R.drawable.ic_true);
                            Abrpoams.flyOut(Abrpoams.fragment_Blur, Abrpoams.LL_TextMainLayout);
                            Abrpoams.Counter = 5;
                            break;
                        }
                        case 8: {
                            Abrpoams.imgButtonImage.setImageResource(R.drawable.ic_true);
                            Abrpoams.flyOut(Abrpoams.Fonts_recycler_view, Abrpoams.LL_TextMainLayout);
                            Abrpoams.Counter = 5;
                            break;
                        }
                    }
                } else {

                    // Counter 0 means no panel is open, so the press offers to leave and discard
                    // changes.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Are you sure?");
                    sweetAlertDialog.setContentText("You want to Reset All Changes ...!");
                    sweetAlertDialog.setCancelText("No");
                    sweetAlertDialog.setConfirmText("Yes");
                    sweetAlertDialog.showCancelButton(true);
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    });
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Finishing first drops this activity from the back stack before
                            // Rnefdsrr opens.
                            finish();
                            startActivity(new Intent(Masekela.this, Rnefdsrr.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    });
                    sweetAlertDialog.show();

                }
            } catch (Exception e){

            }

        }
    }

    /**
     * Fills recycler_view with one Hallftyuji per file in the dualmirror assets folder and scrolls
     * to the saved position Amsivcnger.Pos.
     */
    public void getPosterData(){

        recycler_view = findViewById(R.id.recycler_view);
        // Stacking from the end keeps a short list aligned to the right edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setStackFromEnd(true);

        recycler_view.setLayoutManager(layoutManager);

        // Rebuilt on every call, so calling again replaces the adapter and its items rather than
        // adding to them.
        ArrayList<Hallftyuji> posterlistt = new ArrayList<>();

        try {
            // Names come back without the folder, so each is prefixed below; a folder with three
            // files, for example, gives three items with paths like dualmirror/ plus the file
            // name.
            String[] list = getResources().getAssets().list("dualmirror");
            // An empty folder still gets an adapter with no items, and the list size minus one is
            // then -1.
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    Hallftyuji page = new Hallftyuji("dualmirror/" + list[i]);
                    posterlistt.add(page);
                }

                // This activity is passed twice, so the adapter receives both its Context and its
                // activity.
                Fraser posterAdapter = new Fraser(this, this, posterlistt);
                recycler_view.setAdapter(posterAdapter);
                posterAdapter.notifyItemInserted(posterlistt.size() - 1);
                // Restores the position kept in Amsivcnger.Pos, so the strip reopens where the
                // user left it instead of at the stacked end.
                layoutManager.scrollToPosition(Amsivcnger.Pos);
            }
        } catch (IOException e) {
            // A failed asset listing leaves the strip with its layout manager but no adapter.
            e.printStackTrace();
        }
    }

    /**
     * Starts a new Masekela with the URI as its intent data; the caller supplies any Context able
     * to start activities.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, Masekela.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void showProgress(){
        // A new dialog is built on every call and replaces the one held in dia, so the earlier one
        // can no longer be reached through this field.
        dia = new ProgressDialog(activity);
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        // The user cannot dismiss it with back or an outside touch, so it stays until code closes
        // it through dia.
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }
}
