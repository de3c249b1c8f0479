/*
 * Uploads a picture from the own-album page and checks that BackendServer stores both the photo
 * entry and its object. The album page is then opened for the same user, and the photo is deleted
 * again from the own page. Picker.allow is called before the own page opens, and Picker.choose
 * answers the picker after the add tile is tapped.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import backend.BackendServer;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.AlbumActivity;
import zyxd.ycm.live.ui.activity.AlbumOwnActivity;

/** The own album: the add tile uploads a picked picture; the album page lists it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumUploadTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void addedPictureIsUploadedAndListed() {
        long me = AppSession.login("13800000003");
        Picker.allow();
        AlbumOwnActivity own = Robolectric.buildActivity(AlbumOwnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumOwnActivity.class)).setup().get();
        LinearLayout grid = own.findViewById(R.id.albumContainer);
        // Before any upload, the grid holds one row, whose first slot is tapped to add a picture.
        AppSession.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.albumOne).performClick();
        Picker.choose(Picker.picture("album.png"));
        AppSession.waitFor(() -> BackendServer.photos(me).size() == 1);
        // The stored object's key is built from the user id and the first photo entry, as
        // "client/album/img/<id>_<entry>".
        assertNotNull(BackendServer.object("client/album/img/" + me + "_" + BackendServer.photos(me).get(0)));
        // The own grid's second mask turns visible once the list reloads with the upload.
        AppSession.waitFor(() -> grid.getChildAt(0).findViewById(R.id.albumMaskTwo).getVisibility() == View.VISIBLE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("userId", me).putExtra("sex", 0);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        LinearLayout rows = album.findViewById(R.id.albumContainer);
        AppSession.waitFor(() -> rows.getChildCount() == 1);
        // With one picture, the row's second slot is INVISIBLE, and the album page stays open
        // instead of finishing.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.albumTwo).getVisibility());
        assertFalse(album.isFinishing());

        // The own grid (grid), still alive, is used for the delete; the long click opens a dialog
        // whose delete button is then pressed.
        grid.getChildAt(0).findViewById(R.id.albumTwo).performLongClick(); // delete it again
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        AppSession.waitFor(() -> BackendServer.photos(me).isEmpty());
    }
}
