/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 42.
 */
package chat.message.holder;

public final class ItemType42 extends TextTipsHolder {
    private final int viewType = 42;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
