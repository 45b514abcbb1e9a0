package com.fennotix.vpn.tv.compents.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb: the thumb sits on the right and
 * the track is coloured when checked. A click (or the remote's centre key while focused) toggles
 * it, and the checked state and its listener are those of CompoundButton.
 */
public class SwitchButton extends CompoundButton {
    private static final int TRACK_ON_COLOR = 0xFF2E9BFF;
    private static final int TRACK_OFF_COLOR = 0xFF80868F;
    private static final int THUMB_COLOR = 0xFFFFFFFF;
    /** Size of the switch when the layout leaves it to wrap_content, in dp. */
    private static final float DEFAULT_WIDTH_DP = 52;
    private static final float DEFAULT_HEIGHT_DP = 28;
    /** Gap between the thumb and the edge of the track, in dp. */
    private static final float THUMB_INSET_DP = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without a button style the view would be neither clickable nor reachable by the remote.
        setClickable(true);
        setFocusable(true);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the content is 104 x 56 px, with the padding added around it.
        int width = (int) dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight();
        int height = (int) dp(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps this size under wrap_content and gives way to an exact or smaller
        // parent limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The track and thumb are drawn from isChecked, so every change needs a redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Padding that leaves no room means nothing is drawn.
        if (track.width() <= 0 || track.height() <= 0) {
            return;
        }
        // Half the height as corner radius gives the track fully round ends.
        float radius = track.height() / 2;
        paint.setColor(isChecked() ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);

        // A 56 px track gives radius 28, and with a 6 px inset the thumb radius is 22. It never
        // falls below 1 px, so a thin track still shows a thumb.
        float thumbRadius = Math.max(radius - dp(THUMB_INSET_DP), 1f);
        // The thumb centre sits one radius in from the end, inside the round cap.
        float cx = isChecked() ? track.right - radius : track.left + radius;
        paint.setColor(THUMB_COLOR);
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }
}
