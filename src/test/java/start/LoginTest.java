package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void smsLoginReachesHome() {
        List<Activity> screens = StartApp.run("13800000001", MainActivity.class); // a user with a full profile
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
        String wrong = BackendServer.lastSmsCode("13800000001").equals("000000") ? "111111" : "000000";
        ((EditText) page.findViewById(R.id.login_code_input)).setText(wrong);
        StartApp.click(page, R.id.login_button);
        assertEquals("验证码错误", StartApp.toast());
        assertFalse(page.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void newUserCompletesProfileThenHome() {
        List<Activity> screens = StartApp.run("13912340001", MainActivity.class);
        Activity register = screens.get(screens.size() - 2);
        assertEquals(RegisterPageStyle2.class, register.getClass());
        assertEquals(MainActivity.class, screens.get(screens.size() - 1).getClass());
        String nick = ((EditText) register.findViewById(R.id.registerEtName2)).getText().toString();
        assertNotEquals("", nick);
        assertEquals(nick, CacheData.INSTANCE.getMNick()); // the app's cache holds it before the mine tab loads
        // the backend took the profile and gave the IM server the new name
        assertEquals(nick, IMStore.profile(String.valueOf(CacheData.INSTANCE.getMUserId())).getNickName());
        assertTrue(CacheData.INSTANCE.isLogin());
    }
}
