/*
 * Covers the profile-completion pages through three checks. The gender page's choice must reach
 * the backend before the nickname page opens. The registration date picker must clamp a day that
 * the newly chosen month lacks. The nickname page must keep typed text across a stop and restart.
 * Each test logs in its own phone number through AppSession and builds the page directly with
 * Robolectric, and the teardown stops the session so the next test starts clean.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import com.jaltavel.baselibrary.bean.UserInfo;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.ActivityNickName;
import zyxd.ycm.live.ui.activity.GenderActivity;

/** The gender step of profile completion: the choice reaches the backend, then the nickname step opens. */
@RunWith(RobolectricTestRunner.class)
public class GenderPageTest {

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void chosenGenderSavedThenNicknameStep() {
        AppSession.login("13912340101");
        Activity page = Robolectric.buildActivity(GenderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GenderActivity.class)).setup().get();
        StartApp.click(page, R.id.gender_women_click);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        StartApp.click(page, R.id.gender_next);
        assertEquals(ActivityNickName.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A one-element array lets the anonymous callback hand the profile out of its closure, and
        // waitFor holds the test until the request has answered.
        UserInfo[] me = new UserInfo[1];
        ApiRequests.requestMyProfile(null, 0, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                me[0] = (UserInfo) data;
            }
        });
        AppSession.waitFor(() -> me[0] != null);
        // The women button was tapped, and after saving, the profile field read by getB is
        // expected to be 0.
        assertEquals(0, me[0].getB());
    }

    @Test
    public void birthdayOnTheThirtyFirstMovedToFebruaryIsARealDate() {
        AppSession.login("13912340103");
        Activity page = Robolectric.buildActivity(zyxd.ycm.live.register.RegisterPageStyle2.class,
                new Intent(RuntimeEnvironment.getApplication(), zyxd.ycm.live.register.RegisterPageStyle2.class)).setup().get();
        StartApp.click(page, R.id.registerGenderBoy2);
        StartApp.answerDialog();
        StartApp.click(page, R.id.registerBirth2);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppSession.settle(); // the wheels listen after a second
        AppSession.settle();
        // Each pair is an item text and the resource name of its wheel. The order picks January,
        // then 1999, then day 31, then switches the month to February. February 1999 has only 28
        // days, so the confirmed date must read 1999/2/28 and not an impossible 31 February.
        for (String[] pick : new String[][]{{"1月", "dateViewMonth"}, {"1999年", "dateViewYear"}, {"31日", "dateViewDay"}, {"2月", "dateViewMonth"}}) {
            android.widget.ListView wheel = picker.findViewById(page.getResources().getIdentifier(pick[1], "id", page.getPackageName()));
            // Only an item whose text equals the wanted entry exactly is selected; with no match
            // the wheel keeps its previous selection and the date check fails.
            for (int i = 0; i < wheel.getCount(); i++) if (pick[0].equals(wheel.getItemAtPosition(i))) wheel.setSelection(i);
            AppSession.settle();
        }
        picker.findViewById(R.id.dateViewConfirm).performClick();
        assertEquals("1999/2/28", ((android.widget.TextView) page.findViewById(R.id.registerBirthDetail2)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void typedNicknameIsKeptWhenThePageComesBack() {
        AppSession.login("13912340102");
        org.robolectric.android.controller.ActivityController<ActivityNickName> page = Robolectric.buildActivity(ActivityNickName.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNickName.class)).setup();
        android.widget.EditText name = page.get().findViewById(R.id.nickNameTtTv);
        AppSession.waitFor(() -> name.getText().length() > 0); // the suggested name
        name.setText("阿星");
        // Drives the same activity through pause, stop, restart, start and resume without
        // recreating it, so the captured EditText must still hold the typed text.
        page.pause().stop().restart().start().resume(); // back from another app
        AppSession.settle();
        assertEquals("阿星", name.getText().toString());
    }
}
