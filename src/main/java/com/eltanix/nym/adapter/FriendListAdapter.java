/*
 * RecyclerView adapter that shows a friend list held in a fastjson JSONArray, one card per entry
 * with remarks, account code, creation time and location-permission status. Each card has three
 * actions: edit the remarks in a dialog, start a location replay for the last 24 hours, and delete
 * after confirmation. Edits and deletes go to the server through HttpUtil; on success the adapter
 * posts a DATA_UPDATE event on EventBus instead of changing datas, so the list only refreshes if
 * some subscriber reloads it. The entry whose code matches Constants.TEST_CODE is the sample
 * entry: it is marked, its delete icon is hidden, edits and deletes are refused, and the location
 * action skips the showVideo check.
 */
package com.eltanix.nym.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.enums.AuthStatus;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.CommonUtils;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.DateUtil;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.MessageEvent;
import com.eltanix.nym.utils.MessageType;
import com.eltanix.nym.utils.UserUtils;
import com.zhl.cbdialog.CBDialogBuilder;
import com.zhl.cbdialog.pedant.SweetAlert.SweetAlertDialog;

import es.dmoral.toasty.Toasty;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder> {

    private HashSet<Integer> unfoldedIndexes = new HashSet<>();

    private View.OnClickListener defaultRequestBtnClickListener;

    /**
     * Read by position in onBindViewHolder and getItemCount; a null array counts as an empty list.
     */
    public JSONArray datas = null;

    public Activity context;

    public FriendListAdapter(JSONArray datas, Activity context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Stored by setClickCallBack for the item-click interface declared below.
     */
    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (datas == null || datas.size() == 0) return;

        // data and authStatus are final so the click listeners can capture them; because each bind
        // installs new listeners, a recycled holder always acts on the row it currently shows.
        final JSONObject data = datas.getJSONObject(position);
        // getIntValue yields 0 when the key is missing or null.
        final int authStatus = data.getIntValue("authStatus");
        holder.nameTv.setText(data.getString("remarks"));
        holder.codeTv.setText("手机账号：" + data.getString("code"));
        holder.dateTimeTv.setText(DateUtil.getSpecifyDate(data.getDate("createdTime"), "yyyy-MM-dd HH:mm"));


        holder.modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyFriend(data.getString("remarks"), data.getString("code"));
            }
        });

        holder.loadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For ordinary entries Constants.showVideo runs first, and a true result ends the
                // click there; the sample entry skips this check.
                if(!Constants.TEST_CODE.equalsIgnoreCase(data.getString("code"))){
                    if (Constants.showVideo(context, "user_vip_3")) return;
                }
                // A pending (INIT) or rejected (REJECT) request stops the click with an error
                // toast; any other status starts the replay. With now = 100,000,000 ms the range
                // string is "13600000:100000000", since a day is 86,400,000 ms.
                if (authStatus == AuthStatus.INIT.code) {
                    Toasty.error(context, "你的定位权限在申请中，等待对方处理").show();
                    return;
                }
                if (authStatus == AuthStatus.REJECT.code) {
                    Toasty.error(context, "你的定位申请已经拒绝，无法查询对方定位").show();
                    return;
                }
                // The time range is the last 24 hours, written as "start:end" in
                // epoch milliseconds. The last argument tells the lookup whether this is the
                // sample entry.
                CommonUtils.goReplay(context,
                        "定位跟踪启动中...", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS + ":" + System.currentTimeMillis(),
                        data.getString("remarks"), data.getString("code"),
                        Constants.TEST_CODE.equalsIgnoreCase(data.getString("code")));
            }
        });

        holder.delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button is hidden, so the only button is confirm; the request is sent
                // only from its listener.
                final SweetAlertDialog sweetDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                sweetDialog.setTitleText("提示");
                sweetDialog.setContentText("确定要删除[" + data.getString("remarks") + " 手机账号:" + data.getString("code") + "]");
                sweetDialog.showCancelButton(false);
                sweetDialog.setConfirmText("确定");
                sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Refused for the sample entry as well, even though its delete icon is
                        // already hidden below.
                        if (Constants.TEST_CODE.equalsIgnoreCase(data.getString("code"))) {
                            Toasty.error(context, "需要添加自己的用户才能删除示例数据").show();
                        } else {
                            // Only userId and code are sent; the list is not edited here and
                            // depends on the DATA_UPDATE event to reload.
                            RequestParams request = new RequestParams("https://www.service.example//lovelocate/api/user/v1/del-friend");
                            request.addBodyParameter("userId", UserUtils.getUserId());
                            request.addBodyParameter("code", data.getString("code"));
                            HttpUtil.get(context, request, new HttpListener() {
                                @Override
                                public void onSuccess(String json) {
                                    EventBus.getDefault().post(MessageEvent.newInstance(MessageType.DATA_UPDATE));
                                    CommonUtils.showToast(context, "删除成功");
                                }
                            });
                        }
                    }
                });
                sweetDialog.show();
            }
        });

        // Both branches set visibility because holders are recycled; without the else branch a
        // card reused after showing the sample entry would keep its delete icon hidden.
        if (Constants.TEST_CODE.equalsIgnoreCase(data.getString("code"))) {
            holder.testTv.setVisibility(View.VISIBLE);
            holder.delIv.setVisibility(View.GONE);
        } else {
            holder.testTv.setVisibility(View.GONE);
            holder.delIv.setVisibility(View.VISIBLE);
        }

        // Maps the stored status code to the permission label shown on the card.
        switch (AuthStatus.getByCode(authStatus)) {
            case INIT:
                holder.authStatusTv.setText("定位申请:审核中");
                break;
            case PASS:
                holder.authStatusTv.setText("定位申请:通过");
                break;
            case REJECT:
                holder.authStatusTv.setText("定位申请:拒绝");
                break;
        }


    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // The payload version passes to super, which binds through the two-argument method, so
        // partial updates still rebind the whole card.
        super.onBindViewHolder(holder, position, payloads);

    }

    private void modifyFriend(final String remarks, final String code) {
        // The edit dialog is built with the dialog_modify_layout view, whose input field holds the
        // new remarks.
        Dialog dialog = new CBDialogBuilder(context)
                .setCustomIcon(0)
                .setTouchOutSideCancelable(false)
                .showCancelButton(true)
                .setTitle("修改备注")
                .setView(R.layout.dialog_modify_layout)
                .setConfirmButtonText("确认")
                .setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                .setDialoglocation(10)
                .setButtonClickListener(false, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int which) {
                        // Only which == 0 sends the update; any other button skips straight to the
                        // dismiss at the end.
                        if (which == 0) {
                            // The sample entry closes the dialog with an error instead of being
                            // edited.
                            if (Constants.TEST_CODE.equalsIgnoreCase(code)) {
                                dialog.dismiss();
                                Toasty.error(context, "示例数据不能修改").show();
                                return;
                            }
                            String updateRemarks = ((EditText) dialog.findViewById(R.id.input)).getText().toString().trim();
                            // Remarks that are empty after trimming show an error and return
                            // before dismiss, so the dialog stays open for another try.
                            if (TextUtils.isEmpty(updateRemarks)) {
                                Toasty.error(context, "备注不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                RequestParams request = new RequestParams("https://www.service.example//lovelocate/api/user/v1/update-friend");
                                request.addBodyParameter("userId", UserUtils.getUserId());
                                request.addBodyParameter("code", code);
                                request.addBodyParameter("remarks", updateRemarks);
                                HttpUtil.get(context, request, new HttpListener() {
                                    @Override
                                    public void onSuccess(String json) {
                                        EventBus.getDefault().post(MessageEvent.newInstance(MessageType.DATA_UPDATE));
                                        CommonUtils.showToast(context, "修改成功");
                                    }
                                });

                            }
                        }
                        // Reached after an update request is sent or when another button is
                        // pressed; the request result arrives later and does not depend on the
                        // dialog.
                        dialog.dismiss();
                    }
                })
                .create();
        // The header fields are filled after create() and before show(), showing the current
        // remarks and account code.
        TextView userIdTv = dialog.findViewById(R.id.user_id_tv);
        TextView nameTv = dialog.findViewById(R.id.name_tv);
        nameTv.setText(remarks);
        userIdTv.setText("手机账号:" + code);

        dialog.show();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    /**
     * Looks up each card's child views once per inflation so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameTv;
        TextView codeTv;
        TextView dateTimeTv;
        TextView modifyTv;
        TextView loadTv;
        ImageView delIv;
        TextView authStatusTv;
        TextView testTv;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameTv = rootView.findViewById(R.id.name_tv);
            codeTv = rootView.findViewById(R.id.code_tv);
            dateTimeTv = rootView.findViewById(R.id.date_time_tv);
            modifyTv = rootView.findViewById(R.id.modify_tv);
            loadTv = rootView.findViewById(R.id.load_tv);
            delIv = rootView.findViewById(R.id.del_iv);
            authStatusTv = rootView.findViewById(R.id.auth_status_tv);
            testTv = rootView.findViewById(R.id.test_tv);
        }
    }

    /**
     * Callback type accepted by setClickCallBack, carrying the clicked position.
     */
    public interface ItemClickCallBack {
        void onItemClick(int pos);
    }

}
