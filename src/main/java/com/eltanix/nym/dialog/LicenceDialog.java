/*
 * Shows the non-cancelable licence consent prompt. It displays the licence_tip text with two
 * tappable ranges that open the user agreement and the privacy policy in WebViewActivity, plus
 * agree and reject controls. dialog() builds the whole window once in the constructor. Agree and
 * reject dismiss the window and then call the caller's listeners, while the link taps leave it
 * showing. The link ranges are fixed character offsets into licence_tip, so they depend on that
 * string's wording.
 */
package com.eltanix.nym.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltanix.nym.R;
import com.eltanix.nym.activity.WebViewActivity;
import com.eltanix.nym.utils.HttpUtil;

public class LicenceDialog extends Dialog {

    private Context context;
    private Dialog  mDialog;
    private AgreeListener agreeListener;
    private RejectListener  rejectListener;

    public LicenceDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener){
        super(context);
        this.context = context;
        // dialog() runs before the listener fields are set. This works because the button handlers
        // read the fields only at tap time.
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public LicenceDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(final Context context) {

       final Dialog  mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_licence, null);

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
                rejectListener.onClick(v);
            }
        });

        TextView licence_tv = view.findViewById(R.id.licence_tv);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The string is resolved for the current locale, so every translation of licence_tip must
        // place the two link words at the same offsets.
        builder.append(context.getResources().getString(R.string.licence_tip));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The agreement address comes from HttpUtil.getUserPolicy for this context and
                // goes to WebViewActivity under "url", with a fixed heading under "title".
                intent.putExtra("url",HttpUtil.getUserPolicy(context));
                intent.putExtra("title","用户协议");
                context.startActivity(intent);
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",HttpUtil.getUserPrivacy(context));
                intent.putExtra("title","隐私政策");
                context.startActivity(intent);
            }
        };

        // Characters 9 to 12 (end index 13 is exclusive) open the user agreement.
        // SPAN_EXCLUSIVE_EXCLUSIVE means text typed at either edge is not linked. If licence_tip
        // changes, these offsets must change too, or setSpan throws when the string is shorter
        // than 13 characters.
        builder.setSpan(clickableSpan,9,13,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 16 to 19 (end index 20 is exclusive) open the privacy policy. Like the first
        // range, this throws if licence_tip is shorter than 20 characters.
        builder.setSpan(clickableSpan1,16,20,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each range needs its own span objects, because setting the same span instance twice
        // moves it instead of copying it. That is why there are two foreground and two background
        // spans.
        ForegroundColorSpan foregroundColorSpan  = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark));
        ForegroundColorSpan foregroundColorSpan1  = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark));

        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.white));
        BackgroundColorSpan backgroundColorSpan1 = new BackgroundColorSpan(context.getResources().getColor(R.color.white));

        // The colour spans cover exactly the ranges of the clickable spans, so the linked words
        // show in colorPrimaryDark on a white background.
        builder.setSpan(foregroundColorSpan,9,13,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(backgroundColorSpan1,9,13,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(backgroundColorSpan,16,20,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan1,16,20,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so the
        // two ranges would be coloured but not tappable.
        licence_tv.setMovementMethod(LinkMovementMethod.getInstance());
        licence_tv.setText(builder);

        // Back press and outside taps are disabled, so the user must choose agree or reject to
        // leave.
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
