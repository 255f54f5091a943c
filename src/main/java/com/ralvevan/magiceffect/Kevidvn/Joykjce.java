/*
 * Lists every file in the dualmirror assets folder as a collage template and shows each one as a
 * thumbnail in a three-column grid. A tap stores the chosen collage in Rnefdsrr's static Cat and
 * counter fields, then asks Rnefdsrr to pick a photo from the gallery. Grid position decides the
 * collage number, so position 0 opens collage 1. The template list is rebuilt on each
 * onCreateView, and the adapter reads it afterwards.
 */
package com.ralvevan.magiceffect.Kevidvn;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvevan.magiceffect.Hawghkins.Hallftyuji;
import com.ralvevan.magiceffect.R;
import com.ralvevan.magiceffect.UnterGault.Rnefdsrr;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Magic: a grid of the collage templates; a tap asks for a photo to open on that collage. */
public class Joykjce extends Fragment {
    /**
     * Filled in onCreateView before the adapter is set. The adapter reads it by position, so grid
     * order is the order the asset listing returns.
     */
    ArrayList<Hallftyuji> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RecyclerView rvMagic = (RecyclerView) inflater.inflate(R.layout.fragment_magic, container, false);
        rvMagic.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        arrayList = new ArrayList<>();
        try {
            // Listed names are relative to the folder, hence the dualmirror/ prefix added below.
            // If listing throws, the grid shows whatever entries were added before the failure.
            String[] list = getResources().getAssets().list("dualmirror");
            for (int i = 0; i < list.length; i++) {
                arrayList.add(new Hallftyuji("dualmirror/" + list[i]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        rvMagic.setAdapter(new TemplateAdapter());
        return rvMagic;
    }

    class TemplateHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerIcon;

        TemplateHolder(View view) {
            super(view);
            imgStickerIcon = view.findViewById(R.id.imgStickerIcon);
        }
    }

    class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_sticker_card1, parent, false));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, final int position) {
            try {
                // Each bind opens and decodes the full asset again; nothing is cached between
                // binds.
                InputStream is = getActivity().getAssets().open(arrayList.get(position).getDirName());
                holder.imgStickerIcon.setImageBitmap(BitmapFactory.decodeStream(is));
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked photo opens on collage position + 1.
                    Rnefdsrr.Cat = 2;
                    // Rnefdsrr reads Cat and counter only when the pick result arrives, so both
                    // must be set before pickFromGallery. Tapping the third cell (position 2) sets
                    // counter 3.
                    Rnefdsrr.counter = position + 1;
                    Rnefdsrr.pickFromGallery();
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
