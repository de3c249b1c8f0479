/*
 * Holds one mutable upload strategy code, set through a chainable setter.
 */
package app.tracking;

/**
 * Settings of the tracking point uploader; strategy is an {@link UploadStrategy} value.
 */
public class TrackerConfig {
    public int strategy;

    public TrackerConfig setType(int type) {
        strategy = type;
        return this;
    }
}
