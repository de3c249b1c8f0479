/*
 * Delivers messages on the main thread to an owner it holds only weakly, so a queued message does
 * not keep the owner reachable. Once the owner has been collected, its messages are dropped
 * without any call.
 */
package zyxd.ycm.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its owner weakly and hands messages to it while it lives.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> owner;

    public WeakHandler(IHandler handler) {
        // Bound to the main looper whatever thread constructs it, so handleMsg always runs on the
        // main thread.
        super(Looper.getMainLooper());
        owner = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = owner.get();
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
