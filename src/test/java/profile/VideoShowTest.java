package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** A video show: published, listed on the own video-show page and shown to others as a video card. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void publishedVideoIsListedAndShownAsACard() {
        long me = AppSession.login("13800000000"); // 小雨
        String[] sent = new String[1];
        // what VideoShowPreviewActivity sends once the video and its cover are uploaded
        ApiRequests.uploadVideoCover2(new UploadVideoCoverRequest(me, "video/" + me + "_1.mp4", "video/" + me + "_1.jpg"), (code, msg) -> sent[0] = msg);
        AppSession.waitFor(() -> sent[0] != null);
        Activity shows = Robolectric.buildActivity(VideoShowActivity.class).setup().get();
        TextView count = shows.findViewById(R.id.uploadVideoCountTv);
        AppSession.waitFor(() -> "(1/5)".contentEquals(count.getText()));

        AppSession.login("13800000001"); // 阿杰
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        VideoDetailsFragment cards = new VideoDetailsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        AppSession.waitFor(() -> Screens.shows(cards.requireView(), "小雨"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cardOpensItsVideoFillingTheDetailsPage() {
        long me = AppSession.login("13800000000"); // 小雨
        String[] sent = new String[1];
        ApiRequests.uploadVideoCover2(new UploadVideoCoverRequest(me, "video/" + me + "_1.mp4", "video/" + me + "_1.jpg"), (code, msg) -> sent[0] = msg);
        AppSession.waitFor(() -> sent[0] != null);
        AppSession.login("13800000001"); // 阿杰
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        VideoDetailsFragment cards = new VideoDetailsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        AppSession.waitFor(() -> Screens.shows(cards.requireView(), "小雨"));
        cards.requireView().findViewById(R.id.videoLayout).performClick();
        Activity details = Robolectric.buildActivity(VideoDetailsActivity.class, Screens.started(VideoDetailsActivity.class)).setup().get();
        RecyclerView list = details.findViewById(R.id.mRecyclerView);
        AppSession.waitFor(() -> list.getChildCount() > 0 && ((ViewGroup) list.getChildAt(0).findViewById(R.id.videoLayout)).getChildCount() > 0); // the video plays
        assertTrue(Screens.shows(list.getChildAt(0), "小雨"));
        assertEquals(list.getHeight(), list.getChildAt(0).getHeight()); // the card fills the list
    }
}
