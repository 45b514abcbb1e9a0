package com.fennotix.vpn.tv.utils.dialog;

import android.view.View;

/**
 * What the listeners of a CustomDialog get to hold: the dialog they can close.
 */
public interface IDialog {

    /**
     * Listeners can only close the dialog through this; they reach its views only through
     * OnBuildListener.
     */
    void dismiss();

    /**
     * Called once the dialog's layout is inflated, with its root view and the layout id, so the
     * caller can fill it and wire its buttons.
     */
    interface OnBuildListener {
        /**
         * layoutRes names the layout that was inflated, so one listener can serve dialogs built
         * from different layouts.
         */
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }

    /**
     * Called whenever the dialog closes, by dismiss, back key or a touch outside.
     */
    interface OnDismissListener {
        void onDismiss(IDialog dialog);
    }

    /**
     * A click on one of the default dialog's buttons.
     */
    interface OnClickListener {
        void onClick(IDialog dialog);
    }
}
