/*
 * Checks the home screen and the pages it leads to, each under Robolectric with a user logged in
 * through AppSession and stopped after every test. names() reads values from the data of the shown
 * home list adapter, which homeList() finds by walking the view tree. homeListView() then walks
 * the tree again for the RecyclerView bound to that adapter, so row checks see what is on screen.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.helper.ActionRouter;
import app.home.menu.MainItemAdapter;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import com.jaltavel.baselibrary.bean.PublishVoiceReq;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppSession;
import zyxd.ycm.live.ui.activity.SearchActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.video.EntertainmentFragment;
import zyxd.ycm.live.ui.voicedating.VoiceDatingActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void homeListShowsOtherSexUsers() {
        AppSession.login("13800000001"); // 阿杰, a man
        Activity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AppSession.settle();
        // The whole list is compared in order, so an extra, missing or reordered user fails.
        assertEquals(List.of("小雨", "晚风", "七七"), names(home));
    }

    @Test
    public void everyBottomTabOpensItsPage() {
        AppSession.login("13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AppSession.settle();
        ViewPager pages = home.findViewById(R.id.mViewPager);
        List<String> tabs = List.of("交友", "动态", "娱乐", "消息", "我的");
        for (int i = 0; i < tabs.size(); i++) {
            ((View) profile.Screens.find(home.findViewById(R.id.btmNavLayout), tabs.get(i)).getParent()).performClick();
            AppSession.settle();
            // Tab i must select pager page i, so the tab order must match the pager's page order;
            // the tab name is the failure message.
            assertEquals(tabs.get(i), i, pages.getCurrentItem());
        }
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof EntertainmentFragment) { // its pager gets the family and video pages the config allows
                assertTrue(((ViewPager) page.getView().findViewById(R.id.mViewPager)).getAdapter().getCount() > 0);
            }
        }
        assertTrue(home.findViewById(R.id.chatBanner) instanceof com.youth.banner.Banner); // the messages tab's banner
    }

    @Test
    public void voiceDatingShowsAnotherUsersCard() {
        long her = AppSession.login("13800000000"); // 小雨 publishes a voice card, as the record page does
        boolean[] published = new boolean[1];
        // Published straight through the API, so the card exists before the dating page loads.
        ApiRequests.publishVoice(new PublishVoiceReq("http://127.0.0.1/v.mp3", 8, 0, her, "", "0"), new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                published[0] = true;
            }
        });
        AppSession.waitFor(() -> published[0]);
        // The login switches to a different user, so the page must show a card that is not the
        // viewer's own.
        AppSession.login("13800000001");
        Activity page = Robolectric.buildActivity(VoiceDatingActivity.class).setup().get();
        // settle inside the wait lets each poll run pending work before the container is checked
        // for the nickname.
        AppSession.waitFor(() -> {
            AppSession.settle();
            return profile.Screens.shows(page.findViewById(R.id.fragment_container), "小雨");
        });
    }

    private static List<String> names(Activity home) {
        List<String> names = new ArrayList<>();
        for (Object item : homeList(home.getWindow().getDecorView()).getData()) {
            // Only OnlineUserInfo items count; their getB values are collected in list order, and
            // other item kinds in the adapter data are skipped.
            if (item instanceof OnlineUserInfo) names.add(((OnlineUserInfo) item).getB());
        }
        return names;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ageFilterKeepsTheUsersOfTheChosenAges() {
        AppSession.login("13800000000"); // 小雨, a woman; the men are 30, 28 and 26
        Activity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AppSession.settle();
        List<String> menu = new ArrayList<>();
        for (Object m : ((app.home.menu.HomeMenuAdapter) ((RecyclerView) home.findViewById(R.id.menuListView)).getAdapter()).getData()) {
            menu.add(((com.jaltavel.baselibrary.bean.HomeMenuRes) m).getName());
        }
        assertTrue(menu.containsAll(List.of("语音交友", "缘分配对"))); // the home menu's entries
        View filter = home.findViewById(R.id.filtrateTv);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.performClick();
        ((com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBar) home.findViewById(R.id.rangeSeekBar)).setRange(24f, 28f);
        home.findViewById(R.id.doFiltrateTv).performClick();
        AppSession.waitFor(() -> names(home).equals(List.of("北辰", "木子"))); // 阿杰, 30, is out
        AppSession.settle();
        // Looked up once and reused after the second filter, so the same on-screen list must lose
        // its rows.
        View rows = homeListView(home.getWindow().getDecorView());
        assertTrue(profile.Screens.shows(rows, "北辰")); // the rows on screen show the new list
        assertFalse(profile.Screens.shows(rows, "阿杰"));
        filter.performClick(); // a filter that keeps nobody empties the rows
        ((com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBar) home.findViewById(R.id.rangeSeekBar)).setRange(50f, 55f);
        home.findViewById(R.id.doFiltrateTv).performClick();
        AppSession.waitFor(() -> names(home).isEmpty());
        AppSession.settle();
        assertFalse(profile.Screens.shows(rows, "北辰"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homePageShowsListMenuSearchAndMoreOnAPhone() {
        AppSession.login("13800000001");
        Activity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AppSession.settle();
        assertFalse(home.findViewById(R.id.topLayout).isShown()); // no blank header
        assertTrue(homeListView(home.getWindow().getDecorView()).getHeight() > 250); // rows, not a sliver
        TextView menuEntry = profile.Screens.find(home.findViewById(R.id.menuListView), "语音交友");
        assertTrue(menuEntry.getWidth() > 0 && menuEntry.getHeight() > 0);
        ImageView search = home.findViewById(R.id.searchIv);
        // Visible, sized and holding an image, so the search icon is a real tap target.
        assertTrue(search.isShown() && search.getWidth() > 0 && search.getDrawable() != null);
        search.performClick();
        assertNotNull(profile.Screens.started(SearchActivity.class));
        TextView more = home.findViewById(R.id.loadMoreTv);
        assertTrue(more.isShown() && more.getWidth() > 0);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        assertNotNull(profile.Screens.started(zyxd.ycm.live.ui.main.video.VideoActivity.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchFindsUserById() {
        AppSession.login("13800000001");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("100005");
        RecyclerView results = search.findViewById(R.id.rcl_search_user);
        AppSession.waitFor(() -> results.getAdapter().getItemCount() > 0);
        AppSession.settle();
        // StartApp.texts gathers the list's texts into the given list.
        assertTrue(StartApp.texts(results, new ArrayList<>()).contains("晚风"));
        View row = results.getChildAt(0).findViewById(R.id.layout_item); // the row, a tap target holding the user
        assertTrue(row.isShown() && row.getHeight() > 0 && profile.Screens.shows(row, "晚风"));
        row.performClick();
        // The row tap must start the user's profile page, carrying the searched id as userId.
        Intent profilePage = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(profilePage.getComponent().getClassName().endsWith("PersonaHomeActivity"));
        assertEquals(100005L, profilePage.getLongExtra("userId", 0));
        ImageView clear = search.findViewById(R.id.iv_clear_search);
        assertTrue(clear.isShown() && clear.getWidth() > 0 && clear.getDrawable() != null);
        clear.performClick();
        // The clear icon must empty the search text.
        assertEquals("", ((EditText) search.findViewById(R.id.et_search_content)).getText().toString());
    }

    @Test
    public void videoPageKeepsItsBackArrowWhenTheScreenTurns() {
        AppSession.login("13800000001");
        org.robolectric.android.controller.ActivityController<zyxd.ycm.live.ui.main.video.VideoActivity> video =
                Robolectric.buildActivity(zyxd.ycm.live.ui.main.video.VideoActivity.class).setup(); // as 更多 on the home opens it
        AppSession.settle();
        video.recreate(); // as after a rotation, or a return to the app the system had closed
        AppSession.settle();
        View back = video.get().findViewById(R.id.backIv);
        assertTrue(back.isShown());
        back.performClick();
        // The back arrow must still finish the recreated page.
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
    }

    @Test
    public void serverAction23OpensTheUsersVideoCards() {
        AppSession.login("13800000001");
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        AppSession.settle();
        ActionRouter.dispatchAction(23, null, "100003", 0, "", null, 0L, false); // as a chat bubble or banner hands it on
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries the user id, which was passed as a string, as a long.
        assertEquals(100003L, next.getLongExtra("key_user_id", 0));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0)); // a page the app has
    }

    private static RecyclerView homeListView(View view) {
        return find(view, homeList(view));
    }

    private static RecyclerView find(View view, MainItemAdapter adapter) {
        // Matches by adapter identity and returns the first bound RecyclerView in depth-first
        // order, or null when none is found.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static MainItemAdapter homeList(View view) {
        // Only a shown list counts, so a hidden page's list with the same adapter type is passed
        // over; the search is depth-first and the first hit wins.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MainItemAdapter && view.isShown()) {
            return (MainItemAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MainItemAdapter found = homeList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
