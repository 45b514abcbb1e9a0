package com.fennotix.vpn.tv.bus.command;

/**
 *This interface is designed to correspond to the Action zero in the RxJava framework
 */
public interface BindingAction {
    /**
     * Invoked with no argument and returns nothing; see BindingCommand.execute().
     */
    void call();
}
