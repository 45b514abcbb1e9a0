/*
 * Compound view that inflates a circular progress bar and a label and acts as one start/stop
 * button. Clicks on the root are debounced to 500 ms and passed to Callback with the current
 * running state. setShowData switches between a running state (indeterminate spinner, root
 * disabled) and an idle state (progress 0, root enabled).
 */
package com.fennotix.vpn.tv.compents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotix.vpn.tv.R;

public class ProgressButtonView extends LinearLayout {
    private CircularProgressBar circularProgressBar;
    private TextView tv;
    private Callback callback;
    private View root;
    private boolean isRuning = false;
    private long lastClickTime = 0;

    /**
     * initView never reads attrs or the style arguments, so -1 just marks them as absent.
     */
    public ProgressButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, -1, -1);
    }

    public ProgressButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, -1);
    }

    public ProgressButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attaches the inflated layout to this view, so root holds the layout that was added to
        // it.
        root = LayoutInflater.from(context).inflate(R.layout.layout_progress_button, this, true);

        circularProgressBar = root.findViewById(R.id.circularProgressBar);
        tv = root.findViewById(R.id.tv);

        circularProgressBar.setProgressWithAnimation(35, 1000L); // =1s
        circularProgressBar.setRoundBorder(true);
        circularProgressBar.setIndeterminateMode(false);
        circularProgressBar.setProgress(0);
        tv.setText(R.string.bt_start_vpn);
        root.setOnClickListener(v -> {
            // The first click always passes because lastClickTime starts at 0. After a click
            // accepted at t=1000, a click at 1300 (diff 300) is ignored and one at 1600 (diff 600)
            // is accepted; rejected clicks don't move lastClickTime, so they don't extend the
            // window.
            long current = System.currentTimeMillis();
            long diff = current - lastClickTime;
            if(diff >= 500) {
                lastClickTime = current;
                if(callback != null) {
                    // The receiver gets the state as it was before the click and decides from it
                    // whether to start or stop.
                    callback.onCallback(isRuning);
                }
            }
        });
    }

    public View getRoot() {
        return root;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * messageId is a string resource id; indeterminate selects the running state and also sets the
     * isRuning value reported to later clicks.
     */
    public void setShowData(int messageId, boolean indeterminate) {
        tv.setText(messageId);
        if(indeterminate) {
            isRuning = true;
            circularProgressBar.setIndeterminateMode(true);
            root.setEnabled(false);
        } else {
            isRuning = false;
            circularProgressBar.setIndeterminateMode(false);
            circularProgressBar.setProgress(0);
            root.setEnabled(true);
        }
    }

    public interface Callback {
        void onCallback(boolean isRuning);
    }
}
