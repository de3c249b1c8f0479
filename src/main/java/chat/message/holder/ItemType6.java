/*
 * Reuses CallMessageProvider unchanged, only reporting fixed item view type 6.
 */
package chat.message.holder;

public final class ItemType6 extends CallMessageProvider {
    private final int viewType = 6;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
