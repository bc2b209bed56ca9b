/*
 * Shows the user's friend list, fetched from the server, in a pull-to-refresh list and lets the
 * user add friends. Adding by a typed account first asks the server for the authorization status
 * and sends the add request only when that status resolves to INIT; adding from a scan result
 * opens a remarks dialog and posts directly. Each successful change, and any DATA_UPDATE event
 * received between onStart and onStop, calls mRecyclerView.refresh(), which reloads the whole list
 * through loadItemDate.
 */
package com.eltanix.nym.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltanix.nym.R;
import com.eltanix.nym.adapter.FriendListAdapter;
import com.eltanix.nym.enums.AuthStatus;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.MessageEvent;
import com.eltanix.nym.utils.UserUtils;
import com.zhl.cbdialog.CBDialogBuilder;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_friend)
public class MainFriendFragment extends BaseFragment {

    @ViewInject(R.id.list_friend_xcv)
    private XRecyclerView mRecyclerView;

    @ViewInject(R.id.tip_install_tv)
    private TextView tipInstallTv;

    /**
     * Handed to the adapter in initListView and afterwards only cleared and refilled in place,
     * never reassigned, so the adapter keeps the same array object.
     */
    private JSONArray listData = new JSONArray();//列表数据
    private FriendListAdapter mAdapter;//列表适配器


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated, which finishes view injection, because initListView
        // dereferences mRecyclerView.
        initListView();
    }

    /**
     * 页面事件响应
     *
     * @param v
     */
    @Event(R.id.add_friend_ll)
    private void pageEventOnclick(View v) {
        // Only the add-friend row is bound through @Event, so this switch has a single case.
        switch (v.getId()) {
            case R.id.add_friend_ll://添加好友
                new CBDialogBuilder(getContext())
                        .setCustomIcon(0)
                        .setTouchOutSideCancelable(false)
                        .showCancelButton(true)// 是否显示取消按钮，默认不显示
                        .setTitle("好友添加")
                        .setView(R.layout.dialog_add_friend_layout)// 自定义布局
                        .setConfirmButtonText("确认")
                        .setCancelButtonText("取消")
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setDialoglocation(10)
                        .setButtonClickListener(false,new CBDialogBuilder.onDialogbtnClickListener() {
                            @Override
                            public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                                // Both buttons land here; only confirm (0) validates and sends,
                                // and each early return skips dialog.dismiss() so the dialog stays
                                // open for the user to correct the input.
                                if (whichBtn == 0) {// 确认按钮
                                    TextView code_tv = dialog.findViewById(R.id.code_tv);
                                    TextView name_tv = dialog.findViewById(R.id.name_tv);
                                    // Checks length only, not digits: "12345" is rejected with a
                                    // toast, while any 11 characters pass.
                                    if (TextUtils.isEmpty(code_tv.getText()) ||
                                            code_tv.getText().length() != 11) {
                                        showToast("手机账号为11位");
                                        return;
                                    }
                                    if (TextUtils.isEmpty(name_tv.getText())) {
                                        showToast("备注不能为空");
                                        return;
                                    }
                                    RequestParams statusParams = new RequestParams("https://www.locate-api.example//lovelocate/api/user/v1/auth-status");
                                    statusParams.addBodyParameter("userId", UserUtils.getUserId());
                                    statusParams.addBodyParameter("locateCode", code_tv.getText());
                                    // Sends the current user id and the entered account to the
                                    // status lookup; the reply body is read as an integer
                                    // AuthStatus code.
                                    HttpUtil.get(getContext(), statusParams, new HttpListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // A body that is not an integer, including null,
                                            // throws NumberFormatException and leaves status at 0;
                                            // 0 and any code outside -1..2 both resolve to INIT
                                            // through getByCode, so a reply such as "ok" or "7"
                                            // leads to the add request below.
                                            int status = 0;
                                            try {
                                                 status = Integer.valueOf(result);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            switch (AuthStatus.getByCode(status)) {
                                                case NO_EXIST:
                                                    showToastError("账号有误，并非本系统11为账号，请检查~");
                                                    break;
                                                case INIT:
                                                    // INIT sends the friend record with the entered
                                                    // account and remarks; on success the list reloads
                                                    // and a notice tells the user that the other party
                                                    // still has to grant location access in their own
                                                    // app.
                                                    RequestParams params = new RequestParams("https://www.locate-api.example//lovelocate/api/user/v1/update-friend");
                                                    params.addBodyParameter("userId", UserUtils.getUserId());
                                                    // The dialog was dismissed when the first request
                                                    // went out, so these values are read from the closed
                                                    // dialog's views, which still hold their text.
                                                    params.addBodyParameter("code", code_tv.getText());
                                                    params.addBodyParameter("remarks", name_tv.getText());
                                                    // Uses the context passed to the button callback
                                                    // rather than getContext().
                                                    HttpUtil.get(context, params, new HttpListener() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            mRecyclerView.refresh();
                                                            showToast("添加成功，请联系对方定位授权~");
                                                            new CBDialogBuilder(getContext())
                                                                    .setCustomIcon(0)
                                                                    .setTouchOutSideCancelable(false)
                                                                    .showCancelButton(true)// 是否显示取消按钮，默认不显示
                                                                    .setTitle("温馨提示")
                                                                    .setMessage("请联系对方为你定位授权，授权位置为对方APP（我的-定位授权）")
                                                                    .showCancelButton(false)
                                                                    .setConfirmButtonText("确认")
                                                                    .create().show();
                                                        }

                                                    });
                                                    break;
                                                // PASS and REJECT send nothing more; they only
                                                // reload the list and report the result.
                                                case PASS:
                                                    mRecyclerView.refresh();
                                                    showToast("您已添加对方，并且申请已被通过");
                                                    break;
                                                case REJECT:
                                                    mRecyclerView.refresh();
                                                    showToastError("您的定位申请已被拒绝");
                                                    break;
                                            }

                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            // No handling is added beyond the HttpListener
                                            // default.
                                            super.onError(code, msg);
                                        }
                                    });
                                }
                                // Reached on cancel, and on a confirm that passed validation right
                                // after the status request is started.
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
        }
    }

    /**
     * 初始化列表
     */
    protected void initListView() {
        // Built over listData, which loadItemDate later refills in place.
        mAdapter = new FriendListAdapter(listData, getActivity());

        // 线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置XRecyclerView相关属性.
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.getDefaultFootView().setLoadingHint("加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("已加载完了哦~");
        mRecyclerView.getDefaultFootView().setLoadingDoneHint("下拉刷新");
        mRecyclerView.setLimitNumberToCallLoadMore(2);
        // Pull-down and load-more both call loadItemDate, which fetches and replaces the whole
        // list, so load-more yields the same list rather than a further page.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadItemDate();
            }

            @Override
            public void onLoadMore() {
                loadItemDate();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Called after the listener and adapter are set, so this first refresh runs onRefresh and
        // loads data into an attached adapter.
        mRecyclerView.refresh();
    }

    /**
     * 下拉获取一页数据，与适配器相关联
     */
    protected void loadItemDate() {
        // Ends the pull-down header before the request is sent, so the header does not wait for
        // the reply; onError below therefore only has to end load-more.
        mRecyclerView.refreshComplete();
        RequestParams params = new RequestParams("https://www.locate-api.example//lovelocate/api/user/v1/load-friends");
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(getActivity(), params, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                // A null or empty body keeps the current listData, re-renders it and ends both the
                // load-more and the refresh indicators.
                if (result == null || TextUtils.isEmpty(result)) {
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    return;
                }
                // Contents are replaced, not appended, so each successful reply defines the whole
                // list.
                listData.clear();
                JSONArray jsonArray = JSONObject.parseArray(result);
                // An empty server list is replaced by one Constants.TEST_JSON entry, so the list
                // shows one item rather than none.
                if (jsonArray.size() == 0) {
                    jsonArray.add(Constants.TEST_JSON);//添加测试数据
                }
                listData.addAll(jsonArray);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
                // Resets the footer so load-more can fire again on the next scroll to the end.
                mRecyclerView.setNoMore(false);
            }

            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                mRecyclerView.loadMoreComplete();
            }
        });

    }

    /**
     * Registering in onStart pairs with unregistering in onStop, so DATA_UPDATE events reach this
     * fragment only while it is started; because the subscriber is not sticky, events posted while
     * it is stopped are missed.
     */
    @Override
    public void onStart() {
        super.onStart();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }

    //EventBus处理数据的方法， MessageEvent表示接收实体
    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread, so it can call mRecyclerView.refresh() directly; event types
        // other than DATA_UPDATE are ignored.
        switch (event.getType()) {
            case DATA_UPDATE://好友列表数据更新
                mRecyclerView.refresh();
                break;
        }
    }

    /**
     * 获取到新的按编码
     *
     * @param userCode 要添加的用户编号
     */
    private void addNewFriend(String userCode) {
        // Created first and shown only after user_id_tv has been filled with the account prefix
        // and the scanned userCode.
        Dialog inputDialog = new CBDialogBuilder(getActivity())
                .setCustomIcon(0)
                .setTouchOutSideCancelable(false)
                .showCancelButton(true)// 是否显示取消按钮，默认不显示
                .setTitle("添加新关心人")
                .setView(R.layout.dialog_input_layout)// 自定义布局
                .setConfirmButtonText("确认")
                .setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                .setDialoglocation(10)
                .setButtonClickListener(false,new CBDialogBuilder.onDialogbtnClickListener() {

                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                        if (whichBtn == 0) {// 确认按钮
                            EditText editText = dialog.findViewById(R.id.input);
                            // Remarks are trimmed, so input of only spaces counts as empty, shows
                            // an error toast and leaves the dialog open.
                            String remarks = editText.getText().toString().trim();
                            if (TextUtils.isEmpty(remarks)) {
                                Toasty.error(context, "备注不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Sends the current user id, the scanned code and the remarks; success
                            // reloads the list and shows a toast.
                            RequestParams params = new RequestParams("https://www.locate-api.example//lovelocate/api/user/v1/add-friend");
                            params.addBodyParameter("userId", UserUtils.getUserId());
                            params.addBodyParameter("friendCode", userCode);
                            params.addBodyParameter("remarks", remarks);
                            HttpUtil.get(getContext(), params, new HttpListener() {
                                @Override
                                public void onSuccess(String result) {
                                    mRecyclerView.refresh();
                                    showToast("添加成功");
                                }
                            });

                        }
                        dialog.dismiss();
                    }
                }).create();
        TextView textView = inputDialog.findViewById(R.id.user_id_tv);
        textView.setText("手机账号:" + userCode);
        inputDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 19999; a missing intent or extras bundle ends here without
        // feedback.
        if (requestCode == 19999) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // A result_type of 1 carries the scanned text in result_string, which opens
            // addNewFriend when it is non-empty; a result_type of 2 shows a failure toast, and any
            // other value, including a missing key read as 0, does nothing.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if (!TextUtils.isEmpty(result)) {
                    addNewFriend(result);
                }
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

}
