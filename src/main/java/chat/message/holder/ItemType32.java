/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 32.
 */
package chat.message.holder;

public final class ItemType32 extends TextTipsHolder {
    private final int viewType = 32;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
