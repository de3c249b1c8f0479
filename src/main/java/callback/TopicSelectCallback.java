/*
 * Single callback handing over the picked topic ids as a list of Long.
 */
package callback;

import java.util.List;

/**
 * The topic ids picked in the topic dialog.
 */
public interface TopicSelectCallback {
    void onUpdate(List<Long> list);
}
