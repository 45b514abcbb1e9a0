/*
 * Draws a faint full ring with a coloured arc over it, whose length is progress out of 100 and
 * which starts at startAngle. setProgress jumps to a value, and setProgressWithAnimation moves to
 * it from the current value. Indeterminate mode holds the arc at a quarter ring and turns its
 * start forever until switched off. onDraw reads progress and startAngle, which the setters and
 * both animators write.
 */
package com.fennotix.vpn.tv.compents;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress out of 100; in indeterminate mode an arc turns until the mode is
 * switched off.
 */
public class CircularProgressBar extends View {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private float startAngle = -90f;
    private ValueAnimator animator;
    private ValueAnimator spinner;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is 8 dp in pixels, for example 16 px at density 2.
        float width = 8 * getResources().getDisplayMetrics().density;
        background.setStyle(Paint.Style.STROKE);
        background.setStrokeWidth(width);
        background.setColor(Color.parseColor("#33FFFFFF"));
        foreground.setStyle(Paint.Style.STROKE);
        foreground.setStrokeWidth(width);
        foreground.setColor(Color.parseColor("#FF4FC3F7"));
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Values above 100 become 100, so this arc never passes a full circle.
        this.progress = Math.min(progress, 100f);
        invalidate();
    }

    public void setProgressWithAnimation(float progress, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, which is wherever a cancelled animation left it.
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            this.progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setRoundBorder(boolean round) {
        foreground.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setIndeterminateMode(boolean indeterminate) {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
            // Puts the arc's start back at the top; progress stays at 25 until it is set again.
            startAngle = -90f;
        }
        if (indeterminate) {
            // 25 of 100 gives a 90 degree arc.
            progress = 25f;
            spinner = ValueAnimator.ofFloat(0f, 360f);
            spinner.setDuration(1500L);
            spinner.setRepeatCount(ValueAnimator.INFINITE);
            spinner.addUpdateListener(a -> {
                // Adds 0 to 360 degrees to the top position, one turn every 1500 ms.
                startAngle = -90f + (float) a.getAnimatedValue();
                invalidate();
            });
            spinner.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the line inside the view's bounds.
        float inset = foreground.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, background);
        // Sweep is 360 × progress / 100, drawn clockwise; for example, 50 gives 180 degrees.
        canvas.drawArc(oval, startAngle, 360f * progress / 100f, false, foreground);
    }
}
