/*
 * Immutable holder of one boolean, connected, fixed when the event is built and read through
 * isConnected.
 */
package com.jaltavel.baselibrary.event;

public class NetworkChangeEvent {
    private final boolean connected;

    public NetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
