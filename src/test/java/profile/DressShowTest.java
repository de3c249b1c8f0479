/*
 * Robolectric tests for the dress-up pages. They cover head frames on MyDressShowPage, bubbles and
 * entrance effects on the tabs of MyDressShowActivity, and the prop pages. Each test logs a user
 * in, builds a page, waits for backend data to render, then inspects the view tree. The helpers
 * buttons, byId and collect walk the tree depth-first and keep only shown views with a given id,
 * so the index-based checks follow the on-screen order of rows. AppSession.stop in tearDown ends
 * each session.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import support.AppSession;
import zyxd.ycm.live.page.MyDressShowPage;

/** My dress-up: the head frames on offer, the one worn, the ones not yet owned. */
@RunWith(RobolectricTestRunner.class)
public class DressShowTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void iconTabShowsTheFrameWorn() {
        AppSession.login("13911110021");
        Activity page = Robolectric.buildActivity(MyDressShowPage.class).setup().get();
        // The icon tab is opened first, since the frames are only checked inside its container
        // afterwards.
        page.findViewById(R.id.dressShowTabIconUnCheck).performClick();
        View icons = page.findViewById(R.id.dressShowIconContainer);
        // The in-use label appearing anywhere in the icon container shows the frames list has been
        // loaded and bound.
        AppSession.waitFor(() -> Screens.shows(icons, "正在使用")); // the default frame; the VIP ones are not owned
    }

    @Test
    public void ownedFrameCanBeWorn() {
        AppSession.login("13800000001"); // 阿杰 owns the SVIP frame, not the VIP one
        Activity page = Robolectric.buildActivity(MyDressShowPage.class).setup().get();
        page.findViewById(R.id.dressShowTabIconUnCheck).performClick();
        View icons = page.findViewById(R.id.dressShowIconContainer);
        AppSession.waitFor(() -> Screens.shows(icons, "正在使用"));
        // Indices follow tree order, so 0, 1 and 2 are the default, VIP and SVIP frames' buttons
        // as they appear on screen.
        List<TextView> use = buttons(icons, new ArrayList<>()); // default, VIP, SVIP
        // The unowned frame's button carries no click listener at all, so tapping it cannot wear
        // it.
        assertFalse(use.get(1).hasOnClickListeners());
        use.get(2).performClick();
        // Wearing the SVIP frame moves the in-use label to it and turns the default frame's button
        // back to its use label, so one frame is worn at a time.
        AppSession.waitFor(() -> use.get(2).getText().toString().equals("正在使用") && use.get(0).getText().toString().equals("立即使用"));
    }

    /**
     * Pre-order depth-first walk that appends each shown view with the dress-show button id to out
     * and returns that same list; each match is cast to TextView.
     */
    private static List<TextView> buttons(View v, List<TextView> out) {
        if (v.getId() == R.id.dressShowButton && v.isShown()) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void myDressPageListsTheBubbleWorn() {
        AppSession.login("13911110022");
        // MyDressShowActivity is a different page from MyDressShowPage; it holds one fragment per
        // dress kind, told apart by their title argument.
        Activity page = Robolectric.buildActivity(zyxd.ycm.live.page.MyDressShowActivity.class).setup().get();
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), "已佩戴")); // the user's own default bubble, from core/family/dress-list
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ownedBubblesArePermanentAndOneCanBeWorn() {
        AppSession.login("13800000001"); // 阿杰 owns the SVIP bubbles
        androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(zyxd.ycm.live.page.MyDressShowActivity.class).setup().get();
        View tab = null;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            // The bubble tab is the fragment whose title argument matches. If none matches, tab
            // stays null and the later tree walk throws.
            if ("聊天气泡".equals(f.requireArguments().getString("bundle_key_title"))) tab = f.getView();
        }
        // Copied into an effectively final local so the lambdas below may use it.
        View bubbles = tab;
        List<TextView> expiry = new ArrayList<>();
        // byId clears and refills expiry on every poll, so once the wait ends it holds exactly the
        // three shown expiry labels, in tree order.
        AppSession.waitFor(() -> byId(bubbles, R.id.tvSubName, expiry).size() == 3); // the default and the two SVIP bubbles
        for (TextView t : expiry) assertEquals("永久", t.getText().toString());
        View item = expiry.get(1);
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
        item.performClick();
        TextView apply = bubbles.findViewById(R.id.applyBtn);
        // The apply button offers wearing only once a bubble that is owned but not worn is
        // selected.
        AppSession.waitFor(() -> apply.getText().toString().equals("佩戴"));
        apply.performClick();
        AppSession.waitFor(() -> apply.getText().toString().equals("已佩戴")); // the backend let it be worn
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void entranceEffectPickedAgainWhileLoopingPlaysOneSequence() {
        AppSession.login("13800000001");
        androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(zyxd.ycm.live.page.MyDressShowActivity.class).setup().get();
        zyxd.ycm.live.ui.fragment.MyDressShowFragment tab = null;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            // The entrance-effect fragment is kept so its animator can be inspected at the end.
            if ("入场特效".equals(f.requireArguments().getString("bundle_key_title"))) tab = (zyxd.ycm.live.ui.fragment.MyDressShowFragment) f;
        }
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the looping preview does not run the looper forever
        // The activity-scoped MyDressViewModel is fetched, and picks are played by setting
        // entranceEffectData directly instead of tapping rows.
        MyDressViewModel model = new androidx.lifecycle.ViewModelProvider(page).get(MyDressViewModel.class);
        model.entranceEffectData().setValue(new com.jaltavel.baselibrary.bean.MyDressInfoData()); // one effect picked: its preview loops
        // idleFor advances the paused clock by five seconds, letting the first preview's sequence
        // run and loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        model.entranceEffectData().setValue(new com.jaltavel.baselibrary.bean.MyDressInfoData()); // another picked while it loops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Three child animations after two picks means the second pick replaced the running
        // sequence rather than adding its steps to it.
        assertEquals(3, tab.getEffectAnimator().getChildAnimations().size()); // slide in, stay, slide out: once each
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void propRecordsListTheGrantedProps() {
        long me = AppSession.login("13800000001");
        // Granting 2 horns gives the records page one known entry to find.
        backend.BackendServer.grantProp(me, "喇叭", 2);
        Activity props = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityMyProp.class).setup().get(); // 我的道具
        props.findViewById(R.id.topViewRight).performClick(); // 道具记录
        // The records page is rebuilt from the intent the tap started, so it receives the same
        // extras as it would on a device.
        android.content.Intent open = Screens.started(zyxd.ycm.live.ui.activity.PropListActivity.class);
        Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.PropListActivity.class, open).setup().get();
        View list = page.findViewById(R.id.mIRecyclerView);
        AppSession.waitFor(() -> Screens.shows(list, "+2喇叭"));
        TextView row = Screens.find(list, "系统赠送");
        android.graphics.Rect r = new android.graphics.Rect();
        // The system-grant row must be visible across its whole width and more than 10 high, and
        // the list's width of 360 matches the configured 360 dp screen.
        assertTrue(row != null && row.getGlobalVisibleRect(r) && r.width() == row.getWidth() && r.height() > 10 && list.getWidth() == 360);
    }

    @Test
    public void expiredTabStillListsOnlyExpiredPropsAfterTheScreenTurns() {
        long me = AppSession.login("13800000001");
        // A held, unexpired horn means the expired tab must leave it out.
        backend.BackendServer.grantProp(me, "喇叭", 2); // held, not expired
        org.robolectric.android.controller.ActivityController<zyxd.ycm.live.ui.activity.ActivityMyProp> props =
                Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityMyProp.class).setup(); // 我的道具
        AppSession.settle();
        props.recreate(); // as after a rotation, or a return to the app the system had closed
        AppSession.settle();
        androidx.viewpager.widget.ViewPager pager = props.get().findViewById(R.id.mPropViewPager);
        View expired = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView(); // 已过期, as the system brought it back
        AppSession.waitFor(() -> Screens.shows(expired, "暂无道具哦~"));
        // The restored expired tab must show the empty message and not the held horn.
        assertFalse(Screens.shows(expired, "喇叭"));
        // The recreated activity is taken through pause, stop and destroy so it ends before the
        // session stops.
        props.pause().stop().destroy();
    }

    /**
     * Clears out before collecting, so a polling lambda can call it again and again with the same
     * list.
     */
    private static List<TextView> byId(View v, int id, List<TextView> out) {
        out.clear();
        collect(v, id, out);
        return out;
    }

    /**
     * Same depth-first walk as buttons, for any id; only shown views are kept and each match is
     * cast to TextView.
     */
    private static void collect(View v, int id, List<TextView> out) {
        if (v.getId() == id && v.isShown()) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }
}
