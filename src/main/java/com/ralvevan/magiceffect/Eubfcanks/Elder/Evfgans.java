/*
 * Hosts the Abrpoams editing fragment and turns the back button into steps through that fragment's
 * panel state. onCreate stores itself in the static activity field, builds an Arnhgold with it,
 * then swaps Abrpoams into R.id.Container. onBackPressed reads the static Abrpoams.Counter: a
 * nonzero value closes the open panel through Abrpoams.flyOut and steps Counter back, and zero
 * asks for confirmation before finishing and opening Rnefdsrr. Counter and the views it names are
 * static members of Abrpoams, so this activity and the fragment share that state directly.
 */
package com.ralvevan.magiceffect.Eubfcanks.Elder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralvevan.magiceffect.Arfgthur.Arnhgold;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abrpoams;
import com.ralvevan.magiceffect.R;
import com.ralvevan.magiceffect.UnterGault.Rnefdsrr;

public class Evfgans extends AppCompatActivity {

    /**
     * Static references let other classes reach this screen; activity is set in onCreate, while
     * recycler_view and MainContainer are not assigned in this class.
     */
    public static AppCompatActivity activity;
    public static RecyclerView recycler_view;
    public static RelativeLayout MainContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        activity = this;

        // The Arnhgold instance is not kept; only the work its constructor does with the activity
        // matters here.
        new Arnhgold(activity);

        Abrpoams fragment = new Abrpoams();
        FragmentManager fm = getSupportFragmentManager();
        // replace removes whatever the container already holds, so a recreated activity ends up
        // with one fresh Abrpoams rather than a second one stacked over a restored copy.
        fm.beginTransaction().replace(R.id.Container, fragment).commit();
    }


    @Override
    public void onBackPressed() {
        // Only Abrpoams is handled; with any other fragment or an empty container the press has no
        // effect, because super.onBackPressed is never called.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Container);
        if (fragment instanceof Abrpoams) {
            try {
                // A nonzero Counter means a panel is open; every branch first resets the action
                // icon to ic_next.
                if(Abrpoams.Counter != 0) {
                    Abrpoams.imgButtonImage.setImageResource(R.drawable.ic_next);
                    // Panels 1 to 5 close back to the main menu and set Counter to 0; panels 7 and
                    // 8 close back to LL_TextMainLayout, set ic_true again and set Counter to 5.
                    // For example, Counter 8 passes Fonts_recycler_view and LL_TextMainLayout to
                    // flyOut and leaves Counter at 5, so a second press takes the case 5 branch
                    // and reaches 0. A value with no case, such as 6, only changes the icon.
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

                    // At Counter 0 no panel is open, so the press asks before leaving the editor
                    // and dropping its changes.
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
                            // finish runs before the new activity starts, so this screen leaves
                            // the back stack and back from Rnefdsrr does not return here.
                            finish();
                            startActivity(new Intent(Evfgans.this, Rnefdsrr.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    });
                    sweetAlertDialog.show();

                }
            } catch (Exception e){

            }
        }
    }
}
