/*
 * Shows a modal loading dialog inflated from progress_bar, with an optional caption, and hides it
 * again. showDialog builds the window on first use and keeps it in mDialog, so later calls reuse
 * the same window. dissDialog stops the loading animation and dismisses the window.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltanix.nym.R;
import com.eltanix.nym.view.PageLoadingView;

public class DialogLoadUtils {


    private Dialog mDialog;
    private PageLoadingView mPageLoadingView;

    public DialogLoadUtils showDialog(Context context , String ...text) {

        // Because dialog() returns the stored window once one exists, the caption only takes
        // effect on the first call for this instance.
        mDialog = dialog(context,text);
        if (!mDialog.isShowing()) {
            try {
                mDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return this;
    }

    public  void dissDialog(){
        if(mPageLoadingView!=null)
        mPageLoadingView.stopAnimation();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    public Dialog dialog(Context context , String ...text) {
        if(mDialog!=null)return  mDialog;
        mPageLoadingView =  new PageLoadingView(context);
        Dialog mDialog = new Dialog(context, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_bar, null);
        TextView tv_pro_text = view.findViewById(R.id.tv_pro_text);
        // Only the first string is used, with an ellipsis added, so "Loading" becomes
        // "Loading...". With no strings the layout's own caption stays.
        if(text!=null&&text.length>0){
            tv_pro_text.setText(text[0]+"...");
        }
         LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, linearParams);
        return mDialog;
    }
}
