/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 18.
 */
package chat.message.holder;

public final class ItemType18 extends TextTipsHolder {
    private final int viewType = 18;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
