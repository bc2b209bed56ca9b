/*
 * Builds a themed dialog in one of two ways. The first fills the dialog_custom_alert layout with a
 * title, text and button labels. The second shows a view the caller supplies. In the first form
 * each button dismisses the dialog, then runs the listener set by setConfirmListener or
 * setCancelListener, so listeners may be set at any time before a click. The second form wires no
 * buttons.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltanix.nym.R;

/**
 * Alert with a title, a text and a yes and a no button, or a given view. Each button dismisses the
 * dialog, then calls its listener when one was set.
 */
public class CustomAlertDialog extends Dialog {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public CustomAlertDialog(Context context, String title, String text, String yesText, String noText, boolean showNo, boolean cancelable, int theme) {
        super(context, theme);
        // Inflated without a parent because setContentView attaches it below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        ((TextView) view.findViewById(R.id.alert_title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.alert_text_tv)).setText(text);
        TextView yesTv = view.findViewById(R.id.alert_yes_tv);
        TextView noTv = view.findViewById(R.id.alert_no_tv);
        yesTv.setText(yesText);
        noTv.setText(noText);
        // With showNo false the no button is gone; unless cancelable is true, the yes button is
        // then the only way to close.
        noTv.setVisibility(showNo ? View.VISIBLE : View.GONE);
        yesTv.setOnClickListener(v -> {
            // Dismissing first means a listener that opens another dialog or finishes the activity
            // does not leave this one showing.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        noTv.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        setCancelable(cancelable);
        setContentView(view);
    }

    public CustomAlertDialog(Context context, View view, int theme) {
        super(context, theme);
        setContentView(view);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
