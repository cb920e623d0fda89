/*
 * Stand-in: replaces the unserved material-intro-screen library's slide base class
 * io.github.dreierf.materialintroscreen.SlideFragment. Written from the app's callers (ImageIntroFragment,
 * VideoIntroFragment, the intro screen), not from the library's code.
 */
package io.github.dreierf.materialintroscreen;

import androidx.fragment.app.Fragment;

/**
 * One slide of the intro screen. The screen reads the slide's colours and whether it may move on.
 */
public abstract class SlideFragment extends Fragment {

    /**
     * Colour resource of the slide's background.
     */
    public abstract int backgroundColor();

    /**
     * Colour resource of the intro screen's buttons while this slide shows.
     */
    public abstract int buttonsColor();

    /**
     * Whether the user may go on to the next slide.
     */
    public abstract boolean canMoveFurther();
}
