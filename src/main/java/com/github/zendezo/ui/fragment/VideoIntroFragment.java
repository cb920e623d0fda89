/*
 * Fixed intro slide that inflates its own layout and takes no arguments. Like the image slide, it
 * uses a dark background and accent-coloured buttons. Because canMoveFurther always returns true,
 * the user can move past it without doing anything.
 */
package com.github.zendezo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.browser.videodownloader.allvideodownloader.R;

import io.github.dreierf.materialintroscreen.SlideFragment;

public class VideoIntroFragment extends SlideFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container, as onCreateView requires.
        View view = inflater.inflate(R.layout.frag_intro_ytb, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int backgroundColor() {
        // These return colour resource ids, not colour values.
        return R.color.dark;
    }

    @Override
    public int buttonsColor() {
        return R.color.colorAccent;
    }

    @Override
    public boolean canMoveFurther() {
        return true;
    }
}
