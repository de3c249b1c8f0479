/*
 * Checks the publish screen at a fixed 360x640 dp size in two cases. Opened with topic extras, the
 * topic stays preselected in the topic picker dialog and the location row is shown. Opened from
 * the dynamic tab, a post with text but no picture or video is refused with a toast and the screen
 * stays open. Both tests log in first and rely on tearDown stopping the session.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    /**
     * The fixed screen size lets views be laid out, so the width and height checks below show the
     * rows really appear.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void postFromATopicKeepsTheTopicInThePicker() {
        AppSession.login("13800000001");
        // The intent is built by hand with the topic_id and topic_content keys, so the test
        // controls exactly what the screen receives.
        android.content.Intent fromTopic = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("topic_id", 2).putExtra("topic_content", "旅行"); // as the topic page sends it
        SendActivity send = Robolectric.buildActivity(SendActivity.class, fromTopic).setup().get();
        AppSession.settle(); // the page's topics are loaded
        View topicRow = send.findViewById(R.id.send_item_lin1), atRow = send.findViewById(R.id.send_item_lin4);
        assertTrue(topicRow.getHeight() > 0 && send.findViewById(R.id.send_img1).getWidth() > 0); // its text hidden, the icon and the chip stay
        assertTrue(atRow.getHeight() > 0 && Screens.shows(atRow, "提醒谁看") && send.findViewById(R.id.send_img4).getWidth() > 0);
        send.findViewById(R.id.send_item_lin1).performClick();
        // The dialog is confirmed without touching any item, so only the preselection can put the
        // topic into the selected list.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.topic_sure).performClick(); // the picker opened with it ticked
        // The selected list holds longs, so the int extra 2 comes back as 2L.
        assertEquals(java.util.List.of(2L), send.getSelect_topiclist());
        assertTrue(Screens.shows(send.getWindow().getDecorView(), "旅行"));
        assertTrue(send.findViewById(R.id.send_location_switch).isShown()); // the location row: the server knows the user's city
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void postWithoutPictureOrVideoIsNotSent() {
        AppSession.login("13800000001");
        View tab = FeedTest.feed();
        AppSession.settle();
        View write = tab.findViewById(R.id.writeDynamicIv), add = tab.findViewById(R.id.sendDynamicIv);
        assertTrue(write.isShown() && write.getWidth() > 0 && add.isShown() && add.getHeight() > 0);
        // The add button must also start the publish screen, but the screen is built from the
        // intent the write button starts next.
        add.performClick();
        assertTrue(Screens.started(SendActivity.class) != null);
        write.performClick();
        SendActivity send = Robolectric.buildActivity(SendActivity.class, Screens.started(SendActivity.class)).setup().get();
        ((EditText) send.findViewById(R.id.send_edtext)).setText("今天去海边了");
        // the send button shares its 2 s double-tap guard with the IM heartbeat sync: tap again until it takes
        AppSession.waitFor(() -> {
            // Each attempt taps send and reads the newest toast. The loop ends only on a shown
            // toast carrying the no-media message, so a toast from another cause does not end it.
            send.findViewById(R.id.send_btn).performClick();
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null && "请上传图片/视频".equals(Screens.lastToast());
        });
        assertEquals("请上传图片/视频", Screens.lastToast());
        // A refused post leaves the screen open.
        assertFalse(send.isFinishing());
    }
}
