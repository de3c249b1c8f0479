/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 55.
 */
package chat.message.holder;

public final class ItemType55 extends TextTipsHolder {
    private final int viewType = 55;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
