/*
 * Tests the chat's gift panel against the backend's coin balance and the peer's message history. A
 * balance is set with BackendServer.addCoins, openGiftPanel opens the panel, and peerGotGift
 * checks delivery from the peer's side. The test with coins follows the spend through the balance,
 * the intimacy icon and the receiver's income notice; the test without coins checks that nothing
 * reaches the peer.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppSession;
import zyxd.fish.chat.ui.SingleChatActivity;

/** The gift panel of the private chat: the backend takes the coins, the peer gets the gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    /**
     * Reads the last 20 messages of the chat with me while acting as the peer, and reports whether
     * any custom message's payload contains chatGift; the result leaves the lambda through a
     * one-element array.
     */
    static boolean peerGotGift(String peer, String me) {
        boolean[] got = {false};
        IMStore.actAs(peer, () -> {
            for (V2TIMMessage m : IMStore.history("c2c_" + me, 20, null, 0, true)) {
                if (m.getCustomElem() != null && new String(m.getCustomElem().getData()).contains("chatGift")) got[0] = true;
            }
        });
        return got[0];
    }

    /**
     * Opens the chat, taps the gift icon and settles so the panel and its balance are loaded
     * before the caller reads them.
     */
    static SingleChatActivity openGiftPanel(long peer) {
        SingleChatActivity page = PrivateChatTest.openChat(peer);
        page.findViewById(R.id.giftSendIv).performClick();
        AppSession.settle();
        return page;
    }

    @Test
    public void sendingGiftSpendsCoinsAndReachesPeer() {
        long me = AppSession.login("13800000002");
        // A balance of exactly 10 so the panel's label can be checked as "10" and then "9" after
        // one gift.
        BackendServer.addCoins(me, 10);
        SingleChatActivity page = openGiftPanel(100003L);
        // The panel is forced to phone size so the send button gets a real height before being
        // tapped.
        PrivateChatTest.laidOut(page.findViewById(R.id.mGiftPanel)); // at a phone's size
        assertTrue(page.findViewById(R.id.sendGiftTv).getHeight() > 0);
        TextView coins = page.findViewById(R.id.giftCoinsNumTv);
        assertEquals("10", coins.getText().toString());
        page.findViewById(R.id.sendGiftTv).performClick();
        AppSession.waitFor(() -> peerGotGift("100003", String.valueOf(me)));
        page.findViewById(R.id.giftSendIv).performClick(); // the panel reads the balance again
        AppSession.settle();
        assertEquals("9", coins.getText().toString()); // the first gift costs 1 coin
        SingleChatActivity again = PrivateChatTest.openChat(100003L);
        // A fresh chat page is opened so the heart icon is read from newly loaded intimacy data.
        AppSession.waitFor(() -> again.findViewById(R.id.loveIv).isShown()); // the gift made them intimate: level 1
        AppSession.login("13800000001"); // the receiver earns the gift's price
        SingleChatActivity received = PrivateChatTest.openChat(me);
        // The receiver's own chat with the sender must show the income line.
        AppSession.waitFor(() -> PrivateChatTest.texts(received.findViewById(R.id.msgLayout)).contains("钻石+1"));
    }

    @Test
    public void giftWithoutCoinsIsNotSent() {
        long me = AppSession.login("13800000004");
        SingleChatActivity page = openGiftPanel(100003L);
        assertEquals("0", ((TextView) page.findViewById(R.id.giftCoinsNumTv)).getText().toString());
        page.findViewById(R.id.sendGiftTv).performClick();
        // Gives any request the tap started time to finish, so a missing gift is not just a late
        // one.
        AppSession.settle();
        assertFalse(peerGotGift("100003", String.valueOf(me)));
    }
}
