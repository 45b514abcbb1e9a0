/*
 * Runs a batch of TcpPingTestSingleTask instances concurrently and forwards each result with the
 * index given when it was registered. It calls endPingTest once the number of results that have
 * arrived equals the number of registered tasks. setPingConfig must precede addUrlAddress, because
 * each single task copies count, interval and size when it is created. start then gives every task
 * a fresh job and launches them all.
 */
package com.fennotix.vpn.tv.cmd;

import java.util.ArrayList;
import java.util.List;

public class TcpPingTestSyncTask extends AbsNet {
    private Callback callback;

    public boolean isPinging = false;

    private int interval = 200;

    private int size = 64;

    private int mCount = 10;

    /**
     * 超时时间
     */
    private long timeOut = 1000;

    private int stopPingNumber=0;

    /**
     * Tasks are only ever added, so each start reruns every address registered so far.
     */
    private List<TcpPingTestSingleTask> taskList = new ArrayList<>();

    public TcpPingTestSyncTask() {
        super();
        stopPingNumber=0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        isPinging = true;
        // Resetting here stops a partial count from an earlier run from ending this run early.
        stopPingNumber=0;
        for (int i = 0; i < taskList.size(); i++) {
            TcpPingTestSingleTask tcpPingTestSingleTask = taskList.get(i);
            // Rebuilds the child's background job from its stored url and port before launching
            // it.
            tcpPingTestSingleTask.setPingConfig(tcpPingTestSingleTask.testUrl, tcpPingTestSingleTask.testPort);
            tcpPingTestSingleTask.start();
        }
    }

    /**
     * 停止
     */
    @Override
    public void cancel() {
        // Acts only while a run is active, then forwards cancel to every child.
        if (isPinging) {
            isPinging = false;
            for (int i = 0; i < taskList.size(); i++) {
                taskList.get(i).cancel();
            }
        }
    }

    @Override
    public void onDestory() {

    }

    @Override
    public boolean isRuning() {
        return isPinging;
    }

    public void setPingConfig(int Count, int interval, int size) {
        this.mCount = Count;
        this.size = size;
        this.interval=interval;
    }

    public void addUrlAddress(int testPingIndex, String testUrl, int testPort) {
        // Copies the current count, interval, size and timeout; later setPingConfig calls don't
        // affect tasks that were already added.
        TcpPingTestSingleTask tcpPingTestSingleTask = new TcpPingTestSingleTask(testPingIndex, mCount, interval, size, timeOut);
        tcpPingTestSingleTask.setPingConfig(testUrl, testPort);
        tcpPingTestSingleTask.setCallback(new TcpPingTestSingleTask.Callback() {
            @Override
            public void HandlerPingResult(int kcpId, PingResult result) {
                if (callback != null) {
                    callback.HandlerPingResult(testPingIndex, result);
                }
                // A null result is passed on as an error.
                checkIsEnd(result == null);
            }
        });
        taskList.add(tcpPingTestSingleTask);
    }

    /**
     * Callbacks come from IO threads, so the counter is updated under the lock. The error flag
     * passed on comes only from the last result to arrive.
     */
    private synchronized void checkIsEnd(boolean error) {
        // With three tasks, the third result raises the count to 3, fires endPingTest and resets
        // the count to 0; with no tasks registered, no result arrives and endPingTest never fires.
        stopPingNumber++;
        if (stopPingNumber == taskList.size()) {
            if (callback != null) {
                callback.endPingTest(error);
            }
            isPinging = false;
            stopPingNumber=0;
        }

    }

    public interface Callback {
        void HandlerPingResult(int kcpId, PingResult pingResult);

        void endPingTest(boolean isError);
    }
}
