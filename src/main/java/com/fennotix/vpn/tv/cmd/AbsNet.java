/*
 * Base for network probes: start runs one, cancel stops it, and mError holds a Cmd error code,
 * initially SUCCEED.
 */
package com.fennotix.vpn.tv.cmd;

public abstract class AbsNet {
    protected int mError = Cmd.SUCCEED;

    public abstract void start();

    public abstract void cancel();

    public abstract boolean isRuning();

    public abstract void onDestory();

    public int getError() {
        return mError;
    }

}
