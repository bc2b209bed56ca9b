/*
 * Shows a non-cancelable confirmation dialog with body text supplied by the caller. Agree and
 * reject each dismiss it and then call the matching listener. The listeners are stored before
 * dialog() builds the inner Dialog, which is separate from this wrapper and is what showDialog()
 * displays.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltanix.nym.R;

public class TipsDialog extends Dialog {
    private Context context;
    private Dialog mDialog;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    public TipsDialog(Context context, String content, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
        mDialog = dialog(context, content);
    }

    /**
     * Returns this wrapper so construction and showing can be chained.
     */
    public TipsDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(final Context context, String content) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        TextView contentTv = view.findViewById(R.id.dialog_content_tv);
        contentTv.setText(content);
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the callback, so the listener runs after this dialog has
                // closed.
                mDialog.dismiss();
                agreeListener.onClick(view);
            }
        });
        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                rejectListener.onClick(view);
            }
        });
        // Together with setCancelable(false), the two buttons are the only way to close this
        // dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        return mDialog;
    }

    public interface AgreeListener {
        void onClick(View v);
    }

    public interface RejectListener {
        void onClick(View v);
    }
}
