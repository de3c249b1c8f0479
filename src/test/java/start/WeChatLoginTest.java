/*
 * Covers three WeChat login paths: tapping the button with no WeChat app, feeding
 * WXEntryActivity.onResp a code from BackendServer, and the answer page's timeout when nothing
 * answers. The timeout test swaps RxJava's computation scheduler for a TestScheduler so seconds
 * pass only when the test advances them. The @After undoes that swap before stopping the session,
 * so the test clock cannot leak into later tests.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tcchangliao.yikuo.R;
import com.tcchangliao.yikuo.wxapi.WXEntryActivity;
import com.tcchangliao.yikuo.wxapi.WXPayEntryActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.LoginActivityNew;

/** WeChat login, where no WeChat app is installed and none answers. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @After
    public void stop() {
        // Clears the scheduler handler set by the timeout test; harmless when none was set.
        RxJavaPlugins.reset();
        AppSession.stop();
    }

    @Test
    public void weChatButtonWithoutWeChatSaysInstallIt() {
        // Index 1 is the login page, since run returns the splash page and then it.
        Activity login = StartApp.run(null, LoginActivityNew.class).get(1);
        StartApp.click(login, R.id.login_parent); // ticks the agreement
        StartApp.click(login, R.id.loginByWx);
        assertEquals("您还未安装微信客户端！", StartApp.toast());
        // No activity is started when the app is missing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void weChatCodeLogsItsAccountsUserIn() {
        // Started directly: the answer page is built without going through the launcher flow.
        AppSession.start();
        long[] users = new long[2];
        for (int i = 0; i < 2; i++) { // twice with the same WeChat account: the same user
            org.robolectric.android.controller.ActivityController<WXEntryActivity> answer = Robolectric.buildActivity(WXEntryActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup();
            WXEntryActivity page = answer.get();
            com.tencent.mm.opensdk.modelmsg.SendAuth.Resp granted = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
            // The same argument both rounds, so the backend sees the same account twice.
            granted.code = backend.BackendServer.wechatCode("wx-openid-7"); // WeChat's answer: the user allowed the login
            page.onResp(granted);
            // onResp's login request answers on a background thread; the page finishes once it has
            // been handled.
            AppSession.waitFor(page::isFinishing);
            // Asserted in both rounds, as the profile is never completed between them.
            assertEquals(zyxd.ycm.live.register.RegisterPageStyle2.class.getName(), // a new user, on to complete the profile
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            users[i] = CacheData.INSTANCE.getMUserId();
            // Destroying the page also ends it before the next round builds another.
            answer.pause().stop().destroy(); // ends its 15 s timeout
        }
        // A positive id proves the first login stored a user; equality proves the second found the
        // same one.
        assertTrue(users[0] > 0);
        assertEquals(users[0], users[1]);
    }

    @Test
    public void weChatAnswerPageWithoutAnswerTimesOut() throws Exception {
        // TestScheduler time moves only through advanceTimeBy, independent of the wall clock.
        TestScheduler clock = new TestScheduler();
        // Installed before the page is built, so the timer the page starts runs on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        AppSession.start();
        // WeChat answers by starting the package's wxapi pages, which the manifest must export
        for (Class<?> c : new Class<?>[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            // getActivityInfo reads the merged manifest; a page that is not exported fails with
            // its class name as the message.
            assertTrue(c.getName(), RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new ComponentName(RuntimeEnvironment.getApplication(), c.getName()), 0).exported);
        }
        Activity page = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup().get();
        // 14 s is one short of the 15 s timeout; idling the looper runs anything the timer posted
        // to the main thread.
        clock.advanceTimeBy(14, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // 15 s in total reaches the timeout.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals("微信登录超时", StartApp.toast());
        // The timeout does not log anyone in.
        assertFalse(CacheData.INSTANCE.isLogin());
    }
}
