/*
 * Static helpers that build and show a CustomAlertDialog. The dialog is made either from a title,
 * a message and button texts with optional confirm and cancel listeners, or around a view the
 * caller supplies. Each showAlertDialog overload creates a new dialog and shows it at once. The
 * view-based overloads go through returnDialog, which picks the theme, so a caller that wants to
 * hold the dialog before showing it can call returnDialog directly.
 */
package com.eltanix.nym.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.eltanix.nym.R;

public class AlertDialogUtils {

    static boolean isDisappearForBack = false;

    public static  void showAlertDialog(String title, String text, String yesText, String noText, boolean showNo, boolean cancelable,View.OnClickListener yesListener, View.OnClickListener noListener, Activity activity){
        CustomAlertDialog builder = new CustomAlertDialog(activity,title,text,yesText,noText,showNo,cancelable, R.style.Theme_Light_Dialog);
        // A null listener is skipped rather than passed on, so the dialog keeps whatever click
        // handling CustomAlertDialog has by default.
        if(yesListener!=null)
            builder.setConfirmListener(yesListener);
        if(noListener!=null)
            builder.setCancelListener(noListener);
        builder.show();
    }

    public static  void showAlertDialog(String title, String text, String yesText, String noText, boolean showNo, boolean cancelable,View.OnClickListener yesListener, View.OnClickListener noListener, Activity activity,int theme){
        CustomAlertDialog builder = new CustomAlertDialog(activity,title,text,yesText,noText,showNo,cancelable,theme);
        if(yesListener!=null)
            builder.setConfirmListener(yesListener);
        if(noListener!=null)
            builder.setCancelListener(noListener);
        builder.show();
    }

    public  static  void showAlertDialog(Activity activity, View view){
        // Passing -1 asks returnDialog for the default light dialog theme.
        Dialog builder  = returnDialog(activity,view,-1);
        builder.show();
    }

    public  static  void showAlertDialog(Activity activity, View view,int theme){
        Dialog builder  = returnDialog(activity,view,theme);
        builder.show();
    }

    public  static Dialog returnDialog(Activity activity, View view,int theme){
        Dialog builder;
        // -1 is the sentinel for "no theme". For example, returnDialog(a, v, -1) uses
        // R.style.Theme_Light_Dialog, while any other value, including 0, is passed to
        // CustomAlertDialog unchanged.
        if(theme!=-1){
            builder = new CustomAlertDialog(activity,view,theme);
        }else{
            builder = new CustomAlertDialog(activity,view,R.style.Theme_Light_Dialog);
        }
        return builder;
    }
}
