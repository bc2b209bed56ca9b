/*
 * Wraps a Dialog built from the select-type layout with the Theme_Light_Dialog style and exposes
 * it through the public dialog field, which callers must show themselves. The close icon dismisses
 * it. An outside touch does not close it, but the back key still can, because cancelable is left
 * at its default.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eltanix.nym.R;

public class SelectDialog {
    public Dialog dialog;
    private Context context;

    public SelectDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_type, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only explicit close path in this class; nothing is reported to the caller.
                dialog.dismiss();
            }
        });
    }
}
