/*
 * Message provider for the empty-message layout, built with null passed to its parent.
 */
package chat.message.holder;

import zyxd.fish.chat.R;

public final class EmptyMessageItem extends MessageOptionProvider {
    private final int layoutId = R.layout.tccl_holder_item_message_empty;
    /**
     * Never assigned, so getItemViewType reports 0.
     */
    private int viewType;

    public EmptyMessageItem() {
        super(null);
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
