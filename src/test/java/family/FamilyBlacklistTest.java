/*
 * Robolectric tests of the family blacklist: the head blacklists a user with the same ApiRequests
 * call the member card sends, and the tests then check the blacklist page, the member count, the
 * apply toast, lifting the ban and a blacklisted visitor's chat. AppSession.login switches the
 * acting user between steps, so each screen is opened after the login whose view it should show,
 * and an activity opened earlier stays usable after a later login. AppSession.stop after each test
 * ends the session so logins do not carry over.
 */
package family;

import static family.Screens.FAMILY;
import static family.Screens.HEAD;
import static family.Screens.MEMBER;
import static family.Screens.click;
import static family.Screens.open;
import static family.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import com.jaltavel.baselibrary.bean.FamilyBlackReq;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppSession;
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity;
import zyxd.ycm.live.ui.family.set.FamilyBlacklistActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilyBlacklistTest {
    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void blacklistedMemberIsOutCannotApplyAndIsLifted() {
        // login returns the user id, which becomes the operator in the blacklist request.
        long head = AppSession.login(HEAD);
        // what the member card's "家族拉黑" option sends (FamilyUserHelper, type 0)
        ApiRequests.addFamilyBlack(new FamilyBlackReq(head, 100003L, FAMILY, 0), new ResultCallbackAdapter() {
        });
        // Lets the add request finish before the list opens; otherwise the row may not be there
        // yet.
        AppSession.settle();
        Bundle b = new Bundle();
        b.putLong("key_group_id", FAMILY);
        FamilyBlacklistActivity list = open(FamilyBlacklistActivity.class, b);
        View row = Screens.find(list.getWindow().getDecorView(), "阿杰");
        assertTrue(row != null);
        // The other tests start the family at "(2)", so "(1)" shows that blacklisting also took
        // the user out of the family.
        assertEquals("(1)", FamilyJoinTest.memberCount());

        // apply logs in as the member itself, so the toast is the one the blacklisted user sees.
        FamilyJoinTest.apply(MEMBER);
        assertEquals("你已被该家族拉黑", Screens.toast());

        // apply left the member logged in, so the head logs back in before the list is reopened.
        AppSession.login(HEAD);
        list = open(FamilyBlacklistActivity.class, b);
        // Tapping blacklistTv on the head's list lifts the ban, and the name must then be gone
        // from the list.
        click(list.findViewById(R.id.blacklistTv));
        assertFalse(shows(list.getWindow().getDecorView(), "阿杰"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void blacklistedVisitorCannotSpeak() {
        AppSession.login(HEAD);
        // Makes the family public so that a non-member can open its chat at all.
        click(open(zyxd.ycm.live.ui.family.set.FamilySetActivity.class, FamilyJoinTest.family()).findViewById(R.id.familySetMenu7)); // 公开家族
        click(Screens.inDialog(R.id.dialogSure));
        long visitor = AppSession.login("13800000002");
        // The chat is opened while the visitor is logged in and kept open across the head's login
        // below.
        zyxd.fish.chat.ui.FamilyChatActivity chat = open(zyxd.fish.chat.ui.FamilyChatActivity.class, FamilyChatTest.group());
        long head = AppSession.login(HEAD); // 家族拉黑 on the visitor's card
        ApiRequests.addFamilyBlack(new FamilyBlackReq(head, visitor, FAMILY, 0), new ResultCallbackAdapter() {
        });
        AppSession.settle();
        // Switches back so the send from the already open chat goes out as the visitor, after the
        // ban has settled.
        AppSession.login("13800000002");
        ((android.widget.EditText) chat.findViewById(R.id.inputEt)).setText("还在吗");
        click(chat.findViewById(R.id.sendButton));
        // waitFor, since the refusal toast comes back only after the send is answered.
        AppSession.waitFor(() -> "加入家族才能发言哦".equals(Screens.toast()));
    }
}
