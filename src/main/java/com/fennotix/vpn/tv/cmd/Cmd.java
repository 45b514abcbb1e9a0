/*
 * Shared constants and helpers for the probe tasks: text markers used to find and cut fields out
 * of ping, tcpping and traceroute output, the integer error codes kept in AbsNet.mError, a static
 * Context holder and a quiet close helper. The marker lengths matter, because PingResult removes
 * suffixes by fixed character counts that equal the lengths of some of these strings. init must
 * run before getContext returns anything but null.
 */
package com.fennotix.vpn.tv.cmd;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public class Cmd {
    /**
     * Set only by init; stays null until init has been called.
     */
    private static Context CONTEXT;

    public static Context getContext() {
        return CONTEXT;
    }

    /**
     * Full path of the binary that PingTask runs; PING and PING_UPPER instead pick out the header
     * line of the output.
     */
    public final static String PING_LOCAL = "/system/bin/ping";
    public final static String PING = "ping";
    public final static String PING_STATISTICS = "statistics";

    public final static String PING_EXCEED = "exceed";
    public final static String PING_ERRORS = "errors";
    public final static String PING_PAREN_THESE_OPEN = "(";
    public final static String PING_PAREN_THESE_CLOSE = ")";
    public final static String PING_SPACE = " ";
    public final static String PING_BREAK_LINE = "\n";
    public final static String PING_FROM = "from";
    public final static String PING_FORM_TTL = "ttl=";
    public final static String PING_FORM_TIME = "time=";

    public final static String PING_RESULT_ONE = ": ";
    public final static String PING_SLASH = "/";
    public final static String PING_FORM_SEQINDEX = "icmp_seq=";
    public final static String PING_FROM_TIME_OUT = "timeout";
    public final static String PING_COMMA = ",";
    /**
     * The leading spaces count: PingResult.parsePacketLine strips 20, 9 and 12 characters, which
     * are the lengths of PING_TRANSMIT, PING_RECEIVED and PING_LOSS.
     */
    public final static String PING_TRANSMIT = " packets transmitted";
    public final static String PING_RECEIVED = " received";
    /**
     * PingTask treats output containing this text, without PING_EXCEED, as host unreachable.
     */
    public final static String PING_UNREACHABLE = "100%";
    public final static String PING_LOSS = " packet loss";
    public final static String PING_RATE = "%";
    /**
     * This prefix is 23 characters long, and PingResult.parseRttLine skips exactly that many
     * characters.
     */
    public final static String PING_RTT = "rtt min/avg/max/mdev = ";
    public final static String PING_EQUAL = "=";
    public final static String PING_UPPER = "PING";

    public final static String TRACEROUTE_NAME = "traceroute";
    public final static String TCPPING_NAME = "tcpping";
    public final static String TRACEROUTE_SPLITE = "  ";
    public final static String TCPPING_RTT = "rtt min/avg/max= ";
    public final static String TRACE_TITLE_TAG = "traceroute to ";
    public final static String TRACEROUTE_TIMEOUT_TAG = "*";


    /*Error codes*/
    public final static int SUCCEED = 0;

    /**
     * Codes above SUCCEED are failure reasons; PingTask sets HOST_UNREACHABLE_ERROR and
     * DROP_DATA_ERROR.
     */
    public final static int UNKNOWN_ERROR = 1;

    public final static int TCP_LINK_ERROR = 2;

    public final static int UNKNOWN_HOST_ERROR = 3;

    public static final int NETWORK_FAULT_ERROR = 4;

    public static final int NETWORK_SOCKET_ERROR = 5;

    public static final int NETWORK_IO_ERROR = 6;

    public static final int MALFORMED_URL_ERROR = 7;

    public static final int HTTP_CODE_ERROR = 7;

    public static final int SERVICE_NOT_AVAILABLE = 8;

    public static final int DOWNLOAD_ERROR = 9;

    public static final int ICMP_ECHO_FAIL_ERROR = 10;

    public static final int HOST_UNREACHABLE_ERROR = 11;

    public static final int DROP_DATA_ERROR = 12;


    /**
     * A null argument is ignored, and an IOException from close is printed rather than rethrown.
     */
    public static void closeIO(Closeable mCloseable) {
        if (mCloseable != null) {
            try {
                mCloseable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the given Context for later use through getContext.
     */
    public static void init(Context mContext) {
        CONTEXT = mContext;


    }

}
