package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.fish.chat.ui.SingleChatActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    static final String PEER = "100003";

    @Before
    public void setUp() {
        AppSession.login("13800000000");
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** The chat page as ChatViewHelper.openSingleChatPage starts it. */
    static SingleChatActivity openChat(long peer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class)
                .putExtra("chat_user_id", peer).putExtra("chat_user_avatar", (String) null)
                .putExtra("chat_user_show_gift_dialog", false).putExtra("chat_show_sweet_space", false)
                .putExtra("chat_default_gift", 0L);
        SingleChatActivity page = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        AppSession.settle();
        return page;
    }

    /** What the peer's own history of the chat with the logged-in user holds, newest first. */
    static List<String> peerTexts(String peer, String me) {
        List<String> texts = new ArrayList<>();
        IMStore.actAs(peer, () -> {
            for (V2TIMMessage m : IMStore.history("c2c_" + me, 20, null, 0, true)) {
                if (m.getTextElem() != null) texts.add(m.getTextElem().getText());
            }
        });
        return texts;
    }

    /** A list laid out at a phone's size now (Robolectric lays out nested pages lazily). */
    static <T extends View> T laidOut(T v) {
        int w = Math.max(v.getWidth(), 720), h = Math.max(v.getHeight(), 1280);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        return v;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void sendTextReachesPeer() {
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        ((EditText) page.findViewById(R.id.inputEt)).setText("今晚一起看电影吗");
        page.findViewById(R.id.sendButton).performClick();
        AppSession.waitFor(() -> peerTexts(PEER, "100001").contains("今晚一起看电影吗"));
        assertTrue(texts(page.findViewById(R.id.msgLayout)).contains("今晚一起看电影吗"));
    }

    @Test
    public void peerMessageShowsInChat() {
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        IMStore.actAs(PEER, () -> V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("在吗？"), "100001", null,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
        AppSession.waitFor(() -> texts(page.findViewById(R.id.msgLayout)).contains("在吗？"));
    }
}
