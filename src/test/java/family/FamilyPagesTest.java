/*
 * Robolectric tests that log a seeded user in through AppSession, open the family screens with the
 * extras FamilyJoinTest.family() builds, and check what the member list, gift picker, family home,
 * chat task sheet and gift wall show. The list tests walk every fragment the activity's
 * FragmentManager holds, cast each to FamilyMemberFragment, and collect the user ids of the
 * FamilyMemberUser rows in its adapter. The expected ids and counts come from the data the session
 * starts with. The @After hook ends the session, so each test begins with its own login.
 */
package family;

import static family.Screens.MEMBER;
import static family.Screens.click;
import static family.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavel.baselibrary.bean.FamilyMemberUser;
import com.jaltavel.baselibrary.bean.GiftWallVOList;

import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallActivity;
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity;
import zyxd.ycm.live.ui.family.member.FamilyMemberFragment;
import zyxd.ycm.live.ui.family.set.FamilySetActivity;

/** The family's read-only pages: its members and the gift wall. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPagesTest {
    @After
    public void stop() {
        // Ends the session after every test, so no login or state carries into the next one.
        AppSession.stop();
    }

    @Test
    public void memberListShowsHeadAndMember() {
        AppSession.login(MEMBER);
        FamilyMemberActivity members = open(FamilyMemberActivity.class, FamilyJoinTest.family());
        // Ids are gathered across all member fragments in the order the FragmentManager returns
        // them.
        List<Long> listed = new ArrayList<>();
        for (Fragment f : members.getSupportFragmentManager().getFragments()) {
            for (Object row : ((FamilyMemberFragment) f).getAdapter().getData()) {
                // The instanceof check skips any adapter row that is not a FamilyMemberUser.
                if (row instanceof FamilyMemberUser) listed.add(((FamilyMemberUser) row).getUserId());
            }
        }
        // The head, 100001, comes first and the member, 100003, second, so the order is checked as
        // well as the content.
        assertEquals(List.of(100001L, 100003L), listed);
    }

    @Test
    public void giftPickerTabsListTheMembersOfTheirSexButNotTheSender() {
        // Logged in as the head, who is also the sender, so she must be left out of her own tab.
        AppSession.login(Screens.HEAD); // 小雨, a woman
        android.os.Bundle b = FamilyJoinTest.family();
        // This extra puts FamilyMemberActivity in gift-picker mode.
        b.putInt("key_page", 2); // as the family chat's gift panel opens it
        FamilyMemberActivity picker = open(FamilyMemberActivity.class, b);
        // Holds one id list per fragment, one fragment for each sex tab.
        List<List<Long>> tabs = new ArrayList<>(); // 女神, 男神
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            List<Long> listed = new ArrayList<>();
            for (Object row : ((FamilyMemberFragment) f).getAdapter().getData()) {
                if (row instanceof FamilyMemberUser) listed.add(((FamilyMemberUser) row).getUserId());
            }
            tabs.add(listed);
        }
        // The women's tab is empty because the only woman is the sender. The men's tab lists
        // 100003.
        assertEquals(List.of(List.of(), List.of(100003L)), tabs);
    }

    @Test
    public void memberListStillShowsTheFamilyAfterTheScreenTurns() {
        AppSession.login(MEMBER);
        // The activity is built through an ActivityController rather than open, because recreate
        // is called on the controller.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), FamilyMemberActivity.class);
        ActivityController<FamilyMemberActivity> members = Robolectric.buildActivity(FamilyMemberActivity.class,
                intent.putExtras(FamilyJoinTest.family())).setup();
        AppSession.settle();
        // Robolectric's recreate destroys the activity and builds it again, as a screen rotation
        // does. The fragments read below belong to the rebuilt instance.
        members.recreate();
        AppSession.settle();
        List<Long> listed = new ArrayList<>();
        for (Fragment f : members.get().getSupportFragmentManager().getFragments()) {
            for (Object row : ((FamilyMemberFragment) f).getAdapter().getData()) {
                if (row instanceof FamilyMemberUser) listed.add(((FamilyMemberUser) row).getUserId());
            }
        }
        // The same head-then-member ids as before recreation show that the rebuilt fragments still
        // load the family.
        assertEquals(List.of(100001L, 100003L), listed);
    }

    @Test
    public void homeShowsTheMembersBarAndOpensAMembersProfile() {
        AppSession.login(MEMBER);
        FamilyHomeActivity home = open(FamilyHomeActivity.class, FamilyJoinTest.family());
        // A member gets the member bar, and the visitor bar stays hidden.
        assertTrue(home.findViewById(R.id.bottomLayoutMember).isShown());
        assertFalse(home.findViewById(R.id.bottomLayoutVisitor).isShown());
        assertEquals("1", ((TextView) home.findViewById(R.id.levelTv)).getText().toString()); // 2 members: 200 of 1000 prestige
        RecyclerView people = home.findViewById(R.id.peopleListView);
        // Child 0 of the people list is the head's cell.
        Screens.click(people.getChildAt(0)); // the head
        // getNextStartedActivity returns the intent the tap launched, which here is the profile
        // page.
        android.content.Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(100001L, profile.getLongExtra("userId", 0));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void visitorSeesTheChatEntryOnlyWhileTheFamilyIsOpen() {
        AppSession.login(MEMBER);
        // Checks the member's bar before the same screen is opened again as a visitor.
        assertTrue(open(FamilyHomeActivity.class, FamilyJoinTest.family()).findViewById(R.id.applyJoinTv).isShown()); // 群聊 in the member's bar
        AppSession.login("13800000002"); // a visitor; the family is closed
        assertFalse(open(FamilyHomeActivity.class, FamilyJoinTest.family()).findViewById(R.id.toFamilyChatLLV).isShown());
        // Switches to the head to make the family public, then goes back to the visitor to see the
        // chat entry appear.
        FamilySetActivity set = FamilySetTest.settings(Screens.HEAD);
        click(set.findViewById(R.id.familySetMenu7)); // 公开家族
        // The toggle only takes effect once the confirmation dialog's button is pressed.
        click(Screens.inDialog(R.id.dialogSure));
        AppSession.login("13800000002");
        View chat = open(FamilyHomeActivity.class, FamilyJoinTest.family()).findViewById(R.id.toFamilyChatLLV);
        assertTrue(Screens.shows(chat, "群聊"));
        click(chat);
        // The tap on the chat entry should lead to FamilyChatActivity.
        Screens.next(zyxd.fish.chat.ui.FamilyChatActivity.class);
    }

    @Test
    public void taskSheetShowsEachTasksCountAndPrestige() {
        AppSession.login(MEMBER);
        zyxd.fish.chat.ui.FamilyChatActivity chat = open(zyxd.fish.chat.ui.FamilyChatActivity.class, FamilyChatTest.group());
        assertTrue(chat.findViewById(R.id.taskEntranceIv).isShown()); // the family task banner (type 15)
        click(chat.findViewById(R.id.taskEntranceIv));
        // The task sheet is a dialog fragment, looked up by the tag it is shown under.
        View sheet = chat.getSupportFragmentManager().findFragmentByTag("FamilyTaskBottomDialog").getView();
        View sign = ((RecyclerView) sheet.findViewById(R.id.rv_family_task)).getChildAt(0);
        // startsWith is used because the title may carry text after the count. (0/1) means no
        // daily sign-in done yet, out of one.
        assertTrue(((TextView) sign.findViewById(R.id.tv_title)).getText().toString().startsWith("每日签到 (0/1)"));
        assertEquals("威望值+10", ((TextView) sign.findViewById(R.id.tv_subtitle)).getText().toString());
    }

    @Test
    public void giftWallCountsLitGifts() {
        AppSession.login(MEMBER);
        // The gift wall needs no extras.
        FamilyGiftWallActivity wall = open(FamilyGiftWallActivity.class, null);
        RecyclerView gifts = wall.findViewById(R.id.giftWallListView);
        View header = ((BaseQuickAdapter<?, ?>) gifts.getAdapter()).getHeaderLayout();
        // The header counts lit gifts out of all five on the wall, and none are lit for this
        // member.
        assertEquals("已点亮 0/5", ((TextView) header.findViewById(R.id.lightenTv)).getText().toString());

        // getItem indexes the data, so index 0 is the first gift.
        GiftWallVOList first = (GiftWallVOList) ((BaseQuickAdapter<?, ?>) gifts.getAdapter()).getItem(0);
        // Adapter position 1 is used because the header takes position 0, so data item 0 sits at
        // position 1.
        click(gifts.findViewHolderForAdapterPosition(1).itemView); // the first gift, after the header
        // The dialog that opens shows the tapped gift's name.
        assertEquals(first.getGiftName(), ((TextView) Screens.inDialog(R.id.giftNameTv)).getText().toString());
        assertEquals("1", ((TextView) Screens.inDialog(R.id.priceTv)).getText().toString()); // 玫瑰: 1 coin
    }
}
