/*
 * Shows a non-cancelable offer dialog about getting a price reduction by watching a video ad, up
 * to three times and only for Alipay payment. The per-view amount and the three-view total both
 * come from Constants.REDUCE_MAX. dialog() builds the inner Dialog that showDialog() later shows.
 * The agree and reject buttons each dismiss it and then call the matching listener.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltanix.nym.R;
import com.eltanix.nym.utils.Constants;

public class ReduceDialog extends Dialog {
    private Context context;
    private Dialog mDialog;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    public ReduceDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        // dialog() runs before the listener fields are set. This works because the click handlers
        // read the fields only when clicked, which is after construction has finished.
        mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    /**
     * Returns this wrapper, not the inner Dialog, so creation and showing can be chained.
     */
    public ReduceDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(final Context context) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reduce, null);
        TextView contentTv = view.findViewById(R.id.reduce_content_tv);
        // Multiplication binds tighter than +, so REDUCE_MAX * 3 is computed as a number before it
        // is appended. The text therefore shows the total saving from three views.
        contentTv.setText("    观看视频广告即可获得立减，观看一次立减一次，可以叠加使用，最多立减3次，可最高立减" + Constants.REDUCE_MAX * 3 + "元~仅限支付宝支付使用~");
        TextView priceTv = view.findViewById(R.id.reduce_price_tv);
        // The amount saved per view, followed by the yuan unit.
        priceTv.setText(Constants.REDUCE_MAX + "元");
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                agreeListener.onClick(view);
            }
        });
        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                rejectListener.onClick(view);
            }
        });
        // Together with setCancelable(false), only the two buttons can close this dialog.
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
