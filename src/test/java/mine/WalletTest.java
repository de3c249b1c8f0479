package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.util.CommonUtils;
import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import dialog.VipPaySuccessDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import support.AppSession;
import zyxd.ycm.live.ui.activity.RechargeActivity;
import zyxd.ycm.live.ui.vip.VipActivity;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void freshLaunch() { // the pay button's double-tap guard lasts as long as the app process
        ReflectionHelpers.setStaticField(CommonUtils.class, "pressTime", 0L);
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void rechargeCreatesAnOrderButGrantsNoCoins() {
        long me = AppSession.login("13911110001");
        BackendServer.addCoins(me, 100);
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        AppSession.settle();
        assertEquals("100", ((TextView) page.findViewById(R.id.rechargeVideoExperienceCoinsTv)).getText().toString());
        assertTrue(profile.Screens.shows(page.getWindow().getDecorView(), "￥6")); // the first goods: 60 coins for 6 yuan
        assertTrue(profile.Screens.shows(page.getWindow().getDecorView(), "60"));

        page.findViewById(R.id.rechargeGotoPay).performClick();
        AppSession.waitFor(() -> !BackendServer.orders(me).isEmpty());
        AppSession.settle();
        assertEquals(List.of(600L), BackendServer.orders(me)); // the first goods, 6 yuan, never paid
        assertEquals(100, BackendServer.coins(me));

        androidx.recyclerview.widget.RecyclerView goods = page.findViewById(R.id.rechargeList);
        goods.getChildAt(1).performClick(); // the highlight moves to the tapped goods
        AppSession.settle();
        java.util.List<?> shown = ((app.ui.adapter.RechargeAdapter) goods.getAdapter()).getData();
        assertEquals(0, ((com.jaltavel.baselibrary.bean.GoodsInfo) shown.get(0)).getI());
        assertEquals(1, ((com.jaltavel.baselibrary.bean.GoodsInfo) shown.get(1)).getI());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void payOptionsShowAndAlipayResultIsToldAndGrantsNoCoins() {
        long me = AppSession.login("13911110003");
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        AppSession.settle();
        String[] plates = {"微信支付", "支付宝支付"};
        int[] ids = {R.id.rechargePlateOne, R.id.rechargePlateTwo};
        for (int i = 0; i < 2; i++) {
            TextView word = profile.Screens.find(page.findViewById(ids[i]), plates[i]);
            assertTrue(plates[i], word != null && word.getHeight() > 0);
        }
        page.findViewById(R.id.rechargePlateTwo).performClick(); // 支付宝
        page.findViewById(R.id.rechargeGotoPay).performClick();
        AppSession.waitFor(() -> profile.Screens.lastToast() != null); // the pay result, told on the main thread
        assertEquals(0, BackendServer.coins(me));
    }

    @Test
    public void vipPurchaseStaysUnpaidAndTheUserIsNoVip() {
        long me = AppSession.login("13911110002");
        VipActivity page = Robolectric.buildActivity(VipActivity.class).setup().get();
        AppSession.settle();
        androidx.recyclerview.widget.RecyclerView plans = page.findViewById(R.id.packageList); // the plan grid is drawn
        assertFalse(((TextView) plans.getChildAt(0).findViewById(R.id.vipDayTv)).getText().toString().isEmpty());

        page.findViewById(R.id.vipPayButtonLL).performClick();
        AppSession.waitFor(() -> !BackendServer.orders(me).isEmpty());
        AppSession.settle();
        assertEquals(List.of(9800L), BackendServer.orders(me)); // a non-member sees the SVIP tab first
        assertFalse(ShadowDialog.getLatestDialog() instanceof VipPaySuccessDialog);
    }
}
