/*
 * Picks a picture on the avatar page and keeps tapping next until BackendServer reports a changed
 * avatar. It then checks that the new avatar URL names an upload under this user's head-image path
 * and that the object exists on the backend.
 */
package profile;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import backend.BackendServer;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.IconActivity;

/** The avatar page: a picked picture is uploaded and saved as the user's avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() {
        long me = AppSession.login("13800000002");
        // The avatar before the upload is kept, so a change can be detected; any different value
        // ends the wait.
        String before = BackendServer.avatar(me);
        Picker.allow();
        IconActivity page = Robolectric.buildActivity(IconActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IconActivity.class)).setup().get();
        page.findViewById(R.id.icon_page_upload).performClick();
        Picker.choose(Picker.picture("me.png"));
        // the next button shares a 3 s double-tap guard with the app's other buttons: tap again until it takes
        AppSession.waitFor(() -> {
            page.findViewById(R.id.icon_page_next).performClick();
            return !BackendServer.avatar(me).equals(before);
        });
        String avatar = BackendServer.avatar(me);
        // The key starts at "client/head/img/<id>_"; the part of the URL before it is not
        // compared.
        int at = avatar.indexOf("client/head/img/" + me + "_");
        assertTrue(avatar, at >= 0);
        // The substring from that key onward must name a stored object, so the avatar points at
        // the upload.
        assertNotNull(BackendServer.object(avatar.substring(at)));
    }
}
