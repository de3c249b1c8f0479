/*
 * Exposes the mic index and a switch that turns the mic on or off.
 */
package app.jaldevik;

public interface JaldeVikState {
    int getMicIndex();

    void setMicEnabled(boolean enabled);
}
