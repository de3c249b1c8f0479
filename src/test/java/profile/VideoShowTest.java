/*
 * Robolectric tests of video shows against the local backend. publish sends the upload request the
 * preview would send and waits for its reply. The tests then open the show list, the cards
 * fragment, the preview, the cover list and its player, checking counts, cards, controls and
 * deletion. Robolectric does not run activities a click starts, so each test takes the intent
 * through Screens.started and builds that activity itself. Logins switch between 小雨, who
 * publishes, and 阿杰, who sees her card.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppSession;
import zyxd.ycm.live.ui.main.video.VideoDetailsActivity;
import zyxd.ycm.live.ui.main.video.VideoDetailsFragment;
import zyxd.ycm.live.ui.videoshow.VideoShowActivity;
import zyxd.ycm.live.ui.videoshow.VideoShowPreviewActivity;

/** A video show: published, listed on the own video-show page and shown to others as a video card. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** What VideoShowPreviewActivity sends once the user's i-th video and its cover are uploaded. */
    static void publish(long me, int i) {
        String[] sent = new String[1];
        // Both paths follow video/<id>_<i>, one ending .mp4 and one .jpg; for id 5 and i 1 they
        // are video/5_1.mp4 and video/5_1.jpg. The reply message is stored in sent[0], which
        // waitFor polls.
        ApiRequests.uploadVideoCover(new UploadVideoCoverRequest(me, "video/" + me + "_" + i + ".mp4", "video/" + me + "_" + i + ".jpg"), (code, msg) -> sent[0] = msg);
        AppSession.waitFor(() -> sent[0] != null);
    }

    @Test
    public void publishedVideoIsListedAndShownAsACard() {
        long me = AppSession.login("13800000000"); // 小雨
        publish(me, 1);
        Activity shows = Robolectric.buildActivity(VideoShowActivity.class).setup().get();
        TextView count = shows.findViewById(R.id.uploadVideoCountTv);
        // The count label reads (1/5) once the single published video has loaded.
        AppSession.waitFor(() -> "(1/5)".contentEquals(count.getText()));

        AppSession.login("13800000001"); // 阿杰
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        VideoDetailsFragment cards = new VideoDetailsFragment();
        // commitNow attaches the fragment synchronously, so requireView works right away in the
        // poll below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        AppSession.waitFor(() -> Screens.shows(cards.requireView(), "小雨"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cardOpensItsVideoFillingTheDetailsPage() {
        long me = AppSession.login("13800000000"); // 小雨
        publish(me, 1);
        AppSession.login("13800000001"); // 阿杰
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        VideoDetailsFragment cards = new VideoDetailsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        AppSession.waitFor(() -> Screens.shows(cards.requireView(), "小雨"));
        // The click only queues the intent. started returns the last queued start of
        // VideoDetailsActivity with the extras the card put in.
        cards.requireView().findViewById(R.id.videoLayout).performClick();
        android.content.Intent opened = Screens.started(VideoDetailsActivity.class);
        org.junit.Assert.assertNotNull(opened); // the card's tap opens it
        Activity details = Robolectric.buildActivity(VideoDetailsActivity.class, opened).setup().get();
        RecyclerView list = details.findViewById(R.id.mRecyclerView);
        // Polls until the first row's videoLayout has a child, the test's sign that a player view
        // was attached.
        AppSession.waitFor(() -> list.getChildCount() > 0 && ((ViewGroup) list.getChildAt(0).findViewById(R.id.videoLayout)).getChildCount() > 0); // the video plays
        assertTrue(Screens.shows(list.getChildAt(0), "小雨"));
        assertEquals(list.getHeight(), list.getChildAt(0).getHeight()); // the card fills the list
        View sound = details.findViewById(R.id.soundIv);
        assertTrue(sound.isShown() && sound.getHeight() > 0 && details.findViewById(R.id.backIv).getHeight() > 0);
        // The stored preference is read with default true before and after the click, and the
        // click must flip it.
        boolean muted = app.util.MmkvStore.INSTANCE.getBoolean("key_preference_video_sound", true);
        sound.performClick(); // sound off / on
        assertTrue(muted != app.util.MmkvStore.INSTANCE.getBoolean("key_preference_video_sound", true));
    }

    @Test
    public void countFallsToZeroOnceTheLastVideoIsDeleted() {
        long me = AppSession.login("13800000000"); // 小雨
        publish(me, 1);
        org.robolectric.android.controller.ActivityController<VideoShowActivity> shows = Robolectric.buildActivity(VideoShowActivity.class).setup();
        TextView count = shows.get().findViewById(R.id.uploadVideoCountTv);
        RecyclerView videos = shows.get().findViewById(R.id.mRecyclerView);
        AppSession.waitFor(() -> "(1/5)".contentEquals(count.getText()) && videos.getChildCount() > 0);
        videos.getChildAt(0).performClick();
        // The tap starts the preview with its item in key_bundle_data; getA of that item is the id
        // the delete below sends.
        int id = ((com.jaltavel.baselibrary.bean.MyVideoCoverListData) Screens.started(VideoShowPreviewActivity.class).getSerializableExtra("key_bundle_data")).getA();
        String[] sent = new String[1];
        ApiRequests.deleteVideoCover(new com.jaltavel.baselibrary.bean.RequestUserInfo(me, id), (code, msg) -> sent[0] = msg); // as the preview's delete does
        AppSession.waitFor(() -> sent[0] != null);
        // Pausing and resuming stands in for coming back from the preview, when the screen is
        // expected to reload.
        shows.pause().resume(); // back from the preview
        AppSession.settle();
        // The count is read once after settle, without polling, so the reload must be complete by
        // then.
        assertEquals("(0/5)", count.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void previewOfAVideoNotInUseSetsItAsTheShow() {
        long me = AppSession.login("13800000000"); // 小雨
        publish(me, 1);
        publish(me, 2);
        Activity shows = Robolectric.buildActivity(VideoShowActivity.class).setup().get();
        RecyclerView videos = shows.findViewById(R.id.mRecyclerView);
        // Two videos must be loaded, both in the label and as at least two rows, before the second
        // row is tapped.
        AppSession.waitFor(() -> "(2/5)".contentEquals(((TextView) shows.findViewById(R.id.uploadVideoCountTv)).getText()) && videos.getChildCount() > 1);
        videos.getChildAt(1).performClick(); // the one not in use
        Activity preview = Robolectric.buildActivity(VideoShowPreviewActivity.class, Screens.started(VideoShowPreviewActivity.class)).setup().get();
        AppSession.settle();
        View screen = preview.getWindow().getDecorView();
        assertTrue(Screens.shows(screen, "设为视频秀") && Screens.shows(screen, "编辑封面"));
        // Each control must be shown and have a size. Its top from getLocationInWindow plus its
        // height must also not pass the decor view's height on the fixed 360 by 640 dp screen.
        for (int id : new int[]{R.id.videoReleaseLayout, R.id.videoEditCoverLayout, R.id.deleteIv, R.id.mVideoView}) {
            View v = preview.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[1] + v.getHeight() <= screen.getHeight());
        }
        View release = preview.findViewById(R.id.videoReleaseLayout);
        release.performClick(); // 设为视频秀
        AppSession.waitFor(() -> !release.isEnabled()); // done: the button dims
        // The alpha is compared within 0.01 to allow for float rounding.
        assertEquals(0.4f, release.getAlpha(), 0.01f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void coverListPlaysAVideoThatCanBeDeleted() {
        long me = AppSession.login("13800000000"); // 小雨
        publish(me, 1);
        Activity covers = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityVideoCover.class).setup().get(); // as ActionRouter opens it
        RecyclerView list = covers.findViewById(R.id.cover_list);
        // More than one child means the add tile plus at least the published video.
        AppSession.waitFor(() -> list.getChildCount() > 1);
        // A further settle lets row contents finish binding before the tiles are checked.
        AppSession.settle();
        assertTrue(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.cover_add)).getDrawable() != null); // the add tile
        View play = list.getChildAt(1).findViewById(R.id.cover_play);
        assertTrue(play.isShown() && play.getHeight() > 0);
        play.performClick();
        // The player is built from the intent the play tap queued.
        Activity player = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityVideoPlay2.class,
                Screens.started(zyxd.ycm.live.ui.activity.ActivityVideoPlay2.class)).setup().get();
        AppSession.settle();
        for (int id : new int[]{R.id.iv_play, R.id.video_play_del, R.id.video_play_set}) {
            View v = player.findViewById(id);
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        player.findViewById(R.id.video_play_del).performClick();
        // The delete asks for confirmation in a dialog; the test only waits for that prompt and
        // does not confirm it.
        AppSession.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && Screens.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要删除这段视频吗?"));
    }

    @Test
    public void coverHeightFollowsItsFullWidthByTheRatio() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.ImageView cover = new android.widget.ImageView(page);
        // The cover fills the window width with a wrapped height, so its width is known once laid
        // out.
        page.setContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // laid out, as a bound list row
        app.ui.ImageLoaderKt.loadCover(cover, null, 2f, 0); // as the video list's small cover
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(cover.getWidth() > 0);
        // With ratio 2 the layout height must be twice the width: a 360-pixel width gives 720.
        assertEquals(cover.getWidth() * 2, cover.getLayoutParams().height);
    }
}
