/*
 * Wraps one TcpPingTask in a background job on the ThreadUtils IO executor and reports its result
 * through Callback, tagged with kcpId. setPingConfig must run before start, because it builds the
 * job; without it, start only sets the flags. The job resolves the url to an IP with
 * TopDomainUtil, runs the TcpPingTask synchronously, and hands the callback either that result or
 * a fallback PingResult when the ping throws. isRuning() reports isPinging, which completion or
 * cancel clears.
 */
package com.fennotix.vpn.tv.cmd;

import com.fennotix.vpn.tv.utils.ThreadUtils;
import com.fennotix.vpn.tv.utils.TopDomainUtil;

public class TcpPingTestSingleTask extends AbsNet {
    private Callback callback;
    private ThreadUtils.SimpleTask<Boolean> task;
    public boolean isPinging = false;
    private volatile Boolean isRuning = false;
    public int testPort = 80;
    private int stopIndex = -1;
    private static final long WAIT_TIME = 900L;
    /**
     * 超时时间
     */
    private long timeOut = 1000;
    private int kcpId;
    private int mCount;
    public String testUrl;
    private int size;
    private int interval;

    /**
     * A timeout under 1000 ms keeps the 1000 ms default; TcpPingTask then applies the same floor
     * to the value passed on.
     */
    public TcpPingTestSingleTask(int kcpId, int Count, int interval, int size, long timeOut) {
        super();
        this.kcpId = kcpId;
        mCount = Count;
        this.size = size;
        this.interval = interval;
        if(timeOut >= 1000) {
            this.timeOut = timeOut;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        isPinging = true;
        isRuning = true;
        // The job is null until setPingConfig has run.
        if(task != null) {
            ThreadUtils.executeByIo(task);
        }
    }

    /**
     * 停止
     */
    @Override
    public void cancel() {
        isPinging = false;
        isRuning = false;
        if(task != null) {
            ThreadUtils.cancel(task);
        }
    }

    @Override
    public void onDestory() {

    }

    @Override
    public boolean isRuning() {
        return isPinging;
    }

    public void setPingConfig(String url, int port) {
        this.testUrl = url;
        this.testPort = port;

        // Each call replaces the job with a new one that captures the given url and port.
        task = new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // The lookup sits outside the try, so an exception from it leaves doInBackground
                // and never reaches the fallback callback below.
                String ip = TopDomainUtil.getInstance().getIpAddress(url);
                try {
                    // TcpPingTask pings ip when it is non-empty and falls back to testUrl
                    // otherwise.
                    TcpPingTask tcpPingTask = new TcpPingTask(testUrl, ip, testPort, mCount, size, timeOut);

                    tcpPingTask.start();
                    PingResult result= tcpPingTask.getResult();
                    if (callback != null) {
                        callback.HandlerPingResult(kcpId, result);
                    }

                } catch (Exception e) {
                    // Any exception from the ping still produces a callback, so a batch waiting on
                    // a count of results keeps counting.
                    PingResult result=new PingResult(testUrl, size, interval);
                    if (callback != null) {
                        callback.HandlerPingResult(kcpId, result);
                    }
                }

                return true;

            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                isPinging = false;
            }

            @Override
            public void onSuccess(Boolean result) {
                isPinging = false;
                isRuning = false;
            }
        };
    }


    public interface Callback {
        void HandlerPingResult(int kcpId, PingResult result);
    }

}
