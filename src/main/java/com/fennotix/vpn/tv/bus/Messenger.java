package com.fennotix.vpn.tv.bus;

import com.fennotix.vpn.tv.bus.command.BindingAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small message bus: recipients register an action under a token, and sending the token runs
 * every action registered under it, in registration order, on the sender's thread.
 */
public class Messenger {
    private static final Messenger defaultInstance = new Messenger();

    /**
     * Iteration sees a snapshot of the list. Removing inside unregister's loop therefore never
     * throws, and neither does registering or unregistering from an action during a send.
     */
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    public static Messenger getDefault() {
        return defaultInstance;
    }

    public void register(Object recipient, Object token, BindingAction action) {
        registrations.add(new Registration(recipient, token, action));
    }

    /**
     * Removes every registration of this recipient, whatever its token.
     */
    public void unregister(Object recipient) {
        for (Registration registration : registrations) {
            // Recipients are matched by identity, so an equal but different object removes
            // nothing.
            if (registration.recipient == recipient) {
                registrations.remove(registration);
            }
        }
    }

    /**
     * Runs the actions registered under this token; an action may register or unregister while
     * this runs, which takes effect from the next send.
     */
    public void sendNoMsg(Object token) {
        for (Registration registration : registrations) {
            // Tokens are matched with equals on the registered token, so different but equal token
            // objects reach the same actions.
            if (registration.token.equals(token)) {
                registration.action.call();
            }
        }
    }

    private static class Registration {
        final Object recipient;
        final Object token;
        final BindingAction action;

        Registration(Object recipient, Object token, BindingAction action) {
            this.recipient = recipient;
            this.token = token;
            this.action = action;
        }
    }
}
