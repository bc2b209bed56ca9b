/*
 * Draws two rings and a filled 45-degree wedge that sweeps round once every three seconds, from
 * start() until the view leaves its window.
 */
package com.eltanix.nym.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 启动页雷达扫描动画，start() 开始扫描
 */
public class RadarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
    private float angle;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x662E7CF6);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void start() {
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the endless animator from calling invalidate on a view that
        // is no longer shown.
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        // The single Paint switches from stroke to fill within each draw, so the rings are drawn
        // before the wedge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The outer ring uses r - 1 so its 2-pixel stroke stays inside the view: a 200 by 100 view
        // gives r = 50 and rings of radius 49 and 25.
        canvas.drawCircle(cx, cy, r - 1, paint);
        canvas.drawCircle(cx, cy, r / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 45, true, paint);
    }
}
