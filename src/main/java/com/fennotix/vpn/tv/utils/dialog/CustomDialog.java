/*
 * Builder collects the settings, and Builder.show creates and shows the dialog. The settings are
 * applied in onCreate, which the platform runs when the dialog is first shown. onCreate inflates
 * the caller's layout when layoutRes is nonzero, or else builds the default view from the title,
 * content and button texts. It then applies the cancel flags, the dismiss listener, the window
 * size and the dim. Last, it hands the root view to the build listener.
 */
package com.fennotix.vpn.tv.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog set up through its Builder: either a layout of the caller's (setDialogView), handed to
 * the build listener once inflated, or the default one made of a title, a content text and up to
 * two buttons.
 */
public class CustomDialog extends Dialog implements IDialog {
    /**
     * Shared with the Builder that made this dialog. onCreate reads its fields, and so does the
     * dismiss listener, each time the dialog closes.
     */
    private final Builder builder;

    /**
     * Only Builder.show creates a dialog, so every dialog has a builder.
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform rejects a feature request made after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view;
        // A layout id of 0, the Builder default, selects the default view. A nonzero id is
        // inflated with no parent, so its root's own layout attributes are not applied.
        if (builder.layoutRes != 0) {
            view = LayoutInflater.from(getContext()).inflate(builder.layoutRes, null);
            setContentView(view);
            // The layout draws its own background; the window's frame is dropped.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            view = createDefaultView();
            setContentView(view);
        }
        // Both default to true, so the dialog closes on back and on an outside touch unless the
        // builder said otherwise.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelableOutSide);
        // Wraps the platform listener so the caller's listener receives the dialog as an IDialog.
        setOnDismissListener(dialog -> {
            if (builder.dismissListener != null) {
                builder.dismissListener.onDismiss(CustomDialog.this);
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Sizes are shares of the screen; a share left unset keeps the window's own size.
        if (builder.screenWidthP > 0) {
            // The product is truncated by the int cast: a share of 0.5 on a 1920-pixel width gives
            // 960, and 0.333 on 1080 gives 359.
            params.width = (int) (metrics.widthPixels * builder.screenWidthP);
        }
        if (builder.screenHeightP > 0) {
            params.height = (int) (metrics.heightPixels * builder.screenHeightP);
        }
        // The edited params take effect only through setAttributes.
        window.setAttributes(params);
        // The share of darkening behind the dialog: 0 leaves what is behind as it is.
        if (builder.windowBackgroundP >= 0) {
            window.setDimAmount(builder.windowBackgroundP);
        }

        // Runs after content, size and listeners are set, so the listener can look up views in the
        // inflated layout and override any of these settings. For the default view it gets the
        // generated LinearLayout and layoutRes 0.
        if (builder.buildListener != null) {
            builder.buildListener.onBuildChildView(this, view, builder.layoutRes);
        }
    }

    private View createDefaultView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A null or empty title or content is left out. The button row is added even when it holds
        // no button.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            root.addView(content);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The negative button is added first, so it sits at the start of the row.
        if (!TextUtils.isEmpty(builder.negativeText)) {
            buttons.addView(createButton(context, builder.negativeText, builder.negativeListener));
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            buttons.addView(createButton(context, builder.positiveText, builder.positiveListener));
        }
        root.addView(buttons);
        return root;
    }

    /**
     * A button with a listener leaves closing the dialog to it; one without closes the dialog.
     */
    private Button createButton(Context context, String text, IDialog.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        // Width 0 with weight 1 splits the row evenly: two buttons take half each, and a single
        // button takes the whole row.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(CustomDialog.this);
            } else {
                dismiss();
            }
        });
        return button;
    }

    /**
     * Each setter returns the builder for chaining. Each call to show makes a new dialog, and
     * every such dialog shares this builder's fields.
     */
    public static class Builder {
        private final Context context;
        private int layoutRes;
        /**
         * -1 marks the dim as unset; onCreate applies it only when it is 0 or more.
         */
        private float windowBackgroundP = -1;
        /**
         * 0 keeps the window's own width. A value such as 0.8 is a share of the screen width.
         */
        private float screenWidthP;
        private float screenHeightP;
        private boolean cancelable = true;
        private boolean cancelableOutSide = true;
        private IDialog.OnBuildListener buildListener;
        private IDialog.OnDismissListener dismissListener;
        private String title;
        private String content;
        private String positiveText;
        private IDialog.OnClickListener positiveListener;
        private String negativeText;
        private IDialog.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A nonzero id replaces the default view. The title, content and buttons are then ignored,
         * and wiring the layout is left to the build listener.
         */
        public Builder setDialogView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setWindowBackgroundP(float windowBackgroundP) {
            this.windowBackgroundP = windowBackgroundP;
            return this;
        }

        public Builder setScreenWidthP(float screenWidthP) {
            this.screenWidthP = screenWidthP;
            return this;
        }

        public Builder setScreenHeightP(float screenHeightP) {
            this.screenHeightP = screenHeightP;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableOutSide(boolean cancelableOutSide) {
            this.cancelableOutSide = cancelableOutSide;
            return this;
        }

        public Builder setBuildChildListener(IDialog.OnBuildListener buildListener) {
            this.buildListener = buildListener;
            return this;
        }

        public Builder setOnDismissListener(IDialog.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * With a null listener the button just dismisses the dialog. A listener must call dismiss
         * itself if the dialog should close.
         */
        public Builder setPositiveButton(String text, IDialog.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, IDialog.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The dialog is shown before it is returned, so the caller can dismiss it later.
         */
        public CustomDialog show() {
            CustomDialog dialog = new CustomDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
