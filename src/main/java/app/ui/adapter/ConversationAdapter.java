/*
 * A RecyclerView adapter over a shared list of IM conversations for the conversation manager page.
 * Each row shows a check icon from the item's delete flag, a name and avatar that fall back to the
 * C2C values when null, and the content text. Tapping the check icon flips the flag on the item
 * itself and redraws that row. On ConversationManagerPage it also asks ConversationManager2 to
 * refresh the all-check icon and the delete button from the whole list. Taps on the rest of the
 * row are wired by ConversationManager2.bindItemClick.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.IMConversation;

import java.util.List;

import app.login.ConversationManager2;
import app.util.ImageLoader;
import zyxd.ycm.live.page.ConversationManagerPage;

/**
 * Conversations on the manage page: a tap on the check mark selects one for deleting, a tap on the
 * rest opens the user.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    /**
     * Not copied, so the delete flags are written into the same objects the caller holds.
     */
    private final List<IMConversation> list;

    /**
     * Raw list type: an element that is not an IMConversation throws ClassCastException when its
     * row is bound.
     */
    public ConversationAdapter(List list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tccl_holder_item_conversation_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        IMConversation item = list.get(position);
        holder.checkIv.setImageResource(item.isCheckDelete()
                ? R.mipmap.tccl_app_conversation_manager_icon_check
                : R.mipmap.tccl_app_conversation_manager_icon_un_check);
        holder.nameTv.setText(item.getNickname() != null ? item.getNickname() : item.getC2cNickname());
        holder.contentTv.setText(item.getContent());
        ImageLoader.load(holder.avatarIv, item.getAvatar() != null ? item.getAvatar() : item.getC2cFaceUrl());
        // The row's context is cast to Activity, so the list must be shown in an Activity context.
        Activity activity = (Activity) holder.itemView.getContext();
        holder.checkIv.setOnClickListener(v -> {
            item.setCheckDelete(!item.isCheckDelete());
            // Takes the holder's position at tap time, not the bound position, because rows may
            // have moved since binding.
            notifyItemChanged(holder.getAdapterPosition());
            if (activity instanceof ConversationManagerPage) {
                ConversationManager2.getInstance().updateAllCheckIcon((ConversationManagerPage) activity, list);
                ConversationManager2.getInstance().updateDeleteButton((ConversationManagerPage) activity, list);
            }
        });
        ConversationManager2.getInstance().bindItemClick(activity, holder, item);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id changes when rows before it are removed.
        return position;
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public final View rightContainer;
        final ImageView checkIv;
        final ImageView avatarIv;
        final TextView nameTv;
        final TextView contentTv;

        ConversationViewHolder(View itemView) {
            super(itemView);
            rightContainer = itemView.findViewById(R.id.conversationManagerItemRight);
            checkIv = itemView.findViewById(R.id.conversationManagerItemCheck);
            avatarIv = itemView.findViewById(R.id.conversationManagerItemAvatar);
            nameTv = itemView.findViewById(R.id.conversationManagerItemName);
            contentTv = itemView.findViewById(R.id.conversationManagerItemContent);
        }
    }
}
