/*
 * Covers the verify centre: its entries with the phone marked verified, the selfie real-person
 * check through the camera, submit and avatar picker pages to a verified badge, and the
 * real-person web page following an ordinary link. Robolectric does not run started activities, so
 * each next page is built from the recorded intent and activity results are handed back with
 * receiveResult. assertShown demands a laid-out size, which is why the selfie test fixes the
 * screen size.
 */
package verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import support.AppSession;
import zyxd.ycm.live.ui.activity.CustomCameraActivity;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.activity.RealPersonVerifyActivity;
import zyxd.ycm.live.ui.activity.RealPersonVerifySubmitActivity;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.web.MyRealPersonVerifyWebView;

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
        // Logged in by phone, so the phone entry shows verified once the centre has loaded.
        AppSession.waitFor(() -> profile.Screens.shows(page.findViewById(R.id.verifyParentPhone), "已认证")); // logged in by phone
        assertTrue(page.findViewById(R.id.verifyParentName).isShown()); // the entrances the backend switches on
        assertTrue(page.findViewById(R.id.verifyParentVideo).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void realPersonCheckBySelfieShowsVerifiedInTheCentreAndOnTheOwnProfile() {
        long me = AppSession.login("13800000004"); // 七七 opens the selfie check (the centre's entrance with VerifyNavigator 15)
        Application app = RuntimeEnvironment.getApplication();
        // Grants the camera permission so the camera page can take the picture without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        profile.Picker.allow();
        Activity start = Robolectric.buildActivity(RealPersonVerifyActivity.class, new Intent(app, RealPersonVerifyActivity.class)
                .putExtra("fromActivity", "VerifyCentreActivity")).setup().get();
        assertShown(start.findViewById(R.id.start_verify_button));
        start.findViewById(R.id.start_verify_button).performClick(); // 开始认证: the camera takes her selfie
        // The intent start sent for a result; the camera page is built from it.
        Intent opened = shadowOf(start).getNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(CustomCameraActivity.class, opened).setup().get();
        camera.findViewById(R.id.camera_take).performClick();
        // Taking the picture is asynchronous; the confirm button shows when it is done.
        AppSession.waitFor(() -> camera.findViewById(R.id.camera_sure).isShown());
        camera.findViewById(R.id.camera_sure).performClick();
        // Hands the camera's result code and intent back to the start page as its activity result.
        shadowOf(start).receiveResult(opened, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        Activity submit = Robolectric.buildActivity(RealPersonVerifySubmitActivity.class, profile.Screens.started(RealPersonVerifySubmitActivity.class)).setup().get();
        AppSession.waitFor(() -> ((ImageView) submit.findViewById(R.id.img_verify)).getDrawable() != null); // the selfie, uploaded
        submit.findViewById(R.id.fl_now_header).performClick(); // the avatar to compare with: she picks one
        Intent picker = shadowOf(submit).getNextStartedActivityForResult().intent;
        // One local PNG wrapped as the picker's result by PictureSelector.putIntentResult.
        ArrayList<LocalMedia> face = new ArrayList<>(List.of(LocalMedia.generateLocalMedia(profile.Picker.picture("face.png").getPath(), "image/png")));
        shadowOf(submit).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(face));
        AppSession.waitFor(() -> ((ImageView) submit.findViewById(R.id.img_now)).getDrawable() != null);
        // Both pictures and the confirm button must be laid out larger than 24 px.
        assertShown(submit.findViewById(R.id.img_verify), submit.findViewById(R.id.img_now), submit.findViewById(R.id.sure_verify_button));
        submit.findViewById(R.id.sure_verify_button).performClick(); // 确认提交
        // The submit page finishes once the backend has accepted the check.
        AppSession.waitFor(submit::isFinishing); // 认证成功: back to the centre
        Activity page = Robolectric.buildActivity(VerifyCentreActivity.class, profile.Screens.started(VerifyCentreActivity.class)).setup().get();
        AppSession.waitFor(() -> profile.Screens.shows(page.findViewById(R.id.verifyParentVideo), "已认证"));

        // Opens the user's own profile by passing her own id.
        Activity persona = Robolectric.buildActivity(PersonaHomeActivity.class, new Intent(app, PersonaHomeActivity.class).putExtra("userId", me)).setup().get();
        AppSession.waitFor(() -> profile.Screens.shows(persona.getWindow().getDecorView(), "真人认证：已认证")); // her own profile wears the badge
        assertTrue(persona.findViewById(R.id.personaVerifyIcon).isShown());
    }

    @Test
    public void realPersonWebPageFollowsItsLinksWithoutAlipayInstalled() {
        AppSession.login("13911110042");
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(MyRealPersonVerifyWebView.class, new Intent(app, MyRealPersonVerifyWebView.class)
                .putExtra("myWebUrl", BackendServer.baseUrl() + "h5/convention")).setup().get();
        // The page's private webView field, read by reflection.
        WebView web = ReflectionHelpers.getField(page, "webView");
        String next = BackendServer.baseUrl() + "h5/personalInfo";
        // Cleared so only activities started because of the link are checked.
        shadowOf(app).clearNextStartedActivities();
        // Calls the page's WebViewClient directly, as a tap on a plain link on the page would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next); // a plain link on the page
        // The link is loaded in the same web view.
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity()); // not sent to Alipay's download page
    }

    private static void assertShown(View... views) {
        // isShown alone would pass a zero-sized view; each side must also exceed 24 px.
        for (View v : views) assertTrue(v.isShown() && v.getWidth() > 24 && v.getHeight() > 24);
    }
}
