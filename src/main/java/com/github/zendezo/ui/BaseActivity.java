package com.github.zendezo.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.zendezo.url.KeyboardUtils;

/**
 * Sets the layout of getLayoutResId, then lets the subclass set up its content in initContent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initContent();
    }

    protected void initLayout() {
        setContentView(getLayoutResId());
    }

    protected abstract int getLayoutResId();

    protected abstract void initContent();

    /**
     * Shows the keyboard for the view that has the focus.
     */
    protected void showKeyboard() {
        KeyboardUtils.showKeyboard(this, getCurrentFocus());
    }
}
