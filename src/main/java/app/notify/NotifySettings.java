/*
 * A process-wide holder keeps the application context of whichever context first calls
 * getInstance. clear cancels every notification this app is showing, through
 * NotificationManagerCompat.
 */
package app.notify;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notifications on this device; at logout the ones still shown for the old user go.
 */
public final class NotifySettings {
    private static NotifySettings instance;
    private final Context context;

    private NotifySettings(Context context) {
        // Holding the application context rather than the caller's means the singleton never keeps
        // a finished activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized NotifySettings getInstance(Context context) {
        if (instance == null) {
            instance = new NotifySettings(context);
        }
        return instance;
    }

    public void clear() {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
