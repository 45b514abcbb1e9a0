package com.fennotix.vpn.tv.bus.command;

/**
 * This interface is designed to correspond to the Func... actions of the RxJava framework's convention, which also has a return
 *
 */
public interface BindingFunction<T>
{
    /**
     * Supplies a value on demand; BindingCommand uses it as the execute condition.
     */
    T call();
}
