/*
 * Find-person tab: a pull-to-refresh list of posts loaded page by page, plus a button that opens
 * the publish screen. Refresh resets pageIndex to 1, and load-more increments it, before
 * loadItemDate requests that page for the current user. The result replaces listData on page 1 and
 * is appended otherwise. listData is the same array the adapter holds, so the adapter is only
 * notified.
 */
package com.eltanix.nym.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltanix.nym.R;
import com.eltanix.nym.activity.TrendPublishActivity;
import com.eltanix.nym.adapter.MainTrendsListAdapter;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.UserUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 找人：寻人启事列表，右下角发布
 */
@ContentView(R.layout.fragment_main_trends)
public class MainTrendsFragment extends BaseFragment {

    @ViewInject(R.id.list_trends_xcv)
    private XRecyclerView mRecyclerView;

    /**
     * Handed to the adapter as this same object, so it is cleared and appended in place and never
     * reassigned.
     */
    private JSONArray listData = new JSONArray();
    private MainTrendsListAdapter mAdapter;
    private int pageIndex = 1;
    /**
     * Page size used only for the end-of-list check; it is not sent with the request.
     */
    private int pageCount = 10;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new MainTrendsListAdapter(listData, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadItemDate();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadItemDate();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first load through the refresh path, which sets page 1.
        mRecyclerView.refresh();
    }

    @Event(R.id.publish_iv)
    private void pageEventOnclick(View v) {
        startActivity(new Intent(getActivity(), TrendPublishActivity.class));
    }

    private void loadItemDate() {
        RequestParams params = new RequestParams("https://www.locate-api.example//lovelocate/api/user/v1/list-trends");
        params.addBodyParameter("pageIndex", pageIndex + "");
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(getActivity(), params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                JSONArray dataArray = JSON.parseArray(result);
                if (pageIndex == 1) {
                    listData.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                listData.addAll(dataArray);
                mAdapter.notifyDataSetChanged();
                // A page shorter than pageCount ends paging: 7 items with pageCount 10 turns
                // load-more off, while exactly 10 leaves it on, so a final full page is followed
                // by one more request.
                mRecyclerView.setNoMore(dataArray.size() < pageCount);
            }

            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                if (pageIndex == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    // A failed load-more steps pageIndex back so the next attempt asks for the
                    // same page; a failed refresh leaves it at 1.
                    pageIndex--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
