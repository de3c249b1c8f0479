/*
 * Robolectric tests of the family group chat and the family voice room, run against the in-process
 * IM store and backend. Logins switch between the head, a member and a visitor, and activities are
 * opened with the same extras the app uses. Each test checks one user-facing flow: task sign-in,
 * muting, join notices, room creation, red packets, closing the family, mentions and two-way group
 * messages. IMStore.actAs runs a block as another user, so a test can read or send from the far
 * side of the chat. Teardown resets the voice-room entrance switch and ends the session.
 */
package family;

import static family.Screens.FAMILY;
import static family.Screens.HEAD;
import static family.Screens.click;
import static family.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppSession;
import zyxd.fish.chat.data.bean.MsgBean;
import zyxd.fish.chat.ui.FamilyChatActivity;
import zyxd.ycm.av.ui.create.FamilyVoiceCreateActivity;
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity;
import zyxd.fish.chat.widget.ChatMessageLayout;

@RunWith(RobolectricTestRunner.class)
public class FamilyChatTest {
    /**
     * This is the group's IM id. IM history is read under the same id with a group_ prefix added.
     */
    private static final String GROUP = "family_" + FAMILY;

    @After
    public void stop() {
        // The config cache outlives the session, so the switch is reset here. Otherwise the test
        // that turns it on would leak into later tests.
        app.util.FamilyConfigCache.INSTANCE.setLantaRenEntranceSwitch(false); // headOpensTheVoiceRoomFromTheChatsHead turns the rooms on
        AppSession.stop();
    }

