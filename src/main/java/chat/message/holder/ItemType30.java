/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 30.
 */
package chat.message.holder;

public final class ItemType30 extends TextTipsHolder {
    private final int viewType = 30;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
