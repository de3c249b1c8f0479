/*
 * Reuses TextTipsHolder unchanged, only reporting fixed item view type 48.
 */
package chat.message.holder;

public final class ItemType48 extends TextTipsHolder {
    private final int viewType = 48;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
