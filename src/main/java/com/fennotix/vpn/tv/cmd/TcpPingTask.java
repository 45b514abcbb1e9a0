/*
 * Runs an external tcpping binary from the app's file directory as a child process, collects its
 * standard output line by line, and turns it into a PingResult. start blocks while launchPing
 * builds the command, runs it and gathers the text, then replaces the result depending on whether
 * the lowercased output reports the host as unreachable. Each output line is also passed to an
 * optional OutLineCallback as it arrives. cancel stops the read loop and destroys the process, and
 * getResult holds the outcome once start has returned.
 */
package com.fennotix.vpn.tv.cmd;

import android.text.TextUtils;

import com.fennotix.vpn.tv.utils.KLog;
import com.fennotix.vpn.tv.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class TcpPingTask extends AbsNet {
    /* 命令ping */
    private String mCommand;

    /* ping的 目标IP或者域名 */
    private String mTarget;
    private PingResult result;

    /* ping执行的整个时间 */
    private float mTotalTime = 0;

    /*转入的地址*/
    private String requeIp;
    Process process = null;
    /*是否在继续ping*/
    private boolean isWork = true;
    /* ping的间隔时间 */
    private int interval = 50;
    private transient int mCount;
    private transient int mSize;
    /**
     * 超时时间
     */
    private long timeOut = 10000;

    private int port;

    /**
     * 内嵌进程pid
     */
    private int pid = -1;
    private final String toolPath;
    private transient boolean isAnalysisIp;

    /**
     * Resolves the tool path once, at construction; isAnalysisIp decides whether a successful
     * result has its ip overwritten with requeIp.
     */
    public TcpPingTask(int count, int size, String target, int port, boolean isAnalysisIp) {
        super();
        this.isAnalysisIp = isAnalysisIp;
        mCount = count;
        mSize = size;
        this.port = port;
        mTarget = target;
        toolPath = Utils.getAppFilePath() + File.separator + "tcpping";
    }

    /**
     * Always enables isAnalysisIp; a timeout under 1000 ms is ignored, so 500 keeps the 10000 ms
     * default while 3000 becomes 3000.
     */
    public TcpPingTask(String target, String requeIp, int port, int count, int size, long timeOut) {
        this(count, size, target, port, true);
        this.requeIp = requeIp;
        if(timeOut >= 1000) {
            this.timeOut = timeOut;
        }
    }

    /**
     * 开始
     */
    @Override
    public void start(){
        // Placeholder result, so getResult is non-null even when no output is produced and the
        // drop-data branch below runs.
        result = new PingResult(mTarget, port, requeIp);
        String content = launchPing();
        if (content != null && content.length() > 0) {
            content = content.toLowerCase();
            // Matching runs on the lowercased output: it counts as unreachable only when the
            // unreachable marker appears and the exceed marker does not.
            if(content.contains(Cmd.PING_UNREACHABLE) && (!content.contains(Cmd.PING_EXCEED))) {
                mError = Cmd.HOST_UNREACHABLE_ERROR;
                result=new PingResult(mTarget, requeIp, port, content,Cmd.PING_UNREACHABLE, mSize, 200 );
            }else {
                result = new PingResult(mTarget, requeIp, port, content, mSize, 200);
                if(this.isAnalysisIp) {
                    result.ip = requeIp;
                }
            }
        } else {
            // Null or empty output (exec failure, an exception, or no lines read) keeps the
            // placeholder result and records the drop-data error.
            mError = Cmd.DROP_DATA_ERROR;
        }
    }

    @Override
    public void onDestory() {

    }

    /**
     * 真正的ping的实现
     */
    private String launchPing() {
        long start = System.currentTimeMillis();
        // Builds "tool -t <seconds> -v4 -n <count> <host> <port>"; the cast applies before the
        // division, so 10000 ms gives "-t 10" and 2500 gives "-t 2". The host is requeIp when it
        // is non-empty, otherwise mTarget.
        mCommand = new StringBuffer(toolPath)
                .append(" ")
                .append("-t")
                .append(" ")
                .append(String.valueOf((int) timeOut / 1000))
                .append(" ")
                .append("-v4")
                .append(" ")
                .append("-n")
                .append(" ")
                .append(String.valueOf(mCount))
                .append(" ")
                .append(TextUtils.isEmpty(requeIp) ? mTarget : requeIp)
                .append(" ")
                .append(String.valueOf(port))
                .toString();
        StringBuffer result = new StringBuffer("");
        int status;
        process = null;
        try {
            KLog.d("开始发送命令");
            process = Runtime.getRuntime().exec(mCommand);
            if (process == null) {
                KLog.e("运行ping进程失败");
                return null;
            }
            // Stays -1 when the pid can't be read, which skips the killProcess call in the finally
            // block.
            pid = getPid(process);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // readLine runs before isWork is checked, so once cancel clears isWork the line just
            // read is dropped and reading stops.
            while (((line = reader.readLine()) != null) && isWork) {
                KLog.i("内容：" + line);
                append(result, line);
            }
            // Waits for the process to exit before closing its stream; mTotalTime then spans
            // command building through exit.
            process.waitFor();
            reader.close();
            process.getInputStream().close();
            KLog.d("进程结束");
            status = 0;
            mTotalTime = System.currentTimeMillis() - start;
        } catch (Exception e) {
            status = -1;
            cancel();
        } finally {
            // Runs on every path: kills by pid, destroys the process and nulls the field, so a
            // later cancel finds no process to act on.
            if(pid != -1) {
                android.os.Process.killProcess(pid);
            }
            mCommand = null;
            if(process != null) {
                process.destroy();
                process = null;
            }
        }
        return 0 == status ? result.toString() : null;
    }

    @Override
    public void cancel() {
        isWork = false;
        if (process != null) {
            process.destroy();
            process=null;
        }
    }

    @Override
    public boolean isRuning() {
        return isWork;
    }

    public PingResult getResult(){
        return result;
    }

    private OutLineCallback outCallback;

    /**
     * A null builder is skipped; each stored line gets a trailing newline, and the callback
     * receives the raw line.
     */
    private void append(StringBuffer builder, String line) {
        if(builder != null) {
            builder.append(line + "\n");
        }
        if(outCallback != null) {
            outCallback.printOutLine(line);
        }
    }

    public void setCallback(OutLineCallback callback) {
        this.outCallback = callback;
    }

    /**
     * Reads the private "pid" field of the Process implementation by reflection; any failure,
     * including a missing field, returns -1.
     */
    public static int getPid(Process process) {
        int pid = -1;
        try {
            Field f = process.getClass().getDeclaredField("pid");
            f.setAccessible(true);
            pid = f.getInt(process);
            f.setAccessible(false);
        } catch (Throwable ignore) {

        }
        return pid;
    }

}
