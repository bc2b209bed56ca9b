/*
 * Stand-in for the CBDialog library (com.zhl.cbdialog), which no registry serves here: builds a
 * dialog with an optional icon, a title, a message or the given layout, and a confirm button (0) and
 * an optional cancel button (1) that report to the listener.
 */
package com.zhl.cbdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CBDialogBuilder {
    /** The dialog sits at the bottom of the screen. */
    public static final int DIALOG_ANIM_SLID_BOTTOM = 1;

    public interface onDialogbtnClickListener {
        void onDialogbtnClick(Context context, Dialog dialog, int whichBtn);
    }

    private final Context context;
    private int icon;
    private boolean outsideCancelable = true;
    private boolean showCancel;
    private CharSequence title;
    private CharSequence message;
    private int messageGravity = Gravity.START;
    private int layout;
    private CharSequence confirmText = "确定";
    private CharSequence cancelText = "取消";
    private int animation;
    private int location;
    private boolean autoDismiss;
    private onDialogbtnClickListener listener;

    public CBDialogBuilder(Context context) {
        this.context = context;
    }

    public CBDialogBuilder setCustomIcon(int resId) {
        icon = resId;
        return this;
    }

    public CBDialogBuilder setTouchOutSideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }

    public CBDialogBuilder showCancelButton(boolean show) {
        showCancel = show;
        return this;
    }

    public CBDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CBDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CBDialogBuilder setMessageGravity(int gravity) {
        messageGravity = gravity;
        return this;
    }

    public CBDialogBuilder setView(int layoutId) {
        layout = layoutId;
        return this;
    }

    public CBDialogBuilder setConfirmButtonText(CharSequence text) {
        confirmText = text;
        return this;
    }

    public CBDialogBuilder setCancelButtonText(CharSequence text) {
        cancelText = text;
        return this;
    }

    public CBDialogBuilder setDialogAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    /** Distance in dp from the edge the dialog sits at. */
    public CBDialogBuilder setDialoglocation(int location) {
        this.location = location;
        return this;
    }

    /** autoDismiss: the dialog closes before the listener hears of a button. */
    public CBDialogBuilder setButtonClickListener(boolean autoDismiss, onDialogbtnClickListener listener) {
        this.autoDismiss = autoDismiss;
        this.listener = listener;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            root.addView(iconView, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
            ((LinearLayout.LayoutParams) iconView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(messageView, new LinearLayout.LayoutParams(-1, -2));
        }
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, root, true);
        }
        LinearLayout buttons = new LinearLayout(context);
        if (showCancel) {
            buttons.addView(button(dialog, cancelText, 1), new LinearLayout.LayoutParams(0, -2, 1));
        }
        buttons.addView(button(dialog, confirmText, 0), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        // a fixed width, as a wrap_content window would squeeze the body to its narrowest view
        dialog.setContentView(root, new ViewGroup.LayoutParams((int) (300 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        // The bottom slide is honoured only as a position: the dialog is placed at the bottom and
        // nothing slides in. Any other animation value is ignored and the dialog keeps the default
        // centred window.
        if (animation == DIALOG_ANIM_SLID_BOTTOM) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().y = (int) (location * dp);
        }
        return dialog;
    }

    private Button button(final Dialog dialog, CharSequence text, final int which) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss || listener == null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onDialogbtnClick(context, dialog, which);
                }
            }
        });
        return button;
    }
}
