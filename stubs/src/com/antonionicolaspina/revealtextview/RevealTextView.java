/*
 * Stand-in for RevealTextView (com.antonionicolaspina.revealtextview), which no registry serves
 * here: a TextView whose text fades in when it is shown.
 */
package com.antonionicolaspina.revealtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RevealTextView extends TextView {

    public RevealTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAlpha(0f);
        animate().alpha(1f).setDuration(1500).start();
    }
}
