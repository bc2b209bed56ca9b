package com.eltanix.nym.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press callback that also hands over the holder and item view, so the receiver needs no
 * lookup.
 */
public interface OnItemLongClickListener {
    /**
     * item 长按事件
     *
     * @param viewHolder RecyclerView.ViewHolder
     * @param position   位置
     * @param itemView   itemView
     */
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View itemView);
}
