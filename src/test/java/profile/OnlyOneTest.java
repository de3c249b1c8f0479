/*
 * Robolectric tests for the match page and the partner web card. Tests log a user in and build
 * OnlyOneActivity. They switch tabs with tab(), which taps a title, settles, and returns the view
 * of the first fragment of the wanted class. onScreen then checks that key views are shown, have a
 * size, and end inside the window. Choreographer frames are paused where the match pages animate,
 * so frames advance only as the test's clock moves.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import support.AppSession;
import zyxd.ycm.live.ui.onlyone.MostCompatibleFragment;
import zyxd.ycm.live.ui.onlyone.NearbyTaFragment;
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity;
import zyxd.ycm.live.ui.onlyone.YourMatchesFragment;

/** The match page (OnlyOneActivity): one tab per match type the backend offers. */
@RunWith(RobolectricTestRunner.class)
public class OnlyOneTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void matchPageShowsTheOfferedTabs() {
        AppSession.login("13800000004");
        ShadowChoreographer.setPaused(true); // frames follow the test's clock: the match pages animate without end
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlyOneActivity.class);
        FragmentActivity activity = Robolectric.buildActivity(OnlyOneActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        // Both titles must show, since the tabs are built from what the backend offers.
        AppSession.waitFor(() -> Screens.shows(page, "同生缘") && Screens.shows(page, "附近的Ta"));
        // The start button exists only once its tab's view has been built, so the test waits for
        // it before checking its place on screen.
        AppSession.waitFor(() -> page.findViewById(R.id.startMatchTv) != null);
        AppSession.settle();
        onScreen(page.findViewById(R.id.backIv));
        onScreen(page.findViewById(R.id.startMatchTv));
        page.findViewById(R.id.startMatchTv).performClick(); // 同生缘: the man born nearest in the year to her 05-15
        AppSession.waitFor(() -> "北辰".contentEquals(((android.widget.TextView) page.findViewById(R.id.otherNickName)).getText()));

        // Only the face-match tab's start area is checked here; the tap itself is left to another
        // test.
        onScreen(tab(activity, "夫妻相", YourMatchesFragment.class).findViewById(R.id.bottomLayout)); // its start (QuickMatchTest taps it)

        View best = tab(activity, "最合拍", MostCompatibleFragment.class);
        // The partner label is read before the tap so the wait can watch it fill in.
        TextView partner = best.findViewById(R.id.rightNicknameTv);
        onScreen(best.findViewById(R.id.matchingIv));
        best.findViewById(R.id.matchingIv).performClick();
        AppSession.waitFor(() -> partner.getText().length() > 0); // shown when the lines stop turning

        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION); // else it asks for them first
        View nearby = tab(activity, "附近的Ta", NearbyTaFragment.class);
        TextView other = nearby.findViewById(R.id.otherName);
        onScreen(nearby.findViewById(R.id.startMatch));
        nearby.findViewById(R.id.startMatch).performClick();
        AppSession.waitFor(() -> other.getText().length() > 0);
    }

    @Test
    public void partnerCardOpensOutsideLinksInTheBrowser() {
        AppSession.login("13800000004");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        zyxd.ycm.live.web.MyWebFragment card = new zyxd.ycm.live.web.MyWebFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("myWebUrl", backend.BackendServer.baseUrl() + "h5/partner?tagUserId=100003"); // as the 最合拍 tab loads it
        card.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view and WebView exist for the
        // next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // webView is a private field read by reflection; shadowOf(web) then returns the
        // WebViewClient the fragment installed.
        android.webkit.WebView web = org.robolectric.util.ReflectionHelpers.getField(card, "webView");
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(web).getWebViewClient();
        // Clearing earlier started activities makes the next read return only what this link check
        // started.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // true means the client handled the link itself; the next line shows it did so by starting
        // a view of the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, Screens.link("https://www.example.com/news"))); // a link to another site
        assertEquals("https://www.example.com/news", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // false lets the WebView load the backend's own page in place.
        assertFalse(client.shouldOverrideUrlLoading(web, Screens.link(backend.BackendServer.baseUrl() + "h5/level"))); // the app's own page stays
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void faceMatchRunsAgainOnAPageReopenedAfterAMatch() {
        AppSession.login("13800000001"); // 阿杰
        // Paused frames keep the face-match animations from running the looper without end.
        ShadowChoreographer.setPaused(true);
        View first = faceMatchTab();
        first.findViewById(R.id.bottomLayout).performClick();
        AppSession.waitFor(() -> "小雨".contentEquals(((TextView) first.findViewById(R.id.rightNicknameTv)).getText()));
        View again = faceMatchTab();
        // A second page in the same session must show the previous match's two faces in the circle
        // layout before the next tap.
        AppSession.waitFor(() -> ((android.view.ViewGroup) again.findViewById(R.id.circleLayout)).getChildCount() == 2); // the last match's two faces
        again.findViewById(R.id.bottomLayout).performClick();
        TextView partner = again.findViewById(R.id.rightNicknameTv);
        // The new partner must differ from the last one, so a page reopened after a match starts a
        // fresh round.
        AppSession.waitFor(() -> partner.getText().length() > 0 && !"小雨".contentEquals(partner.getText())); // the next woman
    }

    /** A new match page's 夫妻相 tab. */
    private static View faceMatchTab() {
        // Each call builds a new activity; earlier ones stay alive in the test.
        FragmentActivity activity = Robolectric.buildActivity(OnlyOneActivity.class).setup().get();
        AppSession.waitFor(() -> Screens.shows(activity.getWindow().getDecorView(), "夫妻相"));
        return tab(activity, "夫妻相", YourMatchesFragment.class);
    }

    /** Taps the tab with this title; the page of that tab. */
    private static View tab(FragmentActivity activity, String title, Class<?> page) {
        Screens.find(activity.getWindow().getDecorView(), title).performClick();
        AppSession.settle();
        // .get() throws if no fragment of that class exists yet after the settle.
        return activity.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get().getView();
    }

    /** Shown with a size, its bottom inside the window. */
    private static void onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // getLocationInWindow gives the top in window coordinates, and adding the height gives the
        // bottom. For example, a view 48 high at y 600 in a root 640 high ends at 648 and fails.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[1] + v.getHeight() <= v.getRootView().getHeight());
    }
}
