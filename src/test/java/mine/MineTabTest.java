package mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.SettingActivity;
import zyxd.ycm.live.ui.main.mine.MineFragment;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void mineTabShowsTheCoinsFromTheBackendAndOpensSettings() {
        long me = AppSession.login("13800000002");
        BackendServer.addCoins(me, 520);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView coins = tab.requireView().findViewById(R.id.myGoldNum);
        AppSession.waitFor(() -> "520".contentEquals(coins.getText()));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab.requireView().findViewById(R.id.mineSetIv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
