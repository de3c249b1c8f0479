/*
 * Robolectric tests of profile completion, each starting from a fresh login and an emptied intent
 * queue. The first test fills in sex and nickname but no avatar; it expects the "请上传头像" toast and
 * no screen started. The second chooses an avatar by answering the picker's result intent, then
 * fills in sex, nickname and birthday. It submits twice with a five-second idle in between, and
 * requires exactly one MainActivity launch afterwards.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tcchangliao.yikuo.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import profile.Picker;
import support.AppSession;
import zyxd.ycm.live.ui.activity.UserBaseInfoActivity;
import zyxd.ycm.live.ui.main.MainActivity;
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
        AppSession.login("13912340102");
        // A bare FragmentActivity serves as the screen that gotoInfoActivity starts from.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        MFGT.INSTANCE.gotoInfoActivity(from);
        // The intent recorded by gotoInfoActivity is reused below to build the page, so the page
        // receives the same extras.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserBaseInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(UserBaseInfoActivity.class, opened).setup().get();
        StartApp.click(page, R.id.baseInfoBoyClick);
        ((EditText) page.findViewById(R.id.baseInfoNickNameInput)).setText("小明");
        StartApp.click(page, R.id.baseInfoSubmit);
        assertEquals("请上传头像", StartApp.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void secondSubmitDuringASlowUploadSendsOneProfile() {
        AppSession.login("13912340103");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Picker.allow();
        Activity page = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        StartApp.click(page, R.id.baseInfoIcon);
        // Tapping the avatar starts the picker for a result; its intent is answered below with one
        // picked picture.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(Picker.picture("me.png").getPath(), "image/png"));
        // PictureSelector.putIntentResult packs the picked media in the form the page reads back
        // from a RESULT_OK result.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        StartApp.click(page, R.id.baseInfoBoyClick);
        ((EditText) page.findViewById(R.id.baseInfoNickNameInput)).setText("小明");
        ((TextView) page.findViewById(R.id.baseInfoBirthday)).setText("1995-01-01");
        page.findViewById(R.id.baseInfoSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the upload is still going when the loading closes
        // The second tap comes while the first submit is still in flight.
        page.findViewById(R.id.baseInfoSubmit).performClick();
        AppSession.waitFor(page::isFinishing);
        AppSession.settle();
        AppSession.settle();
        int homes = 0;
        // Counts every recorded intent for home; both taps together must produce exactly one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) homes++;
        }
        assertEquals(1, homes);
    }
}
