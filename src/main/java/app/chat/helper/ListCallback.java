/*
 * Single-method callback that delivers an untyped List, named for system messages.
 */
package app.chat.helper;

import java.util.List;

public interface ListCallback {
    void onListReceived(List systemMsg);
}
