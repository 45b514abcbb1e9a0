/*
 * Stand-in for com.zxy.recovery.callback.RecoveryCallback (the Recovery crash library; no registry
 * here serves it). Recovery's uncaught-exception handler reports each crash through these four
 * calls, in this order, on the crashed thread.
 */
package com.zxy.recovery.callback;

public interface RecoveryCallback {
    /** The whole stack trace of the uncaught throwable, as printed. */
    void stackTrace(String stackTrace);

    /** The innermost cause (the throwable itself when it has none), as "type: message". */
    void cause(String cause);

    /**
     * The innermost cause's type, and the class, method and line where it was thrown ("", "" and
     * -1 when it has no stack frames).
     */
    void exception(String throwExceptionType, String throwClassName, String throwMethodName,
            int throwLineNumber);

    /** The uncaught throwable itself. */
    void throwable(Throwable throwable);
}
