package com.eltanix.nym.listener;

/**
 * Callback for a click on a whole list item, keyed by its position.
 */
public interface OnItemClickListener {
    /**
     * item 单击事件
     *
     * @param position 位置
     */
    void onItemClick(int position);
}
