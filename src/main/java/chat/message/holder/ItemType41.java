/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 41.
 */
package chat.message.holder;

public final class ItemType41 extends TextTipsHolder {
    private final int viewType = 41;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
