/*
 * Builds and shows a non-cancelable dialog with a title and body text supplied by the caller, plus
 * three actions. The constructor stores both listeners and then builds an inner Dialog through
 * dialog(). showDialog() shows that inner Dialog; the outer Dialog itself is never shown. The
 * manual link opens the operation manual screen and reports a reject. The reject button reports a
 * reject and opens customer service, and the agree button only reports an agree. Both listeners
 * are called without null checks, so callers must pass non-null ones.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltanix.nym.R;
import com.eltanix.nym.activity.OperationManualActivity;
import com.eltanix.nym.activity.customerService.CustomerServiceActivity;

public class NumNoAuthDialog extends Dialog {
    private Context context;
    /**
     * The Dialog that is actually displayed, created with the CustomDialog style in dialog().
     */
    private Dialog mDialog;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    public NumNoAuthDialog(Context context, String title, String content, AgreeListener
            agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
        // The click handlers read the listener fields only when a button is pressed, so the fields
        // are always set by then.
        mDialog = dialog(context, title, content);
    }

    /**
     * Returns this wrapper rather than the shown Dialog, so the call can be chained as new
     * NumNoAuthDialog(...).showDialog().
     */
    public NumNoAuthDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(final Context context, String title, String content) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_num_no_auth, null);
        TextView contentTv = view.findViewById(R.id.dialog_content_tv);
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText(title);
        TextView manualTv = view.findViewById(R.id.manual_tv);
        contentTv.setText(content);
        manualTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the manual from the passed context, then reports a reject before closing,
                // so the caller sees the prompt as declined.
                context.startActivity(new Intent(context, OperationManualActivity.class));
                rejectListener.onClick(view);
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the listener runs with this
                // dialog already closed.
                mDialog.dismiss();
                agreeListener.onClick(view);
            }
        });
        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                rejectListener.onClick(view);
                // Uses this wrapper's own context, not the context parameter, and runs only after
                // the reject callback has returned.
                CustomerServiceActivity.open(getContext());
            }
        });
        // Combined with setCancelable(false), neither an outside touch nor the back key closes the
        // dialog, so only the three handlers above can close it.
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
