/*
 * Drives a full picture post under Robolectric for a logged-in user. The feed's write button
 * starts the publish screen, a picture is chosen through Picker, text is typed and send is tapped.
 * The backend must then record a new post media path under this user's dynamic image prefix, and
 * an object must be stored at that path. tearDown stops the session after each test.
 */
package feed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import profile.Picker;
import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.SendActivity;

/** Publishing a post with a picture: the picture goes to the OSS stand-in, the post to the backend. */
@RunWith(RobolectricTestRunner.class)
public class PublishPictureTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void pictureIsUploadedAndPostCarriesItsPath() {
        long me = AppSession.login("13800000001");
        // Counting the user's media first lets the new entry be read at index before, whatever
        // posts the account already had.
        int before = BackendServer.postMedia(me).size();
        Picker.allow();
        FeedTest.feed().findViewById(R.id.writeDynamicIv).performClick();
        // The click only records the started intent, so the screen is built from that intent to
        // receive the same extras.
        SendActivity send = Robolectric.buildActivity(SendActivity.class, Screens.started(SendActivity.class)).setup().get();
        RecyclerView list = send.findViewById(R.id.send_list);
        list.getChildAt(0).findViewById(R.id.send_re_add).performClick();
        Picker.choose(Picker.picture("beach.png"));
        ((EditText) send.findViewById(R.id.send_edtext)).setText("今天去海边了");
        View sendButton = send.findViewById(R.id.send_btn);
        // the send button shares its 2 s double-tap guard with the IM heartbeat sync: tap again until it takes
        AppSession.waitFor(() -> {
            // Taps only while the button is enabled, and ends once it stays disabled, which is
            // taken as the send having begun.
            if (sendButton.isEnabled()) sendButton.performClick();
            return !sendButton.isEnabled();
        });
        AppSession.waitFor(() -> BackendServer.postMedia(me).size() > before);
        String media = BackendServer.postMedia(me).get(before);
        // The assertion message is the path itself, so a failure shows which path was recorded.
        assertTrue(media, media.startsWith("client/dynamic/img/" + me + "_"));
        assertNotNull(BackendServer.object(media));
        // Finishing the screen is the last step of an accepted send.
        AppSession.waitFor(send::isFinishing);
    }
}
