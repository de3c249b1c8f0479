/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 40.
 */
package chat.message.holder;

public final class ItemType40 extends TextTipsHolder {
    private final int viewType = 40;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
