package profile;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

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
    public void ownedFrameCanBeWorn() {
        AppSession.login("13800000001"); // 阿杰 owns the SVIP frame, not the VIP one
        Activity page = Robolectric.buildActivity(MyDressShowPage.class).setup().get();
        page.findViewById(R.id.dressShowTabIconUnCheck).performClick();
        View icons = page.findViewById(R.id.dressShowIconContainer);
        AppSession.waitFor(() -> Screens.shows(icons, "正在使用"));
        List<TextView> use = buttons(icons, new ArrayList<>()); // default, VIP, SVIP
        assertFalse(use.get(1).hasOnClickListeners());
        use.get(2).performClick();
        AppSession.waitFor(() -> use.get(2).getText().toString().equals("正在使用") && use.get(0).getText().toString().equals("立即使用"));
    }

    private static List<TextView> buttons(View v, List<TextView> out) {
        if (v.getId() == R.id.dressShowButton && v.isShown()) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void myDressPageListsTheBubbleWorn() {
        AppSession.login("13911110022");
        Activity page = Robolectric.buildActivity(zyxd.ycm.live.page.MyDressShowActivity.class).setup().get();
        AppSession.waitFor(() -> Screens.shows(page.getWindow().getDecorView(), "已佩戴")); // the user's own default bubble, from core/family/dress-list
    }
}
