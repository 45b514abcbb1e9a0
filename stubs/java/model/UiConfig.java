/*
 * Stand-in for model.UiConfig (the UpdateAppUtils library; no registry here serves it): how
 * update.UpdateAppUtils draws its dialog. The app always asks for its own layout ("CUSTOM").
 */
package model;

public class UiConfig {
    private String mUiType;
    private int mCustomLayoutId;

    public void setUiType(String uiType) {
        mUiType = uiType;
    }

    /**
     * The dialog layout. It holds TextViews with the ids tv_update_title and tv_update_content and
     * buttons btn_update_sure and btn_update_cancel.
     */
    public void setCustomLayoutId(int customLayoutId) {
        mCustomLayoutId = customLayoutId;
    }

    public int getCustomLayoutId() {
        return mCustomLayoutId;
    }
}
