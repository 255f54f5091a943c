/*
 * Shows sticker-card icons in a RecyclerView, each decoded from the asset path given by its
 * Hallftyuji item's getDirName, and turns a tap on one of the first seven positions into a restart
 * of the Masekela activity. A tap sets the shared statics Amsivcnger.CurrentFragment to the
 * position plus one and Amsivcnger.Pos to the position. It then frees the bitmaps of the fragment
 * class picked by the static prevFragmentCounter, and finishes and restarts Masekela through its
 * static activity reference with a slide transition.
 */
package com.ralvevan.magiceffect.Eubfcanks.Kvdeith;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Arfgthur.Soltising;
import com.ralvevan.magiceffect.Eubfcanks.Elder.Masekela;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abdram;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abfclow;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abiola;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Abraghms;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Fachgdey;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Nohrm;
import com.ralvevan.magiceffect.Eubfcanks.Frazier.Stephanie;
import com.ralvevan.magiceffect.Hawghkins.Hallftyuji;
import com.ralvevan.magiceffect.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Keeps the caller's list by reference, not a copy, so getItemCount and binding follow whatever
 * that list holds.
 */
public class Fraser extends RecyclerView.Adapter<Fraser.MyViewHolder> {
    Context mContext;
    ArrayList<Hallftyuji> arrayList;
    Soltising appPrefs;
    Activity mActivity;
    /**
     * Static, so every instance shares it; clearData maps the values 1 to 7 each to one fragment
     * class, and any other value, including the initial 0, clears nothing.
     */
    public static int prevFragmentCounter = 0;
    FragmentManager fragmentManager;
    Fragment frag;
    Abfclow collageFragment1;
    Fachgdey collageFragment2;
    Nohrm collageFragment3;
    Abdram collageFragment4;
    Abiola collageFragment5;
    Abraghms collageFragment6;
    Stephanie collageFragment7;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View view) {
            super(view);
            // Every bound row uses this one ImageView for both its icon and its click handler.
            imageViewIcon = view.findViewById(R.id.imgStickerIcon);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_sticker_card1, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    public Fraser(Context mcContext, FragmentActivity mfAct, ArrayList<Hallftyuji> arrayLayerList) {
        this.mContext = mcContext;
        this.mActivity = mfAct;
        this.arrayList = arrayLayerList;
        appPrefs = new Soltising(mcContext);
        // Reads the fragment manager from the static Masekela.activity rather than from mfAct, so
        // Masekela.activity must already be set when the adapter is built, or this line throws a
        // NullPointerException.
        fragmentManager = Masekela.activity.getSupportFragmentManager();
        collageFragment1 = new Abfclow();
        collageFragment2 = new Fachgdey();
        collageFragment3 = new Nohrm();
        collageFragment4 = new Abdram();
        collageFragment5 = new Abiola();
        collageFragment6 = new Abraghms();
        collageFragment7 = new Stephanie();
    }

    /**
     * Example: with prevFragmentCounter at 3 this calls Nohrm.clearBitmaps(). Each click branch
     * calls it before finishing Masekela, so the bitmaps are released before the new activity
     * starts.
     */
    private void clearData() {
        switch (prevFragmentCounter) {
            case 1:
                Abfclow.clearBitmaps();
                break;
            case 2:
                Fachgdey.clearBitmaps();
                break;
            case 3:
                Nohrm.clearBitmaps();
                break;
            case 4:
                Abdram.clearBitmaps();
                break;
            case 5:
                Abiola.clearBitmaps();
                break;
            case 6:
                Abraghms.clearBitmaps();
                break;
            case 7:
                Stephanie.clearBitmaps();
                break;
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // A null bitmap from getBitmapFromAsset leaves the icon blank; a failure here skips
            // the tag and the listener for this row, and the catch below only logs it.
            holder.imageViewIcon.setImageBitmap(getBitmapFromAsset(arrayList.get(position).getDirName()));
            // Stores the position as text, so position 3 gives the tag "3".
            holder.imageViewIcon.setTag("" + position);
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the position from the time of binding; a rebind after scrolling
                    // sets a new listener with the new position. A position of 7 or more matches
                    // no branch and only dismisses the dialog.
                    int clickPos = position;

                    try {

                        // Every branch keeps the same order: set the two statics, request garbage
                        // collection, clear the previous fragment's bitmaps, then finish and
                        // restart Masekela. Example: a tap at position 4 sets CurrentFragment to 5
                        // and Pos to 4.
                        if (clickPos == 0) {
                            Amsivcnger.CurrentFragment = 1;
                            Amsivcnger.Pos = 0;
                            System.gc();
                            clearData();
                            Intent intent = new Intent(Masekela.activity, Masekela.class);
                            Masekela.activity.finish();
                            Masekela.activity.startActivity(intent);

                            // The transition is set on mActivity, which is the activity passed to
                            // the constructor and not necessarily Masekela.activity.
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        } else if (clickPos == 1) {
                            Amsivcnger.CurrentFragment = 2;
                            Amsivcnger.Pos = 1;
                            System.gc();
                            clearData();
                            Intent intent = new Intent(Masekela.activity, Masekela.class);
                            Masekela.activity.finish();
                            Masekela.activity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        } else if (clickPos == 2) {
                            Amsivcnger.CurrentFragment = 3;
                            Amsivcnger.Pos = 2;
                            System.gc();
                            clearData();
                            Intent intent = new Intent(Masekela.activity, Masekela.class);
                            Masekela.activity.finish();
                            Masekela.activity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        } else if (clickPos == 3) {
                            Amsivcnger.CurrentFragment = 4;
                            Amsivcnger.Pos = 3;
                            System.gc();
                            clearData();
                            Intent intent = new Intent(Masekela.activity, Masekela.class);
                            Masekela.activity.finish();
                            Masekela.activity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        } else if (clickPos == 4) {
                            Amsivcnger.CurrentFragment = 5;
                            Amsivcnger.Pos = 4;
                            System.gc();
                            clearData();
                            Intent intent = new Intent(Masekela.activity, Masekela.class);
                            Masekela.activity.finish();
                            Masekela.activity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        }else if (clickPos == 5) {
                            Amsivcnger.CurrentFragment = 6;
                            Amsivcnger.Pos = 5;
                            System.gc();
                            clearData();
                            Intent intent = new Intent(Masekela.activity, Masekela.class);
                            Masekela.activity.finish();
                            Masekela.activity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        }else if (clickPos == 6) {
                            Amsivcnger.CurrentFragment = 7;
                            Amsivcnger.Pos = 6;
                            System.gc();
                            clearData();
                            Intent intent = new Intent(Masekela.activity, Masekela.class);
                            Masekela.activity.finish();
                            Masekela.activity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        }
                    } catch (Exception e) {
                        // The return skips the dialog dismissal when the restart fails.
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // Runs after the restart; any failure here, including a null dia, is
                        // ignored.
                        Masekela.dia.dismiss();
                    } catch (Exception e) {

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream istr = null;
        try {
            // If opening fails, istr stays null, and decoding is still attempted with it.
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) {
                // The stream is closed after decoding, whether or not decoding produced a bitmap.
                istr.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public int getItemCount() {
        // Counts every item in the list, including positions past 6 that the click handler does
        // not act on.
        return arrayList.size();
    }
}
