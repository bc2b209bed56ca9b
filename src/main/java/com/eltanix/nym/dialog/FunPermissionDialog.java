/*
 * Shows a non-cancelable prompt from dialog_fun_permission asking the user to agree or reject, and
 * dismisses the window before passing the tap to the caller's listener. Unlike the
 * BaseDialog-based prompts, showDialog shows the window without checking the context first, and it
 * returns this for chaining.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eltanix.nym.R;

public class FunPermissionDialog extends Dialog {

    private Context context;
    private Dialog  mDialog;
    private AgreeListener agreeListener;
    private RejectListener  rejectListener;

    public FunPermissionDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener){
        super(context);
        this.context = context;
        // dialog() runs before the listener fields are assigned. This works because each click
        // handler reads its field at tap time.
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public FunPermissionDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(final Context context) {

       final Dialog  mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_fun_permission, null);
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the window is already closing when the listener runs.
                // agreeListener and rejectListener must be non-null, as neither is checked.
                mDialog.dismiss();
                agreeListener.onClick(v);
            }
        });

        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                rejectListener.onClick(v);
            }
        });



        // Outside taps and back press are both disabled, so the prompt closes only through the two
        // controls.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        return mDialog;
    }

    public interface AgreeListener{
        void onClick(View v);
    }
    public interface RejectListener{
        void onClick(View v);
    }

}