    /** The extras of ChatViewHelper.openFamilyChat. */
    static Bundle group() {
        // Pairs the numeric family id with the IM group id, as the chat needs both.
        Bundle b = new Bundle();
        b.putLong("chat_group_id", FAMILY);
        b.putString("chat_group_id_tx", GROUP);
        return b;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void memberSignsInFromTheTaskSheet() {
        AppSession.login(Screens.MEMBER);
        Screens.messagesTab();
        FamilyChatActivity chat = open(FamilyChatActivity.class, group());
        assertFalse(chat.findViewById(R.id.applyTv).isShown()); // 申请加入 is for visitors
        // The entrance only appears while the family has task banners, so its presence and
        // drawable prove that the banners loaded.
        ImageView entrance = chat.findViewById(R.id.taskEntranceIv); // shown while the family has task banners
        assertTrue(entrance.isShown() && entrance.getHeight() > 0 && entrance.getDrawable() != null);
        click(entrance);
        click(task(chat, "每日签到")); // a member's sign-in task (a visitor's would apply to join)
        // The sheet is opened a second time to tap the same task again. The 今日已签到 toast proves the
        // first tap actually signed in.
        click(chat.findViewById(R.id.taskEntranceIv));
        click(task(chat, "每日签到"));
        assertEquals("今日已签到", Screens.toast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void memberMutedInTheRoomIsToldAndTheMessageFails() {
        // The voice room requests audio recording, so it is granted up front to let the room open
        // without a prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO); // the room asks for it
        Bundle b = new Bundle();
        b.putLong("key_room_id", FAMILY);
        long member = AppSession.login(Screens.MEMBER);
        FamilyLantaRenActivity room = open(FamilyLantaRenActivity.class, b);
        // The member's room activity stays alive while the head logs in and opens a second room
        // view for the same family.
        AppSession.login(HEAD);
        FamilyLantaRenActivity head = open(FamilyLantaRenActivity.class, b);
        // The empty callback ignores the mute's completion. The settle step that follows waits for
        // it instead.
        head.setUserMute(member, true, () -> { }); // the head mutes the member
        AppSession.settle();
        // Logs back in as the member so the send below goes out under the muted user.
        AppSession.login(Screens.MEMBER);
        ((EditText) room.findViewById(R.id.inputEt)).setText("大家好");
        click(room.findViewById(R.id.messageSendTv));
        AppSession.waitFor(() -> "你已被禁言".equals(Screens.toast()));
        androidx.recyclerview.widget.RecyclerView list = room.findViewById(R.id.roomMessageView).findViewById(R.id.mRecyclerView);
        // The adapter's data is scanned until a message reaches the send-failed status.
        AppSession.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(m ->
                ((MsgBean) m).getImMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL)); // the message is marked failed
        AppSession.settle();
        // findViewByPosition returns null for rows that are not laid out, so the settle step above
        // must run first.
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1), mark = row.findViewById(R.id.chatMsgSendStateFail);
        android.graphics.Rect seen = new android.graphics.Rect();
        // The row's visible rectangle must match its full height, meaning the list is not cutting
        // the row off.
        assertTrue(Screens.shows(row, "大家好") && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight()); // the list shows the whole row
        assertTrue(mark.isShown() && mark.getGlobalVisibleRect(seen) && seen.width() > 24 && seen.height() > 24); // its failure mark, to tap for a resend
        // Releasing both rooms stops their timers and listeners before the session ends.
        room.release(); // the rooms' timer and listeners would outlive the test
        head.release();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void joinNoticeSkippedInTheVoiceRoomLetsTheNextShowInTheChat() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Bundle b = new Bundle();
        b.putLong("key_room_id", FAMILY);
        AppSession.login(Screens.MEMBER);
        FamilyLantaRenActivity room = open(FamilyLantaRenActivity.class, b);
        // Created with false, like the family chat's own notifier, so it shows nothing while the
        // voice room is in front.
        app.chat3.FamilyJoinNotifier notices = new app.chat3.FamilyJoinNotifier(false); // as the family chat's: none over the voice room
        notices.enqueue(new com.jaltavel.baselibrary.bean.FamilyJoinBody(0, 1, "", "", "阿杰 来了", 0));
        AppSession.settle();
        FamilyChatActivity chat = open(FamilyChatActivity.class, group()); // back in the chat
        // The first notice was skipped while the room was in front. This second one must still
        // reach the chat, proving the skipped one did not block the queue.
        notices.enqueue(new com.jaltavel.baselibrary.bean.FamilyJoinBody(0, 1, "", "", "小雨 来了", 0));
        AppSession.settle();
        assertTrue(Screens.shows(chat.getWindow().getDecorView(), "小雨 来了"));
        room.release();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void headOpensTheVoiceRoomFromTheChatsHead() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppSession.login(HEAD);
        Screens.messagesTab();
        // Runs the app's startup config, which turns on the voice-room entrance. The wait below
        // holds until the cache reflects it.
        zyxd.ycm.live.utils.AppInit.getInstance().init(); // the app's config (login/initApp) turns the rooms on
        AppSession.waitFor(app.util.FamilyConfigCache.INSTANCE::isLantaRenEntranceSwitch);
        FamilyChatActivity chat = open(FamilyChatActivity.class, group());
        View live = chat.findViewById(R.id.liveLayout); // the head's only way into a family voice room
        ImageView liveIv = chat.findViewById(R.id.liveIv);
        assertTrue(live.isShown() && live.getHeight() > 0 && liveIv.getParent() == live && liveIv.getDrawable() != null);
        click(live);
        // With no room open yet, tapping live leads to the create screen and not straight into a
        // room.
        FamilyVoiceCreateActivity create = Screens.next(FamilyVoiceCreateActivity.class); // no room open yet
        android.widget.TextView go = create.findViewById(R.id.createRoom);
        assertTrue(go.isShown() && go.getHeight() > 0 && go.getText().length() > 0);
        assertTrue(((ImageView) create.findViewById(R.id.notifyFamily)).getDrawable() != null);
        click(go);
        // Creating the room finishes the create screen. The room that opens next must carry the
        // family's id.
        assertTrue(create.isFinishing()); // the room is created and entered
        FamilyLantaRenActivity room = Screens.next(FamilyLantaRenActivity.class);
        assertEquals(FAMILY, room.getRoomId());
        room.release();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void headSendsARedPacketThatShowsInTheChat() {
        long head = AppSession.login(HEAD);
        // Gives 100 coins, then refreshes the cached balance that the send checks. The test waits
        // until the cache reads at least 100.
        backend.BackendServer.addCoins(head, 100);
        app.chat.UserMoneyManager.getInstance().refreshUserMoney(); // the balance the send checks
        AppSession.waitFor(() -> app.util.FamilyConfigCache.getMyGold() >= 100);
        FamilyChatActivity chat = open(FamilyChatActivity.class, group());
        click(chat.findViewById(R.id.redPacketIv));
        ((EditText) Screens.inDialog(R.id.redPacketPriceInput)).setText("30");
        ((EditText) Screens.inDialog(R.id.countEt)).setText("3");
        ((EditText) Screens.inDialog(R.id.contentEt)).setText("族长请大家喝茶");
        View send = Screens.inDialog(R.id.sendRedPacketTv);
        assertTrue(send.isShown() && send.getHeight() > 0 && ((android.widget.TextView) send).getText().length() > 0);
        click(send);
        View list = chat.findViewById(R.id.msgLayout);
        AppSession.waitFor(() -> Screens.find(list, "族长请大家喝茶") != null); // the packet's row, with the wish
        View packet = Screens.find(list, "族长请大家喝茶");
        while (packet.getId() != R.id.redPacketLayout) packet = (View) packet.getParent(); // the wish sits in the tap target
        assertTrue(packet.getHeight() > 0 && ((ImageView) packet.findViewById(R.id.redPacketIv)).getDrawable() != null);
        click(packet);
        AppSession.waitFor(() -> Screens.inDialog(R.id.openTv) != null); // the packet's open dialog
        AppSession.settle();
        View open = Screens.inDialog(R.id.openTv);
        assertTrue(open.isShown() && open.getHeight() > 0 && Screens.inDialog(R.id.closeIv).getHeight() > 0);
        click(open);
        // The success layout appears once the share is claimed. Its coin text must not be empty.
        AppSession.waitFor(() -> Screens.inDialog(R.id.getSuccessLayout).isShown()); // his share, in coins
        assertTrue(((android.widget.TextView) Screens.inDialog(R.id.userGetGoldTv)).getText().length() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void visitorCannotSpeakOnceTheFamilyIsClosed() {
        // The head's settings are used to make the family public, so a visitor can enter the chat.
        click(FamilySetTest.settings(HEAD).findViewById(R.id.familySetMenu7)); // 公开家族
        click(Screens.inDialog(R.id.dialogSure)); // 现在公开
        // The visitor opens the chat while the family is still public. The activity is kept for
        // later.
        AppSession.login("13800000002"); // a visitor enters the family chat
        FamilyChatActivity chat = open(FamilyChatActivity.class, group());
        long head = AppSession.login(HEAD);
        // The head reopens settings and toggles the same menu item to make the family private
        // again, while the visitor's chat stays open.
        click(open(zyxd.ycm.live.ui.family.set.FamilySetActivity.class, FamilyJoinTest.family()).findViewById(R.id.familySetMenu7));
        click(Screens.inDialog(R.id.dialogSure)); // 取消公开
        AppSession.login("13800000002");
        ((EditText) chat.findViewById(R.id.inputEt)).setText("我还在这儿");
        click(chat.findViewById(R.id.sendButton));
        AppSession.waitFor(() -> "加入家族才能发言哦".equals(Screens.toast()));
        // Read as the head, the group's last 10 messages contain no copy of the visitor's text.
        IMStore.actAs(String.valueOf(head), () -> assertTrue(IMStore.history("group_" + GROUP, 10, null, 0, true).stream()
                .noneMatch(m -> m.getTextElem() != null && "我还在这儿".equals(m.getTextElem().getText())))); // the head never gets it
    }

    @Test
    public void mentionFromHoldToSpeakOpensTheTextField() {
        AppSession.login(HEAD);
        FamilyChatActivity chat = open(FamilyChatActivity.class, group());
        // Switches the input to hold-to-speak, so the mention below must switch it back.
        click(chat.findViewById(R.id.inputVoiceIv)); // 按住 说话
        // The true flag is passed as the member card's @TA action would pass it.
        chat.onAtUserObject(new com.jaltavel.baselibrary.bean.FamilyMentionInfo("100003", "阿青"), true); // @TA on a member's card
        AppSession.settle();
        EditText input = chat.findViewById(R.id.inputEt);
        assertTrue(input.isShown() && input.isEnabled() && input.getText().toString().contains("@阿青"));
        // The speak button hides once the text field takes over.
        assertFalse(chat.findViewById(R.id.speakTv).isShown());
    }

    /** The go button of a task in the task sheet. */
    private static android.view.View task(FamilyChatActivity chat, String title) {
        // The task sheet is found by its fragment tag, and only the rows currently laid out in its
        // list are searched.
        androidx.fragment.app.Fragment sheet = chat.getSupportFragmentManager().findFragmentByTag("FamilyTaskBottomDialog");
        androidx.recyclerview.widget.RecyclerView list = sheet.getView().findViewById(R.id.rv_family_task);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.tv_title);
            if (String.valueOf(name.getText()).contains(title)) return list.getChildAt(i).findViewById(R.id.btn_goto);
        }
        // No matching title fails the test with the missing title in the message.
        throw new AssertionError("no task " + title);
    }

    @Test
    public void groupMessagesGoBothWays() {
        AppSession.login(HEAD);
        FamilyChatActivity chat = open(FamilyChatActivity.class, group());
        ((EditText) chat.findViewById(R.id.inputEt)).setText("今晚一起上麦");
        click(chat.findViewById(R.id.sendButton));

        List<String> got = new ArrayList<>();
        // As member 100003, the test reads the group's recent text messages, then replies into the
        // same group id.
        IMStore.actAs("100003", () -> {
            for (V2TIMMessage m : IMStore.history("group_" + GROUP, 10, null, 0, true)) {
                if (m.getTextElem() != null) got.add(m.getTextElem().getText());
            }
            V2TIMManager.getMessageManager().sendMessage(
                    V2TIMManager.getMessageManager().createTextMessage("好的，族长"), null, GROUP, 0, false, null, null);
        });
        // The history was read inside actAs, so the head's message must have reached the member.
        assertTrue(got.contains("今晚一起上麦"));
        AppSession.settle();
        List<String> shown = new ArrayList<>();
        ChatMessageLayout list = chat.findViewById(R.id.msgLayout);
        // Every message shown is assumed to be text here. The last two entries must be the head's
        // message followed by the reply, in that order.
        for (MsgBean m : list.getAdapter().getData()) shown.add(m.getImMessage().getTextElem().getText());
        assertEquals(List.of("今晚一起上麦", "好的，族长"), shown.subList(shown.size() - 2, shown.size()));
    }
}
