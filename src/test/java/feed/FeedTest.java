/*
 * Tests of the dynamic tab, a post's detail page, its comments and likes, run against the
 * in-process backend. feed() hosts a DynamicFragment in a plain FragmentActivity and posts the
 * tab-selection event. openPost() scrolls that feed until a post's text shows, clicks the post's
 * row, and builds the detail activity from the intent the click started. comment() sends comments
 * through ApiRequests one at a time. Some tests swap a handler in the backend's static ROUTES map
 * for a proxy that delays or rewrites its replies, and put the original back in finally so later
 * tests get the real handler.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dynamic.event.HomeMenuClickEvent;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import com.jaltavel.baselibrary.bean.Follow;

import com.tcchangliao.yikuo.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.DynamicDetailActivity;
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment;

/** The home's dynamic tab, a post's detail page, its comments and likes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // a tall screen: the list lays out the posts below the topic bar
public class FeedTest {

    @After
    public void tearDown() {
        // Ends the session after each test.
        AppSession.stop();
    }

    /** The dynamic tab as the home page hosts it. */
    static View feed() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so it is in place before the tab event below is
        // posted.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DynamicFragment()).commitNow();
        EventBus.getDefault().post(new HomeMenuClickEvent(1, false)); // MainActivity: the dynamic tab selected
        return home.getWindow().getDecorView();
    }

    /** Opens the first post of the user's feed in its detail page, as a tap on it does. */
    static DynamicDetailActivity openPost(String text) {
        View feed = feed();
        View list = ((com.jaltavel.baselibrary.view.IRecyclerView) feed.findViewById(R.id.mIRecyclerView)).getRecyclerView();
        // Each poll either finds the text or scrolls the list 300 pixels and tries again.
        AppSession.waitFor(() -> {
            if (Screens.shows(feed, text)) return true;
            list.scrollBy(0, 300); // the user scrolls down to it
            return false;
        });
        View row = Screens.find(feed, text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Robolectric does not launch the activity a click starts, so the started intent is taken
        // and built into a real DynamicDetailActivity.
        Intent next = Screens.started(DynamicDetailActivity.class);
        DynamicDetailActivity page = Robolectric.buildActivity(DynamicDetailActivity.class, next).setup().get();
        // Returns only once the detail page shows the post's text, so callers get a loaded page.
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), text));
        return page;
    }

    @Test
    public void feedShowsThePosts() {
        AppSession.login("13800000001");
        View feed = feed();
        AppSession.waitFor(() -> Screens.shows(feed, "小雨的第一条动态"));
    }

    @Test
    public void likeTabShowsOnlyFollowedUsersPosts() {
        long me = AppSession.login("13800000001");
        boolean[] followed = {false};
        // Follows user 100007 through the API and waits for the reply before building the feed.
        ApiRequests.follow(null, new Follow(me, List.of(100007L), ""), 0, new ResultCallbackAdapter() { // 北辰
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                followed[0] = true;
            }
        });
        AppSession.waitFor(() -> followed[0]);
        View feed = feed();
        androidx.viewpager.widget.ViewPager tabs = feed.findViewById(R.id.mViewPager);
        // Index 1 is the likes tab, which should list only posts by followed users.
        tabs.setCurrentItem(1); // 喜欢
        View likes = ((androidx.fragment.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1).getView();
        AppSession.waitFor(() -> Screens.shows(likes, "北辰的第一条动态"));
        // The logged-in user's own post must not appear among followed users' posts.
        assertFalse(Screens.shows(likes, "小雨的第一条动态"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void commentIsStoredAndShown() {
        AppSession.login("13800000001");
        DynamicDetailActivity page = openPost("晚风的第一条动态");
        TextView count = page.findViewById(R.id.dynamicTabCommentCount);
        // The expected count after commenting, for example "2" becomes "3".
        String after = String.valueOf(Integer.parseInt(count.getText().toString()) + 1);
        // Tapping the comment tab opens the comment input.
        page.findViewById(R.id.dynamicTabCommentParent).performClick();
        ((EditText) page.findViewById(R.id.dynamicCommentInput)).setText("拍得真好");
        View send = page.findViewById(R.id.dynamicCommentParent), like = page.findViewById(R.id.dynamicCommentInputLikeParent);
        // Running the main looper lets the bar lay out, so the width checks below are meaningful.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(like.getWidth() > 0 && Screens.shows(like, "点赞"));
        // Reports a 600-pixel keyboard height through the keyboard manager's callback, which
        // switches the bar from the like button to the send button.
        app.manager.SoftKeyboardManager.getHeightCallback().onBack(600); // the keyboard is up: the bar offers the send button
        assertTrue(send.getWidth() > 0 && Screens.shows(send, "发送") && !like.isShown());
        send.performClick();
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), "拍得真好"));
        AppSession.waitFor(() -> after.contentEquals(count.getText())); // the post's header counts the comment
        page.finish();
        // Reopening the post reloads it, which checks that the comment was stored and not just
        // drawn locally.
        DynamicDetailActivity again = openPost("晚风的第一条动态");
        AppSession.waitFor(() -> Screens.shows(again.getWindow().getDecorView(), "拍得真好"));
    }

    /** Comments on the post, as the comment bar sends them; replyTo null for a comment on the post itself. */
    static void comment(long me, String dynamicId, String replyTo, String... texts) {
        for (String text : texts) {
            boolean[] sent = {false};
            ApiRequests.submitComment(new com.jaltavel.baselibrary.bean.DynamicCommentRequest(me, dynamicId, replyTo, text), new ResultCallbackAdapter() {
                @Override
                public void onSuccess(Object data, String msg, int code, int tag) {
                    sent[0] = true;
                }
            });
            AppSession.waitFor(() -> sent[0]);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openReplyDialogKeepsItsCommentsRepliesWhenThePageRefreshes() {
        long me = AppSession.login("13800000001");
        DynamicDetailActivity page = openPost("小雨的第一条动态");
        String dynamicId = page.getIntent().getStringExtra("dynamicId");
        comment(me, dynamicId, null, "第一条评论", "第二条评论");
        // Reads the post detail straight from the Retrofit service, blocking, to get the comments'
        // ids (getB) to reply to.
        List<com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo> comments = zyxd.ycm.live.http.RetrofitHelper.INSTANCE.service()
                .dynamicDetailRequest(new com.jaltavel.baselibrary.bean.DynamicDetailRequest(me, dynamicId)).blockingFirst().getData().getComments();
        // Three replies go to the first comment and five to the second, so the two reply counts
        // can be told apart.
        comment(me, dynamicId, comments.get(0).getB(), "回复1", "回复2", "回复3");
        comment(me, dynamicId, comments.get(1).getB(), "回复A", "回复B", "回复C", "回复D", "回复E");
        zyxd.ycm.live.ui.activity.DynamicDetailPageData.getInstance().load(me, dynamicId);
        View screen = page.getWindow().getDecorView();
        View list = page.findViewById(R.id.dynamicDetailRecycler);
        // Scrolls 50 pixels only once the first count is shown, until the second comment's count
        // comes into view too.
        AppSession.waitFor(() -> {
            if (Screens.shows(screen, "共3条回复") && Screens.shows(screen, "共5条回复")) return true;
            if (Screens.shows(screen, "共3条回复")) list.scrollBy(0, 50); // the user scrolls down to the second comment
            return false;
        });
        Screens.find(screen, "共3条回复").performClick(); // the first comment's replies
        // The dialog's count view is kept, then read again after the page reloads behind the
        // dialog.
        TextView count = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.commentDialogCount);
        comment(me, dynamicId, comments.get(0).getB(), "回复4"); // a reply to the first comment, and the page reloads as a reply from the dialog makes it
        zyxd.ycm.live.ui.activity.DynamicDetailPageData.getInstance().load(me, dynamicId);
        AppSession.waitFor(() -> Screens.shows(screen, "共4条回复"));
        AppSession.settle();
        // The dialog, still open, now counts the new reply as well.
        assertEquals("全部回复(4)", String.valueOf(count.getText()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void replyFromTheRepliesDialogKeepsThePostsAuthorAsTheAuthor() {
        long me = AppSession.login("13800000001");
        DynamicDetailActivity page = openPost("小雨的第一条动态");
        String dynamicId = page.getIntent().getStringExtra("dynamicId");
        comment(me, dynamicId, null, "第一条评论");
        String commentId = zyxd.ycm.live.http.RetrofitHelper.INSTANCE.service()
                .dynamicDetailRequest(new com.jaltavel.baselibrary.bean.DynamicDetailRequest(me, dynamicId)).blockingFirst().getData().getComments().get(0).getB();
        comment(me, dynamicId, commentId, "回复1", "回复2", "回复3");
        zyxd.ycm.live.ui.activity.DynamicDetailPageData data = zyxd.ycm.live.ui.activity.DynamicDetailPageData.getInstance();
        // Reloads with the page's current author id so the new replies are shown.
        data.load(data.getUserId(), dynamicId);
        View screen = page.getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(screen, "共3条回复"));
        long author = data.getUserId(); // 小雨
        // The author must differ from the logged-in user, or the check below would prove nothing.
        assertTrue(author != me);
        Screens.find(screen, "共3条回复").performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dynamicDetailCommentClickParent).performClick(); // a reply to the comment
        ((EditText) dialog.findViewById(R.id.dynamicCommentInput)).setText("回复4");
        ClassLoader loader = getClass().getClassLoader();
        // The backend's route table maps paths to handlers. The detail handler is saved so it can
        // be put back afterwards.
        java.util.Map<String, Object> routes = org.robolectric.util.ReflectionHelpers.getStaticField(org.robolectric.util.ReflectionHelpers.loadClass(loader, "backend.BackendServer"), "ROUTES");
        Object detail = routes.get("core/dynamicInfo");
        // the backend's post detail, answering a little late as over a phone's network
        routes.put("core/dynamicInfo", java.lang.reflect.Proxy.newProxyInstance(loader, new Class<?>[]{org.robolectric.util.ReflectionHelpers.loadClass(loader, "backend.BackendServer$Handler")}, (p, m, a) -> {
            Thread.sleep(300);
            // setAccessible lets the reflective call reach the handler's method even if the
            // handler type is not public. The proxy then passes the same arguments through after a
            // 300 ms delay.
            m.setAccessible(true);
            return m.invoke(detail, a);
        }));
        try {
            dialog.findViewById(R.id.dynamicCommentParent).performClick(); // 发送
            boolean[] mine = {false};
            // mine keeps any poll in which the page's author equalled the logged-in user, so a
            // brief switch while the page reloads is caught and not just the final value.
            AppSession.waitFor(() -> {
                mine[0] |= data.getUserId() == me; // the page's author, as the author tags and delete rights read it
                return Screens.shows(screen, "共4条回复");
            });
            assertFalse(mine[0]);
            assertEquals(author, (long) data.getUserId());
        } finally {
            // Restores the real handler even if the assertions fail.
            routes.put("core/dynamicInfo", detail);
        }
    }

    @Test
    public void likingAPostOfTensOfThousandsOfLikesKeepsItsCount() {
        AppSession.login("13800000001");
        // Clears the shared post list so ActivityDynamicDetails fetches the user's posts from the
        // backend.
        zyxd.ycm.live.utils.BusinessHelper.INSTANCE.getDynamicList().clear(); // the page loads 晚风's posts itself
        ClassLoader loader = getClass().getClassLoader();
        java.util.Map<String, Object> routes = org.robolectric.util.ReflectionHelpers.getStaticField(org.robolectric.util.ReflectionHelpers.loadClass(loader, "backend.BackendServer"), "ROUTES");
        Object list = routes.get("core/userDynamicList");
        // the backend's list of a user's posts, each liked some 12,000 times, a count it sends abbreviated
        routes.put("core/userDynamicList", java.lang.reflect.Proxy.newProxyInstance(loader, new Class<?>[]{org.robolectric.util.ReflectionHelpers.loadClass(loader, "backend.BackendServer$Handler")}, (p, m, a) -> {
            m.setAccessible(true);
            Object page = m.invoke(list, a);
            // In every array of the reply's o object, each post's h field is set to the
            // abbreviated count "1.2w".
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : ((com.google.gson.JsonObject) org.robolectric.util.ReflectionHelpers.getField(page, "o")).entrySet()) {
                if (e.getValue().isJsonArray()) for (com.google.gson.JsonElement post : e.getValue().getAsJsonArray()) post.getAsJsonObject().addProperty("h", "1.2w");
            }
            return page;
        }));
        try {
            // Opens the post page of user 100005.
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), zyxd.ycm.live.ui.activity.ActivityDynamicDetails.class).putExtra("key_user_id", 100005L);
            org.robolectric.android.controller.ActivityController<zyxd.ycm.live.ui.activity.ActivityDynamicDetails> controller = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityDynamicDetails.class, intent).setup();
            TextView like = controller.get().findViewById(R.id.likeTv);
            AppSession.waitFor(() -> "1.2w".contentEquals(like.getText()));
            like.performClick();
            // The like colour shows the tap was taken as a like.
            AppSession.waitFor(() -> like.getCurrentTextColor() == controller.get().getColor(R.color.color_FF6F6F)); // liked
            // The count text stays "1.2w" after liking.
            assertEquals("1.2w", like.getText().toString());
            // The activity is taken through pause, stop and destroy before finally restores the
            // route.
            controller.pause().stop().destroy();
        } finally {
            routes.put("core/userDynamicList", list);
        }
    }

    @Test
    public void likeTogglesOnTheServer() {
        AppSession.login("13800000001");
        DynamicDetailActivity page = openPost("北辰的第一条动态");
        TextView count = page.findViewById(R.id.dynamicTabLikeCount);
        page.findViewById(R.id.dynamicTabLikeParent).performClick();
        // The post starts with no likes, so one tap should make the count 1.
        AppSession.waitFor(() -> "1".contentEquals(count.getText()));
        page.finish();
        // A freshly opened detail page still shows 1, so the like was kept on the server.
        TextView again = openPost("北辰的第一条动态").findViewById(R.id.dynamicTabLikeCount);
        assertEquals("1", again.getText().toString());
    }
}
