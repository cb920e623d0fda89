package com.github.zendezo.wedget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a time relative to now, such as "5 minutes ago".
 */
public class RelativeTimeTextView extends TextView {

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReferenceTime(long time) {
        setText(DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS));
    }
}
