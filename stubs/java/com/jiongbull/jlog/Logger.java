/*
 * Stand-in for com.jiongbull.jlog.Logger (the JLog logging library; no registry here serves it).
 * The app only declares a field of this type (MyApp.sLogger) and never sets or calls it.
 */
package com.jiongbull.jlog;

public class Logger {
}
