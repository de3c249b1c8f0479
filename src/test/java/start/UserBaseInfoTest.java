/*
 * Opens the profile completion page through MFGT.gotoInfoActivity as a newly logged-in user,
 * chooses a gender and a nickname but no avatar, and submits. The toast must ask for an avatar and
 * no further page may be started.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.UserBaseInfoActivity;
import zyxd.ycm.live.utils.MFGT;

/** The one-page profile completion (MFGT.gotoInfoActivity): nothing is sent before an avatar is chosen. */
@RunWith(RobolectricTestRunner.class)
public class UserBaseInfoTest {

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void submitWithoutAvatarAsksForOne() {
        // Not one of the backend's full-profile numbers, so this logs in a new user.
        AppSession.login("13912340102");
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        MFGT.INSTANCE.gotoInfoActivity(from);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserBaseInfoActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the very intent the app produced, with whatever extras it carries.
        Activity page = Robolectric.buildActivity(UserBaseInfoActivity.class, opened).setup().get();
        StartApp.click(page, R.id.baseInfoBoyClick);
        ((EditText) page.findViewById(R.id.baseInfoNickNameInput)).setText("小明");
        StartApp.click(page, R.id.baseInfoSubmit);
        // Read through StartApp.toast, which takes the text from the toast's tv_prompt view.
        assertEquals("请上传头像", StartApp.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
