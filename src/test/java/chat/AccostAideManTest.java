/*
 * Robolectric tests of the male user's accost aide page. Each test logs in, opens the page and
 * waits for the banner's pager to get its items from the backend. It then checks the data tips,
 * the verification prompt behind the video button, or one card's age, accost action and
 * navigation. Cards are reached through the banner's inner views: the ViewPager2 is the banner's
 * first child, and its RecyclerView is that pager's first child. A change to the banner's layout
 * breaks these lookups.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.to.aboomy.pager2banner.Banner;
import support.AppSession;
import zyxd.ycm.live.ui.activity.ActivityAccostAideMan;

/** The accost aide of a male user: the backend's recommended users, shown as a banner. */
@RunWith(RobolectricTestRunner.class)
public class AccostAideManTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void recommendedUsersAreShown() {
        AppSession.login("13800000001");
        ActivityAccostAideMan page = Robolectric.buildActivity(ActivityAccostAideMan.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAccostAideMan.class)).setup().get();
        Banner banner = page.findViewById(R.id.accostAideManBanner);
        // The banner has data once its pager's adapter holds items.
        AppSession.waitFor(() -> ((androidx.viewpager2.widget.ViewPager2) banner.getChildAt(0)).getAdapter().getItemCount() > 0);
        // With data, only the have-data tip shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.accostHaveDataTip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.accostNoDataTip).getVisibility());
    }

    @Test
    public void videoWithAnUnverifiedUserAsksToInviteHerToVerify() {
        // Granted so the video tap does not stop at a permission check.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        AppSession.login("13800000001");
        ActivityAccostAideMan page = Robolectric.buildActivity(ActivityAccostAideMan.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAccostAideMan.class)).setup().get();
        Banner banner = page.findViewById(R.id.accostAideManBanner);
        AppSession.waitFor(() -> ((androidx.viewpager2.widget.ViewPager2) banner.getChildAt(0)).getAdapter().getItemCount() > 0);
        RecyclerView pages = PrivateChatTest.laidOut((RecyclerView) ((androidx.viewpager2.widget.ViewPager2) banner.getChildAt(0)).getChildAt(0));
        pages.getChildAt(0).findViewById(R.id.accostAideManToVideo).performClick(); // 视频
        // Waits until the latest dialog is one that has a content text view, since a dialog
        // without it does not count.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        // The first recommended user is unverified, so the video tap asks whether to invite her to
        // verify.
        assertEquals("对方还未进行真人认证，是否邀请ta去认证？", message.getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void cardShowsTheAgeAccostsThenOpensTheChatAndTheProfileOnASmallScreen() {
        long me = AppSession.login("13800000001");
        ActivityAccostAideMan page = Robolectric.buildActivity(ActivityAccostAideMan.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAccostAideMan.class)).setup().get();
        RecyclerView pages = (RecyclerView) ((androidx.viewpager2.widget.ViewPager2) ((Banner) page.findViewById(R.id.accostAideManBanner)).getChildAt(0)).getChildAt(0);
        AppSession.waitFor(() -> pages.getChildCount() > 0); // laid out at the screen's own size
        View card = pages.getChildAt(0);
        ConversationListTest.assertShown(card.findViewById(R.id.accostAideManItem), card.findViewById(R.id.accostAideManToVideo), card.findViewById(R.id.accostAideManSendLl), card.findViewById(R.id.accostAideManAge));
        assertEquals("小雨", ((TextView) card.findViewById(R.id.accostAideManName)).getText().toString());
        // Age is computed from her birthday against today, so the expected text stays right as
        // years pass.
        int age = java.time.Period.between(java.time.LocalDate.of(1995, 1, 15), java.time.LocalDate.now()).getYears(); // her birthday
        assertEquals(age + "岁", ((TextView) card.findViewById(R.id.accostAideManAge)).getText().toString());
        TextView action = card.findViewById(R.id.accostAideManMsgTxt);
        assertEquals("搭讪", action.getText().toString()); // not yet accosted
        // Seconds since the epoch, used to tell this greeting apart from messages sent in earlier
        // tests.
        long since = System.currentTimeMillis() / 1000;
        card.findViewById(R.id.accostAideManSendLl).performClick();
        AppSession.waitFor(() -> PrivateChatTest.peerGot("100001", String.valueOf(me), m -> m.getTextElem() != null && m.getTimestamp() >= since)); // the greeting
        // Once the greeting is sent, the action turns into private messaging, so the second tap
        // opens the chat instead of accosting again.
        AppSession.waitFor(() -> "私信".equals(action.getText().toString()));
        card.findViewById(R.id.accostAideManSendLl).performClick();
        // Read from the page's own started-activity queue right after the tap.
        assertEquals(zyxd.fish.chat.ui.SingleChatActivity.class.getName(), org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.accostAideManItem).performClick();
        Intent[] profile = {null};
        // The profile may open a little later, so the queue is polled, and the array carries the
        // intent out of the lambda.
        AppSession.waitFor(() -> (profile[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Everything up to the last dot is stripped, so the short class name compares equal
        // whether or not it carries a package prefix.
        assertEquals("PersonaHomeActivity", profile[0].getComponent().getShortClassName().replaceAll(".*\\.", "")); // her profile
    }
}
