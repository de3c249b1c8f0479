package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import app.util.AppConfig;
import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.AppSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityPrivateSet;
import zyxd.ycm.live.ui.activity.ChangePhoneActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void logoutConfirmedReturnsToTheLoginPage() {
        AppSession.login("13911110011");
        Activity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppSession.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        page.findViewById(R.id.btn_login_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick(); // "leave"
        AppSession.settle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
        assertFalse(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void hideLocationSwitchIsSavedOnTheServer() {
        long me = AppSession.login("13911110012");
        AppConfig.locationSwitch = 0;
        Activity page = Robolectric.buildActivity(ActivityPrivateSet.class).setup().get();

        page.findViewById(R.id.locationSwitch).performClick();
        AppSession.waitFor(() -> AppConfig.locationSwitch == 1);
        assertEquals("1", BackendServer.setting(me, "d")); // SayHelloInfo d: the location switch
    }

    @Test
    public void newPhoneIsBoundOnlyWithItsSmsCode() {
        long me = AppSession.login("13911110013");
        Activity page = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        AppSession.settle();
        ((EditText) page.findViewById(R.id.phoneVerifyNumInput)).setText("13911110014");
        page.findViewById(R.id.phoneVerifySendCode).performClick();
        AppSession.waitFor(() -> BackendServer.lastSmsCode("13911110014") != null);
        String code = BackendServer.lastSmsCode("13911110014");

        EditText codeInput = page.findViewById(R.id.phoneVerifyCodeInput);
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.phoneVerifySubmit).performClick();
        AppSession.settle();
        assertFalse(page.isFinishing());

        codeInput.setText(code);
        page.findViewById(R.id.phoneVerifySubmit).performClick();
        AppSession.waitFor(page::isFinishing);
        assertEquals(me, AppSession.login("13911110014")); // the new number signs in to the same account
    }
}
