/*
 * An end-to-end test of sharing a family with a friend the head follows. The head follows the
 * friend through the API, opens the share picker with the family info Bundle, and taps the
 * friend's row. The test then checks the friend's message history for the invite card and checks
 * that a chat with the friend opened. Finally it logs in as the friend, opens the chat with the
 * head and taps the card to reach the family's home page.
 */
package family;

import static family.Screens.HEAD;
import static family.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavel.baselibrary.bean.FamilyInvite;
import com.jaltavel.baselibrary.bean.FamilySimpleInfo;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.view.IRecyclerView;
import com.tcchangliao.yikuo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppSession;
import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity;
import zyxd.ycm.live.ui.family.share.FamilyShareSelectActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilyShareTest {
    private static final long FRIEND = 100005L; // 13800000002, in no family

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sharingWithFollowedFriendOpensChatWithThem() {
        long head = AppSession.login(HEAD);
        // The follow is what puts the friend into the share picker's list; the empty adapter
        // ignores the result and settle waits for the request.
        ApiRequests.follow(null, new Follow(head, List.of(FRIEND), ""), 0, new ResultCallbackAdapter() {
        });
        AppSession.settle();
        Bundle b = new Bundle(); // as the family home page's share dialog opens it
        b.putSerializable("key_family_info", new FamilySimpleInfo(Screens.FAMILY, "family_" + Screens.FAMILY, "相亲相爱一家人", "family/1.png", "", 0));
        FamilyShareSelectActivity share = open(FamilyShareSelectActivity.class, b);
        RecyclerView list = ((IRecyclerView) share.findViewById(R.id.recyclerView)).getRecyclerView();
        BaseQuickAdapter<?, ?> friends = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The followed friend must be the only friend, and so the first item.
        assertEquals(FRIEND, ((FamilyInvite) friends.getItem(0)).getUserId());
        // Adapter positions count header views, so the first friend row sits at
        // getHeaderLayoutCount() and not at 0.
        Screens.click(list.findViewHolderForAdapterPosition(friends.getHeaderLayoutCount()).itemView);
        AppSession.waitFor(share::isFinishing); // the chat opens half a second after the invite
        boolean[] invited = {false}; // the friend got the invite card (VipCardMessageHolder, type 61, shows the family invite)
        // actAs reads the history as the friend, from the conversation with the head; the
        // one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        com.tencent.imsdk.common.IMStore.actAs(String.valueOf(FRIEND), () -> {
            for (com.tencent.imsdk.v2.V2TIMMessage m : com.tencent.imsdk.common.IMStore.history("c2c_" + head, 20, null, 0, true)) {
                invited[0] |= app.message.MessageTypeAdapter.resolveMessageType(m) == 61 && app.message.MessageParser.getMessageText(m).contains("邀请你加入家族");
            }
        });
        assertTrue(invited[0]);
        // Screens.next fails unless the last activity started was a SingleChatActivity.
        SingleChatActivity chat = Screens.next(SingleChatActivity.class);
        assertEquals(FRIEND, chat.getIntent().getLongExtra("chat_user_id", 0));

        AppSession.login("13800000002"); // the friend taps the card in the chat with the head
        // Built directly rather than through Screens.open, so the chat partner can be the head's
        // id returned by login.
        SingleChatActivity theirs = org.robolectric.Robolectric.buildActivity(SingleChatActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), SingleChatActivity.class).putExtra("chat_user_id", head)).setup().get();
        // Messages load asynchronously, so this polls until the card's title text is shown; find
        // is then repeated to get the view.
        AppSession.waitFor(() -> Screens.find(theirs.getWindow().getDecorView(), "邀请你加入家族") != null);
        View card = Screens.find(theirs.getWindow().getDecorView(), "邀请你加入家族");
        while (card.getId() != R.id.rootLayout) card = (View) card.getParent(); // the title sits in the card's tap target
        assertTrue(card.getHeight() > 0 && Screens.shows(card, "去查看"));
        Screens.click(card);
        FamilyHomeActivity home = Screens.next(FamilyHomeActivity.class);
        // key_group_id on the home page's intent must be the seed family's id.
        assertEquals(Screens.FAMILY, home.getIntent().getLongExtra("key_group_id", 0));
    }
}
