/*
 * Robolectric tests of the interaction notices page and of the topic square and topic detail
 * pages. The notices test likes a post as one user, logs in as its author, and follows the notices
 * entry of the feed from FeedTest. The topic test opens a topic from the square, checks which
 * posts and counts it shows, then starts a post from it. Each screen opened by a tap is built from
 * the intent returned by Screens.started.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tcchangliao.yikuo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity;
import zyxd.ycm.live.ui.activity.DynamicTopicSquareActivity;
import zyxd.ycm.live.ui.activity.SendActivity;
import zyxd.ycm.live.ui.activity.TopicDetailsActivity;

/** The interaction notices page and a topic's detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class NoticeAndTopicTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void likeOfMyPostShowsInNotices() {
        AppSession.login("13800000001");
        // One user likes the post; the next login is the post's author, whose notices should show
        // the like.
        FeedTest.openPost("北辰的第一条动态").findViewById(R.id.dynamicTabLikeParent).performClick();
        AppSession.settle();
        AppSession.login("13800000003");
        View feed = FeedTest.feed();
        AppSession.settle();
        // The notices entry must be laid out with a width before it is tapped.
        assertTrue(feed.findViewById(R.id.informIv).getWidth() > 0);
        feed.findViewById(R.id.informIv).performClick();
        Intent next = Screens.started(DynamicNotifyActivity.class);
        DynamicNotifyActivity notices = Robolectric.buildActivity(DynamicNotifyActivity.class, next).setup().get();
        View page = notices.getWindow().getDecorView();
        // The notices load asynchronously; the liker's name appearing shows they loaded.
        AppSession.waitFor(() -> Screens.shows(page, "阿杰"));
        assertTrue(Screens.shows(page, "赞了你的动态") && Screens.shows(page, "赞") && Screens.shows(page, "评论") && Screens.shows(page, "@我的"));
        View post = page.findViewById(R.id.notifyPic); // the liked post, at the row's end
        assertTrue(post.getWidth() > 0);
        post.performClick();
        // A non-null intent means tapping the liked post started its detail page.
        assertTrue(Screens.started(zyxd.ycm.live.ui.activity.DynamicDetailActivity.class) != null);
        page.findViewById(R.id.notifyCommentTab).performClick();
        // Tapping the comment tab moves the pager to its second page, index 1.
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) page.findViewById(R.id.dynamicNotifyVP)).getCurrentItem());
    }

    @Test
    public void topicPageShowsItsPosts() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTopicSquareActivity.class);
        View square = Robolectric.buildActivity(DynamicTopicSquareActivity.class, intent).setup().get().getWindow().getDecorView();
        // The square loads asynchronously; the topic row is tapped only once its name is shown.
        AppSession.waitFor(() -> Screens.shows(square, "旅行"));
        View row = Screens.find(square, "旅行");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        View page = Robolectric.buildActivity(TopicDetailsActivity.class, Screens.started(TopicDetailsActivity.class)).setup().get()
                .getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(page, "阿杰的第一条动态"));
        assertTrue(Screens.shows(page, "2条动态") && Screens.shows(page, "2人参与")); // 阿杰's and 木子's posts
        assertFalse(Screens.shows(page, "小雨的第一条动态")); // a post of another topic (日常)

        page.findViewById(R.id.topic_details_next).performClick(); // a post from the topic page carries the topic
        SendActivity send = Robolectric.buildActivity(SendActivity.class, Screens.started(SendActivity.class)).setup().get();
        // The send page gets exactly one selected topic, the id of the topic it was opened from.
        assertEquals(List.of(2L), send.getSelect_topiclist()); // 旅行
    }
}
