package com.github.zendezo.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.ui.adapter.TabPagerAdapter;
import com.github.zendezo.ui.fragment.ImageIntroFragment;
import com.github.zendezo.ui.fragment.VideoIntroFragment;

import java.util.ArrayList;
import java.util.List;

import io.github.dreierf.materialintroscreen.SlideFragment;

/**
 * How to use: the intro slides in a pager, each shown in its own colours, with a next button that
 * finishes on the last slide.
 */
public class IntroActivity extends BaseActivity {
    private View rootView;
    private ViewPager viewPager;
    private Button nextButton;
    private List<Fragment> slides = new ArrayList<>();

    @Override
    protected void initContent() {
        rootView = findViewById(R.id.intro_root);
        viewPager = findViewById(R.id.viewpager);
        nextButton = findViewById(R.id.intro_next);

        slides.add(new VideoIntroFragment());
        Uri image = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.intro_image);
        slides.add(ImageIntroFragment.newInstance(getString(R.string.intro_image_message), image));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), slides, new String[slides.size()]));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSlide(position);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < slides.size()) {
                    viewPager.setCurrentItem(next);
                } else {
                    finish();
                }
            }
        });
        showSlide(0);
    }

    /**
     * Applies the slide's background and button colours; the button works only while the slide
     * lets the user move on.
     */
    private void showSlide(int position) {
        SlideFragment slide = (SlideFragment) slides.get(position);
        rootView.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor()));
        nextButton.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor()));
        nextButton.setEnabled(slide.canMoveFurther());
        nextButton.setText(position == slides.size() - 1 ? R.string.intro_finish : R.string.intro_next);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_intro;
    }
}
