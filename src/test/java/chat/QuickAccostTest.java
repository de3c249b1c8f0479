/*
 * Tests for the ways a user sends a saved greeting: the accost aide's notices, the chat's quick
 * message, the 今日缘分 dialog and the 搭讪 button on a profile. Each test logs in itself, saves one or
 * more greetings through the request helper, opens the page, picks the greeting in its dialog or
 * list, and confirms delivery with PrivateChatTest.peerTexts. View work reuses PrivateChatTest's
 * laidOut, texts, home and openChat, and ConversationListTest.rowOf. The cached notice string
 * written to CacheData before opening the aide decides what its list shows.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.JsonUtil;
import com.jaltavel.baselibrary.bean.AddHelloContentRequest;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import support.AppSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityAccostAide;

/** The accost aide (上线通知) of a female user: one tap greets every user of a notice with a chosen greeting. */
@RunWith(RobolectricTestRunner.class)
public class QuickAccostTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    /**
     * Turns a callback request into a blocking call. The result is stored in out[0], with a null
     * result stored as "" so the wait can still tell the call succeeded.
     */
    static void request(java.util.function.Consumer<ResultCallbackAdapter> send, Object[] out) {
        // Resetting first keeps a shared array from meeting the wait with the previous request's
        // result.
        out[0] = null;
        send.accept(new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                out[0] = data == null ? "" : data;
            }
        });
        AppSession.waitFor(() -> out[0] != null);
    }

    @Test
    public void quickAccostDeliversGreetingToTheNoticeUsers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // login returns the account's user ID, used below as the "me" side of the peer's history.
        long me = AppSession.login("13800000000");
        Object[] out = new Object[1];
        request(cb -> ApiRequests.saveHelloContent(new AddHelloContentRequest(me, 2, "嗨，交个朋友吧", 0, 0, 0), cb), out);
        request(ApiRequests::getQuickAccostUser, out); // the notice the home page keeps, as BaseMainFragment.loadAccostInfo does
        // Each cached notice is written as JSON followed by a comma; this one string holds a
        // single notice.
        CacheData.INSTANCE.setAccost_msg(JsonUtil.INSTANCE.toJsonWithNulls(out[0], true) + ",");

        ActivityAccostAide page = Robolectric.buildActivity(ActivityAccostAide.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAccostAide.class)).setup().get();
        // The aide's list is laid out so its first row, with the accost button, exists.
        RecyclerView list = PrivateChatTest.laidOut((RecyclerView) page.findViewById(R.id.rcl_anchor));
        list.getChildAt(0).findViewById(R.id.accost_aide_btn).performClick();
        // The button's text changing marks the page as ready to choose a greeting.
        AppSession.waitFor(() -> "选择招呼".contentEquals(((Button) page.findViewById(R.id.chat_voice_check)).getText()));
        page.findViewById(R.id.chat_voice_check).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.helloDialogLl2).performClick(); // 文字招呼
        RecyclerView hellos = dialog.findViewById(R.id.helloDialogRl);
        // The list is laid out on each check because the greetings arrive after the dialog opens.
        AppSession.waitFor(() -> PrivateChatTest.laidOut(hellos).getChildCount() > 0 && PrivateChatTest.texts(hellos.getChildAt(0)).contains("嗨，交个朋友吧"));
        hellos.getChildAt(0).performClick();
        dialog.findViewById(R.id.helloDialogSend).performClick();
        // Both notice users must receive the greeting, so the single tap reached every user of the
        // notice.
        AppSession.waitFor(() -> PrivateChatTest.peerTexts("100003", String.valueOf(me)).contains("嗨，交个朋友吧")
                && PrivateChatTest.peerTexts("100005", String.valueOf(me)).contains("嗨，交个朋友吧"));
        AppSession.settle();
        // The list is laid out again after settling, so the row reflects the sent state.
        assertEquals("已搭讪", ((TextView) PrivateChatTest.laidOut(list).getChildAt(0).findViewById(R.id.accost_aide_btn)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCancelledVoicePressHidesTheRecordingOverlay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppSession.login("13800000000");
        ActivityAccostAide page = Robolectric.buildActivity(ActivityAccostAide.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAccostAide.class)).setup().get();
        android.view.View press = page.findViewById(R.id.chatPagePressVoice);
        // A down on the press view starts recording and shows the overlay.
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 200, 0));
        AppSession.settle();
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.chatPageRecordVoiceParent).getVisibility()); // recording
        // A cancel rather than an up is the case checked: the overlay must still be hidden.
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_CANCEL, 10, 200, 0)); // the page took the gesture
        AppSession.settle();
        assertEquals(android.view.View.GONE, page.findViewById(R.id.chatPageRecordVoiceParent).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachOnlineNoticeShowsItsOwnUsers() {
        AppSession.login("13800000000");
        Object[] out = new Object[1];
        request(ApiRequests::getQuickAccostUser, out);
        com.jaltavel.baselibrary.bean.QuickAccostUserResult latest = (com.jaltavel.baselibrary.bean.QuickAccostUserResult) out[0];
        // The names of the latest notice's first two users, used to tell the two notices apart.
        String first = latest.getC().get(0).getB(), second = latest.getC().get(1).getB();
        // subList(1, 2) keeps only the second user, giving an older notice that shares one user
        // with the latest.
        com.jaltavel.baselibrary.bean.QuickAccostUserResult earlier = new com.jaltavel.baselibrary.bean.QuickAccostUserResult(
                "", "", latest.getC().subList(1, 2), 0, "", "", false); // an earlier notice: only the second user came online
        // Cached in the order earlier, then latest. The assertions below expect row 0 to hold the
        // latest, so the page shows the last cached notice first: "E,L," gives rows L, E.
        CacheData.INSTANCE.setAccost_msg(JsonUtil.INSTANCE.toJsonWithNulls(earlier, true) + "," + JsonUtil.INSTANCE.toJsonWithNulls(latest, true) + ",");

        ActivityAccostAide page = Robolectric.buildActivity(ActivityAccostAide.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAccostAide.class)).setup().get();
        RecyclerView list = PrivateChatTest.laidOut((RecyclerView) page.findViewById(R.id.rcl_anchor));
        AppSession.settle();
        // A second layout after settling, because the notices load after the first layout.
        PrivateChatTest.laidOut(list);
        // Each notice row has a nested list of its users, and the texts are read from that inner
        // list.
        java.util.List<String> newest = PrivateChatTest.texts(list.getChildAt(0).findViewById(R.id.rcl_anchor));
        java.util.List<String> older = PrivateChatTest.texts(list.getChildAt(1).findViewById(R.id.rcl_anchor));
        assertTrue(newest.toString(), newest.contains(first) && newest.contains(second));
        assertTrue(older.toString(), older.contains(second) && !older.contains(first));
    }

    @Test
    public void chatsQuickMessageSendsTheChosenGreeting() {
        long me = AppSession.login("13800000000");
        Object[] out = new Object[1];
        request(cb -> ApiRequests.saveHelloContent(new AddHelloContentRequest(me, 2, "周末一起去爬山吗", 0, 0, 0), cb), out);
        PrivateChatTest.home(); // answers the chat's request for the greetings
        // The quick-message strip sits inside the chat page, so the chat must be open before its
        // list can load.
        RecyclerView quick = PrivateChatTest.openChat(100003L).findViewById(R.id.mQuickHelloLayout).findViewById(R.id.mRecyclerView);
        // Laid out on each check until the row offering to send a quick message appears.
        AppSession.waitFor(() -> ConversationListTest.rowOf(PrivateChatTest.laidOut(quick), "发送快捷消息") != null);
        ConversationListTest.rowOf(quick, "发送快捷消息").performClick();
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.helloDialogSend) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.helloDialogLl2).performClick(); // 文字招呼
        // The first text greeting is picked, which is the only one this account saved.
        PrivateChatTest.laidOut((RecyclerView) dialog.findViewById(R.id.helloDialogRl)).getChildAt(0).performClick();
        dialog.findViewById(R.id.helloDialogSend).performClick();
        AppSession.waitFor(() -> PrivateChatTest.peerTexts("100003", String.valueOf(me)).contains("周末一起去爬山吗"));
    }

    @Test
    public void todaysFateGreetsTheChosenUsersWithTheMansGreeting() {
        long me = AppSession.login("13800000001");
        Object[] out = new Object[1];
        request(cb -> ApiRequests.saveHelloContent(new AddHelloContentRequest(me, 2, "你好，认识一下吧", 0, 0, 0), cb), out);
        // Opened on the home page with mode 1 and no further argument.
        new app.chat.ChatUpManager().open(PrivateChatTest.home(), 1, null); // 今日缘分, opened on the home page
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.chatup_btn) != null);
        // The send is tapped without changing any selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.chatup_btn).performClick(); // 打招呼: every user starts chosen
        AppSession.waitFor(() -> PrivateChatTest.peerTexts("100001", String.valueOf(me)).contains("你好，认识一下吧"));
    }

    @Test
    public void todaysFateGreetingTakesItsLoadingAwayOnceSent() {
        long me = AppSession.login("13800000001");
        Object[] out = new Object[1];
        request(cb -> ApiRequests.saveHelloContent(new AddHelloContentRequest(me, 2, "你好，认识一下吧", 0, 0, 0), cb), out);
        new app.chat.ChatUpManager().open(PrivateChatTest.home(), 1, null);
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.chatup_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.chatup_btn).performClick();
        // Waits for delivery first, so the dialog check below runs after the send completes.
        AppSession.waitFor(() -> PrivateChatTest.peerTexts("100001", String.valueOf(me)).contains("你好，认识一下吧"));
        AppSession.settle();
        // No LoadingDialog may still be showing among the dialogs shown so far.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof app.dialog.LoadingDialog && d.isShowing()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sayHiOnAProfileSendsTheGreetingChosenForIt() {
        long me = AppSession.login("13800000001");
        Object[] out = new Object[1];
        // Two greetings are saved so the choice made below is one of several.
        request(cb -> ApiRequests.saveHelloContent(new AddHelloContentRequest(me, 2, "你好呀", 0, 0, 0), cb), out);
        request(cb -> ApiRequests.saveHelloContent(new AddHelloContentRequest(me, 2, "看了你的主页，很喜欢", 0, 0, 0), cb), out);
        // The controller is kept so the settings page can be paused and resumed later, as if
        // returned to.
        org.robolectric.android.controller.ActivityController<zyxd.ycm.live.ui.activity.EditHelloActivity> back =
                Robolectric.buildActivity(zyxd.ycm.live.ui.activity.EditHelloActivity.class).setup();
        zyxd.ycm.live.ui.activity.EditHelloActivity settings = back.get();
        settings.findViewById(R.id.handTxtLl).performClick(); // 拍一拍招呼: the greeting 搭讪 sends
        zyxd.ycm.live.ui.activity.EditHelloHiActivity pick = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.EditHelloHiActivity.class,
                profile.Screens.started(zyxd.ycm.live.ui.activity.EditHelloHiActivity.class)).setup().get();
        RecyclerView list = pick.findViewById(R.id.editHiRl);
        AppSession.settle(); // the list loads
        AppSession.waitFor(() -> ConversationListTest.rowOf(PrivateChatTest.laidOut(list), "看了你的主页，很喜欢") != null); // approved text greetings
        // The list also offers a system-random option besides the saved greetings.
        assertTrue(ConversationListTest.rowOf(list, "系统随机拍一拍招呼语") != null);
        ConversationListTest.rowOf(list, "看了你的主页，很喜欢").performClick();
        AppSession.waitFor(() -> "设置成功".equals(profile.Screens.lastToast()));
        // Resuming the settings page makes it read the choice back, and the status text must then
        // show it.
        back.pause().resume(); // back on the settings page: the choice is kept
        AppSession.waitFor(() -> "看了你的主页，很喜欢".contentEquals(((TextView) settings.findViewById(R.id.handTxtStatus)).getText()));

        zyxd.ycm.live.ui.activity.PersonaHomeActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.PersonaHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), zyxd.ycm.live.ui.activity.PersonaHomeActivity.class).putExtra("userId", 100001L)).setup().get();
        // A non-empty nickname marks the profile as loaded, so the button acts on a known user.
        AppSession.waitFor(() -> ((TextView) page.findViewById(R.id.personaNickName)).getText().length() > 0);
        page.findViewById(R.id.personaStrikeButton).performClick(); // 搭讪
        AppSession.waitFor(() -> "搭讪消息已发送".equals(profile.Screens.lastToast()));
        // The peer's history must hold the greeting chosen above, not the other one saved earlier.
        assertTrue(PrivateChatTest.peerTexts("100001", String.valueOf(me)).contains("看了你的主页，很喜欢"));
    }
}
