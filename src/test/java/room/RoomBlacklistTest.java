/*
 * Checks a family voice room's closing and its blacklist through real pages and the family.Screens
 * helpers. The head closes the room from the close button, confirms in the finish dialog and
 * leaves the finish page. The head then bans a member with updateRoomUser, as the user card's
 * blacklist option does. The member's next entry must be refused with a toast, and the head lifts
 * the ban on FamilyLiveBlacklistActivity. Before each test the microphone permission is granted,
 * since entering the room is expected to use it. After each test, rooms are left before the
 * session stops.
 */
package room;

import static family.Screens.FAMILY;
import static family.Screens.HEAD;
import static family.Screens.MEMBER;
import static family.Screens.click;
import static family.Screens.open;
import static family.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import com.jaltavel.baselibrary.bean.RoomUserOptReq;
import com.tcchangliao.yikuo.R;

import family.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppSession;
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity;
import zyxd.ycm.av.ui.room.LantaRenFinishActivity;
import zyxd.ycm.live.ui.family.set.FamilyLiveBlacklistActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomBlacklistTest {
    @Before
    public void allowMicrophone() {
        // Robolectric builds a new application for each test, so the grant is repeated every time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        // Rooms are left first, while the session that entered them still exists.
        VoiceRoomTest.leaveRooms();
        AppSession.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void headClosesTheRoomFromItsCloseButton() {
        AppSession.login(HEAD);
        FamilyLantaRenActivity room = VoiceRoomTest.enter();
        ImageView close = room.findViewById(R.id.finishIv); // in the room's head
        assertTrue(close.isShown() && close.getHeight() > 0 && close.getDrawable() != null);
        click(close);
        // The finish dialog is found by its fragment tag, roomFinishDialog.
        DialogFragment ask = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomFinishDialog");
        View end = ask.getDialog().findViewById(R.id.closeRoomLayout);
        // The dialog must offer both closing the room and leaving for now; only the closing choice
        // is taken.
        assertTrue(end.getHeight() > 0 && shows(end, "关闭房间") && shows(ask.getDialog().findViewById(R.id.finishRoomLayout), "暂时离开"));
        click(end);
        // The confirm button ends the live room; without it the room stays open.
        click(Screens.inDialog(R.id.dialogSure)); // 结束直播
        assertTrue(room.isFinishing());
        // Screens.next builds the finish page that the room started on closing.
        LantaRenFinishActivity finish = Screens.next(LantaRenFinishActivity.class);
        ImageView leave = finish.findViewById(R.id.finishIv);
        assertTrue(leave.isShown() && leave.getHeight() > 0 && leave.getDrawable() != null);
        click(leave);
        assertTrue(finish.isFinishing());
    }

    @Test
    public void bannedGuestCannotEnterUntilLifted() {
        AppSession.login(HEAD);
        VoiceRoomTest.enter();
        AppSession.login(MEMBER);
        // The member is in the room before the ban, so the ban applies to a present guest.
        VoiceRoomTest.enter();
        // Switching back makes the ban request go out as the head.
        AppSession.login(HEAD);
        // what the user card's "加入房间黑名单" option sends (FamilyUserHelper, event 77, optType 0)
        ApiRequests.updateRoomUser(new RoomUserOptReq(FAMILY, 100003L, 0), new ResultCallbackAdapter() {
        });
        // Settling lets the ban reach the server before the member tries to enter again.
        AppSession.settle();

        AppSession.login(MEMBER);
        VoiceRoomTest.enter();
        // The refused entry is shown only as this toast.
        assertEquals("你已被移出房间", Screens.toast());

        AppSession.login(HEAD);
        Bundle b = new Bundle();
        // The blacklist page needs the room id under key_room_id to load its list.
        b.putLong("key_room_id", FAMILY);
        FamilyLiveBlacklistActivity list = open(FamilyLiveBlacklistActivity.class, b);
        View root = list.getWindow().getDecorView();
        assertTrue(shows(root, "阿杰"));
        // Lifting the ban takes the list's action and then the dialog's confirm; afterwards the
        // name must be gone from the same page.
        click(list.findViewById(R.id.blacklistTv));
        click(Screens.inDialog(R.id.dialogSure));
        assertFalse(shows(root, "阿杰"));
    }
}
