/*
 * Checks the remind-who flow on a 4000 dp tall screen. The user first follows one account through
 * the API. The publish screen's remind row then opens SendRemindActivity, where choosing that
 * account updates the finish button's count. The picker's result, handed back to the publish
 * screen by the test itself, makes the first chosen avatar visible.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.Follow;
import com.tcchangliao.yikuo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.ui.activity.SendActivity;
import zyxd.ycm.live.ui.activity.SendRemindActivity;

/** "Remind who": the publish page's picker of the users I follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class RemindPickerTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void chosenFriendIsShownOnThePublishPage() {
        long me = AppSession.login("13800000001");
        // blockingFirst waits for the follow to complete, so the picker's list already holds the
        // followed account when it loads.
        RetrofitHelper.INSTANCE.service().follow(new Follow(me, List.of(100001L), "")).blockingFirst(); // 小雨
        FeedTest.feed().findViewById(R.id.writeDynamicIv).performClick();
        SendActivity send = Robolectric.buildActivity(SendActivity.class, Screens.started(SendActivity.class)).setup().get();
        // settle runs pending work before the remind row is tapped.
        AppSession.settle();
        send.findViewById(R.id.send_item_lin4).performClick();
        Intent picker = Screens.started(SendRemindActivity.class);
        SendRemindActivity remind = Robolectric.buildActivity(SendRemindActivity.class, picker).setup().get();
        View row = Screens.find(remind.getWindow().getDecorView(), "小雨");
        while (row.getParent() != remind.findViewById(R.id.sendRemindRl)) row = (View) row.getParent();
        row.performClick();
        // The label counts the one chosen user against a limit of 3.
        assertEquals("完成(1/3)", ((TextView) remind.findViewById(R.id.remindFinishBtn)).getText().toString());
        remind.findViewById(R.id.remindFinishBtn).performClick();
        // Delivers the picker's result code and intent to the publish screen, with the same intent
        // that started the picker, as if the picker had returned.
        shadowOf(send).receiveResult(picker, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        assertEquals(View.VISIBLE, send.findViewById(R.id.send_aite_img1).getVisibility());
    }
}
