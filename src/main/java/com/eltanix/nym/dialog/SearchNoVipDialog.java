/*
 * Shows a non-cancelable analysis dialog for the given title, with eight rows that each show a
 * loading spinner until a random delay swaps it for an image. initView() posts delayed work to
 * mHandler, and handleMessage() updates the row named by each message code. A final runnable,
 * posted with the longest delay, picks the outcome by VIP status. VIP users get this dialog closed
 * and a NumNoAuthDialog shown instead; other users get code 99, which reveals the bottom bar and a
 * no-permission message. The caller's agree and reject listeners fire from this dialog's buttons
 * and are also forwarded to the follow-up dialog.
 */
package com.eltanix.nym.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltanix.nym.R;
import com.eltanix.nym.utils.UserUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

public class SearchNoVipDialog extends Dialog {
    private Activity context;
    private Dialog mDialog;
    private AgreeListener agreeListener;
    private RejectListener rejectListener;
    /**
     * Spinners for rows 1 to 8; each one is hidden when its row's message arrives.
     */
    AVLoadingIndicatorView funAvl1;
    AVLoadingIndicatorView funAvl2;
    AVLoadingIndicatorView funAvl3;
    AVLoadingIndicatorView funAvl4;
    AVLoadingIndicatorView funAvl5;
    AVLoadingIndicatorView funAvl6;
    AVLoadingIndicatorView funAvl7;
    AVLoadingIndicatorView funAvl8;
    /**
     * Result images for rows 1 to 8, hidden until their row finishes.
     */
    ImageView funImg1;
    ImageView funImg2;
    ImageView funImg3;
    ImageView funImg4;
    ImageView funImg5;
    ImageView funImg6;
    ImageView funImg7;
    ImageView funImg8;
    /**
     * The bottom bar, made visible only by message 99.
     */
    LinearLayout bottomLl;
    TextView noVipTv;

    public SearchNoVipDialog(Activity context, String title, AgreeListener agreeListener, RejectListener rejectListener, int authType) {
        super(context);
        this.context = context;
        // mHandler is already non-null here, because field initializers run right after
        // super(context) returns. The listeners are set later, but they are read only when a click
        // or the follow-up dialog needs them.
        mDialog = dialog(context, title, authType);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    /**
     * Returns this wrapper, so the delayed work has already been scheduled by the time the dialog
     * appears.
     */
    public SearchNoVipDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(final Context context, String title, final int authType) {
        final Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_search_no_vip, null);
        initView(view, title, authType);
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
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        return mDialog;
    }

