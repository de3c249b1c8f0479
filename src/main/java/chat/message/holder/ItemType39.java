/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 39.
 */
package chat.message.holder;

public final class ItemType39 extends TextTipsHolder {
    private final int viewType = 39;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
