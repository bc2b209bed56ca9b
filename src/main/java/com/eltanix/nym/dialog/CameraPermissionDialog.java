/*
 * Builds a non-cancelable camera-permission prompt with agree and reject controls, and passes each
 * tap on to the caller's listener after dismissing the window. The constructor builds the window
 * once through dialog(), and showDialog shows it only while BaseDialog's activityRun accepts the
 * context.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eltanix.nym.R;

public class CameraPermissionDialog extends BaseDialog {

    private Context context;
    private Dialog  mDialog;
    private AgreeListener agreeListener;
    private RejectListener  rejectListener;

    public CameraPermissionDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener){
        super(context);
        this.context = context;
        // dialog() runs before the listener fields are set. This works because the click handlers
        // read agreeListener and rejectListener when tapped, not when they are built.
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public  void  showDialog(){
        // If activityRun returns false the call does nothing and the prompt is not shown.
        if (activityRun(context)) {
            mDialog.show();
        }
    }

    public Dialog dialog(final Context context) {

       final Dialog  mDialog = new Dialog(context, R.style.CustomDialog);
        // Back press and outside taps are both disabled, so the two buttons are the only way out.
        mDialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_camera_permission, null);
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the window is already closing when the listener runs.
                // Both listeners must be non-null because they are called without a check.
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
