/*
 * Holds a connection flag in the public final field islink; isConnected and isConnect both return
 * it.
 */
package app.dynamic.event;

public class NetworkChangeEvent2 {
    public final boolean islink;

    public NetworkChangeEvent2(boolean connected) {
        this.islink = connected;
    }

    public boolean isConnected() {
        return islink;
    }

    public boolean isConnect() {
        return islink;
    }
}
