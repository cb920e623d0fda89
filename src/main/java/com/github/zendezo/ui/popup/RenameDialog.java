/*
 * Asks for a file name and passes a trimmed, non-empty name to the OnConfirmListener. The field is
 * pre-filled from setDefaultName with the part before the first dot selected. setDefaultName must
 * be called before show(), because show() closes the dialog at once if the default name is null or
 * empty. Every way of closing goes through the dismiss override, which hides the soft keyboard
 * first.
 */
package com.github.zendezo.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.url.KeyboardUtils;

public class RenameDialog extends androidx.appcompat.app.AppCompatDialog {
    private Button download, cancel;
    private EditText editText;
    private OnConfirmListener listener;
    private String defaultName;

    public RenameDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Hiding runs before super.dismiss() so that the focused view is still available.
        KeyboardUtils.hideKeyboard(getContext(), getCurrentFocus());
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.dialog_rename);

        editText = findViewById(R.id.editText);
        download = findViewById(R.id.download);
        cancel = findViewById(R.id.cancel);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString().trim();

                Context context = getContext();

                // A name that is blank after trimming shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "File name is empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before the listener receives the name.
                    dismiss();

                    if (listener != null) {
                        listener.onConfirm(name);
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    @Override
    public void show() {
        // super.show() comes first because the dialog's onCreate runs on the first show, and only
        // then do editText and the buttons exist.
        super.show();

        if (TextUtils.isEmpty(defaultName)) {
            dismiss();
        } else {
            boolean hasDot = defaultName.contains(".");
            // "clip.mp4" has its dot at 4, so "clip" is selected. For "a.b.mp4" only "a" is
            // selected, up to the first dot. A name without a dot is selected in full.
            int posOfDot = hasDot ? defaultName.indexOf(".") : defaultName.length();


            editText.setText(defaultName);
            editText.setSelection(0, posOfDot);
            editText.setFocusable(true);

            if (editText != null) {
                editText.requestFocus();

                // The keyboard is requested 100 ms after focus, from a post on the edit field.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showKeyboard(getContext(), getCurrentFocus());
                    }
                }, 100);
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String newName);
    }
}
