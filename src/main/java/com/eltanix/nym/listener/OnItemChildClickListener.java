package com.eltanix.nym.listener;

/**
 * Callback for a click on a child view inside a list item, keyed by position.
 */
public interface OnItemChildClickListener {
    /**
     * item 子控件单击事件
     *
     * @param position 位置
     */
    void onItemChildClick(int position);
}
