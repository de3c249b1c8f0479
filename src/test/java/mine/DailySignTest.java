/*
 * Opens the daily rewards page for a fresh account and taps the sign row to open the sign dialog.
 * The test checks the first day's coins in the week line, signs, and checks both the reward shown
 * and the coins paid on the backend. Finally the page's header must report one day signed in a
 * row. Views inside dialogs are reached through Screens.inDialog and polled, because each dialog
 * step appears only after a network answer.
 */
package mine;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.TaskManager;
import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import family.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;

/** The daily sign dialog: the week's days with their coins, then today's reward once signed. */
@RunWith(RobolectricTestRunner.class)
public class DailySignTest {

    @After
    public void tearDown() {
        TaskManager.setTaskResponds(null); // the app caches the task centre for the whole process
        AppSession.stop();
    }

    @Test
    public void signDialogShowsTheWeekAndSigningPaysToday() {
        long me = AppSession.login("13911110052");
        DailyRewardActivity page = Robolectric.buildActivity(DailyRewardActivity.class).setup().get();
        // The sign row shows only once the page has loaded.
        AppSession.waitFor(() -> page.findViewById(R.id.llRewardSignItem).isShown());
        Screens.click(page.findViewById(R.id.llRewardSignItem));
        AppSession.waitFor(() -> Screens.inDialog(R.id.dailySignLine1) != null);
        ViewGroup week = (ViewGroup) Screens.inDialog(R.id.dailySignLine1);
        // The week line's first child is day 1.
        assertEquals("金币x10", ((TextView) week.getChildAt(0).findViewById(R.id.tvSignGold)).getText().toString()); // day 1

        Screens.click(Screens.inDialog(R.id.dailySignConfirm)); // 立即签到
        AppSession.waitFor(() -> Screens.inDialog(R.id.dailySignRewardsCoins) != null);
        assertEquals("金币x10", ((TextView) Screens.inDialog(R.id.dailySignRewardsCoins)).getText().toString());
        // A balance of exactly 10 means the sign was the only payment to this account.
        assertEquals(10, BackendServer.coins(me)); // paid
        Screens.click(Screens.inDialog(R.id.dailySignConfirm)); // back to the page, which reloads its sign row
        TextView header = page.findViewById(R.id.dailySignTitle);
        // The header text must match exactly, so the count must be 1 after a single sign.
        AppSession.waitFor(() -> header.getText().toString().equals("已连续签到1天"));
    }
}
