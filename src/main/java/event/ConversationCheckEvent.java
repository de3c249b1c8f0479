/*
 * An immutable event with two flags fixed at construction: whether to scroll the list to its top,
 * and whether to check the family entry too.
 */
package event;

/** Asks the conversation page of the current chat tab to refresh its list. */
public class ConversationCheckEvent {
    private final boolean scrollToTop;
    private final boolean checkFamily;

    public ConversationCheckEvent(boolean scrollToTop, boolean checkFamily) {
        this.scrollToTop = scrollToTop;
        this.checkFamily = checkFamily;
    }

    public boolean isScrollToTop() {
        return scrollToTop;
    }

    public boolean isCheckFamily() {
        return checkFamily;
    }
}
