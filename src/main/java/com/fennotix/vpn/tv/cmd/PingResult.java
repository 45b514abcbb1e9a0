/*
 * Holds one ping or TCP ping measurement: the target, the resolved ip, packet counts, the loss
 * rate and round-trip statistics. Some constructors take ready-made numbers. Others take raw
 * command output and run parseResult, which splits it into lines and hands each line to parseIp,
 * parsePacketLine, parseRttLine, parseOneData or parseRttLineForTcp, depending on the marker text
 * it contains. Fields that are never parsed keep sentinel values such as -1. The loss percentage
 * is kept both as the string lost and as the number lostData. All fields are public and also have
 * getters and setters.
 */
package com.fennotix.vpn.tv.cmd;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class PingResult implements Serializable {
    /**
     * The target passed to every constructor; ip is filled separately, from the arguments or from
     * the output.
     */
    public String mtartgatUrl;
    /**
     * Raw command output; parseResult sets it to "" when it finishes, so the text only remains in
     * constructors that do not call parseResult.
     */
    public String result;

    public String ip;

    public int size;
    public int interval;
    /**
     * parsePacketLine stores the received count here, and the statistics constructor derives it
     * from the loss rate.
     */
    public int sent = 0;
    public int dropped;
    /**
     * -1 means not parsed; the no-data constructors set 0 instead.
     */
    public float max = -1;
    public float min = -1;
    public float avg = -1;
    public float stddev = -1;
    /**
     * Transmitted packet count taken from the statistics line; -1 until that line is parsed.
     */
    public int count = -1;
    /**
     * Loss as text with a trailing percent sign, for example "50%".
     */
    public String lost;
    public int ttl = -1;
    public long testTime;
    public int index = -1;
    /**
     * Numeric form of lost, for example 50.0 for "50%"; -1 until it is parsed.
     */
    public double lostData = -1;//丢包率
    public String tagName;
    public int port = -1;

    public PingResult(String url, int size, int interval) {
        this.mtartgatUrl = url;
        this.size = size;
        this.interval = interval;
        // Every constructor chains to this one, so each instance gets a creation timestamp in
        // milliseconds; some constructors set it again later.
        testTime = System.currentTimeMillis();
    }


    public PingResult(String url, int index, int size, int interval) {
        this(url, size, interval);
        this.index = index;

    }

    public PingResult(String url, String ip) {
        // Constructors without an explicit size or interval use 56 bytes and 200 ms.
        this(url, 56, 200);
        this.ip = ip;
    }

    public PingResult(String url, int port) {
        this(url, 56, 200);
        this.port = port;
    }

    public PingResult(String url, int port, String ip) {
        this(url, 56, 200);
        this.port = port;
        this.ip = ip;
    }

    public PingResult(String url, String ip, int size, int interval, double min, double max, double stddev, double avg, double lost) {
        this(url, size, interval);
        this.ip = ip;
        this.count = 200;
        // Assumes 200 packets, so each percent of loss is two packets: lost 25.0 gives sent = 200
        // - 50 = 150.
        this.sent = 200 - ((int) (2 * lost));//传入的是丢包率，则发送可以计算
        this.min = (float) min;
        this.max = (float) max;
        this.stddev = (float) stddev;
        this.avg = (float) avg;
        // The cast truncates, so 12.7 becomes "12%" while lostData keeps 12.7.
        this.lost = (int) lost + "%";
        this.lostData = lost;
        testTime = System.currentTimeMillis();
    }

    public PingResult(String url, String result, int size, int interval) {
        this(url, size, interval);
        this.result = result;
        this.size = size;
        this.interval = interval;
        // Must run after result is assigned, because parseResult splits that field.
        parseResult();
    }

    public PingResult(String url, String ip, int port, String result, int size, int interval) {
        this(url, size, interval);
        this.ip = ip;
        this.port = port;
        this.result = result;
        this.size = size;
        this.interval = interval;
        parseResult();
    }

    /**
     *  ping 使用
     */
    public PingResult(String url, String result, String lost, int size, int interval) {
        this(url, size, interval);
        this.result = result;
        this.lost = lost;
        try {
            // Called on the whole output, this takes the first parenthesised text, which is
            // normally the address in the header line; if no ip can be taken, ip stays unset.
            this.parseIp(result);
        } catch (Exception e) {
        }

        try {
            // Drops the last character, expected to be the percent sign: "100%" gives 100.0. If
            // lost is null or not numeric, lostData stays -1.
            lostData = Double.parseDouble(lost.substring(0, lost.length() - 1));
        } catch (Exception e) {

        }

    }

    public PingResult(String url, String ip, int port, String result, String lost, int size, int interval) {
        this(url, size, interval);
        this.result = result;
        this.lost = lost;
        this.ip = ip;
        this.port = port;
        try {
            lostData = Double.parseDouble(lost.substring(0, lost.length() - 1));
        } catch (Exception e) {

        }
    }

    /**
     *  //解析tcp结果
     */
    public PingResult(String url, int port, String result, String lost) {
        // Does not parse result; only the loss string is converted to lostData.
        this(url, 56, 200);
        this.port = port;
        this.result = result;
        this.lost = lost;
        try {
            lostData = Double.parseDouble(lost.substring(0, lost.length() - 1));
        } catch (Exception e) {

        }
    }

    //未获取ip，没数据
    public PingResult(String url, String ip, double lost) {
        //解析ping丢包率
        this(url, 56, 200);
        // Used when no ip was resolved: sent and the timing fields are 0, not -1, so callers see
        // zeros instead of "not parsed".
        this.ip = ip;
        this.count = 200;
        this.sent = 0;//未获取ip，没数据
        this.lost = (int) lost + "%";
        this.lostData = lost;
        testTime = System.currentTimeMillis();
        this.min = 0f;
        this.max = 0f;
        this.stddev = 0f;
        this.avg = 0f;
    }

    //未获取ip，没数据
    public PingResult(String url, int port, String ip, double lost) {
        //解析tcp ping丢包率
        this(url, 56, 200);
        this.port = port;
        this.ip = ip;
        this.count = 200;
        this.sent = 0;//未获取ip，没数据
        this.lost = (int) lost + "%";
        this.lostData = lost;
        testTime = System.currentTimeMillis();
        this.min = 0f;
        this.max = 0f;
        this.stddev = 0f;
        this.avg = 0f;
    }

    /**
     * Keeps only digits and dots, so "4.9ms" gives "4.9". A null or empty input gives "", which
     * makes the Float.parseFloat calls in its callers throw.
     */
    public String trimNoneDigital(String content) {
        if (content == null || content.length() == 0) {
            return "";
        }
        char[] str = content.toCharArray();
        char[] tmp = new char[str.length];
        int index = 0;
        for (char c : str) {
            if (c >= '0' && c <= '9' || c == '.') {
                tmp[index++] = c;
            }
        }
        return new String(tmp, 0, index);
    }

    /**
     *  解析rtt
     * @param rttLine
     *
     */
    private void parseRttLineForTcp(String rttLine) {
        // Example: for "rtt min/avg/max= 1.0/2.0/3.0 ms", dropping the last three characters and
        // starting at the marker gives "rtt min/avg/max= 1.0/2.0/3.0". Splitting that on spaces
        // gives 3 tokens, and the last one splits on "/" into min, avg and max. stddev is left as
        // it was.
        int start = rttLine.lastIndexOf(Cmd.TCPPING_RTT);
        int end = rttLine.length() - 3;
        rttLine = rttLine.substring(start, end);
        String[] split = rttLine.split(Cmd.PING_SPACE);
        if (split != null) {
            if (split.length != 3) {
                return;
            }
            String rttStr = split[split.length - 1];
            String[] rttSplits = rttStr.split(Cmd.PING_SLASH);
            if (rttSplits != null) {
                if (rttSplits.length != 3) {
                    return;
                }
                min = Float.parseFloat(trimNoneDigital(rttSplits[0]));
                avg = Float.parseFloat(trimNoneDigital(rttSplits[1]));
                max = Float.parseFloat(trimNoneDigital(rttSplits[2]));

                Log.i("tab", "=====parseRttLine====min=" + min);
                Log.i("tab", "=====parseRttLine====avg=" + avg);
                Log.i("tab", "=====parseRttLine====max=" + max);
                Log.i("tab", "=====parseRttLine====stddev=" + stddev);

            }
        }
    }

    /**
     *  解析rtt
     * @param rttLine
     *
     */
    private void parseRttLine(String rttLine) {
        // Example: "rtt min/avg/max/mdev = 1.000/26.000/51.000/25.000 ms" loses its 23-character
        // prefix and its last 3 characters, which leaves four slash-separated values.
        rttLine = rttLine.substring(23, rttLine.length() - 3);
        String[] split = rttLine.split(Cmd.PING_SLASH);
        if (split != null) {
            // Any other layout leaves all four statistics at their previous values.
            if (split.length != 4) {
                return;
            }
            min = Float.parseFloat(trimNoneDigital(split[0]));
            avg = Float.parseFloat(trimNoneDigital(split[1]));
            max = Float.parseFloat(trimNoneDigital(split[2]));
            stddev = Float.parseFloat(trimNoneDigital(split[3]));

            Log.i("tab", "=====parseRttLine====min=" + min);
            Log.i("tab", "=====parseRttLine====avg=" + avg);
            Log.i("tab", "=====parseRttLine====max=" + max);
            Log.i("tab", "=====parseRttLine====stddev=" + stddev);
        }

    }

    /**
     * Example: "2 packets transmitted, 1 received, 50% packet loss, time 6ms" splits into 4 parts.
     * Removing 20, 9 and 12 trailing characters from the first three parts gives "2", "1" and
     * "50%".
     */
    private void parsePacketLine(String packetLine) {
        String[] split = packetLine.split(Cmd.PING_COMMA);
        if (split != null && split.length == 4) {
            // Parts too short to hold the suffix are skipped, so count, sent or lost keep their
            // earlier values.
            if (split[0].length() > 20) {//length must be no less than a packet transmitted
                count = Integer.parseInt(split[0].substring(0, split[0].length() - 20));
            }
            if (split[1].length() > 9) {//length must be no less than a packet received
                sent = Integer.parseInt(split[1].substring(0, split[1].length() - 9).trim());
            }
            if (split[2].length() > 12) {//length must be no less than a packet loss
                lost = split[2].substring(0, split[2].length() - 12).trim();
            }

            // With the example above, dropped = 2 - 1 = 1. If the count was never parsed, it uses
            // count's -1.
            dropped = count - sent;
            Log.i("tab", "=====parsePacketLine====lost=" + lost);
            Log.i("tab", "=====parsePacketLine===count==" + count);
            Log.i("tab", "=====parsePacketLine===sent==" + sent);
        }

    }


    /**
     * Analyse data of ping
     * 分析ping返回数据
     */
    private void parseResult() {
        // The order of the checks decides the parser: a line that contains "ping" always goes to
        // parseIp, even if it also holds other markers. Each line is parsed inside its own try, so
        // a line that fails to parse is skipped and the rest are still read.
        String[] split = result.split(Cmd.PING_BREAK_LINE);
        for (String s : split) {
            try {
                if (s.contains(Cmd.PING) || s.contains(Cmd.PING_UPPER)) {
                    parseIp(s);
                    /*2 packets transmitted, 1 received, 50% packet loss, time 6ms*/
                } else if (s.contains(Cmd.PING_TRANSMIT)) {
                    parsePacketLine(s);
                    /*rtt min/avg/max/mdev = 1.000/26.000/51.000/25.000 ms*/
                } else if (s.contains(Cmd.PING_RTT)) {
                    parseRttLine(s);
                } else if (s.contains(Cmd.PING_FROM)) {
                    parseOneData(s);
                } else if (s.contains(Cmd.TCPPING_RTT)) {
                    parseRttLineForTcp(s);
                }
            } catch (Exception e) {

            }
        }
        // Converts the loss string set by parsePacketLine; if no loss line was found, lostData
        // stays -1.
        try {
            lostData = Double.parseDouble(lost.substring(0, lost.length() - 1));
        } catch (Exception e) {
        }
        // The raw text is dropped after parsing; getResult then returns "".
        result = "";
    }

    /**
     * Takes the ip between the first parentheses of the line.
     */
    public void parseIp(String str) {
        // Uses the first '(' and the first ')' in the line. If either is missing, ip is left
        // unchanged. If the ')' comes before the '(', substring throws.
        int f = str.indexOf(Cmd.PING_PAREN_THESE_OPEN, 0);
        int b = str.indexOf(Cmd.PING_PAREN_THESE_CLOSE, 0);
        if (f != -1 && b != -1) {
            f = f + 1;
            ip = str.substring(f, b);
        }
    }

    public void parseOneData(String data) {
        data = data.split(Cmd.PING_RESULT_ONE)[1];
        String[] datas = data.split(Cmd.PING_SPACE);
        if (datas != null) {
            if (datas.length != 4) {// 当数据正确时  64 bytes from 192.168.123.64: icmp_seq=0 ttl=63 time=4.9 ms
                return;
            }
            if (datas[1].length() > 4) {
                ttl = Integer.parseInt(datas[1].substring(4));
            }
        }

    }

    @Override
    public String toString() {
        return "PingResult{" + "result='" + result + '\'' +
                ", ip地址='" + ip + '\'' + ", size=" + size + ", 间隔=" + interval + ", sent=" + sent +
                ", dropped=" + dropped + ", max=" + max + ", min=" + min + ", avg=" + avg + ", stddev=" + stddev + ", count=" + count +
                ", lost='" + lost + '\'' + '}';
    }

    public String getLost() {
        return lost;
    }

    /**
     * An empty or null lost counts as 100 percent loss. "50%" gives 50.0, and a bare "50" is
     * parsed as is; any other text throws NumberFormatException.
     */
    public double getLostNumber() {
        if (TextUtils.isEmpty(lost)) {
            return 100;
        } else if (lost.contains("%")) {
            return Double.parseDouble(lost.substring(0, lost.indexOf("%")));
        } else {
            return Double.parseDouble(lost);
        }
    }


    public String getMtartgatUrl() {
        return mtartgatUrl;
    }

    public void setMtartgatUrl(String mtartgatUrl) {
        this.mtartgatUrl = mtartgatUrl;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String mIp) {
        this.ip = mIp;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getSent() {
        return sent;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public int getDropped() {
        return dropped;
    }

    public void setDropped(int dropped) {
        this.dropped = dropped;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }


    public float getStddev() {
        return stddev;
    }

    public void setStddev(float stddev) {
        this.stddev = stddev;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public long getTestTime() {
        return testTime;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getLostData() {
        return lostData;
    }

    public void setLostData(double lostData) {
        this.lostData = lostData;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
