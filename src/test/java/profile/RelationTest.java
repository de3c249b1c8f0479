/*
 * Robolectric tests that drive the relation, visitor and intimate screens against the local
 * backend. Each test logs in through AppSession and sets up a follow, guard, block list or profile
 * visit, either with ApiRequests or by writing into the backend store. It settles pending work,
 * opens the screen with an Intent, and polls the view tree through Screens until the expected
 * names appear. open is the shared way to launch an activity fully set up and get the root to
 * search.
 */
package profile;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.view.IRecyclerView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import support.AppSession;
import zyxd.ycm.live.ui.activity.ActivityRelation;
import zyxd.ycm.live.ui.activity.VisiterActivity;

/** Who I follow, who follows me, and who has looked at my profile. */
@RunWith(RobolectricTestRunner.class)
public class RelationTest {

    /**
     * Runs after each test, failed ones included, so the login and network of one test never carry
     * into the next.
     */
    @After
    public void tearDown() {
        AppSession.stop();
    }

    /**
     * Points the intent at cls within the Robolectric application, so callers only add extras.
     * setup then runs the activity to resumed and visible, and its decor view is returned as the
     * root Screens searches.
     */
    static View open(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()
                .getWindow().getDecorView();
    }

    @Test
    public void followedUserIsListedUnderILike() {
        long me = AppSession.login("13800000001");
        // The follow is written through the same request the app sends, with the logged-in id as
        // follower and 小雨 as the one followed. settle lets the request finish before the list is
        // opened.
        ApiRequests.follow(null, new Follow(me, List.of(PersonaHomeTest.XIAOYU), ""), 0, null);
        AppSession.settle();
        // Relation 1 is the list this test expects to show users the logged-in user follows.
        View screen = open(ActivityRelation.class, new Intent().putExtra("user_relation", 1));
        // waitFor polls rather than asserting once, since the list loads asynchronously after
        // setup returns.
        AppSession.waitFor(() -> Screens.shows(screen, "小雨"));
    }

