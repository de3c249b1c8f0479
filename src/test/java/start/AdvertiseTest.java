/*
 * Checks that a splash ad saved by an earlier start is shown after the splash page, and that its
 * skip control leads on to the login page. Before the app starts, the test sets the ad image
 * address and an expiry one day ahead. It then walks the start with no phone number and reads the
 * page started by the skip tap from Robolectric's record of started intents.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.util.AppConfig2;
import com.tcchangliao.yikuo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.AdvertiseActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.SplashActivity;

/** The splash ad that an earlier start saved (SplashManager) shows after the splash page. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void savedSplashAdShowsThenSkipGoesToLogin() {
        AppSession.start();
        AppConfig2.INSTANCE.setSplashUrl(AppSession.start() + "ad.jpg");
        // The expiry is stored as a string of epoch milliseconds; 86,400,000 ms is 24 hours, so
        // the saved ad is still valid when the start reads it.
        CacheData.INSTANCE.setAdvertiseExpirationTime(String.valueOf(System.currentTimeMillis() + 86_400_000L));
        List<Activity> screens = StartApp.run(null, AdvertiseActivity.class);
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        Activity ad = screens.get(1);
        assertEquals(AdvertiseActivity.class, ad.getClass());
        StartApp.click(ad, R.id.splash_jump_time_ll);
        assertEquals(LoginActivityNew.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
