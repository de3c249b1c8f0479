/*
 * Checks the mine tab and the web pages it leads to. The tab tests attach a MineFragment to a bare
 * FragmentActivity with commitNow, then wait for backend data such as the coin balance, the menu
 * rows or the income URL before clicking entries and reading the next started intent. The
 * income-page tests read the private webView field by reflection and drive it through its shadow:
 * calling the page's JavaScript bridge, overriding link loads, stepping back through history and
 * losing the renderer. Coins are seeded and read back through BackendServer, so effects are
 * checked on the backend as well as on screen.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.HtmlInfo;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.ActivityRelation;
import zyxd.ycm.live.ui.activity.PersonaHomePage3Own;
import zyxd.ycm.live.ui.activity.RechargeActivity;
import zyxd.ycm.live.ui.activity.VisiterActivity;
import zyxd.ycm.live.ui.vip.VipActivity;
import zyxd.ycm.live.ui.activity.SettingActivity;
import zyxd.ycm.live.ui.main.mine.MineFragment;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @After
    public void tearDown() {
        // Each test logs in again, so the session is ended after every test.
        AppSession.stop();
    }

    @Test
    public void mineTabShowsTheCoinsFromTheBackendAndOpensSettings() throws java.io.IOException {
        long me = AppSession.login("13800000002");
        // Seeding 520 coins before the tab exists means the tab's first load must show exactly
        // that balance.
        BackendServer.addCoins(me, 520);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView coins = tab.requireView().findViewById(R.id.myGoldNum);
        AppSession.waitFor(() -> "520".contentEquals(coins.getText()));

        // Cleared so that the next started activity is the income page opened below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The gold row needs the income URL, which stays empty until it is loaded, so the click
        // waits for it.
        AppSession.waitFor(() -> !app.util.AppConfig3.INSTANCE.getIncomeUrl().isEmpty());
        tab.requireView().findViewById(R.id.myGoldLl).performClick(); // the income page: a page of the backend, on loopback
        String income = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("myWebUrl");
        assertTrue(income.startsWith(BackendServer.baseUrl()));
        // The income page is fetched over HTTP from the backend to confirm it shows the same 520
        // balance as the tab.
        try (java.io.InputStream in = new java.net.URL(income).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("金币：520"));
        }

        tab.requireView().findViewById(R.id.mineSetIv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void entriesAndMenuRowsShowOnASmallScreenAndLeadToTheirPages() {
        AppSession.login("13800000002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView menu = tab.requireView().findViewById(R.id.mineMenuList);
        AppSession.waitFor(() -> menu.getChildCount() > 0);
        AppSession.waitFor(() -> !app.util.AppConfig3.INSTANCE.getIncomeUrl().isEmpty());
        // Each pair is a tab entry and the activity its click must start. Several entries share a
        // destination; for example, the friends, likes and guard rows all open the relation page.
        Object[][] entries = {{R.id.topInfoLayout, PersonaHomePage3Own.class}, {R.id.mineSetIv, SettingActivity.class},
                {R.id.mineVisitorLayout, VisiterActivity.class}, {R.id.myFriendsLl, ActivityRelation.class}, {R.id.myLikeLl, ActivityRelation.class},
                {R.id.myGuardLl, ActivityRelation.class}, {R.id.minePayLayout, RechargeActivity.class}, {R.id.myPayLl, RechargeActivity.class},
                {R.id.myVipLlMan, VipActivity.class}, {R.id.vipLayout, VipActivity.class}, {R.id.mineMyVipLayout, VipActivity.class},
                {R.id.myGoldLl, zyxd.ycm.live.web.MyWebPage.class}};
        for (Object[] e : entries) {
            View v = tab.requireView().findViewById((Integer) e[0]);
            // The resource entry name labels the failing entry in assertion messages.
            String name = v.getResources().getResourceEntryName(v.getId());
            // On the 360x640dp screen, every entry in the table must be shown with nonzero width
            // and height before it is clicked.
            assertTrue(name, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            Screens.started(Object.class); // drops the earlier starts
            v.performClick();
            assertTrue(name, Screens.started((Class<?>) e[1]) != null);
        }
        assertTrue(Screens.shows(tab.requireView(), "访客") && Screens.shows(tab.requireView(), "好友"));
        assertTrue(((android.widget.ImageView) tab.requireView().findViewById(R.id.mineSetIv)).getDrawable() != null);

        View first = menu.getChildAt(0);
        // Scrolls the tab until the menu's top reaches the top edge, then idles so the scroll is
        // applied before visibility is measured.
        tab.requireView().scrollTo(0, menu.getTop());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Rect r = new Rect();
        // The first menu row must be wholly on screen: its visible rectangle is as tall as the row
        // itself.
        assertTrue(first.getGlobalVisibleRect(r) && r.height() == first.getHeight());
        assertTrue(tab.requireView().canScrollVertically(1) || tab.requireView().canScrollVertically(-1)); // the tab is taller than the screen
    }

    @Test
    public void incomePageWithdrawalTakesTheCoinsAndSaysSo() throws Exception {
        long me = AppSession.login("13800000002");
        // 1500 coins less the 1000 taken for a 10-yuan withdrawal leaves the 500 checked below.
        BackendServer.addCoins(me, 1500);
        android.app.Activity income = Robolectric.buildActivity(zyxd.ycm.live.web.MyInComeActivity.class).setup().get();
        // The page's JavaScript bridge, registered under the name android, is taken from the
        // WebView shadow and called by reflection the way page script would call it.
        Object page = shadowOf((android.webkit.WebView) org.robolectric.util.ReflectionHelpers.getField(income, "webView")).getJavascriptInterface("android");
        page.getClass().getMethod("wechatCash", int.class).invoke(page, 1); // the page's first withdrawal: 10 yuan for 1000 coins
        // The toast carries the amount in yuan, and the coin balance is checked on the backend
        // afterwards.
        AppSession.waitFor(() -> "提现申请已提交，10元将在1-3个工作日内到账".equals(family.Screens.toast()));
        assertEquals(500, BackendServer.coins(me));
    }

    @Test
    public void incomePageOpensOutsideLinksInTheBrowser() {
        AppSession.login("13800000002");
        // The income URL is set directly, so the page has an address without waiting for the
        // config load.
        app.util.AppConfig3.INSTANCE.setIncomeUrl(BackendServer.baseUrl() + "h5/income");
        android.app.Activity income = Robolectric.buildActivity(zyxd.ycm.live.web.MyInComeActivity.class).setup().get();
        android.webkit.WebView web = org.robolectric.util.ReflectionHelpers.getField(income, "webView");
        // A link on the backend's own host loads inside the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BackendServer.baseUrl() + "h5/level"); // the app's own page
        assertEquals(BackendServer.baseUrl() + "h5/level", shadowOf(web).getLastLoadedUrl());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news"); // a link to another site
        // An outside link must leave the WebView on the earlier page and open in the browser
        // instead.
        assertEquals(BackendServer.baseUrl() + "h5/level", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.example.com/news", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnTheIncomePageStepsBackToItsFirstPage() {
        AppSession.login("13800000002");
        app.util.AppConfig3.INSTANCE.setIncomeUrl(BackendServer.baseUrl() + "h5/income");
        android.app.Activity income = Robolectric.buildActivity(zyxd.ycm.live.web.MyInComeActivity.class).setup().get();
        android.webkit.WebView web = org.robolectric.util.ReflectionHelpers.getField(income, "webView");
        // Two history entries give back a page to return to; back must go to the first entry
        // rather than close the activity.
        shadowOf(web).pushEntryToHistory(BackendServer.baseUrl() + "h5/income");
        shadowOf(web).pushEntryToHistory(BackendServer.baseUrl() + "h5/level"); // a second page inside the income page
        income.onBackPressed();
        assertTrue(!income.isFinishing());
        assertEquals(BackendServer.baseUrl() + "h5/income", web.getUrl());
    }

    @Test
    public void incomePageClosesWhenItsPageRendererIsGone() {
        AppSession.login("13800000002");
        app.util.AppConfig3.INSTANCE.setIncomeUrl(BackendServer.baseUrl() + "h5/income");
        // The controller is kept so the activity can then be taken through pause, stop and destroy
        // with its WebView already removed.
        org.robolectric.android.controller.ActivityController<zyxd.ycm.live.web.MyInComeActivity> controller = Robolectric.buildActivity(zyxd.ycm.live.web.MyInComeActivity.class).setup();
        android.app.Activity income = controller.get();
        android.webkit.WebView web = org.robolectric.util.ReflectionHelpers.getField(income, "webView");
        shadowOf(web).getWebViewClient().onRenderProcessGone(web, new android.webkit.RenderProcessGoneDetail() { // the system killed the renderer
            @Override public boolean didCrash() { return false; }
            @Override public int rendererPriorityAtExit() { return 0; }
        });
        assertTrue(income.isFinishing());
        // A null parent shows the WebView was detached from its container.
        assertEquals(null, web.getParent());
        controller.pause().stop().destroy();
    }

    @Test
    public void webPageOpensOutsideLinksInTheBrowser() {
        AppSession.login("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), zyxd.ycm.live.web.MyWebPage.class).putExtra("myWebUrl", BackendServer.baseUrl() + "h5/level");
        android.app.Activity page = Robolectric.buildActivity(zyxd.ycm.live.web.MyWebPage.class, intent).setup().get();
        android.webkit.WebView web = org.robolectric.util.ReflectionHelpers.getField(page, "webView");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Screens.link("https://www.example.com/news"))); // a link to another site
        assertEquals("https://www.example.com/news", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Screens.link(BackendServer.baseUrl() + "h5/income"))); // the app's own page stays
    }

    @Test
    public void inviteRowOpensTheInvitePageOfTheH5Config() {
        long me = AppSession.login("13800000002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the H5 config (core/getH5MenuCfg) as the mine tab's own reader takes it; the backend stand-in serves none
        new MineFragment.HtmlInfoCallback().onSuccess(new Gson().fromJson("{\"inviteH5\":\"http://h5/invite\"}", HtmlInfo.class), "", 0, 0);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab.requireView().findViewById(R.id.myInviteLl).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String url = next.getStringExtra("myWebUrl");
        // The configured address gets userId and sex query parameters appended; the check stops at
        // sex= and leaves its value free.
        assertTrue(url, url.startsWith("http://h5/invite?userId=" + me + "&sex="));
    }
}
