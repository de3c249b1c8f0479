package verify;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void realPersonCheckByVideoShowsVerifiedInTheCentreAndOnTheProfile() {
        long me = AppSession.login("13800000004"); // 七七 sends her photo and video (VideoSureActivity, once both are uploaded)
        zyxd.ycm.live.http.RetrofitHelper.INSTANCE.service().anchorApprove(new com.jaltavel.baselibrary.bean.AnchorApprove(me,
                "client/video-auth/img/1.png", "client/video-auth/video/1.mp4")).blockingFirst();
        Activity page = Robolectric.buildActivity(VerifyCentreActivity.class).setup().get();
        AppSession.waitFor(() -> profile.Screens.shows(page.findViewById(R.id.verifyParentVideo), "已认证"));

        AppSession.login("13800000001"); // her profile wears the badge
        Activity persona = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.PersonaHomeActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), zyxd.ycm.live.ui.activity.PersonaHomeActivity.class).putExtra("userId", me)).setup().get();
        AppSession.waitFor(() -> profile.Screens.shows(persona.getWindow().getDecorView(), "真人认证：已认证"));
        assertTrue(persona.findViewById(R.id.personaVerifyIcon).isShown());
    }
}
