/*
 * A single call hands over all chosen group ids as a Long list.
 */
package chat;

import java.util.List;

/**
 * A page that sends a message to the chosen family groups.
 */
public interface FamilyGroupListener {
    void sendFamilyGroup(List<Long> data);
}
