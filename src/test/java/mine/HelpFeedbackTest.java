/*
 * Covers the help and feedback screen, the report web page and the customer-service help centre
 * under Robolectric, logging in before each test and ending the session afterwards. The feedback
 * tests pick the first problem tag, type a reason and commit, then read what the backend stored
 * for that user through BackendServer.reports. The report-page tests open the page through MFGT
 * and drive the WebView's shadow for back navigation, link handling and renderer loss. The
 * recursive find helper locates the first WebView in a window's view tree.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import profile.Picker;
import support.AppSession;
import zyxd.ycm.live.ui.activity.HelpActivity;
import zyxd.ycm.live.ui.activity.RechargeActivity;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.web.ComplaintActivityWebView;
import zyxd.ycm.live.web.CustomerWeb;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    @After
    public void tearDown() {
        // Every test logs in on its own, so the session is ended here rather than reused.
        AppSession.stop();
    }

    @Test
    public void feedbackWithATagAndTenCharactersReachesTheBackend() {
        long me = AppSession.login("13911110031");
        Activity page = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView tags = page.findViewById(R.id.problemListView);
        // Tags load from the backend, so the first child can be clicked only once the list has
        // children.
        AppSession.waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        EditText reason = page.findViewById(R.id.et_reason);

        reason.setText("太卡了");
        page.findViewById(R.id.btn_commit).performClick(); // fewer than 10 characters: not sent
        AppSession.settle();
        // No report stored for this user shows the short reason was held back before any request.
        assertTrue(BackendServer.reports(me).isEmpty());

        reason.setText("打开聊天页面时经常卡住不动");
        page.findViewById(R.id.btn_commit).performClick();
        // The page finishing marks a successful submit; the stored report is the tag's label, a
        // colon and a space, then the reason text.
        AppSession.waitFor(page::isFinishing);
        assertEquals(List.of("闪退卡顿: 打开聊天页面时经常卡住不动"), BackendServer.reports(me));
    }

    @Test
    public void feedbackWithAPictureUploadsItAndReachesTheBackend() {
        long me = AppSession.login("13911110033");
        Picker.allow();
        Activity page = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView tags = page.findViewById(R.id.problemListView);
        AppSession.waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        page.findViewById(R.id.btn_upload_img_one).performClick();
        // Clicking the upload slot starts the picker for a result; its intent is captured so a
        // result can be fed back to it.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        LocalMedia shot = LocalMedia.generateLocalMedia(Picker.picture("screen.png").getAbsolutePath(), "image/png");
        // The chosen picture is returned in PictureSelector's own result format with RESULT_OK,
        // the way the picker would return it.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(shot))));
        ((EditText) page.findViewById(R.id.et_reason)).setText("发图片的时候一直在转圈圈");
        page.findViewById(R.id.btn_commit).performClick();
        AppSession.waitFor(page::isFinishing); // sent once the picture is up
        // The stored report has the same text shape as a text-only one; the picture does not
        // appear in that text.
        assertEquals(List.of("闪退卡顿: 发图片的时候一直在转圈圈"), BackendServer.reports(me));
    }

    @Test
    public void reportPageLoadsTheReportOfItsType() {
        Activity page = openReportPage("13911110034");
        String url = shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&g=11"));
    }

    @Test
    public void backOnTheReportPageStepsBackThroughItsPages() {
        Activity page = openReportPage("13911110035");
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).setCanGoBack(true); // the user went on to a second page
        page.onBackPressed();
        // With history to return to, back steps the WebView back once and the page stays open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false); // back on the first page: back leaves
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void reportPageOpensOutsideLinksInTheBrowser() {
        Activity page = openReportPage("13911110037");
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // Cleared first so that the next started activity read below is the one the client starts
        // for the outside link.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(client.shouldOverrideUrlLoading(web, profile.Screens.link("https://www.example.com/news"))); // a link to another site
        assertEquals("https://www.example.com/news", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, profile.Screens.link("http://h5/report?uid=2"))); // the report's own pages stay
    }

    @Test
    public void backWithTwoFragmentsStackedTakesOneOff() {
        Activity page = openReportPage("13911110038");
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager();
        // Two fragments each go on the back stack, and executePendingTransactions applies both
        // before back is pressed.
        fm.beginTransaction().add(new androidx.fragment.app.Fragment(), "a").addToBackStack(null).commit();
        fm.beginTransaction().add(new androidx.fragment.app.Fragment(), "b").addToBackStack(null).commit();
        fm.executePendingTransactions();
        page.onBackPressed();
        // Fragment back-stack pops run asynchronously, so the main looper is idled before
        // counting: two entries less one leaves one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, fm.getBackStackEntryCount());
        assertFalse(page.isFinishing());
    }

    @Test
    public void customerServiceOpensTheHelpCentreForThisUser() {
        long me = AppSession.login("13911110032");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        app.request.ApiRequests.getHtmlUrl(recharge, me, new zyxd.ycm.live.ui.main.mine.MineFragment.HtmlInfoCallback()); // the H5 config, as the mine tab loads it
        // The recharge page's customer button needs the service URL from that config, so the test
        // waits until the URL is non-empty.
        AppSession.waitFor(() -> !zyxd.ycm.live.data.CacheData.INSTANCE.getServiceUrl().isEmpty());
        recharge.findViewById(R.id.rechargeCustomer).performClick();
        // The started intent is built into a real CustomerWeb so the URL it loads can be checked.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(CustomerWeb.class, intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendServer.baseUrl()) && url.contains("help-center")); // the backend's help centre, not the placeholder
        assertTrue(url.contains("uid=" + me));
        // Idling lets posted layout work finish before the parent's height is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the page is shown", ((View) web.getParent()).getHeight() > 0); // its gift panel starts hidden
    }

    @Test
    public void helpCentreLoadsNoPlainHttpPartsIntoItsSecurePage() {
        AppSession.login("13911110036");
        Activity page = Robolectric.buildActivity(CustomerWeb.class, new Intent().putExtra("myWebUrl", BackendServer.baseUrl() + "h5/kefuapi/help-center/index")).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView refuse plain-HTTP resources inside an HTTPS
        // page.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void helpCentreClosesWhenItsPageRendererIsGone() {
        AppSession.login("13911110036");
        Activity page = Robolectric.buildActivity(CustomerWeb.class, new Intent().putExtra("myWebUrl", BackendServer.baseUrl() + "h5/kefuapi/help-center/index")).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onRenderProcessGone(web, new android.webkit.RenderProcessGoneDetail() { // the system killed the renderer
            @Override public boolean didCrash() { return false; }
            @Override public int rendererPriorityAtExit() { return 0; }
        });
        // Losing the renderer must finish the activity and remove the WebView from the window, so
        // the find below returns null.
        assertTrue(page.isFinishing());
        assertEquals(null, find(page.getWindow().getDecorView(), WebView.class));
    }

    /**
     * Depth-first search that checks each view before its children, and the children in index
     * order, returning the first match; it returns null when nothing matches, which the renderer
     * test relies on.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Opens the report page of type 11 as the profile's 举报 entry does. */
    private static Activity openReportPage(String phone) {
        AppSession.login(phone);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent MFGT starts is captured and built into the report activity, so the activity
        // sees the same extras the real route sends.
        MFGT.INSTANCE.gotoReportWebView(from, "http://h5/report?uid=1", "举报", 11);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ComplaintActivityWebView.class, intent).setup().get();
    }
}
