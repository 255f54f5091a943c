/*
 * Supplies the built-in filter catalogue through a lazily created single instance. getInst builds
 * the object on first use under a class lock. getLocalFilters returns a fresh list of Corhhey
 * entries, each pairing a numeric string title, a Frakjhn.FilterType constant, a degree of 0 and
 * an R.raw resource id. Nothing is cached between calls, so every call allocates the whole list
 * again.
 */
package com.ralvevan.magiceffect.Hendedfrso;

import com.ralvevan.magiceffect.Frakjhn;
import com.ralvevan.magiceffect.R;

import java.util.ArrayList;
import java.util.List;

public class Fattahklo {

    /**
     * Null until the first getInst call; after that it refers to the one object getInst returns.
     */
    private static Fattahklo mInstance;

    /**
     * The outer null check lets calls after the first skip the lock; the inner check, made while
     * holding the class lock, stops two threads that both saw null from each constructing an
     * instance.
     */
    public static Fattahklo getInst() {
        if (mInstance == null) {
            synchronized (Fattahklo.class) {
                if (mInstance == null) {
                    mInstance = new Fattahklo();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so that getInst is the only way to obtain an instance.
     */
    private Fattahklo() {
    }
    // 加载离线filter
    public List<Corhhey> getLocalFilters() {
        // A new list and new entries are created per call, so a caller may add, remove or reorder
        // without affecting what later callers receive.
        List<Corhhey> filters = new ArrayList<Corhhey>();

        // Unlike the rest, this entry uses the NORMAL type yet still points at the afterglow raw
        // resource; the titles then jump from "1" to "3", so a title is not an index: "3" sits at
        // position 1 and "46" at position 44.
        filters.add(new Corhhey("1", Frakjhn.FilterType.NORMAL, 0, R.raw.afterglow));
        // Every entry passes 0 as the degree, so getDegree returns 0 for the whole catalogue.
        filters.add(new Corhhey("3", Frakjhn.FilterType.ACV_alice_in_wonderland, 0, R.raw.alice_in_wonderland));
        filters.add(new Corhhey("4", Frakjhn.FilterType.ACV_ambers, 0, R.raw.ambers));
        filters.add(new Corhhey("5", Frakjhn.FilterType.ACV_august_march, 0, R.raw.august_march));
        filters.add(new Corhhey("6", Frakjhn.FilterType.ACV_aurora, 0, R.raw.aurora));
        filters.add(new Corhhey("7", Frakjhn.FilterType.ACV_blood_orange, 0, R.raw.blood_orange));
        filters.add(new Corhhey("8", Frakjhn.FilterType.ACV_blue_poppies, 0, R.raw.blue_poppies));
        filters.add(new Corhhey("9", Frakjhn.FilterType.ACV_carousel, 0, R.raw.carousel));
        filters.add(new Corhhey("10", Frakjhn.FilterType.ACV_cold_desert, 0, R.raw.cold_desert));
        filters.add(new Corhhey("11", Frakjhn.FilterType.ACV_cold_heart, 0, R.raw.cold_heart));
        filters.add(new Corhhey("12", Frakjhn.FilterType.ACV_digital_film, 0, R.raw.digital_film));
        filters.add(new Corhhey("13", Frakjhn.FilterType.ACV_documentary, 0, R.raw.documentary));
        filters.add(new Corhhey("14", Frakjhn.FilterType.ACV_electric, 0, R.raw.electric));
        filters.add(new Corhhey("15", Frakjhn.FilterType.ACV_ghosts_in_your_head, 0, R.raw.ghosts_in_your_head));
        filters.add(new Corhhey("16", Frakjhn.FilterType.ACV_good_luck_charm, 0, R.raw.good_luck_charm));
        filters.add(new Corhhey("17", Frakjhn.FilterType.ACV_green_envy, 0, R.raw.green_envy));
        filters.add(new Corhhey("18", Frakjhn.FilterType.ACV_humming_bees, 0, R.raw.humming_bees));
        filters.add(new Corhhey("19", Frakjhn.FilterType.ACV_hummingbirds, 0, R.raw.hummingbirds));
        filters.add(new Corhhey("20", Frakjhn.FilterType.ACV_kiss_kiss, 0, R.raw.kiss_kiss));
        filters.add(new Corhhey("21", Frakjhn.FilterType.ACV_left_hand_blues, 0, R.raw.left_hand_blues));
        filters.add(new Corhhey("22", Frakjhn.FilterType.ACV_light_parades, 0, R.raw.light_parades));
        filters.add(new Corhhey("23", Frakjhn.FilterType.ACV_lullabye, 0, R.raw.lullabye));
        filters.add(new Corhhey("24", Frakjhn.FilterType.ACV_midnight_hour, 0, R.raw.midnight_hour));
        filters.add(new Corhhey("25", Frakjhn.FilterType.ACV_moth_wings, 0, R.raw.moth_wings));
        filters.add(new Corhhey("26", Frakjhn.FilterType.ACV_old_postcards, 0, R.raw.old_postcards));
        filters.add(new Corhhey("27", Frakjhn.FilterType.ACV_old_postcards_ii, 0, R.raw.old_postcards_ii));
        filters.add(new Corhhey("28", Frakjhn.FilterType.ACV_peacock_feathers, 0, R.raw.peacock_feathers));
        filters.add(new Corhhey("29", Frakjhn.FilterType.ACV_pistol, 0, R.raw.pistol));
        filters.add(new Corhhey("30", Frakjhn.FilterType.ACV_ragdoll, 0, R.raw.ragdoll));
        filters.add(new Corhhey("31", Frakjhn.FilterType.ACV_rivers_and_rain, 0, R.raw.rivers_and_rain));
        filters.add(new Corhhey("32", Frakjhn.FilterType.ACV_rose_thorns_one, 0, R.raw.rose_thorns_one));
        filters.add(new Corhhey("33", Frakjhn.FilterType.ACV_rose_thorns_two, 0, R.raw.rose_thorns_two));
        filters.add(new Corhhey("34", Frakjhn.FilterType.ACV_set_you_free, 0, R.raw.set_you_free));
        filters.add(new Corhhey("35", Frakjhn.FilterType.ACV_snow_white, 0, R.raw.snow_white));
        filters.add(new Corhhey("36", Frakjhn.FilterType.ACV_sparks, 0, R.raw.sparks));
        filters.add(new Corhhey("37", Frakjhn.FilterType.ACV_toes_in_the_ocean, 0, R.raw.toes_in_the_ocean));
        filters.add(new Corhhey("38", Frakjhn.FilterType.ACV_twin_lungs, 0, R.raw.twin_lungs));
        filters.add(new Corhhey("39", Frakjhn.FilterType.ACV_tz_curves_s, 0, R.raw.tz_curves_s));
        filters.add(new Corhhey("40", Frakjhn.FilterType.ACV_wild_at_heart, 0, R.raw.wild_at_heart));
        filters.add(new Corhhey("41", Frakjhn.FilterType.ACV_window_warmth, 0, R.raw.window_warmth));
        filters.add(new Corhhey("42", Frakjhn.FilterType.ACV_daisyspell, 0, R.raw.daisyspell));
        filters.add(new Corhhey("43", Frakjhn.FilterType.ACV_goldvase, 0, R.raw.goldvase));
        filters.add(new Corhhey("44", Frakjhn.FilterType.ACV_lemonpell, 0, R.raw.lemonpell));
        filters.add(new Corhhey("45", Frakjhn.FilterType.ACV_oldpoppy, 0, R.raw.oldpoppy));
        filters.add(new Corhhey("46", Frakjhn.FilterType.ACV_ivorybow, 0, R.raw.ivorybow));

        // The returned list holds 45 entries, in the order they were added above.
        return filters;
    }
}
