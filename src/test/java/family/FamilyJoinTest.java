/*
 * Robolectric tests of how users join a family: an open family takes an applicant at once, one set
 * to need approval holds the application until the head accepts it, and the head's member list
 * splits members from visitors. family() builds the extras the family pages read, apply() drives a
 * user's application from the family home page, and memberCount() and memberTabs() read the result
 * back. The helpers are static because the blacklist, chat and pages tests reuse them.
 */
package family;

import static family.Screens.FAMILY;
import static family.Screens.HEAD;
import static family.Screens.click;
import static family.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltavel.baselibrary.bean.FamilyMemberUser;
import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import support.AppSession;
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity;
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity;
import zyxd.ycm.live.ui.family.member.FamilyMemberFragment;
import zyxd.ycm.live.ui.family.set.FamilyAuditActivity;
import zyxd.ycm.live.ui.family.set.FamilySetActivity;
import zyxd.ycm.live.ui.family.set.FamilySetJoinActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilyJoinTest {
    @After
    public void stop() {
        AppSession.stop();
    }

    static Bundle family() {
        Bundle b = new Bundle();
        b.putLong("key_group_id", FAMILY);
        // key_group_id_txt carries the same IM group id as FamilyChatTest's GROUP.
        b.putString("key_group_id_txt", "family_" + FAMILY);
        return b;
    }

    /** The visitor's apply button on the family's home page, then OK in the apply dialog when it opens. */
    static void apply(String phone) {
        AppSession.login(phone);
        FamilyHomeActivity home = open(FamilyHomeActivity.class, family());
        click(home.findViewById(R.id.applyJoinTvVisitor));
        // The apply dialog does not always open, so OK is tapped only when the latest dialog is
        // showing; otherwise the first tap alone applies.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) click(dialog.findViewById(R.id.okTv));
    }

    static String memberCount() {
        // Reads the home page as whoever is logged in; the text has the form "(2)".
        FamilyHomeActivity home = open(FamilyHomeActivity.class, family());
        return ((TextView) home.findViewById(R.id.peopleCountTv)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void applicationApprovedByHeadAddsMember() {
        AppSession.login(HEAD);
        Screens.messagesTab();
        click(open(FamilySetActivity.class, family()).findViewById(R.id.familySetMenu6));
        FamilySetJoinActivity join = Screens.next(FamilySetJoinActivity.class);
        View anyone = join.findViewById(R.id.anyoneLayout); // the 任何人 choice holds its word
        assertTrue(anyone.getHeight() > 0 && Screens.shows(anyone, "任何人"));
        // Switches joining from anyone to approval by the head.
        click(join.findViewById(R.id.switchIv1)); // joining now waits for approval
        // Leaving the page and settling lets the new setting be saved before anyone applies.
        join.onBackPressed();
        AppSession.settle();

        apply("13800000003");
        assertEquals("申请已提交，请等待族长审核", Screens.toast()); // not 成功加入家族
        AppSession.login(HEAD);
        // Still two members, so the pending application added no one.
        assertEquals("(2)", memberCount());
        FamilyAuditActivity audit = open(FamilyAuditActivity.class, family());
        View bottom = audit.findViewById(R.id.bottomLayout); // 全选, then the batch 同意
        click(bottom.findViewById(R.id.selectLayout));
        assertTrue(bottom.findViewById(R.id.selectLayout).getHeight() > 0 && Screens.shows(bottom, "全选"));
        // With all applications selected, the batch accept takes the applicant in and the count
        // becomes three.
        click(bottom.findViewById(R.id.acceptTv));
        assertEquals("(3)", memberCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void visitorsTabListsTheVisitorInTheChat() {
        AppSession.login(HEAD);
        click(open(FamilySetActivity.class, family()).findViewById(R.id.familySetMenu7)); // 公开家族
        click(Screens.inDialog(R.id.dialogSure));
        AppSession.login("13800000002"); // 晚风 visits the family chat
        open(zyxd.fish.chat.ui.FamilyChatActivity.class, FamilyChatTest.group());
        // The first list is the members tab and the second the visitors tab, where the visitor now
        // appears.
        assertEquals(List.of(List.of("小雨", "阿杰"), List.of("晚风")), memberTabs());
        long her = AppSession.login("13800000002");
        apply("13800000002"); // she joins: a member, no longer a visitor
        app.util.MmkvStore.INSTANCE.remove("key_family_group_entrance_" + her); // the family cached for her outlives the test
        // Once she has joined she moves to the members tab and the visitors tab is empty.
        assertEquals(List.of(List.of("小雨", "阿杰", "晚风"), List.of()), memberTabs());
    }

    /** The names in each tab of the head's member list: 家族成员, 游客. */
    private static List<List<String>> memberTabs() {
        AppSession.login(HEAD);
        FamilyMemberActivity members = open(FamilyMemberActivity.class, family());
        List<List<String>> tabs = new ArrayList<>();
        // Fragments are read in the manager's order, one per tab, and rows that are not
        // FamilyMemberUser are skipped.
        for (Fragment f : members.getSupportFragmentManager().getFragments()) {
            List<String> listed = new ArrayList<>();
            for (Object row : ((FamilyMemberFragment) f).getAdapter().getData()) {
                if (row instanceof FamilyMemberUser) listed.add(((FamilyMemberUser) row).getName());
            }
            tabs.add(listed);
        }
        return tabs;
    }

    @Test
    public void openFamilyTakesApplicantAtOnce() {
        // With the default settings the applicant is taken in at once, so the count goes from two
        // to three without the head.
        apply("13800000004");
        assertEquals("(3)", memberCount());
    }
}
