/*
 * Shows a non-cancelable offer prompt with agree and reject controls. Each control dismisses the
 * window before calling the matching caller listener. showDialog also stores true under
 * show_good_dialog through PreferenceUtil each time it shows the window.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eltanix.nym.R;
import com.eltanix.nym.utils.PreferenceUtil;

public class FreeVipDialog extends Dialog {

    private Context context;
    private Dialog  mDialog;
    private AgreeListener agreeListener;
    private RejectListener  rejectListener;

    public FreeVipDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener){
        super(context);
        this.context = context;
        // dialog() runs before the listeners are assigned. The click handlers read the fields at
        // tap time, so they still see the values set here.
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public FreeVipDialog showDialog() {
        mDialog.show();
        // The flag is written on every call, right after show(), and this class never sets it back
        // to false.
        PreferenceUtil.putBool("show_good_dialog",true);
        return this;
    }

    public Dialog dialog(final Context context) {

       final Dialog  mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_free_vip, null);
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                agreeListener.onClick(v);
            }
        });

        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // rejectListener, like agreeListener, must be non-null because neither is checked
                // before the call.
                rejectListener.onClick(v);
            }
        });



        // Back press and outside touch are both turned off, leaving the two controls as the only
        // way to close the prompt.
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
