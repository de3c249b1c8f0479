/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 17.
 */
package chat.message.holder;

public final class ItemType17 extends TextTipsHolder {
    private final int viewType = 17;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
