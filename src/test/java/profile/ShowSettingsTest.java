/*
 * Robolectric tests of the price settings screen and one privacy setting, each logged in as a
 * woman from the local backend. The price tests open VisualSettingActivity and wait for the
 * message price to read 免费. They then open the CoinsView picker from the message row, confirm a
 * choice, and check the label, the picker callback or a second screen. find walks the view tree
 * depth first to reach the picker and its wheel.
 */
package profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.PriceData;
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;
import com.tcchangliao.yikuo.R;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppSession;
import zyxd.ycm.live.ui.activity.VisualSettingActivity;
import zyxd.ycm.live.ui.view.CoinsView;

/** The own show settings: call and message prices. */
@RunWith(RobolectricTestRunner.class)
public class ShowSettingsTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void chosenMessagePriceIsKept() {
        AppSession.login("13800000000"); // 小雨, a woman: she may set prices without verification
        Activity page = Robolectric.buildActivity(VisualSettingActivity.class).setup().get();
        TextView price = page.findViewById(R.id.sfmessage_tv);
        // Waiting for 免费 makes sure the saved prices have loaded before the row is clicked.
        AppSession.waitFor(() -> "免费".contentEquals(price.getText()));
        page.findViewById(R.id.lin_sfmsg).performClick();
        CoinsView picker = find(page.getWindow().getDecorView(), CoinsView.class);
        // Index 1 is the second entry of the wheel; the label checks below expect 10金币/条 for it.
        find(picker, WheelView.class).setSelection(1);
        Screens.find(picker, "确定").performClick();
        AppSession.waitFor(() -> "10金币/条".contentEquals(price.getText()));
        // A new activity loads the price again, so seeing the same label there shows the choice
        // was saved.
        Activity again = Robolectric.buildActivity(VisualSettingActivity.class).setup().get();
        AppSession.waitFor(() -> "10金币/条".contentEquals(((TextView) again.findViewById(R.id.sfmessage_tv)).getText()));
    }

    @Test
    public void confirmingTheFirstPriceReportsItsPriceAndName() {
        AppSession.login("13800000000");
        Activity page = Robolectric.buildActivity(VisualSettingActivity.class).setup().get();
        TextView price = page.findViewById(R.id.sfmessage_tv);
        AppSession.waitFor(() -> "免费".contentEquals(price.getText()));
        page.findViewById(R.id.lin_sfmsg).performClick();
        CoinsView picker = find(page.getWindow().getDecorView(), CoinsView.class);
        String[] heard = new String[1];
        // The callback joins the confirmed coins, type and description with single spaces into
        // heard[0], which waitFor polls.
        picker.setCallback((coins, type, desc) -> heard[0] = coins + " " + type + " " + desc);
        find(picker, WheelView.class).setSelection(0);
        Screens.find(picker, "确定").performClick();
        AppSession.waitFor(() -> heard[0] != null);
        assertEquals("0 4 免费", heard[0]);
    }

    @Test
    public void aDefaultSetOnTheOpenPickerIsConfirmed() {
        AppSession.login("13800000000");
        org.robolectric.android.controller.ActivityController<VisualSettingActivity> controller = Robolectric.buildActivity(VisualSettingActivity.class).setup();
        Activity page = controller.get();
        TextView price = page.findViewById(R.id.sfmessage_tv);
        AppSession.waitFor(() -> "免费".contentEquals(price.getText()));
        page.findViewById(R.id.lin_sfmsg).performClick();
        CoinsView picker = find(page.getWindow().getDecorView(), CoinsView.class);
        // The picker is given a fresh two-entry list with 10 as the default, and no wheel
        // selection is made. Confirming must therefore pick 10金币/条 from the default alone.
        picker.setPriceData(java.util.List.of(new PriceData(0, 0, 0, "免费", "免费"), new PriceData(10, 0, 0, "10金币", "10金币/条")), 10);
        Screens.find(picker, "确定").performClick();
        AppSession.waitFor(() -> "10金币/条".contentEquals(price.getText()));
        // Ends the activity through pause, stop and destroy inside the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void womanOfTheCharmLevelMayHideHerLevels() {
        long me = AppSession.login("13800000002"); // 晚风, a woman of charm level 5
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // The mine tab is hosted alone in a bare FragmentActivity; commitNow adds it synchronously
        // so its loading starts at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new zyxd.ycm.live.ui.main.mine.MineFragment()).commitNow();
        AppSession.settle(); // the mine tab reads her levels
        Activity privacy = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityPrivateSet.class).setup().get();
        privacy.findViewById(R.id.layoutWealth).performClick(); // 隐藏等级
        // The backend setting e for this user turning to 1 shows the hide request reached the
        // server.
        AppSession.waitFor(() -> "1".equals(backend.BackendServer.setting(me, "e")));
    }

    /**
     * Depth first, with children in index order. It returns v itself when it already matches, and
     * null when no view of that class is in the tree.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
