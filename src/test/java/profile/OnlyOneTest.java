package profile;

import android.content.Intent;
import android.view.View;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import support.AppSession;
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity;

/** The match page (OnlyOneActivity): one tab per match type the backend offers. */
@RunWith(RobolectricTestRunner.class)
public class OnlyOneTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void matchPageShowsTheOfferedTabs() {
        AppSession.login("13800000004");
        ShadowChoreographer.setPaused(true); // frames follow the test's clock: the match pages animate without end
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlyOneActivity.class);
        View page = Robolectric.buildActivity(OnlyOneActivity.class, intent).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(page, "同生缘") && Screens.shows(page, "附近的Ta"));
        AppSession.waitFor(() -> page.findViewById(R.id.startMatchTv) != null);
        page.findViewById(R.id.startMatchTv).performClick(); // 同生缘: the man born nearest in the year to her 05-15
        AppSession.waitFor(() -> "北辰".contentEquals(((android.widget.TextView) page.findViewById(R.id.otherNickName)).getText()));
    }
}
