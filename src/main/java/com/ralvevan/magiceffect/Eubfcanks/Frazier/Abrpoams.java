/*
 * Shows the picture left in Amsivcnger.BlurBitmapTemp and keeps it as original. Each edit ends in
 * setPicture, which stores the new current picture and shows it. Filters always start again from
 * original, so they drop earlier edits; blur works on the picture as it was when the blur panel
 * opened. Stickers, ABC images and text are drawn onto a copy of the current picture. Panel
 * buttons swap views with flyOut and set Counter, and the top button either stamps the text, while
 * a text panel is open, or saves the picture and opens the My Work screen.
 */
package com.ralvevan.magiceffect.Eubfcanks.Frazier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Frakjhn;
import com.ralvevan.magiceffect.Hendedfrso.Corhhey;
import com.ralvevan.magiceffect.Hendedfrso.Fattahklo;
import com.ralvevan.magiceffect.R;
import com.ralvevan.magiceffect.UnterGault.ItaxxMo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The editor: shows Amsivcnger.BlurBitmapTemp and edits it with its panels (filter, blur,
 * sticker, ABC, text). Counter records the open panel for the host's Back: 0 none, 1 filters,
 * 2 blur, 3 stickers, 4 ABC, 5 text, 7 the text's blur, 8 the text's fonts.
 */
public class Abrpoams extends Fragment implements View.OnClickListener {
    /**
     * Static, so it outlives a single editor; onCreateView and drawText set it back to 0.
     */
    public static int Counter = 0;
    /**
     * These static view fields are set by FindControls on every onCreateView, so they point at the
     * views of the editor created last.
     */
    public static ImageView imgButtonImage;
    public static ListView curveList;
    public static FrameLayout MainMenu;
    public static LinearLayout LL_MainMenu, LL_TextMainLayout;
    public static SeekBar fragment_Blur;
    public static RecyclerView Sticker_recycler_view, Abc_recycler_view, Fonts_recycler_view;

