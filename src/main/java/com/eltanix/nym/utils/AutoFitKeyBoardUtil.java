/*
 * Shrinks an activity's content view to the visible window height while the soft keyboard is up,
 * and restores it afterwards. assistActivity adds a global layout listener to the first child of
 * the content frame. On each layout pass where the visible bottom edge moved, that child's height
 * is set to the edge or back to MATCH_PARENT. The one shared instance tracks a single view;
 * onDestory removes the listener and clears the references.
 */
package com.eltanix.nym.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时缩小页面内容高度，使输入框保持在键盘之上
 */
public class AutoFitKeyBoardUtil {

    private static AutoFitKeyBoardUtil instance;

    private View content;
    private ViewGroup.LayoutParams contentParams;
    private int usableHeightPrevious;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    public static AutoFitKeyBoardUtil getInstance() {
        if (instance == null) {
            instance = new AutoFitKeyBoardUtil();
        }
        return instance;
    }

    public void assistActivity(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        contentParams = content.getLayoutParams();
        // Reset so the first layout pass always applies a height.
        usableHeightPrevious = 0;
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        // Uses the bottom edge, not the frame height, so a status bar at the top is not counted as
        // covered space.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = content.getRootView().getHeight();
            // 可见区域比整屏少四分之一以上时视为键盘弹出
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                // For a 2000 px root, a visible bottom of 1200 hides 800, more than 500, so the
                // content is cut to 1200; a bottom of 1900 hides only 100 and restores
                // MATCH_PARENT.
                contentParams.height = usableHeightNow;
            } else {
                contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            content.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public void onDestory() {
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        content = null;
        contentParams = null;
    }
}
