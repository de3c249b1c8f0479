/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 31.
 */
package chat.message.holder;

public final class ItemType31 extends TextTipsHolder {
    private final int viewType = 31;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