    /**
     * The qualifiers fix the screen at 360 by 640 dp, which gives the row a real layout size for
     * the height check below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void guardedUserIsListedUnderIGuardAndHerRowOpensTheChat() {
        long me = AppSession.login("13800000001");
        // Credits 520 coins to the account directly in the backend before the 7-day guard request
        // is sent.
        backend.BackendServer.addCoins(me, 520);
        ApiRequests.openGuard(null, me, PersonaHomeTest.XIAOYU, 7, null); // 守护她7天
        AppSession.settle();
        // Relation 3 is the guard list.
        View screen = open(ActivityRelation.class, new Intent().putExtra("user_relation", 3));
        // All three texts must be visible at once: her name, the guard counter, and the days still
        // offered.
        AppSession.waitFor(() -> Screens.shows(screen, "小雨") && Screens.shows(screen, "已守护1天") && Screens.shows(screen, "本次还可以守护7天"));
        View row = screen.findViewById(R.id.guardLayout);
        assertTrue(row.isShown() && row.getHeight() > 0);
        // Earlier starts are cleared so the start seen below can only come from the row click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.performClick();
        // The chat may be started asynchronously, so the test peeks until a start is queued, then
        // takes it and compares its target class.
        AppSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(zyxd.fish.chat.ui.SingleChatActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSecondPageKeepsTheRowsAlreadyShown() {
        long me = AppSession.login("13800000001");
        // backend.Store is reached by reflection, and the live blacks set of the logged-in user is
        // taken from its static users map, so additions below land in the backend directly.
        Class<?> store = ReflectionHelpers.loadClass(getClass().getClassLoader(), "backend.Store");
        java.util.Set<Long> blacks = ReflectionHelpers.getField(((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(store, "users")).get(me), "blacks");
        for (int i = 0; i < 21; i++) { // one more than a page holds
            // The phone numbers run from 13900000010 for i 0 to 13900000030 for i 20. Each user is
            // nicknamed 用户i and has its id added to the blacks set.
            Object u = ReflectionHelpers.callStaticMethod(store, "newUser", ReflectionHelpers.ClassParameter.from(String.class, "139000000" + (10 + i)));
            ReflectionHelpers.setField(u, "nick", "用户" + i);
            blacks.add(ReflectionHelpers.getField(u, "id"));
        }
        // Relation 4 is opened here to list the blacks set filled above.
        View screen = open(ActivityRelation.class, new Intent().putExtra("user_relation", 4));
        IRecyclerView list = screen.findViewById(zyxd.ycm.live.R.id.mIRecyclerView);
        // Waits for a first page of 20 rows; the 21st user can only arrive with a second page.
        AppSession.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() >= 20);
        AppSession.stop(); // the network is gone when the second page is asked for
        // Scrolling to the last loaded row puts the refresh layout at the bottom, where pulling up
        // asks for more.
        list.getRecyclerView().scrollToPosition(list.getRecyclerView().getAdapter().getItemCount() - 1);
        AppSession.settle();
        View frame = list.getSmartRefreshLayout(); // at the bottom, the user pulls the list up for more
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 390}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            // Each pair is an action and a y coordinate at x 100: down at 390, moves to 300 and
            // then 0, up at 0. That is an upward drag of 390 pixels through the refresh layout.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        AppSession.settle();
        AppSession.settle(); // the error placeholder would come 500 ms after the failure
        // A hidden placeholder means the rows already shown stayed on screen after the failed
        // load.
        assertFalse(list.getPlaceholderView().isShown());
    }

    @Test
    public void fanIsStillListedUnderLikesMeAfterTheScreenIsRecreated() {
        long me = AppSession.login("13800000001");
        AppSession.login("13800000000"); // 小雨 likes 阿杰
        // With 小雨 logged in, she follows the first user, whose id was kept from the first login.
        ApiRequests.follow(null, new Follow(PersonaHomeTest.XIAOYU, List.of(me), ""), 0, null);
        AppSession.settle();
        // Switching back to the first user makes relation 2 list that user's fans.
        AppSession.login("13800000001");
        // A controller is kept instead of using open, so the same activity can be recreated later.
        ActivityController<ActivityRelation> page = Robolectric.buildActivity(ActivityRelation.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRelation.class).putExtra("user_relation", 2)).setup();
        AppSession.waitFor(() -> Screens.shows(page.get().getWindow().getDecorView(), "小雨"));
        page.recreate(); // as after a rotation, or a return to the app the system had closed
        // The decor view is read again through page.get(), since recreate replaces the activity
        // with a new instance.
        AppSession.waitFor(() -> Screens.shows(page.get().getWindow().getDecorView(), "小雨"));
    }

    @Test
    public void visitorIsListedOnTheVisitedUsersPage() {
        AppSession.login("13800000001");
        // The first user, 阿杰, opens 小雨's profile, which is what the visitor list should record.
        PersonaHomeTest.open(PersonaHomeTest.XIAOYU);
        // Logged in as 小雨, whose visitor page should now list 阿杰.
        AppSession.login("13800000000");
        View screen = open(VisiterActivity.class, new Intent());
        AppSession.waitFor(() -> Screens.shows(screen, "阿杰"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void userRemovedFromTheIntimateListStaysOff() {
        long me = AppSession.login("13800000001");
        ApiRequests.follow(null, new Follow(me, List.of(PersonaHomeTest.XIAOYU, 100005L), ""), 0, null); // 小雨 and 晚风
        AppSession.settle();
        View screen = open(zyxd.ycm.live.ui.activity.IntimateActivity.class, new Intent()); // 亲密
        View page = ((android.view.ViewGroup) screen.findViewById(R.id.mIntimateViewPager)).getChildAt(0); // the 亲密 page, which offers the removal
        AppSession.waitFor(() -> Screens.shows(page, "小雨") && Screens.shows(page, "晚风"));
        // find returns the text view. Climbing parents until one sits directly in the RecyclerView
        // yields the whole row item, which is what receives the long press.
        View row = Screens.find(page, "小雨");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        // The long press opens a dialog, and the removal entry is searched in the latest one.
        View remove = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.closeDeleteDesc);
        assertTrue(remove.isShown());
        assertEquals("把她移除列表", ((android.widget.TextView) remove).getText().toString());
        remove.performClick();
        // Success is read from the toast's own text view through Screens.lastToast.
        AppSession.waitFor(() -> "移出成功".equals(Screens.lastToast()));
        View again = open(zyxd.ycm.live.ui.activity.IntimateActivity.class, new Intent()); // the list loaded anew
        View close = ((android.view.ViewGroup) again.findViewById(R.id.mIntimateViewPager)).getChildAt(0); // the 亲密 page (我喜欢的 still lists her)
        // Seeing 晚风 proves the fresh list has finished loading, so 小雨's absence is then checked
        // only once.
        AppSession.waitFor(() -> Screens.shows(close, "晚风"));
        assertTrue(!Screens.shows(close, "小雨"));
    }
}
