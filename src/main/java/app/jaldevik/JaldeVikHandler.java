/*
 * Declares a seat match test and a seat selection callback for seat views.
 */
package app.jaldevik;

import zyxd.fish.chat.widget.av.JaldeVikView;

public interface JaldeVikHandler {
    boolean matchesSeat(JaldeVikView seatView);

    void onSeatSelected(JaldeVikView seatView);
}
