/*
 * Reuses CallMessageProvider unchanged, only reporting fixed item view type 5.
 */
package chat.message.holder;

public final class ItemType5 extends CallMessageProvider {
    private final int viewType = 5;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
