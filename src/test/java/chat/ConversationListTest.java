/*
 * Robolectric tests of the message tab and the pages it opens: the conversation list, its
 * long-press menu, the batch-clean page, the call list and notices, and a chat whose text the
 * backend refuses. Most tests log in through AppSession, have the peer 100003 send a text through
 * the IM store's actAs, and then build MainActivity from the intent the login started before
 * switching to tab 3. The static helpers find the resumed conversation fragment, find a laid-out
 * row by its text, and assert that views are shown with a size. tearDown stops the session after
 * each test.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import support.AppSession;
import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.page.ConversationManagerPage;
import zyxd.ycm.live.ui.fragment.ConversationFragment;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.chat.ChatMessageFragment;

/** The home's message tab: the conversations of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    /**
     * Searches depth-first through the manager's fragments and the child fragments of each added
     * one. It returns the first ConversationFragment that is both resumed and has its user-visible
     * hint on, or null if there is none.
     */
    static ConversationFragment conversations(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ConversationFragment && f.isResumed() && f.getUserVisibleHint()) return (ConversationFragment) f;
            // Fragments that are not added are not descended into.
            ConversationFragment inner = f.isAdded() ? conversations(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Looks only at the rows the RecyclerView has laid out, so a row that has scrolled off is not
     * found and null comes back.
     */
    static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PrivateChatTest.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void peerMessageShowsInConversationListAndOpensTheChat() {
        long me = AppSession.login("13800000000");
        // The peer's text, sent as 100003 through the IM store, is the text the list must show.
        IMStore.actAs("100003", () -> V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("周末有空吗"), String.valueOf(me), null,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
        Application app = RuntimeEnvironment.getApplication();
        // Logging in starts MainActivity; its intent is taken from the launch queue and used to
        // build the home page.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.onTabClicked(3); // 消息
        AppSession.settle();
        ConversationFragment page = conversations(main.getSupportFragmentManager());
        assertNotNull(page);
        RecyclerView list = page.requireView().findViewById(R.id.mRecyclerView);
        // The list is passed through PrivateChatTest.laidOut on each poll before its rows are
        // searched.
        AppSession.waitFor(() -> rowOf(PrivateChatTest.laidOut(list), "周末有空吗") != null);
        assertNotNull(rowOf(list, "阿杰"));
        rowOf(list, "周末有空吗").performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        // The row opens the chat with the peer's id in the chat_user_id extra.
        assertEquals(100003L, chat.getLongExtra("chat_user_id", 0));
        AppSession.waitFor(() -> rowOf(PrivateChatTest.laidOut(list), "未回复消息") != null); // the backend's switch p, once the tab re-reads its head rows
        rowOf(list, "未回复消息").performClick();
        assertEquals(zyxd.ycm.live.ui.activity.ActivityNoReply.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * At 360 by 640 dp, at least two rows must show a name wider than 24 px and a text that is
     * wholly visible and wider than 24 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void conversationRowShowsOnASmallScreenAndItsLongPressMenuOpensBatchClean() {
        long me = AppSession.login("13800000000");
        IMStore.actAs("100003", () -> V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("周末有空吗"), String.valueOf(me), null,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        main.onTabClicked(3); // 消息
        AppSession.settle();
        RecyclerView list = conversations(main.getSupportFragmentManager()).requireView().findViewById(R.id.mRecyclerView);
        AppSession.waitFor(() -> list.getChildCount() > 0); // laid out at the screen's own size
        int whole = 0; // rows whose name and text lie wholly on the screen
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect r = new Rect();
            View text = list.getChildAt(i).findViewById(R.id.conversationContentTv);
            // A visible rect as tall as the view means that no part of the text is cut off.
            if (list.getChildAt(i).findViewById(R.id.conversationNameTv).getWidth() > 24 && text.getGlobalVisibleRect(r) && r.height() == text.getHeight() && r.width() > 24) whole++;
        }
        assertTrue(whole >= 2);
        int[] at = {0};
        AppSession.waitFor(() -> { // the head rows come first, the chats further down (earlier tests' too)
            // Each poll scrolls to the next position, wrapping at the item count, until the peer's
            // row is laid out, since rowOf sees only laid-out rows.
            list.scrollToPosition(at[0]++ % list.getAdapter().getItemCount());
            return rowOf(list, "周末有空吗") != null;
        });
        assertTrue(rowOf(list, "周末有空吗").getGlobalVisibleRect(new Rect()));

        rowOf(list, "周末有空吗").performLongClick();
        AppSession.settle();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The long-press menu must be the conversation dialog, and each of its five buttons must
        // show: top, delete, clear, read and cancel.
        assertTrue(menu instanceof com.tencent.imsdk.conversation.ConversationLongCkDialog && menu.isShowing());
        for (int id : new int[]{R.id.conversationTopBt, R.id.conversationDeleteBt, R.id.conversationClear, R.id.conversationReadBt, R.id.conversationCancelBt}) {
            View button = menu.findViewById(id);
            assertTrue(button.isShown() && button.getHeight() > 0);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The clear button leads to the batch-clean page.
        menu.findViewById(R.id.conversationClear).performClick();
        assertEquals(zyxd.ycm.live.page.ConversationManagerPage.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagePageComesBackWhenTheScreenTurns() {
        AppSession.login("13800000000");
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ChatMessageFragment(position -> { })).commitNow();
        AppSession.settle();
        host.recreate();
        AppSession.settle();
        // The fragment found in the content slot after recreate must be a resumed
        // ChatMessageFragment that still shows 全部消息.
        Fragment back = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(back instanceof ChatMessageFragment && back.isResumed());
        assertTrue(family.Screens.shows(back.requireView(), "全部消息"));
    }

    @Test
    public void batchCleanPageListsTheConversationsOnceLoaded() {
        long me = AppSession.login("13800000000");
        IMStore.actAs("100003", () -> V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("周末有空吗"), String.valueOf(me), null,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        main.onTabClicked(3); // 消息, where 批量清理 opens the page
        AppSession.settle();
        ConversationManagerPage page = Robolectric.buildActivity(ConversationManagerPage.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationManagerPage.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.conversationManagerRecyclerView);
        // Runs up to five settle rounds, stopping early once the adapter exists and has rows.
        for (int i = 0; i < 5 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) AppSession.settle();
        assertTrue(list.getAdapter().getItemCount() > 0); // well before the page's 10-second fallback
    }

    @Test
    public void textRefusedByTheBackendShowsTheTimeItWasWritten() {
        // The login returns this user's id, kept as peer, and this user blacklists 100001 through
        // the API; the test waits for the callback before logging in as the other user.
        long peer = AppSession.login("13800000005"); // 木子 blacklists the user 100001
        boolean[] done = {false};
        ApiRequests.addToBlacklist(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get(), peer, 100001L, null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object o, String msg, int code, int again) {
                done[0] = true;
            }
        });
        AppSession.waitFor(() -> done[0]);
        AppSession.login("13800000000");
        IMStore.deleteConversation(new ConversationKey(ConversationKey.TYPE_C2C, String.valueOf(peer)), true); // the refused text is the chat's first row
        SingleChatActivity page = PrivateChatTest.openChat(peer);
        ((EditText) page.findViewById(R.id.inputEt)).setText("在吗");
        page.findViewById(R.id.sendButton).performClick();
        // The test waits for the row and then settles pending work, so the row's time label is
        // filled in before it is read.
        AppSession.waitFor(() -> PrivateChatTest.rowIn(page.findViewById(R.id.msgLayout), "在吗") != null);
        AppSession.settle();
        String time = ((TextView) PrivateChatTest.rowIn(page.findViewById(R.id.msgLayout), "在吗").findViewById(R.id.chatTimeTv)).getText().toString();
        assertTrue(time, time.matches("\\d{1,2}:\\d{2}")); // today's hour and minute, not 1970年1月1日
    }

    /**
     * Each view must be shown through all its ancestors and have a nonzero width and height.
     */
    static void assertShown(View... views) {
        for (View v : views) assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void messageTabIconsOpenTheirPagesAndBatchCleanOnASmallScreen() {
        AppSession.login("13800000000");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        main.onTabClicked(3); // 消息
        AppSession.settle();
        while (shadowOf(app).getNextStartedActivity() != null) { } // none left from the start
        // The icons are in the chat tab's own view, which is found through the ChatFragment among
        // the activity's fragments.
        View tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof zyxd.ycm.live.ui.main.chat.ChatFragment).findFirst().get().requireView();
        View more = tab.findViewById(R.id.conversationManagerIcon), calls = tab.findViewById(R.id.callListIcon), notices = tab.findViewById(R.id.dynamicMsgView);
        assertShown(more, calls, notices);
        // Each icon tap is checked against the next launch in the queue, which the drain above
        // left empty.
        notices.performClick();
        assertEquals(zyxd.ycm.live.ui.activity.DynamicNotifyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        calls.performClick();
        assertEquals(zyxd.ycm.live.ui.main.chat.CallListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.disturbIcon).performClick(); // the filter panel, over the page
        AppSession.settle();
        View dim = main.findViewById(R.id.closeView);
        assertShown(dim, main.findViewById(R.id.filtrateTimeTv));
        // Tapping the dim view behind the panel closes the panel.
        dim.performClick();
        assertTrue(!main.findViewById(R.id.filtrateLayout).isShown());
        more.performClick();
        // The manage icon opens an AlertDialog list, and a click at position 1 starts the
        // batch-clean page, which is then built from that intent.
        android.widget.ListView menu = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 1, 1); // 会话管理
        Intent batch = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationManagerPage.class.getName(), batch.getComponent().getClassName());
        ConversationManagerPage page = Robolectric.buildActivity(ConversationManagerPage.class, batch).setup().get();
        android.widget.TextView filtrate = page.findViewById(R.id.userFiltrateTv);
        assertShown(filtrate);
        // The batch-clean page's filter starts on read but unanswered conversations, and tapping
        // the filter opens the filter view.
        assertEquals("已读未回的对话", filtrate.getText().toString());
        filtrate.performClick();
        assertTrue(page.findViewById(R.id.filtrateView).isShown());
    }
}
