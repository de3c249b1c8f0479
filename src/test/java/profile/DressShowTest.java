package profile;

import android.app.Activity;
import android.view.View;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppSession;
import zyxd.ycm.live.page.MyDressShowPage;

/** My dress-up: the head frames on offer, the one worn, the ones not yet owned. */
@RunWith(RobolectricTestRunner.class)
public class DressShowTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void iconTabShowsTheFrameWorn() {
        AppSession.login("13911110021");
        Activity page = Robolectric.buildActivity(MyDressShowPage.class).setup().get();
        page.findViewById(R.id.dressShowTabIconUnCheck).performClick();
        View icons = page.findViewById(R.id.dressShowIconContainer);
        AppSession.waitFor(() -> Screens.shows(icons, "正在使用")); // the default frame; the VIP ones are not owned
    }

    @Test
    public void myDressPageListsTheBubbleWorn() {
        AppSession.login("13911110022");
        Activity page = Robolectric.buildActivity(zyxd.ycm.live.page.MyDressShowActivity.class).setup().get();
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), "已佩戴")); // the user's own default bubble, from core/family/dress-list
    }
}
