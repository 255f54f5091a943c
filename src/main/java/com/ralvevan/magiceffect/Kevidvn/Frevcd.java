/*
 * Inflates the privacy-policy layout as this fragment's whole view; the fragment adds no logic of
 * its own.
 */
package com.ralvevan.magiceffect.Kevidvn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevan.magiceffect.R;

/** Privacy: the privacy policy, scrollable. */
public class Frevcd extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
