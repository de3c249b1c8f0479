/*
 * Robolectric tests cover the memorial wall of two users: the wall with its medal and gift strips,
 * the love-story editor whose saved story becomes the wall's diary count, and the gift wall's
 * preview dialog, gift panel and sending. Each test sets up state either through the UI, such as
 * following from each side's profile or picking pictures with Picker, or directly on
 * BackendServer, such as coins. It then opens a page for XIAOYU and polls until the backend's data
 * is drawn. countShown counts the visible TextViews with an exact text in a view tree, and follow
 * follows a user from their profile and waits until the button reads as followed.
 */
package profile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.memorial.MemorialGiftWallActivity;
import zyxd.ycm.live.ui.memorial.MemorialWallActivity;
import zyxd.ycm.live.ui.story.StoryEditActivity;

/** The memorial wall of two users: their medals, lit by what they did, and the diary of their love stories. */
@RunWith(RobolectricTestRunner.class)
public class MemorialWallTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void wallLightsTheMedalOfAMutualFollow() {
        // Logging in again switches the session user, so the two follows come from two different
        // users and together make the mutual follow that lights the medal.
        AppSession.login("13800000000"); // 小雨 follows 阿杰, and he her
        follow(PersonaHomeTest.AJIE);
        AppSession.login("13800000001");
        follow(PersonaHomeTest.XIAOYU);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialWallActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        View page = Robolectric.buildActivity(MemorialWallActivity.class, intent).setup().get().getWindow().getDecorView();
        // Three texts are awaited together: the medal title, the lit counter at one of three, and
        // the ranking line.
        AppSession.waitFor(() -> Screens.shows(page, "互相关注") && Screens.shows(page, "已点亮1/3") && Screens.shows(page, "你们超过了 33.3%的用户"));
        View head = page.findViewById(R.id.headView);
        android.graphics.Rect r = new android.graphics.Rect();
        // headView holds both strips; each must lay out every item, 3 medals and then 5 gifts.
        // Every item must be whole on screen: its visible rect is as wide as the item, wider than
        // 24, and its right edge is within the 360 width set by the qualifier.
        for (int strip : new int[]{R.id.medalListView, R.id.giftListView}) { // the 3 medals and 5 gifts, each whole on the screen
            RecyclerView list = head.findViewById(strip);
            org.junit.Assert.assertEquals(strip == R.id.medalListView ? 3 : 5, list.getChildCount());
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                org.junit.Assert.assertTrue(item.getGlobalVisibleRect(r) && r.width() == item.getWidth() && r.width() > 24 && r.right <= 360);
            }
        }
    }

    @Test
    public void loveStoryIsKeptAndWrittenInTheDiary() {
        AppSession.login("13800000001");
        // Picker.allow runs before the add cell is tapped; Picker.choose then answers the picker
        // with the three pictures.
        Picker.allow();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), StoryEditActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU).putExtra("key_type", 1);
        StoryEditActivity story = Robolectric.buildActivity(StoryEditActivity.class, edit).setup().get();
        RecyclerView pics = story.findViewById(R.id.storyAddList);
        // At first the list holds only the add cell at position 0, and tapping it opens the
        // picker.
        pics.getChildAt(0).performClick();
        Picker.choose(Picker.picture("story1.png"), Picker.picture("story2.png"), Picker.picture("story3.png"));
        AppSession.waitFor(() -> pics.getAdapter().getItemCount() == 4); // three pictures and the add cell
        ((EditText) story.findViewById(R.id.storyEt)).setText("我们的故事".repeat(40));
        story.findViewById(R.id.finishTv).performClick();
        // finishTv saves the story, and the test takes the editor finishing as the sign that the
        // save is done.
        AppSession.waitFor(story::isFinishing);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialWallActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        View page = Robolectric.buildActivity(MemorialWallActivity.class, intent).setup().get().getWindow().getDecorView();
        // A newly opened wall must count the saved story as one diary entry, so the story was kept
        // by the backend and not only held in the editor.
        AppSession.waitFor(() -> Screens.shows(page, "1条日记"));
    }

    @Test
    public void giftWallSendButtonOpensTheGiftPanel() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialGiftWallActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        MemorialGiftWallActivity page = Robolectric.buildActivity(MemorialGiftWallActivity.class, intent).setup().get();
        // The gift wall reuses the id medalListView for its list; each row holds several gift
        // cells, layout1 and layout3 among them.
        RecyclerView wall = page.findViewById(R.id.medalListView);
        AppSession.waitFor(() -> wall.getChildCount() > 0);
        wall.getChildAt(0).findViewById(R.id.layout3).performClick(); // 爱心: its dialog shows its price
        // ShadowDialog.getLatestDialog returns the most recent dialog Robolectric saw, here the
        // preview the click opened.
        org.junit.Assert.assertTrue(Screens.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "52"));
        page.findViewById(R.id.sendGiftTv).performClick(); // 送礼物
        zyxd.fish.chat.gift.GiftPanel panel = page.findViewById(R.id.mGiftPanel);
        // The panel is polled until it is shown and a gift name is visible, so it has opened with
        // its content.
        AppSession.waitFor(() -> panel.isShow() && Screens.shows(panel, "玫瑰"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void giftSentFromTheWallLightsItAndIsHerIncome() {
        long me = AppSession.login("13800000001");
        // Adds a coin so the balance covers the one-coin gift clicked below.
        backend.BackendServer.addCoins(me, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialGiftWallActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        MemorialGiftWallActivity page = Robolectric.buildActivity(MemorialGiftWallActivity.class, intent).setup().get();
        RecyclerView wall = page.findViewById(R.id.medalListView);
        AppSession.waitFor(() -> wall.getChildCount() > 0);
        wall.getChildAt(0).findViewById(R.id.layout1).performClick(); // 玫瑰, 1 coin
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The send section must be visible before its button is clicked.
        org.junit.Assert.assertTrue(dialog.findViewById(R.id.giftSendLayout).isShown());
        dialog.findViewById(R.id.giftSendView).performClick();
        // After sending, the page must show the counter at one of five lit gifts and a count of
        // 1个.
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), "已点亮 1/5") && Screens.shows(page.getWindow().getDecorView(), "1个"));
        // This exact value holds only while XIAOYU starts with zero coins in the backend's data.
        org.junit.Assert.assertEquals(1, backend.BackendServer.coins(PersonaHomeTest.XIAOYU)); // her income: the gift's coins
        View rose = wall.getChildAt(0).findViewById(R.id.layout1);
        // The cell is read again after sending, and x1 must appear exactly once in it, so a count
        // drawn twice or not at all fails.
        org.junit.Assert.assertEquals(1, countShown(rose, "x1")); // its count, once
    }

    /**
     * Walks the view tree depth first and counts the TextViews whose text equals text exactly. A
     * view that is not shown returns 0 for its whole subtree, because isShown is also false under
     * a hidden parent. A TextView is counted as a leaf, and its text decides 1 or 0. For example,
     * a cell with a shown x1 label and a hidden copy gives 1.
     */
    private static int countShown(View v, String text) {
        if (!v.isShown()) return 0;
        if (v instanceof android.widget.TextView) return text.contentEquals(((android.widget.TextView) v).getText()) ? 1 : 0;
        int n = 0;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) n += countShown(((android.view.ViewGroup) v).getChildAt(i), text);
        return n;
    }

    /**
     * Taps the follow background and waits until the button reads the followed string, so the
     * backend has answered before the page is finished.
     */
    private static void follow(long user) {
        PersonaHomeActivity page = PersonaHomeTest.open(user);
        page.findViewById(R.id.personaLikeBg).performClick();
        String liked = page.getString(R.string.personal_btn_liked);
        AppSession.waitFor(() -> PersonaHomeTest.text(page, R.id.personaLikeButton).equals(liked));
        page.finish();
    }
}
