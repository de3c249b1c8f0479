/*
 * Checks the daily rewards page after TaskManager has loaded the task centre, as the home page
 * would. The sign row and the task list must show. Claiming a finished task must pay its coins on
 * the backend and show the amount in a reward dialog, and the sign button must carry the page's
 * own label. Each test uses its own account, and tearDown clears TaskManager's cached task data
 * before stopping the session.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.chat.TaskManager;
import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;

/** The daily rewards page: the sign row and the tasks, a done task's reward claimed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class DailyRewardTest {

    @After
    public void tearDown() {
        TaskManager.setTaskResponds(null); // the app caches the task centre for the whole process
        AppSession.stop();
    }

    @Test
    public void doneTaskGivesItsCoins() {
        long me = AppSession.login("13911110031");
        TaskManager.fetchTaskInfo(null); // as the home page does on start
        // settle lets the task fetch finish before the page is built and reads it.
        AppSession.settle();
        org.robolectric.android.controller.ActivityController<DailyRewardActivity> controller = Robolectric.buildActivity(DailyRewardActivity.class).setup();
        DailyRewardActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        // The task list fills in after loading, so one task's name is awaited before the rest are
        // checked.
        AppSession.waitFor(() -> Screens.shows(root, "绑定手机号"));
        assertTrue(page.findViewById(R.id.llRewardSignItem).isShown());
        assertTrue(Screens.shows(root, "发布一条动态"));

        View row = Screens.find(root, "绑定手机号"); // logged in by phone: done, the reward waits
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.rewardTaskDoTv).performClick();
        // The backend balance must reach 30, so the account started with no coins before this one
        // claim.
        AppSession.waitFor(() -> BackendServer.coins(me) == 30);
        // The wait looks for the gold view, since another dialog may be the latest one at first.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rewardBagGold2) != null);
        android.widget.TextView gold = ShadowDialog.getLatestDialog().findViewById(R.id.rewardBagGold2);
        assertEquals("30", String.valueOf(gold.getText())); // the reward dialog shows what was paid
        controller.pause().stop().destroy(); // ends the page's requests (its claim is retried after an error)
    }

    @Test
    public void signButtonAsksToSignBeforeSigning() {
        AppSession.login("13911110032");
        TaskManager.fetchTaskInfo(null); // as the home page does on start
        AppSession.settle();
        // The controller is kept so the page can be closed at the end.
        org.robolectric.android.controller.ActivityController<DailyRewardActivity> controller = Robolectric.buildActivity(DailyRewardActivity.class).setup();
        android.widget.TextView sign = controller.get().findViewById(R.id.tvTaskSign);
        AppSession.waitFor(() -> "签到".contentEquals(sign.getText())); // the page's own word: the backend sends no label
        // Closing the page ends its pending requests before tearDown stops the session.
        controller.pause().stop().destroy();
    }
}
