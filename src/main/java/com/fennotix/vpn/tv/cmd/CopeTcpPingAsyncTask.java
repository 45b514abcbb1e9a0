/*
 * Copies the tcpping tool from the app's assets into app storage on a background thread, and skips
 * the copy when FiltUtils already finds the file.
 */
package com.fennotix.vpn.tv.cmd;

import android.content.Context;
import android.os.AsyncTask;

import com.fennotix.vpn.tv.vpn.utils.FiltUtils;

public class CopeTcpPingAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;

    public CopeTcpPingAsyncTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (FiltUtils.isHaveFileInApp(mContext, Cmd.TCPPING_NAME)) {
            // Null rather than a Boolean tells the caller that no copy was needed.
            return null;
        }
        return FiltUtils.copeToolForAssetsToAppSD(mContext, Cmd.TCPPING_NAME, Cmd.TCPPING_NAME);
    }
}
