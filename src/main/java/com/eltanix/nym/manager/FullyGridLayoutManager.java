/*
 * Passes span count, orientation and the reverse flag straight to GridLayoutManager and overrides
 * nothing, so it lays out exactly like its parent.
 */
package com.eltanix.nym.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局，放在滚动页面里时按内容测量出全部行（GridLayoutManager 默认按内容测量）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
