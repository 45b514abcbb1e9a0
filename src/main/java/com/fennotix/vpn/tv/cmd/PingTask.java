/*
 * Runs the system ping binary and turns its output into a PingResult. start creates a blank
 * result. launchPing then runs the command and reads standard output line by line, passing each
 * line to an optional OutLineCallback. start lowercases the collected text and either records
 * total loss or parses it in full. cancel clears isWork, which the reading loop checks, and
 * destroys the process. Callers read the outcome afterwards through getResult and getError.
 */
package com.fennotix.vpn.tv.cmd;

import com.fennotix.vpn.tv.utils.KLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class PingTask extends AbsNet {
    private String mTarget;// DNS or IP
    /**
     * mCount becomes the -c packet count and mSize the -s payload size in bytes.
     */
    private transient int mCount, mSize;
    private String mCommand;
    Process process = null;
    private float mTotalTime = 0;

    private PingResult result;
    /**
     * Given in milliseconds and divided by 1000 for -i: 200 gives 0.2 seconds.
     */
    private int interval;//发包时间
    private OutLineCallback outCallback;// 回调函数
    private boolean isWork = true;
    private transient boolean isAnalysisIp;//是否解析ip
    /**
     * Given in milliseconds and divided by 1000 for -W: 3000 gives 3.0 seconds.
     */
    private long timeOut = 3000L;//超时时间 毫秒


    public PingTask(String target) {
        // Defaults: 10 packets, 56 bytes, 200 ms apart, with isAnalysisIp set.
        this(10, 56, 200, target, true);
    }

    public PingTask(String target, int size, int interval) {
        this(1, size, interval, target, true);
    }

    public PingTask(String target, int count, int size, int interval) {
        this(count, size, interval, target, true);
    }

    public PingTask(String target, int size, int interval, long timeOut) {
        this(1, size, interval, target, true);
        // Values under 1000 are ignored, and the 3000 ms default stays.
        if (timeOut >= 1000L) {//不能小于1秒
            this.timeOut = timeOut;
        }
    }

    public PingTask(int count, int size, int interval, String target, boolean isAnalysisIp) {
        this.isAnalysisIp = isAnalysisIp;
        this.interval = interval;
        mCount = count;
        mSize = size;
        mTarget = target;
    }

    @Override
    /**
     *  开启测试
     */
    public void start() {
        // A blank result is created first, so getResult is not null even when ping produced no
        // output.
        result = new PingResult(mTarget, mSize, interval);
        //开启测试了
        String str = launchPing();
        if (str != null && str.length() > 0) {
            // Because of lowercasing, PingResult's uppercase PING check never matches this text;
            // header lines are found through lowercase "ping".
            str = str.toLowerCase();
            // "100%" without "exceed" is treated as total loss: only the ip and a fixed "100%"
            // loss are recorded, and no statistics are parsed.
            if ((str.contains(Cmd.PING_UNREACHABLE)) && !(str.contains(Cmd.PING_EXCEED))) {
                mError = Cmd.HOST_UNREACHABLE_ERROR;
                result = new PingResult(mTarget, str, Cmd.PING_UNREACHABLE, mSize, interval);
            } else {
                result = new PingResult(mTarget, str, mSize, interval);
            }
        } else {
            // Null or empty output, for example after an exception or a cancel, keeps the blank
            // result and sets DROP_DATA_ERROR. mError is only set on these two failure paths.
            mError = Cmd.DROP_DATA_ERROR;
        }
    }

    private int pid = -1;//进程号

    /**
     * 执行ping
     *
     * @return
     */
    private String launchPing() {
        // With the default settings the command is "/system/bin/ping -i 0.2 -c 10 -s 56 -W 3.0 -n
        // <target>"; -n asks ping for numeric output.
        long start = System.currentTimeMillis();
        /* 执行ping -i x -c x */
        mCommand = new StringBuffer(Cmd.PING_LOCAL)
                .append(Cmd.PING_SPACE).append("-i").append(Cmd.PING_SPACE).append(String.valueOf(interval / 1000.0))
                .append(Cmd.PING_SPACE).append("-c")
                .append(Cmd.PING_SPACE).append(String.valueOf(mCount))
                .append(Cmd.PING_SPACE).append("-s").append(Cmd.PING_SPACE).append(String.valueOf(mSize))
                .append(Cmd.PING_SPACE).append("-W").append(Cmd.PING_SPACE).append(String.valueOf(timeOut / 1000.0))
                .append(Cmd.PING_SPACE).append("-n")
                .append(Cmd.PING_SPACE).append(mTarget).toString();
        StringBuffer str = new StringBuffer("");
        process = null;
        try {
            KLog.d("开始发送命令:" + mCommand);
            process = Runtime.getRuntime().exec(mCommand);
            if (process == null) {
                KLog.e("运行ping进程失败");
                return null;
            } else {
                pid = getPid(process);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                String line = null;
                // Stops at the end of the output, or at the next line after cancel clears isWork.
                while ((line = in.readLine()) != null && isWork) {
                    KLog.i("内容：" + line);
                    append(str, line);
                }
                // Waits for ping to exit before the elapsed time is measured and the text is
                // returned.
                process.waitFor();
                KLog.d("进程结束");
                mTotalTime = System.currentTimeMillis() - start;
                return str.toString();
            }
        } catch (Exception e) {
            // Any failure clears isWork and kills the process, and the method then returns null.
            cancel();
        } finally {
            mCommand = null;
            // The process is destroyed on every exit path, so repeated starts do not leave ping
            // processes running.
            if (process != null) {
                process.destroy();
                process = null;
            }
        }
        return null;
    }


    @Override
    public void cancel() {
        // Clearing the flag ends the reading loop, and destroying the process ends ping's output.
        isWork = false;
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    @Override
    public void onDestory() {

    }

    @Override
    public boolean isRuning() {
        // isWork starts as true and only cancel clears it, so this also returns true before start
        // and after a run that ended normally.
        return isWork;
    }

    public PingResult getResult() {
        return result;
    }

    private void append(StringBuffer str, String line) {
        if (str != null) {
            str.append(line + Cmd.PING_BREAK_LINE);
        }
        if (outCallback != null) {
            outCallback.printOutLine(line);
        }
    }

    public void setCallback(OutLineCallback outCallback) {
        this.outCallback = outCallback;
    }

    /**
     * Reads the private "pid" field of the Process implementation by reflection; any failure, such
     * as the field not existing, gives -1.
     */
    public static int getPid(Process process) {
        int pid = -1;
        try {
            Field f = process.getClass().getDeclaredField("pid");
            f.setAccessible(true);
            pid = f.getInt(process);
            f.setAccessible(false);
        } catch (Throwable e) {
            pid = -1;
        }
        return pid;
    }


}
