/*
 * Adds a "custom" button to the search-engine list preference dialog. The button opens a second
 * dialog with a text field filled with the saved custom URL. When the keyboard's Done action is
 * pressed with a non-empty, valid domain, the code stores the URL under the custom key and the
 * value "5" under the engine key, then closes the dialog. Empty or invalid input shows a toast and
 * leaves the dialog open for another try.
 */
package com.github.zendezo.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.util.BrowsingDataCleaner;
import com.github.garralia.view.ToastUtils;

public class CustomSearchEngineDialog extends androidx.preference.ListPreferenceDialogFragmentCompat {


    /**
     * Takes the input service from the view's own context rather than from the fragment, so it
     * still works from the Done handler after this fragment is gone.
     */
    private void hideKeyboard(View v) {
        v.clearFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The base list dialog reads ARG_KEY to find which ListPreference to show, so the dialog must
     * be created through this method.
     */
    public static CustomSearchEngineDialog newInstance(String key){
        CustomSearchEngineDialog dialog = new CustomSearchEngineDialog();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        dialog.setArguments(args);
        return dialog;
    }

    private void showCustomEngineDialog() {
        // Kept here: the list dialog, and with it this fragment, is gone by the time Done is pressed.
        final Context context = getContext();
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setCancelable(true);

        // Inflated with no parent; the AlertDialog becomes its parent through setView.
        final FrameLayout frameView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit, null,false);
        builder.setView(frameView);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();

        final EditText engineInput = frameView.findViewById(R.id.dialog_edit);
        engineInput.setHint(R.string.dialog_se_hint);
        // The default is empty, so on first use the field is blank and only the hint shows; the
        // next line then puts the cursor after any saved URL.
        final String savedUrl = sharedPreferences.getString(getContext().getString(R.string.sp_search_engine_custom), "");
        engineInput.setText(savedUrl);
        engineInput.setSelection(savedUrl.length());
        // This runs from the neutral button's click, while the fragment is still attached, so the
        // getContext() call inside showKeyboard has a context to use.
        showKeyboard(engineInput);
        engineInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any action other than Done returns false, so the editor's default handling still
                // runs.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                String newUrl = engineInput.getText().toString().trim();
                // These checks return true, consuming the action; the dialog stays open with the
                // text as typed.
                if (newUrl.isEmpty()) {
                    ToastUtils.showToastRes(context, R.string.toast_input_empty);
                    return true;
                }
                if(!BrowsingDataCleaner.isValidDomain(newUrl)){
                    ToastUtils.showToastRes(context, R.string.toast_invalid_domain);
                    return true;
                }
                // "5" selects the custom search engine
                sharedPreferences.edit().putString(context.getString(R.string.sp_search_engine), "5").apply();
                sharedPreferences.edit().putString(context.getString(R.string.sp_search_engine_custom), newUrl).apply();
                hideKeyboard(engineInput);
                alertDialog.hide();
                alertDialog.dismiss();
                return false;
            }
        });
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which hideKeyboard does
     * on success.
     */
    private void showKeyboard(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void onPrepareDialogBuilder(androidx.appcompat.app.AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The normal engine entries are still handled by the base class; this button adds the
        // free-text path.
        builder.setNeutralButton(R.string.custom, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showCustomEngineDialog();
            }
        });
    }
}
