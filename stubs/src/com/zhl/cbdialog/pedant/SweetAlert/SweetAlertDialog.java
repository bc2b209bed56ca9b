/*
 * Stand-in for the SweetAlertDialog of the CBDialog library (com.zhl.cbdialog.pedant.SweetAlert),
 * which no registry serves here: a dialog with a mark for its type, a title, a text, a confirm button
 * and a cancel button (shown once it has a text, or by showCancelButton), each calling its listener.
 */
package com.zhl.cbdialog.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    private static final String[] MARKS = {"", "✕", "✓", "!"};
    private static final int[] MARK_COLORS = {Color.BLACK, 0xFFE53935, 0xFF43A047, 0xFFFB8C00};

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    private final int type;
    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence confirmText = "确定";
    private CharSequence cancelText;
    private boolean showCancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // A type outside 0 to 3 falls back to the normal type and shows no mark here, where the
        // library also has progress and custom-image types.
        type = alertType >= 0 && alertType < MARKS.length ? alertType : NORMAL_TYPE;
    }

    public SweetAlertDialog setTitleText(CharSequence text) {
        titleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(CharSequence text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(CharSequence text) {
        cancelText = text;
        showCancel = true;
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Closes at once with no exit animation; the library plays its closing animation first and
     * dismisses after it.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.addView(text(MARKS[type], 32, MARK_COLORS[type]));
        if (titleText != null) {
            root.addView(text(titleText, 18, Color.BLACK));
        }
        if (contentText != null) {
            root.addView(text(contentText, 14, Color.DKGRAY));
        }
        LinearLayout buttons = new LinearLayout(getContext());
        if (showCancel) {
            buttons.addView(button(cancelText == null ? "取消" : cancelText, cancelListener, true),
                    new LinearLayout.LayoutParams(0, -2, 1));
        }
        buttons.addView(button(confirmText, confirmListener, false), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView text(CharSequence text, int size, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return view;
    }

    private Button button(CharSequence text, final OnSweetClickListener listener, final boolean cancel) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SweetAlertDialog.this);
                } else if (cancel) {
                    // With no cancel listener this cancels the dialog, so any OnCancelListener on
                    // it also runs; the library just dismisses with its animation in this case.
                    cancel();
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }
}
