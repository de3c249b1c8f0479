package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.SendActivity;

/** The publish screen that the dynamic tab's write button opens. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void postWithoutPictureOrVideoIsNotSent() {
        AppSession.login("13800000001");
        View tab = FeedTest.feed();
        tab.findViewById(R.id.writeDynamicIv).performClick();
        SendActivity send = Robolectric.buildActivity(SendActivity.class, Screens.started(SendActivity.class)).setup().get();
        ((EditText) send.findViewById(R.id.send_edtext)).setText("今天去海边了");
        // the send button shares its 2 s double-tap guard with the IM heartbeat sync: tap again until it takes
        AppSession.waitFor(() -> {
            send.findViewById(R.id.send_btn).performClick();
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null && "请上传图片/视频".equals(Screens.lastToast());
        });
        assertEquals("请上传图片/视频", Screens.lastToast());
        assertFalse(send.isFinishing());
    }
}
