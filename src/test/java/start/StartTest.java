/*
 * Checks the first screens after launch, built on StartApp.run and AppSession: splash then the
 * login page, declining the splash agreement, and phone login offered when one-click login has no
 * operator information. Every test relies on the @After stop so the next test starts a fresh
 * backend with cleared preferences.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.login.LoginPageManager;
import app.util.AppConfig2;
import com.tcchangliao.yikuo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppSession;
import zyxd.ycm.live.App;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void splashThenAgreementThenLoginPage() {
        // The manifest's application class is the one Robolectric created, so its startup code has
        // run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        List<Activity> screens = StartApp.run(null, LoginActivityNew.class);
        // Exactly two, because run breaks on the first LoginActivityNew.
        assertEquals(2, screens.size());
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        assertEquals(LoginActivityNew.class, screens.get(1).getClass());
        // Accepting the splash agreement leaves this flag true; the decline test expects false.
        assertTrue(AppConfig2.INSTANCE.isShowStartAgreement());
        // No toast with this text was shown, i.e. the SDK start did not fail.
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。")); // Umeng starts: its asms module is there
    }

    @Test
    public void agreementDeclinedClosesTheApp() {
        AppSession.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built directly rather than through run, so the agreement dialog stays unanswered for the
        // test to decline.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The latest dialog is the agreement one the splash page showed during setup.
        ShadowDialog.getLatestDialog().findViewById(R.id.loginAgreementCancel).performClick();
        AppSession.settle();
        assertTrue(splash.isFinishing());
        // Declining starts nothing, so the queue of started intents is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppConfig2.INSTANCE.isShowStartAgreement());
    }

    @Test
    public void oneClickLoginUnavailableFallsBackToPhoneLogin() {
        List<Activity> screens = StartApp.run(null, LoginActivityNew.class);
        Activity login = screens.get(1);
        // No operator information is available here, so the phone login section must be visible
        // instead.
        assertNull(LoginPageManager.fetchOperatorInfo());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginPhoneParent).getVisibility());
        StartApp.click(login, R.id.loginByPhone); // the agreement box is not ticked yet
        // The unticked agreement blocks the tap; nothing is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StartApp.click(login, R.id.login_parent);
        StartApp.click(login, R.id.loginByPhone);
        assertEquals(LoginByPhoneActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
