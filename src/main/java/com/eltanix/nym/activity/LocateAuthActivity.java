/*
 * Shows a paged, pull-to-refresh list that the list-apply-locate endpoint returns for the current
 * user. The recycler's refresh and load-more callbacks set pageIndex and then call loadItemDate.
 * Its response handler either empties listData (page 1) or appends to it, and the adapter was
 * built over that same listData instance. A page shorter than pageCount makes the recycler stop
 * offering more pages, and a failed load-more rolls pageIndex back so the next attempt asks for
 * the same page again.
 */
package com.eltanix.nym.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltanix.nym.R;
import com.eltanix.nym.adapter.LocateAuthListAdapter;
import com.eltanix.nym.dialog.DialogLoadUtils;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.StatusBarUtil;
import com.eltanix.nym.utils.UserUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_locate_auth)
public class LocateAuthActivity extends BaseActivity {
    @ViewInject(R.id.letter_box_list_recyclerview)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.no_data_ll)
    private LinearLayout noDataLl;
    /**
     * One-based page number sent with every request; refresh resets it to 1 and load-more
     * increments it before the request goes out.
     */
    private int pageIndex = 1;

    /**
     * Handed to the adapter in onCreate and afterwards only cleared and appended to, never
     * reassigned.
     */
    private JSONArray listData = new JSONArray();
    LocateAuthListAdapter mAdapter;
    /**
     * Page size the code expects: a page with fewer items than this is taken as the last one, so 4
     * items ends loading more while 10 does not.
     */
    private int pageCount = 10;
    private DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(LocateAuthActivity.this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        mRecyclerView.getDefaultFootView().setLoadingHint("加载中...");
        mRecyclerView.getDefaultFootView().setNoMoreHint("已加载完了哦~");
        mRecyclerView.setLimitNumberToCallLoadMore(2);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from the first page; the success handler then clears
                // listData before adding the new items.
                pageIndex = 1;
                loadItemDate();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onError decrements it again if this page fails
                // to load.
                pageIndex++;
                loadItemDate();
            }
        });
        mAdapter = new LocateAuthListAdapter(listData, this);
        mRecyclerView.setAdapter(mAdapter);
        loadItemDate();
    }

    /**
     * Shows a loading dialog and requests page pageIndex for the current user id, then updates
     * listData and ends whichever refresh or load-more state is active.
     */
    private void loadItemDate() {
        dialogLoadUtils.showDialog(LocateAuthActivity.this, "数据加载中");
        String url = "https://www.server.example//lovelocate/api/user/v1/list-apply-locate";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("pageIndex", pageIndex + "");
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(LocateAuthActivity.this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                // Only an empty first page (null, empty text or a JSON array of size 0) shows the
                // no-data view; an empty later page falls through and just adds nothing.
                if (pageIndex == 1 && (result == null || TextUtils.isEmpty(result) || JSON.parseArray(result).size() == 0)) {
                    noDataLl.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.loadMoreComplete();
                    listData.clear();
                    mRecyclerView.refreshComplete();
                    return;
                } else {
                    noDataLl.setVisibility(View.GONE);
                }

                JSONArray dataArray = JSON.parseArray(result);
                mAdapter.notifyDataSetChanged();
                // Page 1 replaces the list contents and ends the refresh; any other page is
                // appended and ends the load-more.
                if (pageIndex == 1) {
                    listData.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                listData.addAll(dataArray);

                // For example, with pageCount 10 a page of 7 items sets no-more, while a page of
                // exactly 10 leaves load-more enabled.
                if (dataArray.size() < pageCount) {
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                dialogLoadUtils.dissDialog();
                // A failed first page only ends the refresh; a failed later page steps pageIndex
                // back, so a retry requests that same page.
                if (pageIndex == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    pageIndex--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }


    @Event(R.id.go_back_iv)
    private void pageOnclick(View view) {
        switch (view.getId()) {
            case R.id.go_back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
