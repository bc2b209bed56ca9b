/*
 * Shows a non-cancelable result notice with a single agree control. Tapping it dismisses the
 * window and then calls the caller's AgreeListener. The window shown is the separate mDialog built
 * once in the constructor, not this Dialog object itself.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eltanix.nym.R;

public class FreeReduceResultDialog extends Dialog {

    private Context context;
    private Dialog  mDialog;
    private AgreeListener agreeListener;

    public FreeReduceResultDialog(Context context, AgreeListener agreeListener){
        super(context);
        this.context = context;
        this.agreeListener = agreeListener;
        // Here the listener is assigned before dialog() runs, though the handler only reads it
        // when tapped.
        this.mDialog = dialog(context);
    }

    public FreeReduceResultDialog showDialog() {
        // Returns this so the call can be chained straight after construction.
        mDialog.show();
        return this;
    }

    public Dialog dialog(final Context context) {

       final Dialog  mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_free_reduce_result, null);
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // agreeListener must be non-null, since it is called without a check.
                agreeListener.onClick(v);
            }
        });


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
