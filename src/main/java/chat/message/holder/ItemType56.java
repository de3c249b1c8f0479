/*
 * Reuses QuestionMessageProvider unchanged, only reporting fixed item view type 56.
 */
package chat.message.holder;

public final class ItemType56 extends QuestionMessageProvider {
    private final int viewType = 56;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