    /**
     * FONT_NAMES and FONTS pair up by index: FontAdapter shows FONT_NAMES[i] in FONTS[i] and
     * counts FONTS, so both arrays must keep the same length and order.
     */
    static final String[] FONT_NAMES = {"Default", "Serif", "Sans Serif", "Monospace"};
    static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SERIF, Typeface.SANS_SERIF,
            Typeface.MONOSPACE};

    ImageView imgPicture;
    EditText edtText;
    /** The picture as it came, the current picture, and the picture the blur panel started from. */
    Bitmap original, picture, blurBase;
    /**
     * Index i here matches row i of curveList, because the titles are built in list order.
     */
    List<Corhhey> filters;

    /** Animates out away and hides it, and shows in. Both visibilities are set at once. */
    public static void flyOut(View out, View in) {
        out.startAnimation(AnimationUtils.loadAnimation(out.getContext(), R.anim.left_out));
        out.setVisibility(View.GONE);
        in.setVisibility(View.VISIBLE);
        in.startAnimation(AnimationUtils.loadAnimation(in.getContext(), R.anim.right_in));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_editor, container, false);
        // A new view starts with no panel open, whatever Counter a previous editor left behind.
        Counter = 0;
        // Must run before setPicture, which writes into imgPicture.
        FindControls(rootView);

        // original is not reassigned afterwards, and every filter is applied to it rather than to
        // the current picture.
        original = Amsivcnger.BlurBitmapTemp;
        setPicture(original);

        filters = Fattahklo.getInst().getLocalFilters();
        String[] titles = new String[filters.size()];
        // Titles are built in filters order, so the clicked position indexes straight back into
        // filters.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = filters.get(i).getTitle();
        }
        curveList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyFilter(filters.get(position));
            }
        });

        fragment_Blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opened from the text layout the bar sets the text's shadow, otherwise it blurs
                // the picture the panel was opened on.
                if (Counter == 7) {
                    // The bar's progress becomes the shadow radius in pixels, with no offset, in
                    // the text's own colour.
                    edtText.setShadowLayer(progress, 0, 0, edtText.getCurrentTextColor());
                } else if (progress == 0) {
                    // At 0 the bar shows blurBase itself and skips fastblur entirely.
                    setPicture(blurBase);
                } else {
                    // Each change blurs blurBase afresh at scale 1, so blurs do not stack: moving
                    // the bar to 5 and then to 3 gives radius 3, not 8.
                    setPicture(Amsivcnger.fastblur(blurBase, 1, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Sticker_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Each AssetAdapter lists the images of one assets folder, here sticker and then abc.
        Sticker_recycler_view.setAdapter(new AssetAdapter("sticker"));
        Abc_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        Abc_recycler_view.setAdapter(new AssetAdapter("abc"));
        Fonts_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        Fonts_recycler_view.setAdapter(new FontAdapter());

        return rootView;
    }

    /**
     * All clicks reach onClick: this registers the fragment on the top button and on the seven
     * panel buttons.
     */
    public void FindControls(View v) {
        imgButtonImage = v.findViewById(R.id.imgButtonImage);
        imgPicture = v.findViewById(R.id.imgPicture);
        curveList = v.findViewById(R.id.curveList);
        MainMenu = v.findViewById(R.id.MainMenu);
        LL_MainMenu = v.findViewById(R.id.LL_MainMenu);
        fragment_Blur = v.findViewById(R.id.fragment_Blur);
        Sticker_recycler_view = v.findViewById(R.id.Sticker_recycler_view);
        Abc_recycler_view = v.findViewById(R.id.Abc_recycler_view);
        LL_TextMainLayout = v.findViewById(R.id.LL_TextMainLayout);
        Fonts_recycler_view = v.findViewById(R.id.Fonts_recycler_view);
        edtText = v.findViewById(R.id.edtText);

        imgButtonImage.setOnClickListener(this);
        v.findViewById(R.id.btnFilter).setOnClickListener(this);
        v.findViewById(R.id.btnBlur).setOnClickListener(this);
        v.findViewById(R.id.btnSticker).setOnClickListener(this);
        v.findViewById(R.id.btnAbc).setOnClickListener(this);
        v.findViewById(R.id.btnText).setOnClickListener(this);
        v.findViewById(R.id.btnTextBlur).setOnClickListener(this);
        v.findViewById(R.id.btnTextFont).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                // While a text panel is open (5, 7 or 8) the top button, switched to ic_true by
                // btnText, stamps the text; otherwise it saves.
                if (Counter == 5 || Counter == 7 || Counter == 8) {
                    drawText();
                } else {
                    save();
                }
                break;
            case R.id.btnFilter:
                // The filter list takes the place of MainMenu, while the other panels replace
                // LL_MainMenu.
                flyOut(MainMenu, curveList);
                Counter = 1;
                break;
            case R.id.btnBlur:
                // Counter and blurBase are set before setProgress, because a change of progress
                // runs the listener, which must already see blur mode and the right base rather
                // than the text's shadow or an older picture.
                Counter = 2;
                blurBase = picture;
                fragment_Blur.setProgress(0);
                flyOut(LL_MainMenu, fragment_Blur);
                break;
            case R.id.btnSticker:
                flyOut(LL_MainMenu, Sticker_recycler_view);
                Counter = 3;
                break;
            case R.id.btnAbc:
                flyOut(LL_MainMenu, Abc_recycler_view);
                Counter = 4;
                break;
            case R.id.btnText:
                // drawText sets the icon back to ic_next.
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(LL_MainMenu, LL_TextMainLayout);
                Counter = 5;
                break;
            case R.id.btnTextBlur:
                // Set before setProgress, so the listener treats the resulting change as the
                // text's shadow and leaves the picture alone.
                Counter = 7;
                // The shadow radius is cut to whole pixels, e.g. 4.6 becomes 4.
                fragment_Blur.setProgress((int) edtText.getShadowRadius());
                flyOut(LL_TextMainLayout, fragment_Blur);
                break;
            case R.id.btnTextFont:
                flyOut(LL_TextMainLayout, Fonts_recycler_view);
                Counter = 8;
                break;
        }
    }

    /**
     * Storing and showing happen together, so the screen always matches picture.
     */
    void setPicture(Bitmap bitmap) {
        picture = bitmap;
        imgPicture.setImageBitmap(picture);
    }

    /** NORMAL shows the picture as it came; any other filter shows it through its curve file. */
    void applyFilter(Corhhey filter) {
        // NORMAL reads no curve file and reuses original itself.
        if (filter.getType() == Frakjhn.FilterType.NORMAL) {
            setPicture(original);
            return;
        }
        try {
            // Curves are applied to original, so picking a filter discards blur, stickers and text
            // added before; applyCurveFile closes the raw stream.
            setPicture(Frakjhn.applyCurveFile(original,
                    getResources().openRawResource(filter.getFilterfileRaw())));
        } catch (IOException e) {
            // If reading the curve fails, the current picture stays as it was.
            e.printStackTrace();
        }
    }

    /** Draws image in the middle of the picture, a third of the picture's width wide. */
    void drawInMiddle(Bitmap image) {
        // picture may be original or blurBase, so drawing into a mutable copy leaves those
        // unchanged.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        int w = result.getWidth();
        int h = result.getHeight();
        // The image keeps its aspect ratio. For a 900x600 picture and a 200x100 image: size 300,
        // height 150, rect (300, 225, 600, 375).
        int size = w / 3;
        int height = size * image.getHeight() / image.getWidth();
        Rect rect = new Rect((w - size) / 2, (h - height) / 2, (w + size) / 2, (h + height) / 2);
        new Canvas(result).drawBitmap(image, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        setPicture(result);
    }

    /**
     * Draws the typed text in the middle of the picture with its typeface, colour and shadow,
     * then closes the text panels and goes back to the main menu.
     */
    void drawText() {
        // The copy is drawn on, for the same reason as in drawInMiddle.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(edtText.getTypeface());
        paint.setColor(edtText.getCurrentTextColor());
        paint.setShadowLayer(edtText.getShadowRadius(), edtText.getShadowDx(),
                edtText.getShadowDy(), edtText.getShadowColor());
        // The text size is an eighth of the picture's width, e.g. 100 px on an 800 px picture.
        paint.setTextSize(result.getWidth() / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this baseline centres the glyphs vertically. With height 600,
        // ascent -90 and descent 20, y = (600 + 90 - 20) / 2 = 335.
        float y = (result.getHeight() - paint.ascent() - paint.descent()) / 2;
        new Canvas(result).drawText(edtText.getText().toString(), result.getWidth() / 2f, y, paint);
        setPicture(result);

        // Chooses whichever text panel is open: the bar for 7, the font list for 8, otherwise the
        // text layout.
        View open = Counter == 7 ? fragment_Blur : (Counter == 8 ? Fonts_recycler_view : LL_TextMainLayout);
        flyOut(open, LL_MainMenu);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        // Back to 0, so the next tap on the top button saves.
        Counter = 0;
    }

    /** Saves the picture as a new PNG in the My Work folder and opens My Work. */
    void save() {
        Context context = getActivity();
        // The millisecond timestamp in the name makes each save a new file.
        File file = new File(ItaxxMo.getMyWorkFolder(context), "MagicEffect_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // My Work opens only after the file is written and closed; on an IOException nothing
            // opens.
            startActivity(new Intent(context, ItaxxMo.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The images of one assets folder; a tap draws the image in the middle of the picture. */
    class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.Holder> {
        String folder;
        String[] names;

        class Holder extends RecyclerView.ViewHolder {
            ImageView imgStickerIcon;

            Holder(View view) {
                super(view);
                imgStickerIcon = view.findViewById(R.id.imgStickerIcon);
            }
        }

        AssetAdapter(String folder) {
            this.folder = folder;
            try {
                // Folder names are listed once, when the adapter is built.
                names = getActivity().getAssets().list(folder);
            } catch (IOException e) {
                // An unreadable folder gives an empty strip.
                names = new String[0];
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_sticker_card1, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The image is decoded again on every bind, and the click draws the same bitmap the
            // row shows.
            final Bitmap image = readAsset(folder + "/" + names[position]);
            holder.imgStickerIcon.setImageBitmap(image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawInMiddle(image);
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        Bitmap readAsset(String path) {
            // try-with-resources closes the asset stream whether or not decoding succeeds.
            try (InputStream in = getActivity().getAssets().open(path)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** The machine's typefaces, each name shown in its face; a tap sets the text's typeface. */
    class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            TextView txtFont;

            Holder(TextView view) {
                super(view);
                txtFont = view;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Padding is in pixels, while setTextSize(18) is in scaled pixels.
            view.setPadding(24, 24, 24, 24);
            view.setTextSize(18);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            holder.txtFont.setText(FONT_NAMES[position]);
            holder.txtFont.setTypeface(FONTS[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only sets the edit field's typeface; drawText reads it when the text is
                    // stamped.
                    edtText.setTypeface(FONTS[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return FONTS.length;
        }
    }
}
