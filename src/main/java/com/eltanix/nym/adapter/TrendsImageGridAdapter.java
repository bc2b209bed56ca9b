/*
 * Feeds a GridView with a post's image names from a JSONArray, loading each through ImageViewUtil
 * after prepending a fixed base URL. A cell is inflated and sized only when no convert view is
 * given, and its ImageView is cached in the view's tag. Recycled cells keep that size and just
 * load a new image.
 */
package com.eltanix.nym.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.eltanix.nym.R;
import com.eltanix.nym.utils.ImageViewUtil;

public class TrendsImageGridAdapter extends BaseAdapter implements View.OnClickListener{
    public int parentId = 0;
    private Context mContext;
    private JSONArray datas;
    private OnItemClickListener mItemClickListener;

    public TrendsImageGridAdapter(Context mContext, JSONArray datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public int getCount() {
        // datas must be non-null; MainTrendsListAdapter passes only arrays with at least two
        // entries.
        return datas.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the image name, so callers read names from their
        // own array.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trend_image_card, parent, false);
            holder = new ViewHolder();
            holder.trendsRiv = convertView.findViewById(R.id.trends_riv);

            // The square size is applied only when a cell is first inflated; recycled cells keep
            // it.
            ViewGroup.LayoutParams layoutParams = holder.trendsRiv.getLayoutParams();
            layoutParams.width = trendsImageSize();
            layoutParams.height = trendsImageSize();
            holder.trendsRiv.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Runs for both new and recycled cells, so a reused cell always loads the image for its
        // current position.
        ImageViewUtil.bingImageView(mContext, holder.trendsRiv, "http://images.cdn.example/" + datas.getString(position));

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener itemClick){
        this.mItemClickListener = itemClick;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    class ViewHolder {
        ImageView trendsRiv;
    }

    // 图片边长为屏幕宽度的 30%
    private int trendsImageSize(){
        // On a 1080-pixel-wide screen this gives 324, and the cast truncates any fraction.
        return (int) (ScreenUtils.getScreenWidth(mContext) * 0.3);
    }
}
