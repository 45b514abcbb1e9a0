package com.fennotix.vpn.tv.bus.command;

/**
 *  This interface is designed to correspond to the action corresponding to the convention of the RxJava framework
 *  But be careful of the difference. This action has a parameter, which can determine which view triggers
 *
 */
public interface BindingConsumer<T> {
    /**
     * Receives the parameter passed to BindingCommand.execute(T).
     */
    void call(T t);
}
