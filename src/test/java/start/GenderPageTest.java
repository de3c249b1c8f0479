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
        UserInfo[] me = new UserInfo[1];
        ApiRequests.requestMyProfile(null, 0, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                me[0] = (UserInfo) data;
            }
        });
        AppSession.waitFor(() -> me[0] != null);
        assertEquals(0, me[0].getB());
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
        page.pause().stop().restart().start().resume(); // back from another app
        AppSession.settle();
        assertEquals("阿星", name.getText().toString());
    }
}
