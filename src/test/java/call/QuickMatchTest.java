package call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.CallMatchActivity;
import zyxd.ycm.live.ui.dating.VideoDatingActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity;
import zyxd.ycm.live.ui.onlyone.YourMatchesFragment;

/** Matching: the 夫妻相 face match; video speed-dating, where a man's match order reaches a woman waiting on the dating page. */
@RunWith(RobolectricTestRunner.class)
public class QuickMatchTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** Opens 夫妻相 on the only-one page and taps its start button; returns the tab. */
    private static View startFaceMatch() {
        ShadowChoreographer.setPaused(true); // frames follow the test's clock: the match pages animate without end
        Activity page = Robolectric.buildActivity(OnlyOneActivity.class).setup().get();
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), "夫妻相"));
        Screens.find(page.getWindow().getDecorView(), "夫妻相").performClick();
        AppSession.settle();
        View tab = ((FragmentActivity) page).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YourMatchesFragment).findFirst().get().getView();
        tab.findViewById(R.id.bottomLayout).performClick();
        return tab;
    }

    @Test
    public void faceMatchShowsItsResultWhenTheSpinEnds() {
        AppSession.login("13800000001"); // 阿杰
        View tab = startFaceMatch();
        TextView matched = tab.findViewById(R.id.rightNicknameTv);
        AppSession.settle(); // the ring turns for 3 s
        assertEquals("", matched.getText().toString());
        AppSession.waitFor(() -> matched.getText().toString().equals("小雨"));
    }

    @Test
    public void waitingWomanIsInvitedToTheMansOrder() throws InterruptedException {
        long start = System.currentTimeMillis() / 1000 + 1; // a second of its own: an earlier test's invite may share the current one
        Thread.sleep(start * 1000 - System.currentTimeMillis());
        AppSession.login("13800000001"); // 阿杰
        ActivityController<CallMatchActivity> match = Robolectric.buildActivity(CallMatchActivity.class).setup(); // his order waits
        AppSession.settle();

        AppSession.login("13800000000"); // 小雨
        ActivityController<VideoDatingActivity> controller = Robolectric.buildActivity(VideoDatingActivity.class).setup();
        Activity dating = controller.get();
        AppSession.waitFor(() -> ((TextView) dating.findViewById(R.id.priceTv)).getText().toString().equals("30金币/分钟"));
        AppSession.waitFor(() -> !invitesSince(start).isEmpty()); // the order is matched when she polls
        AppSession.settle();
        List<String> got = invitesSince(start);
        assertEquals(1, got.size());
        assertTrue(got.get(0).contains("QUICK_MATCH_PUSH"));
        controller.pause().stop().destroy(); // the page polls the match every 5 s while it lives
        match.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void womanMatchingInTheBackgroundRefusesOneManAndAnswersTheNext() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppSession.login("13800000000"); // 小雨, invites on (the default of her 缘分天使 switch)
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Activity home = main.get();
        ActivityController<VideoDatingActivity> controller = Robolectric.buildActivity(VideoDatingActivity.class).setup();
        Activity dating = controller.get();
        AppSession.waitFor(() -> ((TextView) dating.findViewById(R.id.priceTv)).getText().length() > 0);
        android.graphics.Rect r = new android.graphics.Rect();
        for (String word : new String[]{"返回", "后台匹配"}) {
            TextView button = Screens.find(dating.getWindow().getDecorView(), word);
            assertTrue(word, button.getGlobalVisibleRect(r) && r.height() > 24 && r.width() > 24);
        }
        Screens.find(dating.getWindow().getDecorView(), "返回").performClick(); // asks first; 取消 keeps her on the page
        View ask = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.shows(ask, "确定要退出视频速配吗"));
        Screens.find(ask, "取消").performClick();
        org.junit.Assert.assertFalse(dating.isFinishing());
        Screens.find(dating.getWindow().getDecorView(), "后台匹配").performClick(); // she keeps waiting off the page
        AppSession.waitFor(dating::isFinishing);
        controller.pause().stop().destroy();

        CallTest.post("core/startQuickMatch", "{\"a\":100007,\"b\":2}"); // 北辰's app orders a match: she refuses it
        invite(home, "北辰").findViewById(R.id.refuseTv).performClick();
        AppSession.waitFor(() -> !Screens.shows(home.getWindow().getDecorView(), "接听"));
        CallTest.post("core/startQuickMatch", "{\"a\":100003,\"b\":2}"); // 阿杰's order still reaches her
        View invite = invite(home, "阿杰");
        for (int id : new int[]{R.id.refuseTv, R.id.answerTv, R.id.closeIv}) {
            View button = invite.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        invite.findViewById(R.id.answerTv).performClick();
        CallScreensTest.next(zyxd.ycm.live.ui.activity.ActivityCall.class);
        CallTest.endCall();
        main.pause().stop().destroy(); // its invite listener would take the next test's invites
    }

    @Test
    public void inviteOverAPageWithoutFragmentsLetsTheNextInviteShow() {
        AppSession.login("13800000000"); // 小雨, invites on
        app.common.CallInviteController invites = new app.common.CallInviteController();
        Robolectric.buildActivity(Activity.class).setup(); // on top: a page that is no FragmentActivity
        invites.onVideoMatchReceived(new com.jaltavel.baselibrary.bean.VideoMatchBean(100007L, "", "北辰", 30L, "1", "25", ""));
        AppSession.settle();
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        invites.onVideoMatchReceived(new com.jaltavel.baselibrary.bean.VideoMatchBean(100003L, "", "阿杰", 30L, "2", "26", ""));
        invite(page, "阿杰");
    }

    /** The invite pop-up on the page, once it shows; it is the man's. */
    private static View invite(Activity page, String man) {
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), "接听"));
        AppSession.settle();
        View invite = (View) Screens.find(page.getWindow().getDecorView(), "接听").getParent();
        assertEquals(man, ((TextView) invite.findViewById(R.id.nicknameTv)).getText().toString());
        return invite;
    }

    /** The custom messages sent to 小雨 (100001) from the time given: the IM stand-in keeps earlier tests' messages. */
    private static List<String> invitesSince(long start) {
        List<String> got = new ArrayList<>();
        IMStore.actAs("100001", () -> {
            for (V2TIMMessage m : IMStore.history("c2c_100003", 10, null, 0, true)) {
                if (m.getCustomElem() != null && m.getTimestamp() >= start) got.add(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8));
            }
        });
        return got;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void faceMatchAsksAUserWithoutAvatarToUploadOne() {
        AppSession.login("13800000009"); // a new user: no avatar
        startFaceMatch();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String word : new String[]{"上传头像后才能测夫妻相哦", "去上传", "取消"}) assertTrue(word, Screens.shows(dialog, word));
    }
}
