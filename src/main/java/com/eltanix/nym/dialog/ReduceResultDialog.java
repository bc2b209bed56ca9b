/*
 * Shows a non-cancelable result dialog built from a reduce amount and a click amount passed to the
 * constructor. The fields are set before dialog() runs, because dialog() reads them to fill in the
 * total price and the description template. The only button dismisses the dialog and reports
 * nothing to the caller.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltanix.nym.R;

public class ReduceResultDialog extends Dialog {
    private Context context;
    private Dialog mDialog;
    private int reduce;
    private int click;

    public ReduceResultDialog(Context context, int reduce, int click) {
        super(context);
        this.context = context;
        this.reduce = reduce;
        this.click = click;
        mDialog = dialog(context);
    }

    public ReduceResultDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(final Context context) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reduce_result, null);
        TextView price = view.findViewById(R.id.reduce_price_tv);
        TextView descTv = view.findViewById(R.id.reduce_result_desc_tv);
        // Evaluated left to right, so the two ints are added before the unit is appended. For
        // example, reduce 2 and click 3 give "5元", not "23元".
        price.setText(reduce + click + "元");
        // The description text comes from the layout and contains placeholders. String.replace
        // swaps every "**" for the reduce amount and every "##" for the click amount.
        descTv.setText(descTv.getText().toString().replace("**", reduce + "").replace("##", click + ""));
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

            }
        });
        // Only the button above can close it, because outside touches and the back key are both
        // disabled.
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
