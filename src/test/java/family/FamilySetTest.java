/*
 * Robolectric tests of the family settings screen, run against the shared AppSession backend
 * through the Screens helpers. Most tests log in a seed user and open FamilySetActivity with the
 * extras from FamilyJoinTest.family(). They tap a menu entry and follow the activity that tap
 * started with Screens.next. Each then checks a toast, the view state, or a value read back by
 * opening a fresh screen. Every test ends with AppSession.stop, so no login or pending work
 * carries into the next one.
 */
package family;

import static family.Screens.HEAD;
import static family.Screens.MEMBER;
import static family.Screens.click;
import static family.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppSession;
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity;
import zyxd.ycm.live.ui.family.set.FamilySetActivity;
import zyxd.ycm.live.ui.family.set.FamilySetContentActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilySetTest {
    /**
     * Runs after each test, passed or failed, so the next test starts without a logged-in user.
     */
    @After
    public void stop() {
        AppSession.stop();
    }

    /**
     * Order matters: login must come first so the messages tab config is fetched for this user,
     * and that fetch caches the family entrance before the settings screen opens. The returned
     * activity has already been settled by open.
     */
    static FamilySetActivity settings(String phone) {
        AppSession.login(phone);
        Screens.messagesTab();
        return open(FamilySetActivity.class, FamilyJoinTest.family());
    }

    @Test
    public void headRenamesFamily() {
        // familySetMenu2 is the rename entry; memberSeesNoRenameEntry shows it is hidden for a
        // plain member.
        click(settings(HEAD).findViewById(R.id.familySetMenu2));
        FamilySetContentActivity content = Screens.next(FamilySetContentActivity.class);
        ((EditText) content.findViewById(R.id.nameInputEt)).setText("相亲相爱大家庭");
        click(content.findViewById(R.id.saveNameTv));
        // The editor finishing proves the save went through, so the toast read next belongs to the
        // save.
        assertTrue(content.isFinishing());
        assertEquals("操作成功", Screens.toast());
        // Read through a newly opened home page, so the name comes from the backend and not from
        // the edited field.
        assertEquals("相亲相爱大家庭", familyName());
    }

    /**
     * Opens a new FamilyHomeActivity on every call; open settles it, so the title is already
     * loaded.
     */
    static String familyName() {
        FamilyHomeActivity home = open(FamilyHomeActivity.class, FamilyJoinTest.family());
        return ((TextView) home.findViewById(R.id.familyNameTop)).getText().toString();
    }

    @Test
    public void familyWearsTheDressItsLevelUnlocked() {
        AppSession.login(HEAD);
        open(zyxd.fish.chat.ui.FamilyChatActivity.class, FamilyChatTest.group()); // where the app learns my role
        // Here the settings screen is opened without Screens.messagesTab; the chat opened just
        // before is what the app relies on for the head's role, and the dress entry's visibility
        // depends on it.
        android.view.View entry = open(FamilySetActivity.class, FamilyJoinTest.family()).findViewById(R.id.familySetFrame); // 家族装扮
        assertTrue(entry.isShown());
        click(entry);
        zyxd.ycm.live.ui.family.dress.FamilyDressActivity dress = Screens.next(zyxd.ycm.live.ui.family.dress.FamilyDressActivity.class);
        // The dress list loads asynchronously, so this polls until the owned initial dress
        // appears; only then is "使用中" checked in the same window.
        AppSession.waitFor(() -> Screens.shows(dress.getWindow().getDecorView(), "家族初始装扮")); // owned: level 1
        assertTrue(Screens.shows(dress.getWindow().getDecorView(), "使用中"));
    }

    @Test
    public void joinConditionIsKeptAndRefusesALowerApplicant() {
        click(settings(HEAD).findViewById(R.id.familySetMenu6));
        zyxd.ycm.live.ui.family.set.FamilySetJoinActivity join = Screens.next(zyxd.ycm.live.ui.family.set.FamilySetJoinActivity.class);
        // customTv switches to the custom condition, which the level input below belongs to.
        click(join.findViewById(R.id.customTv));
        ((EditText) join.findViewById(R.id.boyInputEt)).setText("8"); // men of wealth level 8 up
        // Backing out is what submits the condition; settle lets the request finish before the
        // screen is reopened.
        join.onBackPressed();
        AppSession.settle();
        click(open(FamilySetActivity.class, FamilyJoinTest.family()).findViewById(R.id.familySetMenu6)); // read back from the backend
        join = Screens.next(zyxd.ycm.live.ui.family.set.FamilySetJoinActivity.class);
        assertEquals("8", ((EditText) join.findViewById(R.id.boyInputEt)).getText().toString());

        // The applicant's wealth level is below the 8 just saved, so the backend must refuse the
        // application with the toast checked next.
        FamilyJoinTest.apply("13800000003"); // 北辰, wealth level 7
        assertEquals("财富等级达8级才可申请加入该家族", Screens.toast());
        AppSession.login(HEAD);
        // Back as head, the count is still "(2)", so the refused applicant was not added.
        assertEquals("(2)", FamilyJoinTest.memberCount());
    }

    @Test
    public void charmLevelAboveSixtyIsRefused() {
        click(settings(HEAD).findViewById(R.id.familySetMenu6));
        zyxd.ycm.live.ui.family.set.FamilySetJoinActivity join = Screens.next(zyxd.ycm.live.ui.family.set.FamilySetJoinActivity.class);
        click(join.findViewById(R.id.customTv));
        ((EditText) join.findViewById(R.id.girlInputEt)).setText("70"); // women of charm level 70 up
        join.onBackPressed();
        AppSession.settle();
        // 70 lies outside 0 to 60, so the back press shows this toast and the join screen stays
        // open instead of finishing.
        assertEquals("请输入0~60内的整数", Screens.toast());
        assertFalse(join.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void headOpensTheFamilyAndBansVisitorsFromSpeaking() {
        FamilySetActivity set = settings(HEAD);
        android.widget.ImageView open = set.findViewById(R.id.familySetMenu7), ban = set.findViewById(R.id.familySetMenu8);
        // The 360x640 qualifier gives the layout real sizes; more than 24 px each way means each
        // switch has a tappable area.
        for (android.view.View v : new android.view.View[]{open, ban}) assertTrue(v.isShown() && v.getWidth() > 24 && v.getHeight() > 24); // the switches, tappable
        assertFalse(ban.isSelected()); // visitors may speak
        // Kept to compare with the drawable after the switch is turned on: a different constant
        // state means the image changed, not only the selected flag.
        Object off = ban.getDrawable().getConstantState();
        click(open); // 公开家族
        // Each switch asks for confirmation; inDialog finds dialogSure in the latest dialog still
        // showing.
        click(Screens.inDialog(R.id.dialogSure)); // 现在公开
        click(ban); // 禁止游客发言
        click(Screens.inDialog(R.id.dialogSure)); // 确认禁止
        assertTrue(ban.isSelected() && ban.getDrawable().getConstantState() != off); // on looks unlike off
        // A fresh screen reads both switches from the backend, so both staying selected proves
        // they were stored.
        set = open(FamilySetActivity.class, FamilyJoinTest.family()); // read back from the backend
        assertTrue(set.findViewById(R.id.familySetMenu7).isSelected() && set.findViewById(R.id.familySetMenu8).isSelected());

        AppSession.login("13800000002"); // a visitor in the family chat
        zyxd.fish.chat.ui.FamilyChatActivity chat = open(zyxd.fish.chat.ui.FamilyChatActivity.class, FamilyChatTest.group());
        ((EditText) chat.findViewById(R.id.inputEt)).setText("路过看看");
        click(chat.findViewById(R.id.sendButton));
        // The send is refused asynchronously, so the toast is polled until it matches.
        AppSession.waitFor(() -> "该家族已禁止游客发言".equals(Screens.toast()));
    }

    @Test
    public void memberSeesNoRenameEntry() {
        // The member goes through the same login and tab fetch as the head; only the role differs.
        FamilySetActivity set = settings(MEMBER);
        assertFalse(set.findViewById(R.id.familySetMenu2).isShown());
    }
}
