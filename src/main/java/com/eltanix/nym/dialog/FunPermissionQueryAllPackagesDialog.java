/*
 * Shows a non-cancelable consent prompt with agree and reject controls, plus a text link that
 * opens a third-party privacy guide in WebViewActivity. The window is built once in the
 * constructor, and showDialog shows it only when BaseDialog's activityRun accepts the context.
 * Agree and reject dismiss the window before calling the caller's listener, while the link leaves
 * the prompt showing.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.eltanix.nym.R;
import com.eltanix.nym.activity.WebViewActivity;

public class FunPermissionQueryAllPackagesDialog extends BaseDialog {

    private Context context;
    private Dialog  mDialog;
    private AgreeListener agreeListener;
    private RejectListener  rejectListener;

    public FunPermissionQueryAllPackagesDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener){
        super(context);
        this.context = context;
        // The listeners are assigned after dialog() builds the handlers. The handlers read the
        // fields only when tapped, so they see these values.
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public void showDialog() {
        // If activityRun returns false, nothing is shown and neither listener is ever called.
        if (activityRun(context)) {
            mDialog.show();
        }
    }

    public Dialog dialog(final Context context) {

        final Dialog  mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_fun_query_all_package_permission, null);

        // The link does not dismiss the dialog, so the user still has to agree or reject
        // afterwards.
        view.findViewById(R.id.jiguang_privacy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebViewActivity receives the page address under the "url" extra and its heading
                // under "title", and both values are fixed here.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url","https://docs.jiguang.cn/jverification/guideline/jghgzy");
                intent.putExtra("title","极光合规指引与隐私政策");
                context.startActivity(intent);

            }
        });

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, and the listener must be non-null because it
                // is called unchecked.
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
