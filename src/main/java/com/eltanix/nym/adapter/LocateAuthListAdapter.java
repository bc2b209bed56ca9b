/*
 * Shows a list of location-access requests, one card each, with the requester's nickname,
 * last-modified time and a status label. Status 0 (pending review) shows both agree and reject, 1
 * (approved) shows only reject, and 2 (rejected) shows only agree. Either button sends the request
 * id, locate code, new status and current user id through HttpUtil while a loading dialog is
 * shown. On success the JSON object inside datas is changed in place and every row is bound again,
 * so the array passed in by the caller is the state the adapter and its caller share.
 */
package com.eltanix.nym.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.dialog.DialogLoadUtils;
import com.eltanix.nym.enums.AuthStatus;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.DateUtil;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.UserUtils;

import java.util.HashSet;
import java.util.List;

import org.xutils.http.RequestParams;

public class LocateAuthListAdapter extends RecyclerView.Adapter<LocateAuthListAdapter.ViewHolder> {

    private ItemClickCallBack clickCallBack;
    private View.OnClickListener defaultRequestBtnClickListener;
    // 存储的是展开的索引
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    public Activity context;

    /**
     * May be null, in which case getItemCount reports zero rows and binding stops early.
     */
    public JSONArray datas = null;

    /**
     * Shown when a status change starts and dismissed in both the success and the error callback,
     * so one request owns it at a time.
     */
    private DialogLoadUtils dialogLoadUtils;

    public LocateAuthListAdapter(JSONArray data, Activity context) {
        dialogLoadUtils = new DialogLoadUtils();
        this.datas = data;
        this.context = context;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public LocateAuthListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_locate_auth_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Set before the null check so that every bind replaces the click handler a recycled
        // holder kept from its previous row.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (datas == null) {
            return;
        }
        // Kept final so the button listeners below capture this row's JSON object rather than the
        // position, which can shift before the click.
        final JSONObject dateData = datas.getJSONObject(position);

        String nike = dateData.getString("nike");
        viewHolder.contentTv.setText(nike + "向你申请你的定位信息（实时和轨迹）");
        viewHolder.timeTv.setText(DateUtil.getSpecifyDate(dateData.getDate("modifyTime"), "yyyy-MM-dd HH:mm"));
        int status = dateData.getIntValue("status");
        // Any other status value matches no case, so the label and button visibility stay as the
        // recycled holder last showed them.
        switch (status) {
            case 0:
                viewHolder.statusTv.setText("待审核");
                viewHolder.agreeTv.setVisibility(View.VISIBLE);
                viewHolder.rejectTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.statusTv.setText("已通过");
                viewHolder.agreeTv.setVisibility(View.GONE);
                viewHolder.rejectTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.statusTv.setText("已拒绝");
                viewHolder.rejectTv.setVisibility(View.GONE);
                viewHolder.agreeTv.setVisibility(View.VISIBLE);
                break;
        }

        viewHolder.rejectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeStatus(dateData, AuthStatus.REJECT.code);
            }
        });
        viewHolder.agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeStatus(dateData, AuthStatus.PASS.code);
            }
        });
    }

    /**
     * Posts the new status for one request and writes it into obj only after the server answers
     * with success.
     */
    private void changeStatus(final JSONObject obj, final int status) {
        dialogLoadUtils.showDialog(context, "更新中");
        RequestParams requestParams = new RequestParams("https://www.service.example//lovelocate/api/user/v1/change-apply-locate");
        // getLongValue yields 0 when "id" is missing, and concatenating with "" turns the numbers
        // into the strings the body parameters take.
        requestParams.addBodyParameter("applyId", obj.getLongValue("id") + "");
        requestParams.addBodyParameter("locateCode", obj.getString("locateCode"));
        requestParams.addBodyParameter("status", status + "");
        requestParams.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String data) {
                dialogLoadUtils.dissDialog();
                // The row's data takes the new status and is bound again, as the holder may
                // already show another row.
                obj.put("status", status);
                notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String data) {
                // The listener's default error handling runs first; obj is left untouched, so the
                // row keeps its old status and buttons.
                super.onError(code, data);
                dialogLoadUtils.dissDialog();
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's default forwards to the two-argument bind, so payloads are ignored and
        // the row is fully rebound.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * item被点击
     */
    public interface ItemClickCallBack {

        /**
         * 当点击item
         */
        void onItemClick(int position);
    }


    /**
     * Caches the card's views once per inflated layout so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView delIv;
        TextView contentTv;
        TextView timeTv;
        TextView statusTv;
        TextView rejectTv;
        TextView agreeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            contentTv = rootView.findViewById(R.id.content_tv);
            timeTv = rootView.findViewById(R.id.time_tv);
            statusTv = rootView.findViewById(R.id.status_tv);
            rejectTv = rootView.findViewById(R.id.reject_tv);
            agreeTv = rootView.findViewById(R.id.agree_tv);
            delIv = rootView.findViewById(R.id.del_iv);
        }
    }

    /**
     * 切换展开/关闭
     */
    public void registerToggle(int index) {
        // Toggling on an index flips its membership; for example, two calls on index 3 add and
        // then remove it.
        if (unfoldedIndexes.contains(index)) {
            registerFold(index);
        } else {
            registerUnfold(index);
        }
    }

    /**
     * 注册展开
     */
    public void registerUnfold(int index) {
        unfoldedIndexes.add(index);
    }

    /**
     * 注册关闭
     */
    public void registerFold(int index) {
        unfoldedIndexes.remove(index);
    }
}
