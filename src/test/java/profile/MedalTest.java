package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import support.AppSession;
import zyxd.ycm.live.ui.medal.MedalListActivity;
import zyxd.ycm.live.ui.medal.WeMedalListActivity;
import zyxd.ycm.live.ui.memorial.MemorialWallActivity;

/** A user's medal wall, from the profile's medal row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MedalTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void medalListShowsTheBackendsMedals() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalListActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        MedalListActivity page = Robolectric.buildActivity(MedalListActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(root, "动态达人"));
        assertTrue(Screens.shows(root, "新人报到") && Screens.shows(root, "人气之星"));
        assertEquals("已点亮2/3", ((TextView) page.findViewById(R.id.lightenTv)).getText().toString()); // she has posted, nobody follows her
    }

    @Test
    public void coupleMedalsListTheMedalsOfTheTwo() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialWallActivity.class).putExtra("key_user_id", PersonaHomeTest.XIAOYU);
        View wall = Robolectric.buildActivity(MemorialWallActivity.class, intent).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(wall, "互相关注"));
        wall.findViewById(R.id.moreMedalTv).performClick();
        WeMedalListActivity page = Robolectric.buildActivity(WeMedalListActivity.class, Screens.started(WeMedalListActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(root, "互相关注") && Screens.shows(root, "专属备注") && Screens.shows(root, "恋爱故事"));
        assertEquals("已点亮 0/3", ((TextView) page.findViewById(R.id.lightenTv)).getText().toString());
    }
}
