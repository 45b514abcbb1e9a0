package com.fennotix.vpn.tv.compents.tv.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A coloured border that follows the focused view of a screen. It is drawn by a transparent view
 * laid over the activity's content; onFocus moves it onto a view, which is scaled up by the given
 * options while the view that had the border goes back to its normal size.
 */
public class FocusBorder {
    /** Duration of the scale change of a view taking or losing the border, in milliseconds. */
    private static final long SCALE_DURATION = 200;

    private final BorderView borderView;
    private View focusedView;
    private Options options;
    private boolean visible = true;

    private FocusBorder(Activity activity, Builder builder) {
        borderView = new BorderView(activity, this,
                getColor(activity, builder.borderColorRes),
                TypedValue.applyDimension(builder.borderWidthUnit, builder.borderWidth,
                        activity.getResources().getDisplayMetrics()),
                getColor(activity, builder.shadowColorRes),
                TypedValue.applyDimension(builder.shadowWidthUnit, builder.shadowWidth,
                        activity.getResources().getDisplayMetrics()));
        // Added last, so it is drawn above the whole content of the screen.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view is a FrameLayout, so the match_parent overlay covers the whole screen.
        content.addView(borderView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static int getColor(Context context, int colorRes) {
        // A resource of 0 gives colour 0, which is fully transparent.
        return colorRes == 0 ? 0 : context.getResources().getColor(colorRes, context.getTheme());
    }

    /**
     * Moves the border onto the view and scales the view as the options say; shows the border if
     * it was hidden.
     */
    public void onFocus(View view, Options options) {
        // The view that had the border shrinks back only when the border moves to another view.
        if (focusedView != null && focusedView != view) {
            scale(focusedView, 1f, 1f);
        }
        focusedView = view;
        this.options = options;
        // Focusing shows the border again even after setVisible(false).
        visible = true;
        // options must not be null here.
        scale(view, options.scaleX, options.scaleY);
        borderView.invalidate();
    }

    /**
     * Shows or hides the border; hiding it also returns the view that had it to its normal size.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible && focusedView != null) {
            scale(focusedView, 1f, 1f);
        } else if (visible && focusedView != null && options != null) {
            scale(focusedView, options.scaleX, options.scaleY);
        }
        borderView.invalidate();
    }

    private void scale(View view, float scaleX, float scaleY) {
        // Any scale still running is stopped, so the new target is the one that ends up applied.
        view.animate().cancel();
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(SCALE_DURATION).start();
    }

    /**
     * Works out where the border goes, in the border view's coordinates; false when there is
     * nothing to draw.
     */
    boolean getBorderRect(RectF out) {
        View view = focusedView;
        // A view that is detached, or that is hidden itself or through a parent, gets no border.
        if (!visible || view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return false;
        }
        int[] viewLocation = new int[2];
        int[] borderLocation = new int[2];
        // The location in the window already takes the view's scale into account.
        view.getLocationInWindow(viewLocation);
        borderView.getLocationInWindow(borderLocation);
        // The position is the difference of the two window locations, which puts it in the
        // overlay's own coordinates.
        float left = viewLocation[0] - borderLocation[0];
        float top = viewLocation[1] - borderLocation[1];
        // The size grows with the scale. A 200 px wide view at 1.1 gives a 220 px wide border.
        out.set(left, top, left + view.getWidth() * view.getScaleX(),
                top + view.getHeight() * view.getScaleY());
        return true;
    }

    float getRoundRadius() {
        // Until the first onFocus the corners are square.
        return options == null ? 0 : options.roundRadius;
    }

    /**
     * How a view is shown while it has the border: its scale on each axis and the corner radius
     * of the border in pixels.
     */
    public static class Options {
        final float scaleX;
        final float scaleY;
        final float roundRadius;

        Options(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }
    }

    public static class OptionsFactory {
        /** Square corners. */
        public static Options get(float scaleX, float scaleY) {
            return new Options(scaleX, scaleY, 0f);
        }

        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return new Options(scaleX, scaleY, roundRadius);
        }
    }

    /**
     * Collects the border's look; the widths take a TypedValue unit (1 is dp).
     */
    public static class Builder {
        private int borderColorRes;
        /**
         * Without a call to borderWidth, widths are read as pixels and the width is 0.
         */
        private int borderWidthUnit = TypedValue.COMPLEX_UNIT_PX;
        private float borderWidth;
        private int shadowColorRes;
        private int shadowWidthUnit = TypedValue.COMPLEX_UNIT_PX;
        private float shadowWidth;

        /** The border is a coloured line (the only kind this border has). */
        public Builder asColor() {
            return this;
        }

        public Builder borderColorRes(int colorRes) {
            borderColorRes = colorRes;
            return this;
        }

        public Builder borderWidth(int unit, float width) {
            borderWidthUnit = unit;
            borderWidth = width;
            return this;
        }

        public Builder shadowColorRes(int colorRes) {
            shadowColorRes = colorRes;
            return this;
        }

        public Builder shadowWidth(int unit, float width) {
            shadowWidthUnit = unit;
            shadowWidth = width;
            return this;
        }

        /** Call after the activity's setContentView: the border is laid over its content. */
        public FocusBorder build(Activity activity) {
            return new FocusBorder(activity, this);
        }
    }

    /**
     * The transparent overlay that draws the border. It follows the focused view on every frame,
     * so scrolling, layout and the scale animation move the border with it.
     */
    private static class BorderView extends View implements ViewTreeObserver.OnPreDrawListener {
        private final FocusBorder border;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float borderWidth;
        private final RectF rect = new RectF();
        private final RectF lastRect = new RectF();
        private boolean lastShown = false;

        BorderView(Context context, FocusBorder border, int borderColor, float borderWidth,
                   int shadowColor, float shadowWidth) {
            super(context);
            this.border = border;
            this.borderWidth = borderWidth;
            // The overlay neither takes focus nor consumes clicks. Key and touch input reach the
            // content beneath it.
            setFocusable(false);
            setClickable(false);
            setWillNotDraw(false);
            // The shadow of a stroked shape is drawn in software only.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            if (shadowWidth > 0) {
                // The glow is added only for a positive shadow width.
                paint.setShadowLayer(shadowWidth, 0, 0, shadowColor);
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The listener is added on each attach and removed on detach, so it never outlives the
            // window.
            getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            super.onDetachedFromWindow();
        }

        @Override
        public boolean onPreDraw() {
            boolean shown = border.getBorderRect(rect);
            // Frames where nothing moved trigger no redraw, and a change of visibility or position
            // always does.
            if (shown != lastShown || (shown && !rect.equals(lastRect))) {
                invalidate();
            }
            // Returning true lets the frame go on being drawn.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // lastShown and lastRect record what was actually drawn, which onPreDraw compares
            // against.
            lastShown = border.getBorderRect(rect);
            if (!lastShown) {
                return;
            }
            lastRect.set(rect);
            // The line sits just outside the view so it does not cover its content.
            float half = borderWidth / 2;
            // The rect grows by half the stroke so the line's inner edge lies on the view's edge.
            // A 4 px line moves out 2 px.
            rect.inset(-half, -half);
            // The radius grows by the same half, which keeps the corner concentric with the view's
            // rounding.
            float radius = border.getRoundRadius() + half;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
