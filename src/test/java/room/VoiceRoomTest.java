/*
 * Drives the family voice room screens under Robolectric as logged-in users. The tests cover
 * taking seats, the room layout on fixed screen sizes, who may edit the notice, gifting, muting,
 * and ending a room. Each test logs in through AppSession and opens the room with enter(), which
 * records the room in the shared static list. The @After step then leaves every recorded room
 * through the room's own exit dialogs before AppSession.stop(). Helpers read seat occupants from
 * the seat list's adapter, find list rows by their text, and save a notice through its edit page.
 * Several gift and mute tests also build a MainActivity beneath the room, which answers the room's
 * page events, and destroy it at the end.
 */
package room;

import static family.Screens.FAMILY;
import static family.Screens.HEAD;
import static family.Screens.MEMBER;
import static family.Screens.click;
import static family.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavel.baselibrary.bean.JaldeVikInfo;
import com.jaltavel.baselibrary.bean.RoomCreateRsp;
import com.jaltavel.baselibrary.bean.RoomFinishRep;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import family.Screens;
import support.AppSession;
import zyxd.ycm.av.ui.create.FamilyVoiceCreateActivity;
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity;
import zyxd.ycm.av.ui.room.LantaRenFinishActivity;
import zyxd.ycm.av.ui.room.VoiceNoticeEditActivity;
import zyxd.fish.chat.gift.GiftPanel;
import zyxd.ycm.live.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    /**
     * Runs before every test, since any test may enter a room, and granting through the
     * application shadow keeps a permission prompt from stopping the entry.
     */
    @Before
    public void allowMicrophone() { // the room asks for it on entering
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        // Rooms are left before AppSession.stop(), because leaving settles the session between its
        // dialog clicks.
        leaveRooms();
        AppSession.stop();
    }

    /** The rooms a test entered; each is left after the test. */
    static final List<FamilyLantaRenActivity> rooms = new ArrayList<>();

    /** The room of the seed family, opened by its id as ActionRouter.enterRoom does. */
    static FamilyLantaRenActivity enter() {
        Bundle b = new Bundle();
        // The room is keyed by the family constant itself; headCreatesRoomAndSitsOnHostSeat checks
        // that a created room reports the same id.
        b.putLong("key_room_id", FAMILY);
        // Each call opens a fresh room instance and registers it, so tests call enter() again to
        // read the room as loaded anew, and the teardown leaves every one of them.
        return entered(open(FamilyLantaRenActivity.class, b));
    }

    /**
     * Registers a room built elsewhere, after a create page or a recreate, so the teardown leaves
     * it; the same instance is returned for chaining.
     */
    static FamilyLantaRenActivity entered(FamilyLantaRenActivity room) {
        rooms.add(room);
        return room;
    }

    /** Leaves each room still open as its user does: back, 暂时离开 (the head's), then 退出房间. */
    static void leaveRooms() {
        for (FamilyLantaRenActivity room : rooms) {
            // Rooms already finishing, such as the one headEndsRoomAndSeesFinishPage ends, are
            // skipped; only open rooms go through the exit dialogs.
            if (room.isFinishing()) continue;
            room.onBackPressed();
            AppSession.settle();
            DialogFragment ask = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomFinishDialog");
            // When no roomFinishDialog was shown, ask is null and the flow goes straight to the
            // confirmation dialog.
            if (ask != null) click(ask.getDialog().findViewById(R.id.finishRoomLayout));
            // Confirms the exit; the assertion after it fails the teardown if the room stayed
            // open.
            click(Screens.inDialog(R.id.dialogSure));
            assertTrue(room.isFinishing());
        }
        // Cleared so the static list, shared by every test in the class, starts empty for the next
        // test.
        rooms.clear();
    }

    /**
     * Reads the occupant of a seat from the adapter data rather than from laid-out views, so it
     * also works for seats off screen. Index 0 is the host seat, and an empty seat yields user id
     * 0, as the mute test expects.
     */
    static long seatUser(FamilyLantaRenActivity room, int index) {
        RecyclerView seats = room.findViewById(R.id.userListView);
        return ((JaldeVikInfo) ((BaseQuickAdapter<?, ?>) seats.getAdapter()).getItem(index)).getUserId();
    }

    @Test
    public void headCreatesRoomAndSitsOnHostSeat() {
        long head = AppSession.login(HEAD);
        FamilyVoiceCreateActivity create = open(FamilyVoiceCreateActivity.class, null);
        click(create.findViewById(R.id.createRoom)); // the full-screen room, selected by default
        assertTrue(create.isFinishing());

        // Screens.next picks up the room the create page started, and the room is registered so
        // the teardown leaves it.
        FamilyLantaRenActivity room = entered(Screens.next(FamilyLantaRenActivity.class));
        assertEquals(FAMILY, room.getRoomId());
        // Seat 0 is the host seat, and the head who created the room must occupy it.
        assertEquals(head, seatUser(room, 0));
    }

    /**
     * On a 360x780dp screen the messages and the bottom bar must keep a height beside the seats. A
     * member then taps seat 1, and the seat data re-read through a newly entered room must name
     * him.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void memberTakesFreeSeat() {
        long member = AppSession.login(MEMBER);
        FamilyLantaRenActivity room = enter();
        assertEquals("上麦", ((TextView) room.findViewById(R.id.optMicManageTv)).getText().toString()); // a guest's mic button first asks for a seat
        assertEquals(android.view.View.GONE, room.findViewById(R.id.mGiftPanel).getVisibility()); // shown only by the gift button
        // Settles first so the heights come from a finished layout pass.
        AppSession.settle();
        assertTrue(room.findViewById(R.id.roomMessageView).getHeight() > 0 && room.findViewById(R.id.bottomView).getHeight() > 0); // not squeezed out by the seats
        RecyclerView seats = room.findViewById(R.id.userListView);
        seats.scrollToPosition(1); // the host's seat fills the panel's first row
        AppSession.settle();
        click(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userMicLayout));
        // enter() loads the room again, so the check reads the seat state fetched anew rather than
        // the view that was tapped.
        assertEquals(member, seatUser(enter(), 1));
    }

    /**
     * On a short 360x640dp screen, three messages sent in a row must be the list's last three
     * rows. Each row must be whole on screen, together with the seats, the bottom bar, its input
     * and the close button.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void seatsLatestMessagesAndBottomBarShowTogether() {
        AppSession.login(MEMBER);
        FamilyLantaRenActivity room = enter();
        EditText input = room.findViewById(R.id.inputEt);
        for (int i = 1; i <= 3; i++) {
            input.setText("第" + i + "条");
            // The click repeats inside waitFor until the input is cleared, which is the sign that
            // the send went through.
            AppSession.waitFor(() -> { click(room.findViewById(R.id.messageSendTv)); return input.length() == 0; }); // re-tapped past its 0.8 s double-tap guard
        }
        RecyclerView messages = room.findViewById(R.id.roomMessageView).findViewById(R.id.mRecyclerView);
        for (int i = 1; i <= 3; i++) { // the three latest rows, each whole in the list
            // Position count - i walks back from the newest row: i=1 is the last row and must show
            // 第3条, and i=3 is the third from last and must show 第1条.
            View row = messages.getLayoutManager().findViewByPosition(messages.getAdapter().getItemCount() - i);
            assertTrue(Screens.shows(row, "第" + (4 - i) + "条") && wholeOnScreen(row));
        }
        assertTrue(wholeOnScreen(room.findViewById(R.id.userListView)) && wholeOnScreen(room.findViewById(R.id.bottomView)));
        assertTrue(wholeOnScreen(room.findViewById(R.id.bottomView).findViewById(R.id.inputTv)) && wholeOnScreen(room.findViewById(R.id.roomHeadView).findViewById(R.id.finishIv)));
    }

    /**
     * A false getGlobalVisibleRect means the view is fully hidden. A visible rect shorter than the
     * view means it is clipped; for example, a 48px row with 30px showing fails.
     */
    static boolean wholeOnScreen(View v) {
        Rect r = new Rect();
        return v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
    }

    @Test
    public void onlineUsersStayListedWhenTheScreenTurns() {
        AppSession.login(MEMBER);
        Bundle b = new Bundle();
        b.putLong("key_room_id", FAMILY);
        // Built through a controller rather than open(), so the same activity can be recreated as
        // on a rotation.
        ActivityController<FamilyLantaRenActivity> turning = Robolectric.buildActivity(FamilyLantaRenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class).putExtras(b)).setup();
        AppSession.settle();
        click(turning.get().findViewById(R.id.onlineUserCountTv)); // the room's online count opens its users
        // recreate replaces the activity, and the online users dialog must come back through the
        // restored fragment manager.
        turning.recreate();
        AppSession.settle();
        // turning.get() now returns the new instance, and that is the one registered for leaving.
        FamilyLantaRenActivity room = entered(turning.get());
        DialogFragment online = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomOnlineFragment");
        assertTrue(Screens.shows(online.requireDialog().getWindow().getDecorView(), "阿杰")); // he himself, in the room
    }

    @Test
    public void headEditsNoticeAndGuestMayNot() {
        AppSession.login(HEAD);
        enter();
        assertTrue(saveNotice("周五晚八点家族夜聊"));
        // Reads the private roomCreateRsp field of a newly entered room, so the check sees the
        // announcement as the room loads it.
        RoomCreateRsp info = ReflectionHelpers.getField(enter(), "roomCreateRsp");
        assertEquals("周五晚八点家族夜聊", info.getRoomInfo().getAnnouncement());

        // With the member logged in, saving must leave the edit page open, which saveNotice
        // reports as false.
        AppSession.login(MEMBER);
        assertFalse(saveNotice("改个公告"));
    }

    @Test
    public void headEndsRoomAndSeesFinishPage() {
        long head = AppSession.login(HEAD);
        // Coins are added first so the head can pay for the gift reported below.
        backend.BackendServer.addCoins(head, 100);
        FamilyLantaRenActivity room = enter();
        boolean[] sent = {false}; // a 爱心 (52 coins) to the member, as the room's gift panel reports it
        // Called directly through the request layer; sent flips in the success callback, and the
        // waitFor below blocks until then, so the gift is recorded before the room ends.
        com.jaltavel.baselibrary.utils.http.RequestManagerNew.reportGift(null, new com.jaltavel.baselibrary.bean.SendGiftFamily(head, FAMILY, 3, 1,
                List.of(100003L)), null, 1, new com.jaltavel.baselibrary.utils.http.RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                sent[0] = true;
            }
        });
        AppSession.waitFor(() -> sent[0]);
        room.onBackPressed();
        AppSession.settle();
        DialogFragment ask = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomFinishDialog");
        // closeRoomLayout, not the finishRoomLayout that leaveRooms taps, is the choice that ends
        // the room and leads to the finish page.
        click(ask.getDialog().findViewById(R.id.closeRoomLayout));
        click(Screens.inDialog(R.id.dialogSure));

        LantaRenFinishActivity finish = Screens.next(LantaRenFinishActivity.class);
        // The finish page receives its summary as a parcelable extra, and isOwner must hold for
        // the head.
        RoomFinishRep result = finish.getIntent().getParcelableExtra("key_bundle_data");
        assertTrue(result.isOwner());
        // The room is still in rooms, but since it is finishing the teardown skips it.
        assertTrue(room.isFinishing());
        // The total must equal the 52 coins of the single gift reported above.
        assertEquals("52", ((TextView) finish.findViewById(R.id.giftAmountTv)).getText().toString());
        assertTrue(Screens.shows(finish.getWindow().getDecorView(), "小雨")); // the top contributor
    }

    @Test
    public void giftButtonOpensTheRoomsGiftsForTheSeatedUser() {
        AppSession.login(HEAD);
        enter(); // the head takes the host seat
        AppSession.login(MEMBER);
        // the home page under the room answers its page events (the gift list is event 1)
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // The member's room has only the head seated, so the recipient list should hold one entry.
        FamilyLantaRenActivity room = enter();
        click(room.findViewById(R.id.flSendGift));
        GiftPanel panel = room.findViewById(R.id.mGiftPanel);
        // The panel shows only after its gift list arrives, hence the wait.
        AppSession.waitFor(panel::isShow);
        RecyclerView to = room.findViewById(R.id.multipleUserListView); // the recipients: the head on the host seat
        assertEquals(1, to.getAdapter().getItemCount());
        // The home page is not in rooms, so the test destroys it by hand.
        home.pause().stop().destroy();
    }

    @Test
    public void giftToOneOfTwoSeatedUsersCostsOneGift() {
        long head = AppSession.login(HEAD);
        enter(); // the head takes the host seat
        long member = AppSession.login(MEMBER);
        FamilyLantaRenActivity seated = enter();
        RecyclerView seats = seated.findViewById(R.id.userListView);
        seats.scrollToPosition(1);
        AppSession.settle();
        click(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userMicLayout)); // he sits on seat 1
        // A third user logs in to pay. With one coin and a 1-coin gift, sending to both seated
        // users would cost two, so only the one-recipient send can succeed.
        long me = AppSession.login("13800000002");
        backend.BackendServer.addCoins(me, 1); // enough for one gift of 1 coin
        app.chat.UserMoneyManager.getInstance().refreshUserMoney(); // the balance the send checks
        // The balance refresh is asynchronous, and the wait makes sure the cache reads 1 before
        // the panel opens.
        AppSession.waitFor(() -> app.util.FamilyConfigCache.getMyGold() == 1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        FamilyLantaRenActivity room = enter();
        click(room.findViewById(R.id.flSendGift));
        GiftPanel panel = room.findViewById(R.id.mGiftPanel);
        AppSession.waitFor(panel::isShow);
        RecyclerView to = room.findViewById(R.id.multipleUserListView); // both seated users, selected
        assertEquals(2, to.getAdapter().getItemCount());
        // Measured and laid out by hand at 720x100px so that findViewHolderForAdapterPosition(1)
        // returns a holder for the tap below.
        to.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        to.layout(0, 0, 720, 100);
        click(to.findViewHolderForAdapterPosition(1).itemView); // the member is left out
        click(room.findViewById(R.id.sendGiftTv));
        AppSession.waitFor(() -> backend.BackendServer.coins(me) == 0); // the head's gift is paid, no recharge page
        home.pause().stop().destroy();
        for (long user : new long[]{head, member, me}) { // the gift message goes: later family chat tests read text messages only
            com.tencent.imsdk.common.IMStore.actAs(String.valueOf(user), () -> com.tencent.imsdk.common.IMStore.deleteMessages(
                    com.tencent.imsdk.common.IMStore.history("group_family_" + FAMILY, 50, null, 0, true)));
        }
    }

    @Test
    public void tappingTheHostSeatOpensTheHostsCard() {
        AppSession.login(HEAD);
        enter(); // the head takes the host seat
        AppSession.login(MEMBER);
        FamilyLantaRenActivity room = enter();
        RecyclerView seats = room.findViewById(R.id.userListView);
        // Position 0 is the host seat held by the head, and tapping it opens the host's user card.
        click(seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.userMicLayout));
        // The card loads asynchronously, so the test waits until its nickname view exists.
        AppSession.waitFor(() -> Screens.inDialog(R.id.nicknameTv) != null);
        assertTrue(((TextView) Screens.inDialog(R.id.nicknameTv)).getText().toString().contains("小雨"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void headMutesAMemberWhoIsThenRefusedTheMicUntilLifted() {
        AppSession.login(MEMBER);
        FamilyLantaRenActivity room = enter();
        RecyclerView seats = room.findViewById(R.id.userListView);
        click(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userMicLayout)); // he sits on seat 1
        // Waits until seat 1's data holds the seated user's id before switching the login to the
        // head.
        AppSession.waitFor(() -> seatUser(room, 1) == 100003L);
        AppSession.login(HEAD);
        // the home page under the member list answers its page events (74: the mute)
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Bundle b = new Bundle();
        b.putLong("key_group_id", FAMILY);
        zyxd.ycm.live.ui.family.member.FamilyMemberActivity members = open(zyxd.ycm.live.ui.family.member.FamilyMemberActivity.class, b);
        RecyclerView list = ((com.jaltavel.baselibrary.view.IRecyclerView) members.findViewById(R.id.mIRecyclerView)).getRecyclerView();
        // Scrolls to the end so that the member rows below the head's are bound and can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the members' rows, under the head's
        AppSession.waitFor(() -> Screens.find(list, "阿杰") != null);
        // A long press on the row holding the nickname opens the member's options dialog.
        row(list, "阿杰").performLongClick(); // the member's options
        AppSession.settle();
        click(option("禁言(禁止上麦)"));
        assertEquals("确认将阿杰禁言24小时", ((TextView) Screens.inDialog(R.id.dialogContent)).getText().toString());
        click(Screens.inDialog(R.id.dialogSure));
        assertEquals("操作成功", Screens.toast());

        AppSession.login(MEMBER);
        // The member's earlier room, not re-entered, must show seat 1 empty once the mute takes
        // effect.
        AppSession.waitFor(() -> seatUser(room, 1) == 0); // the mute took him off the seat: his room shows it empty
        seats = enter().findViewById(R.id.userListView);
        // A seat tap while muted must be refused with the toast and leave the seat empty.
        click(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userMicLayout));
        assertEquals("你已被管理员禁言(禁止上麦), 无法上麦", Screens.toast());
        assertEquals(0, seatUser(enter(), 1));

        AppSession.login(HEAD);
        // list still belongs to the member page the head opened earlier, so the same row is
        // long-pressed again.
        row(list, "阿杰").performLongClick();
        AppSession.settle();
        // Lifting the mute lets the member sit on seat 1 again, which the last check confirms.
        click(option("取消禁言"));
        AppSession.login(MEMBER);
        seats = enter().findViewById(R.id.userListView);
        click(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userMicLayout));
        assertEquals(100003L, seatUser(enter(), 1));
        // The home page is not in rooms, so it is destroyed here.
        home.pause().stop().destroy();
    }

    /** The option of the member's options dialog, shown with its word. */
    static View option(String text) {
        // A row with zero height would mean the option is in the list but not shown, so the test
        // fails there.
        View row = row(Screens.inDialog(R.id.optListView), text);
        assertTrue(row.getHeight() > 0);
        return row;
    }

    /** The list row that shows this text. */
    static View row(View root, String text) {
        // The loop climbs from the matching text view to the nearest direct child of a
        // RecyclerView, the whole row, so the text must sit inside a list row.
        View v = Screens.find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Saves the notice on its edit page; whether the page closed (saved). */
    static boolean saveNotice(String text) {
        // Opens the edit page for the family's room. The result is whether the page finished after
        // saving: true for the head and false for a guest in headEditsNoticeAndGuestMayNot.
        Bundle b = new Bundle();
        b.putLong("key_room_id", FAMILY);
        VoiceNoticeEditActivity edit = open(VoiceNoticeEditActivity.class, b);
        ((EditText) edit.findViewById(R.id.inputEt)).setText(text);
        click(edit.findViewById(R.id.saveTv));
        return edit.isFinishing();
    }
}
