/*
 * Intro slide that shows a message and an image, both taken from the fragment's arguments. It
 * inflates a shared intro layout and fills it once the view exists. Glide loads the image from a
 * Uri. The slide uses a dark background and accent-coloured buttons, and it never blocks the user
 * from moving to the next slide.
 */
package com.github.zendezo.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.browser.videodownloader.allvideodownloader.R;
import com.bumptech.glide.Glide;

import io.github.dreierf.materialintroscreen.SlideFragment;

public class ImageIntroFragment extends SlideFragment {

    private TextView messageView;
    private ImageView imageView;

    /**
     * The keys "img" and "message" must match the ones read back in onViewCreated.
     */
    public static ImageIntroFragment newInstance(String message, Uri uri){
        ImageIntroFragment fragment = new ImageIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("img", uri);
        bundle.putString("message", message);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container, as onCreateView requires.
        View view = inflater.inflate(R.layout.frag_intro, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = view.findViewById(R.id.text);
        imageView = view.findViewById(R.id.image);
        Bundle args = getArguments();
        // Arguments are null only when the fragment was built without newInstance; then the views
        // keep whatever the layout defines.
        if(args != null){
            String message = args.getString("message");
            Uri uri = args.getParcelable("img");
            messageView.setText(message);
            // Glide.with(this) ties the load to this fragment's lifecycle, so the request stops
            // when the fragment is destroyed.
            Glide.with(this)
                    .load(uri)
                    .into(imageView);
        }
    }

    @Override
    public int backgroundColor() {
        // Both colour methods return resource ids, not colour values.
        return R.color.dark;
    }

    @Override
    public int buttonsColor() {
        return R.color.colorAccent;
    }

    @Override
    public boolean canMoveFurther() {
        // Always true: the user can advance without doing anything on this slide.
        return true;
    }
}
