/*
 * Exposes a RoundBackgroundHelper through getDelegate for implementing classes.
 */
package app.roundview;

public interface HasVersionedDelegate {

    RoundBackgroundHelper getDelegate();
}
