/*
 * Robolectric tests drive the medal screens against the backend that AppSession logs into:
 * XIAOYU's medal list, the couple medals opened from the memorial wall, a medal's details page,
 * and an invitation to light a medal that is sent through the chat. Each test logs in by phone
 * number, builds an activity with Robolectric, and polls with AppSession.waitFor until the
 * backend's data is drawn before it asserts on view text. Robolectric records a click's start
 * intent but does not launch the page, so each follow-up page is built from the intent that
 * Screens.started returns for its class. The class-level h4000dp qualifier gives a very tall
 * screen, so the lists can lay out all their rows at once.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import support.AppSession;
import zyxd.ycm.live.ui.medal.MedalDetailsActivity;
import zyxd.ycm.live.ui.medal.MedalListActivity;
import zyxd.ycm.live.ui.medal.WeMedalListActivity;
import zyxd.ycm.live.ui.memorial.MemorialWallActivity;

/** A user's medal wall, from the profile's medal row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MedalTest {

    /**
     * Runs after every test, failed ones included, so a logged-in session never carries over into
     * the next test.
     */
    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void medalListShowsTheBackendsMedals() {
        AppSession.login("13800000001");
        // key_user_id picks whose medals the list shows: the viewer is the logged-in user, and the
        // subject is XIAOYU.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalListActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        MedalListActivity page = Robolectric.buildActivity(MedalListActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The list fills only after a backend call, so the test waits for one medal title before
        // it checks the others; asserting right after setup would see an empty list.
        AppSession.waitFor(() -> Screens.shows(root, "动态达人"));
        assertTrue(Screens.shows(root, "新人报到") && Screens.shows(root, "人气之星"));
        // This counter has no space before the count, unlike the couple list's counter in the next
        // test; exact equality catches a change in either format.
        assertEquals("已点亮2/3", ((TextView) page.findViewById(R.id.lightenTv)).getText().toString()); // she has posted, nobody follows her
    }

    @Test
    public void coupleMedalsListTheMedalsOfTheTwo() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialWallActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        View wall = Robolectric.buildActivity(MemorialWallActivity.class, intent).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(wall, "互相关注"));
        // moreMedalTv on the wall starts the couple medal list; the click only records the intent,
        // and the next line builds the page from it.
        wall.findViewById(R.id.moreMedalTv).performClick();
        WeMedalListActivity page = Robolectric.buildActivity(WeMedalListActivity.class, Screens.started(WeMedalListActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        // All three couple medal titles must be present before the counter is read, so the counter
        // is checked only once the loaded list is drawn.
        AppSession.waitFor(() -> Screens.shows(root, "互相关注") && Screens.shows(root, "专属备注") && Screens.shows(root, "恋爱故事"));
        // No couple medal is lit because in this test neither user follows the other.
        assertEquals("已点亮 0/3", ((TextView) page.findViewById(R.id.lightenTv)).getText().toString());
    }

    /**
     * The method-level qualifier replaces the class's tall screen with a phone-sized one for this
     * test only.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void medalDetailsTellTheShareOfUsersWhoHaveIt() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalListActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        MedalListActivity page = Robolectric.buildActivity(MedalListActivity.class, intent).setup().get();
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), "动态达人"));
        TextView medal = Screens.find(page.getWindow().getDecorView(), "动态达人");
        // The title is a TextView inside a RecyclerView row; findContainingItemView climbs from it
        // to the row view, which is the view the test clicks to open the details.
        RecyclerView list = page.findViewById(R.id.medalListView);
        list.findContainingItemView(medal).performClick();
        MedalDetailsActivity details = Robolectric.buildActivity(MedalDetailsActivity.class, Screens.started(MedalDetailsActivity.class)).setup().get();
        TextView share = details.findViewById(R.id.lightenStatusTv);
        assertTrue(share.isShown());
        // The regex accepts any whole-number percentage, so the check holds whatever share the
        // backend computes; the text is also the assert message, so a failure prints the actual
        // string.
        assertTrue(share.getText().toString(), share.getText().toString().matches("\\d+%的人拥有该勋章")); // every seed user has posted
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void levelPageShowsThatLevelsButtonAndLightenTime() {
        long me = AppSession.login("13800000001");
        // The medal is built in the test: a parent with two levels, the first lit and the second
        // not. The second level's "10" is the value the asserted share text shows.
        zyxd.ycm.live.data.MedalItemResponse lit = new zyxd.ycm.live.data.MedalItemResponse("动态达人1", "动态达人", "", "", "", "", 1, 0, "2024-05-01", "35", 1, 1, null);
        zyxd.ycm.live.data.MedalItemResponse unlit = new zyxd.ycm.live.data.MedalItemResponse("动态达人2", "动态达人", "", "", "", "", 0, 0, "", "10", 1, 5, null);
        zyxd.ycm.live.data.MedalItemResponse medal = new zyxd.ycm.live.data.MedalItemResponse("动态达人", "动态达人", "", "", "", "", 1, 0, "2024-05-01", "35", 1, 1, java.util.Arrays.asList(lit, unlit));
        // The whole medal travels as the key_bundle_data extra and the viewer's own id as
        // key_user_id, so the page reads the medal from its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalDetailsActivity.class).putExtra("key_bundle_data", medal).putExtra("key_user_id", me);
        MedalDetailsActivity details = Robolectric.buildActivity(MedalDetailsActivity.class, intent).setup().get();
        // There is no condition to wait for here, so settle lets the page finish its startup work
        // before the texts are read.
        AppSession.settle();
        assertEquals("动态达人2", ((TextView) details.findViewById(R.id.contentTitleTv)).getText().toString()); // the page shown: the level not yet lit
        // On one's own page a level that is not yet lit offers 去点亮, not the 邀请点亮 invitation used
        // in the next test.
        assertEquals("去点亮", ((TextView) details.findViewById(R.id.shareTv)).getText().toString());
        assertEquals("10%的人拥有该勋章", ((TextView) details.findViewById(R.id.lightenStatusTv)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void invitationToLightAMedalReachesTheOtherAsALinkToIt() {
        long me = AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialWallActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        View wall = Robolectric.buildActivity(MemorialWallActivity.class, intent).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(wall, "互相关注"));
        wall.findViewById(R.id.moreMedalTv).performClick();
        View medals = Robolectric.buildActivity(WeMedalListActivity.class, Screens.started(WeMedalListActivity.class)).setup().get().getWindow().getDecorView();
        AppSession.settle(); // the page lays out the medals it was given
        AppSession.waitFor(() -> Screens.shows(medals, "互相关注"));
        // Screens.find returns the title's TextView; the loop climbs its parents to the layout1
        // cell, the view that takes the click.
        View cell = Screens.find(medals, "互相关注");
        while (cell.getId() != R.id.layout1) cell = (View) cell.getParent();
        cell.performClick();
        MedalDetailsActivity details = Robolectric.buildActivity(MedalDetailsActivity.class, Screens.started(MedalDetailsActivity.class)).setup().get();
        TextView invite = details.findViewById(R.id.shareTv);
        // The button is clicked only once it is shown with 邀请点亮, so the click sends the invitation
        // and not another action.
        AppSession.waitFor(() -> invite.isShown() && "邀请点亮".contentEquals(invite.getText()));
        invite.performClick();

        AppSession.login("13800000000"); // she taps the link in the chat with him
        Robolectric.buildActivity(zyxd.ycm.live.ui.main.MainActivity.class).setup(); // the home page handles the chat's page events
        // The chat is opened with me, the first user's id, so it is the conversation the
        // invitation was sent into.
        Activity chat = Robolectric.buildActivity(zyxd.fish.chat.ui.SingleChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                zyxd.fish.chat.ui.SingleChatActivity.class).putExtra("chat_user_id", me)).setup().get();
        // Polls until the invitation card appears as the chat loads its messages.
        AppSession.waitFor(() -> family.Screens.find(chat.getWindow().getDecorView(), "邀请你一起点亮勋章") != null);
        View card = family.Screens.find(chat.getWindow().getDecorView(), "邀请你一起点亮勋章");
        while (card.getId() != R.id.rootLayout) card = (View) card.getParent();
        // A height above zero proves the card was laid out and not only inflated; the receiver's
        // card names the medal and offers 去点亮.
        assertTrue(card.getHeight() > 0 && family.Screens.shows(card, "互相关注") && family.Screens.shows(card, "去点亮"));
        card.performClick();
        // Polled because the start can come after an asynchronous step; Screens.started is null
        // until then, and the lambda guards against that.
        AppSession.waitFor(() -> {
            Intent opened = Screens.started(MedalDetailsActivity.class);
            return opened != null && opened.getLongExtra("key_user_id", 0) == me; // the medal of the two, on her side
        });
    }
}
