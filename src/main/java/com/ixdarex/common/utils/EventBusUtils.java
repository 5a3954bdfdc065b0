/*
 * Wraps the default EventBus so that callers can register and unregister without first checking
 * the bus. The isRegistered guards keep a second register from throwing and make unregistering an
 * unknown subscriber do nothing.
 */
package com.ixdarex.common.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The default EventBus; registering twice or unregistering an unknown subscriber is a no-op.
 */
public final class EventBusUtils {

    private EventBusUtils() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void postEvent(Object event) {
        // The event goes to every subscriber registered on the default bus for its type.
        EventBus.getDefault().post(event);
    }
}
