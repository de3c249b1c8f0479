package app.manager;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Shared static player state for subclasses; only one MediaPlayer exists at a time.
 */
public abstract class PlayerBase {

    protected static MediaPlayer mediaPlayer;
    protected static AssetFileDescriptor introAsset;
    protected static AssetFileDescriptor loopAsset;
    protected static Runnable pendingTask;

    protected static boolean muted = false;
    protected static boolean paused = false;
}
