/*
 * Stand-in for VerificationCodeView (com.tuo.customview), which no registry serves here: an input
 * for the numeric SMS code whose getInputContent() returns what was typed.
 */
package com.tuo.customview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerificationCodeView extends EditText {

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public String getInputContent() {
        return getText().toString();
    }
}
