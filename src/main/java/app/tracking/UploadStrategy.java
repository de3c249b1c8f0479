/*
 * Pairs each upload strategy with the int code kept in TrackerConfig.strategy, readable through
 * the field or value().
 */
package app.tracking;

/**
 * When tracking points are uploaded: at once, or gathered until the next whole minute.
 */
public enum UploadStrategy {
    REAL_TIME(1),
    NEXT_KNOWN_MINUTER(2);

    public final int value;

    UploadStrategy(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
