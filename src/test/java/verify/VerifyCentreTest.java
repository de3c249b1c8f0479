package verify;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppSession;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;

@RunWith(RobolectricTestRunner.class)
public class VerifyCentreTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void centreShowsEachCheckWithThePhoneVerified() {
        AppSession.login("13911110041");
        Activity page = Robolectric.buildActivity(VerifyCentreActivity.class).setup().get();
        AppSession.waitFor(() -> profile.Screens.shows(page.findViewById(R.id.verifyParentPhone), "已认证")); // logged in by phone
        assertTrue(page.findViewById(R.id.verifyParentName).isShown()); // the entrances the backend switches on
        assertTrue(page.findViewById(R.id.verifyParentVideo).isShown());
    }
}
