package com.fennotix.vpn.tv.compents.gradientextview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text is painted with a horizontal gradient: a light band sweeps across the
 * text in its own colour, over and over, from the first layout until stop() is called.
 */
public class GradienTextView extends AppCompatTextView {
    /** Colour of the band that sweeps across the text. */
    private static final int HIGHLIGHT_COLOR = 0xFF4FC3F7;
    /** Delay between two steps of the sweep, in milliseconds. */
    private static final long FRAME_DELAY = 40;
    /** Number of steps the band takes to cross the view once. */
    private static final int STEPS_PER_SWEEP = 40;

    private LinearGradient gradient;
    private final Matrix gradientMatrix = new Matrix();
    private float translate = 0;
    private boolean stopped = false;

    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            int width = getWidth();
            // The band starts left of the text and leaves it on the right before starting again.
            translate += 2f * width / STEPS_PER_SWEEP;
            if (translate > width) {
                translate = -width;
            }
            gradientMatrix.setTranslate(translate, 0);
            // Before the first size change there is no gradient yet, and the step only advances
            // translate.
            if (gradient != null) {
                gradient.setLocalMatrix(gradientMatrix);
            }
            invalidate();
            // The runnable posts itself again. Only stop() and detaching end the loop.
            postDelayed(this, FRAME_DELAY);
        }
    };

    public GradienTextView(Context context) {
        super(context);
    }

    public GradienTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradienTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0) {
            return;
        }
        int textColor = getCurrentTextColor();
        // The gradient spans exactly the view width. With CLAMP everything outside it takes the
        // end colour, which is the text colour, so only the band stands out.
        gradient = new LinearGradient(0, 0, w, 0,
                new int[]{textColor, HIGHLIGHT_COLOR, textColor},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        // Shifted by a full width, the whole gradient lies left of the text, and each sweep starts
        // with plain text.
        translate = -w;
        gradientMatrix.setTranslate(translate, 0);
        gradient.setLocalMatrix(gradientMatrix);
        getPaint().setShader(gradient);
        if (!stopped) {
            // Removing first keeps a second size change from starting a second loop.
            removeCallbacks(sweep);
            postDelayed(sweep, FRAME_DELAY);
        }
    }

    /**
     * Ends the sweep for good; the text keeps the gradient where it stood.
     */
    public void stop() {
        stopped = true;
        removeCallbacks(sweep);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching, the sweep restarts only on the next size change.
        removeCallbacks(sweep);
        super.onDetachedFromWindow();
    }
}
