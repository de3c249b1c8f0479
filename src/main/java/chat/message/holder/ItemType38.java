/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 38.
 */
package chat.message.holder;

public final class ItemType38 extends TextTipsHolder {
    private final int viewType = 38;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
