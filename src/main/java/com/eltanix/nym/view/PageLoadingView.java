/*
 * Draws a white 270-degree arc that turns one full circle per second, from startAnimation until
 * stopAnimation.
 */
package com.eltanix.nym.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中转圈动画
 */
public class PageLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
    private float angle;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the new start angle, and invalidate schedules the onDraw that
                // reads it.
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void startAnimation() {
        animator.start();
    }

    public void stopAnimation() {
        // cancel leaves the arc at its last angle.
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking the 6-pixel stroke width off the half side keeps the stroke inside the view: a 60
        // by 60 view gives r = 24 and an arc box from 6 to 54.
        float r = Math.min(getWidth(), getHeight()) / 2f - 6;
        canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r,
                angle, 270, false, paint);
    }
}
