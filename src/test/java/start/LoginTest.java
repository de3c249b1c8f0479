/*
 * Robolectric tests of the login flows, checked against the backend stub through screens, toasts
 * and cached state. Each test opens a session in one of three ways: StartApp.run with a phone
 * number and a target screen, AppSession.start, or AppSession.login. Results are read from four
 * places: the list of screens that run returns, the CacheData singleton, the last toast, and the
 * intents that the application's shadow records. Several tests first empty that intent queue so
 * that later reads see only what the screen under test starts.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chat.LogoutHelper;
import support.AppSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.ui.activity.LoginActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs after every test, failed ones included, so that the session a test opened never carries
     * into the next one.
     */
    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void smsLoginReachesHome() {
        List<Activity> screens = StartApp.run("13800000001", MainActivity.class); // a user with a full profile
        // The screen just before the last one shows which route reached home: for this user it is
        // the SMS login page, not profile completion.
        assertEquals(LoginByPhoneActivity.class, screens.get(screens.size() - 2).getClass());
        assertEquals(MainActivity.class, screens.get(screens.size() - 1).getClass());
        assertEquals("阿杰", CacheData.INSTANCE.getMNick());
        assertTrue(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void wrongSmsCodeRefused() {
        AppSession.start();
        Activity page = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.login_phone_input)).setText("13800000001");
        StartApp.click(page, R.id.tvSendCode);
        StartApp.answerDialog();
        AppSession.waitFor(() -> BackendServer.lastSmsCode("13800000001") != null);
        // Picks a code that surely differs from the one issued. If the server sent "000000", the
        // test types "111111"; otherwise it types "000000".
        String wrong = BackendServer.lastSmsCode("13800000001").equals("000000") ? "111111" : "000000";
        ((EditText) page.findViewById(R.id.login_code_input)).setText(wrong);
        StartApp.click(page, R.id.login_button);
        assertEquals("验证码错误", StartApp.toast());
        assertFalse(page.isFinishing());
        // Nothing was launched: the application recorded no started activity after the refused
        // code.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void loginTapRightAfterARefusedAutoLoginLeavesNoLoadingShown() {
        AppSession.start();
        // the 3-second login guard keeps the clock time of an earlier test's login
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.CommonUtils.class, "scrollTime", 0L);
        org.robolectric.android.controller.ActivityController<LoginByPhoneActivity> controller = Robolectric.buildActivity(LoginByPhoneActivity.class).setup();
        Activity page = controller.get();
        ((EditText) page.findViewById(R.id.login_phone_input)).setText("13800000001");
        StartApp.click(page, R.id.tvSendCode);
        StartApp.answerDialog();
        AppSession.waitFor(() -> BackendServer.lastSmsCode("13800000001") != null);
        String wrong = BackendServer.lastSmsCode("13800000001").equals("000000") ? "111111" : "000000";
        ((EditText) page.findViewById(R.id.login_code_input)).setText(wrong); // the last digit logs in by itself
        // Waits until the auto-login triggered by the last digit has been refused, so the tap
        // below lands right after that refusal.
        AppSession.waitFor(() -> "验证码错误".equals(StartApp.toast()));
        StartApp.click(page, R.id.login_button); // and the user taps 登录 straight after
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Passes when no dialog exists, when the latest dialog is not a LoadingDialog, or when it
        // is no longer showing.
        assertFalse(shown instanceof app.dialog.LoadingDialog && shown.isShowing());
        // Drives the page through the rest of its lifecycle.
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void loginPageOnAPhoneTicksTheAgreementAndAfterLogoutOffersOneTap() {
        // With no phone number, run stops on the new login page; index 1 is taken as that page.
        Activity login = StartApp.run(null, LoginActivityNew.class).get(1);
        for (int id : new int[]{R.id.loginByPhone, R.id.loginByWx, R.id.login_check_icon_click, R.id.loginCustomer}) {
            View v = login.findViewById(id);
            // The w360dp-h640dp qualifier gives a phone-sized screen, so each entry must be shown
            // and laid out with a non-zero width and height.
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        ImageView tick = login.findViewById(R.id.login_check_icon_click);
        StartApp.click(login, R.id.login_parent);
        // After a tap on the page background, the agreement tick's drawable must come from the
        // checked icon resource.
        assertEquals(R.mipmap.tccl_app_login_check_icon, shadowOf(tick.getDrawable()).getCreatedFromResId());
        StartApp.click(login, R.id.loginByPhone);
        // The phone-login button must start LoginByPhoneActivity.
        assertEquals(LoginByPhoneActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The returned user id is kept to prove that the one-tap login below restores the same
        // user.
        long me = AppSession.login("13800000001"); // a user with a full profile logs in, then out
        LogoutHelper.clearUserState(RuntimeEnvironment.getApplication());
        login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        AppSession.settle();
        ImageView oneTap = login.findViewById(R.id.login_next);
        assertTrue(oneTap.isShown() && oneTap.getWidth() > 0 && oneTap.getHeight() > 0 && oneTap.getDrawable() != null);
        StartApp.click(login, R.id.login_next);
        Activity page = login;
        // The page is copied into a local variable so that the method reference can use it.
        AppSession.waitFor(page::isFinishing); // logged in again by the saved user id
        assertEquals(me, CacheData.INSTANCE.getMUserId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUserCompletesProfileThenHome() {
        List<Activity> screens = StartApp.run("13912340001", MainActivity.class);
        Activity register = screens.get(screens.size() - 2);
        assertEquals(RegisterPageStyle2.class, register.getClass());
        assertEquals(MainActivity.class, screens.get(screens.size() - 1).getClass());
        String nick = ((EditText) register.findViewById(R.id.registerEtName2)).getText().toString();
        // A non-empty name shows that the register page filled the nickname field itself.
        assertNotEquals("", nick);
        assertEquals(nick, CacheData.INSTANCE.getMNick()); // the app's cache holds it before the mine tab loads
        // the backend took the profile and gave the IM server the new name
        assertEquals(nick, IMStore.profile(String.valueOf(CacheData.INSTANCE.getMUserId())).getNickName());
        assertTrue(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void closedLoginPageHearsNoMoreEvents() {
        AppSession.start();
        // The whole lifecycle runs in one chain up to destroy; after that, the default EventBus
        // must no longer hold the page.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(login));
    }

    @Test
    public void loginPageOfALoggedInUserOpensHomeOnce() {
        AppSession.login("13800000001");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Home is built from the very intent that the login page sent.
        Activity home = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        AppSession.settle();
        assertFalse(home.isFinishing());
        // Empties the remaining intents; none of them may be a second MainActivity, so home opens
        // only once.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        }
    }
}
