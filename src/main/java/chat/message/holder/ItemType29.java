/*
 * Reuses ChatGuardHolder unchanged, only reporting fixed item view type 29.
 */
package chat.message.holder;

public final class ItemType29 extends ChatGuardHolder {
    private final int viewType = 29;

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
