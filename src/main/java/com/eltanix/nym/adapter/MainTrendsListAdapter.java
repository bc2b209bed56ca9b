/*
 * Binds feed posts from a JSON array into cards showing a random default avatar, reward, city, up
 * to three '#'-separated tags, description, creation time, images, phone with event time, and a
 * menu. One image goes to a single ImageView, several go to a grid backed by
 * TrendsImageGridAdapter, and none hides both. Image names are stored without a host and the same
 * fixed base URL is prepended here and in the grid adapter. Tapping an image opens
 * ImageViewUtil.imagePre at that index. The menu's single report item only shows a thank-you
 * toast, and it needs context to be an AppCompatActivity.
 */
package com.eltanix.nym.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.eltanix.nym.R;
import com.eltanix.nym.utils.CommonUtils;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.DateUtil;
import com.eltanix.nym.utils.ImageViewUtil;
import com.eltanix.nym.view.CircleImageView;
import com.eltanix.nym.view.TopUpGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class MainTrendsListAdapter extends RecyclerView.Adapter<MainTrendsListAdapter.ViewHolder> {

    private ItemClickCallBack clickCallBack;
    private View.OnClickListener defaultRequestBtnClickListener;
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    public Activity context;

    public JSONArray datas = null;

    public MainTrendsListAdapter(JSONArray data, Activity context) {
        this.datas = data;
        this.context = context;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public MainTrendsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trends, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty array already makes getItemCount zero, so this guard mainly covers a null
        // array.
        if (this.datas == null || this.datas.size() == 0) return;
        final JSONObject dateData = this.datas.getJSONObject(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 随机选一个默认头像
        int index = new Random().nextInt(Constants.DEFAULT_HEAD.size());
        // A new Random on each bind means a row's avatar can change whenever it is rebound or
        // scrolled back into view.
        holder.trendsHeadCiv.setImageResource(Constants.DEFAULT_HEAD.get(index));

        holder.rewardTv.setText(dateData.getString("reward"));
        holder.cityTv.setText(dateData.getString("city"));
        initTag(holder.tag1Tv, holder.tag2Tv, holder.tag3Tv, dateData.getString("tags"));
        holder.trendsContentTv.setText(dateData.getString("eventDesc"));
        holder.timeTv.setText(DateUtil.getSpecifyDate(dateData.getDate("createdTime"), "yyyy-MM-dd HH:mm:ss"));
        // Holds bare image names; full URLs are built by prefixing the base address.
        final JSONArray imgUrls = dateData.getJSONArray("imgUrls");
        if (imgUrls != null && imgUrls.size() > 0) {
            if (imgUrls.size() == 1) {
                holder.imageGridView.setVisibility(View.GONE);
                holder.singleIv.setVisibility(View.VISIBLE);
                // Final so the click listener below previews the same URL that was loaded.
                final String imgUrl = "http://images.cdn.example/" + imgUrls.get(0);
                ImageViewUtil.bingImageView(context, holder.singleIv, imgUrl);
                holder.singleIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageViewUtil.imagePre(context, Arrays.asList(new String[]{imgUrl}), 0);
                    }
                });
            } else {
                holder.imageGridView.setVisibility(View.VISIBLE);
                holder.singleIv.setVisibility(View.GONE);
                // Full URLs for the preview, while the grid adapter receives the raw names and
                // adds the prefix itself.
                final ArrayList<String> localMedias = new ArrayList<>();
                for (int i = 0; i < imgUrls.size(); i++) {
                    localMedias.add("http://images.cdn.example/" + imgUrls.getString(i));
                }
                // A new grid adapter is created on every bind, so a recycled grid never keeps the
                // previous post's images.
                TrendsImageGridAdapter adapter = new TrendsImageGridAdapter(context, imgUrls);
                holder.imageGridView.setAdapter(adapter);
                holder.imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The grid position i matches the index in localMedias because both lists
                        // are built from imgUrls in the same order.
                        ImageViewUtil.imagePre(context, localMedias, i);
                    }
                });
            }
        } else {
            holder.imageGridView.setVisibility(View.GONE);
            holder.singleIv.setVisibility(View.GONE);
        }

        // If "tel" or "eventTime" is missing, string concatenation prints the text "null" in its
        // place.
        holder.telTv.setText(dateData.getString("tel") + "  " + dateData.getString("eventTime"));


        holder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = new String[]{"举报"};
                // The cast throws ClassCastException if the adapter was built with an Activity
                // that is not an AppCompatActivity.
                BottomMenu.show((AppCompatActivity) context, items, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The chosen text and index are ignored, since the menu has just one item.
                        CommonUtils.showToast(context, "感谢你的举报，我们会尽快核实~");
                    }
                });
            }
        });
    }

    /**
     * Splits tags on '#' and fills up to three labels, hiding the rest; "a#b#c#d" shows a, b and c
     * and drops d. String.split discards trailing empty parts, so "a#" gives one tag, while "#a"
     * gives an empty first label followed by "a".
     */
    private void initTag(TextView tag1Tv, TextView tag2Tv, TextView tag3Tv, String tags) {
        if (TextUtils.isEmpty(tags)) {
            tag1Tv.setVisibility(View.GONE);
            tag2Tv.setVisibility(View.GONE);
            tag3Tv.setVisibility(View.GONE);
            return;
        }
        tag1Tv.setVisibility(View.VISIBLE);
        tag2Tv.setVisibility(View.VISIBLE);
        tag3Tv.setVisibility(View.VISIBLE);
        String[] tagStr = tags.split("#");
        if (tagStr.length == 1) {
            tag1Tv.setText(tagStr[0]);
            tag2Tv.setVisibility(View.GONE);
            tag3Tv.setVisibility(View.GONE);
        }
        if (tagStr.length == 2) {
            tag1Tv.setText(tagStr[0]);
            tag2Tv.setText(tagStr[1]);
            tag3Tv.setVisibility(View.GONE);
        }
        if (tagStr.length >= 3) {
            tag1Tv.setText(tagStr[0]);
            tag2Tv.setText(tagStr[1]);
            tag3Tv.setText(tagStr[2]);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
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
     * Inner class that looks up every view of a trend card once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View rootView;
        CircleImageView trendsHeadCiv;
        TextView rewardTv, cityTv, tag1Tv, tag2Tv, tag3Tv;
        TextView trendsContentTv, timeTv;
        TopUpGridView imageGridView;
        ImageView singleIv;
        TextView telTv;
        ImageView moreIv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            trendsHeadCiv = rootView.findViewById(R.id.trends_head_civ);
            rewardTv = rootView.findViewById(R.id.reward_tv);
            cityTv = rootView.findViewById(R.id.city_tv);
            tag1Tv = rootView.findViewById(R.id.tag1_tv);
            tag2Tv = rootView.findViewById(R.id.tag2_tv);
            tag3Tv = rootView.findViewById(R.id.tag3_tv);
            trendsContentTv = rootView.findViewById(R.id.trends_content_tv);
            timeTv = rootView.findViewById(R.id.time_tv);
            imageGridView = rootView.findViewById(R.id.gridView);
            singleIv = rootView.findViewById(R.id.single_iv);
            telTv = rootView.findViewById(R.id.tel_tv);
            moreIv = rootView.findViewById(R.id.more_iv);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
