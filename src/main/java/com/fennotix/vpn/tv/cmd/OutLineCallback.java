/*
 * Receives each raw output line as PingTask reads it from ping.
 */
package com.fennotix.vpn.tv.cmd;

public interface OutLineCallback {
    void printOutLine(String s);

}