    private void initView(View view, String title, final int authType) {
        TextView num = view.findViewById(R.id.tel_num_tv);
        // Shows the title after a fixed "分析" prefix.
        num.setText("分析" + title);
        bottomLl = view.findViewById(R.id.bottom_ll);
        funAvl1 = view.findViewById(R.id.fun_avl_1);
        funAvl2 = view.findViewById(R.id.fun_avl_2);
        funAvl3 = view.findViewById(R.id.fun_avl_3);
        funAvl4 = view.findViewById(R.id.fun_avl_4);
        funAvl5 = view.findViewById(R.id.fun_avl_5);
        funAvl6 = view.findViewById(R.id.fun_avl_6);
        funAvl7 = view.findViewById(R.id.fun_avl_7);
        funAvl8 = view.findViewById(R.id.fun_avl_8);
        // Every row starts as a spinner with its image hidden; handleMessage() reverses this one
        // row at a time.
        funAvl1.setVisibility(View.VISIBLE);
        funAvl2.setVisibility(View.VISIBLE);
        funAvl3.setVisibility(View.VISIBLE);
        funAvl4.setVisibility(View.VISIBLE);
        funAvl5.setVisibility(View.VISIBLE);
        funAvl6.setVisibility(View.VISIBLE);
        funAvl7.setVisibility(View.VISIBLE);
        funAvl8.setVisibility(View.VISIBLE);
        funImg1 = view.findViewById(R.id.fun_img_1);
        funImg2 = view.findViewById(R.id.fun_img_2);
        funImg3 = view.findViewById(R.id.fun_img_3);
        funImg4 = view.findViewById(R.id.fun_img_4);
        funImg5 = view.findViewById(R.id.fun_img_5);
        funImg6 = view.findViewById(R.id.fun_img_6);
        funImg7 = view.findViewById(R.id.fun_img_7);
        funImg8 = view.findViewById(R.id.fun_img_8);
        funImg1.setVisibility(View.GONE);
        funImg2.setVisibility(View.GONE);
        funImg3.setVisibility(View.GONE);
        funImg4.setVisibility(View.GONE);
        funImg5.setVisibility(View.GONE);
        funImg6.setVisibility(View.GONE);
        funImg7.setVisibility(View.GONE);
        funImg8.setVisibility(View.GONE);
        noVipTv = view.findViewById(R.id.no_vip_tv);
        Random random = new Random();
        // i starts at 9 and is decremented after the loop test, so the body sees i = 8, 7, ... 1,
        // eight times in all. These match the message codes in mHandler.
        int i = 9;
        int max = 0;
        // Finish items 8..1 after random delays of 1-8 seconds, then show the result after the longest delay
        while (i-- > 1) {
            final int finalI = i;
            // nextInt(8) returns 0 to 7, so each row waits 1 to 8 seconds. max keeps the longest
            // wait; for example, waits of 3, 7 and 2 leave max at 7.
            int sec = random.nextInt(8) + 1;
            if (sec > max) {
                max = sec;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable only sends the row number; the view changes happen in
                    // handleMessage().
                    mHandler.sendEmptyMessage(finalI);
                }
            },sec * 1000);
        }
        // Posted with the longest row delay, so the outcome is decided when the slowest row is
        // due, for example after 7 seconds when max is 7.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // VIP status is read here, at the end of the wait, not when the dialog was built.
                if (UserUtils.isVip()) {
                    mDialog.dismiss();
                    showNoAuthDialog(authType);
                } else {
                    mHandler.sendEmptyMessage(99);
                }
            }
        },max * 1000);
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object. That
     * thread must have a Looper, normally the main thread, for the delayed posts to run and update
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what holds a row number from 1 to 8, posted by initView(), or 99 for the non-VIP
            // outcome; any other code is ignored.
            switch (msg.what) {
                case 8:
                    // Only row 8 picks its image by VIP status, ok or error. Rows 1 to 7 just
                    // reveal whatever image their ImageView already holds.
                    if(UserUtils.isVip()) {
                        funImg8.setImageResource(R.drawable.ok);
                    } else {
                        funImg8.setImageResource(R.drawable.error);
                    }
                    funAvl8.setVisibility(View.GONE);
                    funImg8.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    funAvl7.setVisibility(View.GONE);
                    funImg7.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    funAvl6.setVisibility(View.GONE);
                    funImg6.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    funAvl5.setVisibility(View.GONE);
                    funImg5.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    funAvl4.setVisibility(View.GONE);
                    funImg4.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    funAvl3.setVisibility(View.GONE);
                    funImg3.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    funAvl2.setVisibility(View.GONE);
                    funImg2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    funAvl1.setVisibility(View.GONE);
                    funImg1.setVisibility(View.VISIBLE);
                    break;
                case 99:
                    bottomLl.setVisibility(View.VISIBLE);
                    // Replaces the status text with a no-permission message once the non-VIP
                    // outcome arrives.
                    noVipTv.setText("您无权限");
                    break;
            }
        }
    };

    private void showNoAuthDialog(int authType) {
        String title;
        String content;
        // authType 104 selects the wrong-phone-account message, which says the number has no
        // registration and must be 11 digits. Any other value selects the not-yet-authorized
        // message, which asks the other user to install the app and grant permission.
        if (authType == 104) {
            title = "手机账号有误";
            content = "        尊敬的用户，您查询的手机账号暂无注册信息，请保证手机账号正确，手机账号为11位；若被定位方已下载本软件并注册，请在被定位方软件中 \"我的>定位申请\" 中处理你的请求定位权限，授权通过后即可查询对方的定位信息。另外手机账号在\"我的\"页面有展示哦，相关操作简要如下图所示：";
        } else {
            title = "未获得授权";
            content = "        尊敬的用户你的定位请求还未获得对方授权，为了保障个人位置隐私，请联系对方用户安装本软件并授权，安装授权位置如下图所示：";
        }
        // Uses this wrapper's context and forwards both callbacks, so the caller's listeners also
        // fire from the follow-up dialog. A reject there also makes NumNoAuthDialog open its
        // manual screen or customer service.
        new NumNoAuthDialog(getContext(), title, content, new NumNoAuthDialog.AgreeListener() {
            @Override
            public void onClick(View v) {
                agreeListener.onClick(v);
            }
        }, new NumNoAuthDialog.RejectListener() {
            @Override
            public void onClick(View v) {
                rejectListener.onClick(v);
            }
        }).showDialog();
    }

    public interface AgreeListener {
        void onClick(View v);
    }

    public interface RejectListener {
        void onClick(View v);
    }
}
