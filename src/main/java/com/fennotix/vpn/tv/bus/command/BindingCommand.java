package com.fennotix.vpn.tv.bus.command;

/**
 * Command for data binding, with or without a parameter and an optional execution condition.
 */
public class BindingCommand<T> {

    //Corresponding to action0 in rx

    private BindingAction execute;

    //get the return value
    private BindingFunction<Boolean> canExecute0;

    //consumer receiving a parameter of the generic type T
    private BindingConsumer<T> consumer;

    //don't want to pass parameters
    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    //constructor with generic T
    public BindingCommand(BindingConsumer<T> consumer) {
        this.consumer = consumer;
    }

    //do not transmit parameters and have a return value
    public BindingCommand(BindingAction execute, BindingFunction<Boolean> canExecute0) {
        this.execute = execute;
        this.canExecute0 = canExecute0;
    }

    //constructor with generic T and return value
    public BindingCommand(BindingConsumer<T> consumer, BindingFunction<Boolean> canExecute0) {
        this.consumer = consumer;
        this.canExecute0 = canExecute0;
    }

    /**
     * Execute Method
     */
    public void execute() {
        // Runs only when a no-argument action was supplied and the condition, if any, returns
        // true.
        if (execute != null && canExecute0()) {
            execute.call();
        }
    }

//execution method
    public void execute(T parameter){
        //If the return value is negative, stop execution
        if(consumer !=null && canExecute0()){
            consumer.call(parameter);
        }
    }

    /**
     * This method is a return value
     *
     * @return: boolean
     */
    private boolean canExecute0() {
        // With no condition given, the command is always executable.
        if (canExecute0 == null) {
            return true;
        }
        return canExecute0.call();
    }

}
