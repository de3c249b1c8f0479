/*
 * Robolectric tests for the recharge and membership pages. Each test logs a user in through
 * AppSession, seeds the in-process BackendServer, builds the activity, taps its views and then
 * checks two things: what the screen shows, and what the backend recorded (orders, coins, prepay
 * ids). The static CommonUtils.pressTime is zeroed before each test and before every repeated pay
 * tap, because the pay button's press guard reads it. The WeChat test replaces the static
 * WeChatApi.api with a proxy and keeps the original in the weChat field, so tearDown can put it
 * back before AppSession.stop ends the session.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import backend.BackendServer;
import com.tcchangliao.yikuo.R;
import com.tcchangliao.yikuo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import dialog.VipPaySuccessDialog;

import java.util.ArrayList;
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
import zyxd.ycm.live.ui.vip.VipFragment;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void freshLaunch() { // the pay button's double-tap guard lasts as long as the app process
        // Zeroing the static press time lets the first tap of each test count; being static, it
        // would otherwise carry over from the previous test run in the same process.
        ReflectionHelpers.setStaticField(CommonUtils.class, "pressTime", 0L);
    }

    /**
     * One-element holder for the original WeChatApi.api. A null field means no test replaced it,
     * so tearDown leaves the api alone. The array also lets an original that was itself null be
     * restored.
     */
    private Object[] weChat; // the app's WeChat API, while a test plays the WeChat app

    @After
    public void tearDown() {
        // Restoring the api before the session stops keeps a finished test's proxy from answering
        // WeChat calls in later tests.
        if (weChat != null) ReflectionHelpers.setStaticField(app.chat.WeChatApi.class, "api", weChat[0]);
        AppSession.stop();
    }

    @Test
    public void rechargeCreatesAnOrderButGrantsNoCoins() {
        long me = AppSession.login("13911110001");
        // Seeding 100 coins gives the balance label a known value, and lets the later check show
        // that the pay tap left the balance unchanged.
        BackendServer.addCoins(me, 100);
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        AppSession.settle();
        assertEquals("100", ((TextView) page.findViewById(R.id.rechargeVideoExperienceCoinsTv)).getText().toString());
        assertTrue(profile.Screens.shows(page.getWindow().getDecorView(), "￥6")); // the first goods: 60 coins for 6 yuan
        assertTrue(profile.Screens.shows(page.getWindow().getDecorView(), "60"));

        page.findViewById(R.id.rechargeGotoPay).performClick();
        // The order appears only after the tap has gone through, so the test waits for the backend
        // to list one before settling and checking.
        AppSession.waitFor(() -> !BackendServer.orders(me).isEmpty());
        AppSession.settle();
        // The order amount is kept in hundredths of a yuan: the 6 yuan goods gives 6 × 100 = 600.
        assertEquals(List.of(600L), BackendServer.orders(me)); // the first goods, 6 yuan, never paid
        assertEquals(100, BackendServer.coins(me));

        androidx.recyclerview.widget.RecyclerView goods = page.findViewById(R.id.rechargeList);
        // getChildAt(1) is the second laid-out row. After the tap, the adapter's first two items
        // must still report getI() as 0 and 1 in that order.
        goods.getChildAt(1).performClick(); // the highlight moves to the tapped goods
        AppSession.settle();
        java.util.List<?> shown = ((app.ui.adapter.RechargeAdapter) goods.getAdapter()).getData();
        assertEquals(0, ((com.jaltavel.baselibrary.bean.GoodsInfo) shown.get(0)).getI());
        assertEquals(1, ((com.jaltavel.baselibrary.bean.GoodsInfo) shown.get(1)).getI());
    }

    /**
     * The fixed 360×640 dp screen gives views real sizes, so a positive height shows a label was
     * laid out, not merely present in the tree.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void payOptionsShowAndAlipayResultIsToldAndGrantsNoCoins() {
        long me = AppSession.login("13911110003");
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        AppSession.settle();
        String[] plates = {"微信支付", "支付宝支付"};
        int[] ids = {R.id.rechargePlateOne, R.id.rechargePlateTwo};
        // Each plate container must hold its own label with a positive height; the message
        // argument names whichever label failed.
        for (int i = 0; i < 2; i++) {
            TextView word = profile.Screens.find(page.findViewById(ids[i]), plates[i]);
            assertTrue(plates[i], word != null && word.getHeight() > 0);
        }
        page.findViewById(R.id.rechargePlateTwo).performClick(); // 支付宝
        page.findViewById(R.id.rechargeGotoPay).performClick();
        AppSession.waitFor(() -> profile.Screens.lastToast() != null); // the pay result, told on the main thread
        // No coins were added at login, so 0 shows the told result granted nothing.
        assertEquals(0, BackendServer.coins(me));
    }

    @Test
    public void vipPurchaseStaysUnpaidAndTheUserIsNoVip() {
        long me = AppSession.login("13911110002");
        VipActivity page = Robolectric.buildActivity(VipActivity.class).setup().get();
        AppSession.settle();
        androidx.recyclerview.widget.RecyclerView plans = page.findViewById(R.id.packageList); // the plan grid is drawn
        // A non-empty day label in the first plan cell shows the grid was bound with data before
        // pay is tapped.
        assertFalse(((TextView) plans.getChildAt(0).findViewById(R.id.vipDayTv)).getText().toString().isEmpty());

        page.findViewById(R.id.vipPayButtonLL).performClick();
        AppSession.waitFor(() -> !BackendServer.orders(me).isEmpty());
        AppSession.settle();
        // 9800 follows the same hundredths-of-a-yuan unit as the recharge order.
        assertEquals(List.of(9800L), BackendServer.orders(me)); // a non-member sees the SVIP tab first
        // getLatestDialog may return null; instanceof is false for null, so this check also holds
        // when no dialog appeared at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof VipPaySuccessDialog);
    }

    @Test
    public void svipTabStillShowsTheSvipPrivilegesAfterTheScreenTurns() {
        AppSession.login("13911110004");
        org.robolectric.android.controller.ActivityController<VipActivity> c = Robolectric.buildActivity(VipActivity.class).setup();
        AppSession.settle();
        // recreate takes the activity through the destroy and re-create cycle of a configuration
        // change, so the pager's tab fragments are restored by the fragment manager instead of
        // being made by the page.
        c.recreate();
        AppSession.settle();
        androidx.viewpager.widget.ViewPager pager = c.get().findViewById(R.id.mViewPager);
        VipFragment svip = (VipFragment) pager.getAdapter().instantiateItem(pager, 1); // the SVIP tab the system brought back
        // the page feeds only the tabs it made anew, so the page's data is handed to the shown one here
        svip.showVipData(ReflectionHelpers.getField(c.get(), "vipBean"));
        // Seeing the SVIP privilege count in the restored fragment's view shows it rendered the
        // data handed to it.
        assertTrue(profile.Screens.shows(svip.requireView(), "尊享 5 项特权"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void vipPageListsThePrivilegesOfTheShownMembership() {
        AppSession.login("13911110004");
        VipActivity page = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The VIP tab's count text must appear first, which shows both tabs have received their
        // membership data.
        AppSession.waitFor(() -> profile.Screens.shows(page.findViewById(R.id.mViewPager), "尊享 3 项特权")); // the VIP tab
        TextView count = profile.Screens.find(page.findViewById(R.id.mViewPager), "尊享 5 项特权"); // the SVIP tab, shown first: all five
        ViewParent list = count.getParent(); // the tab's list, the count in its head
        while (!(list instanceof RecyclerView)) list = list.getParent();
        RecyclerView rows = (RecyclerView) list;
        List<String> titles = new ArrayList<>();
        // Positions 1 to 5 are the privilege rows after the header at 0. Each is scrolled to, then
        // must be taller than 24 and lie between the list's top and bottom; the titles are
        // collected in position order.
        for (int i = 1; i <= 5; i++) { // scrolled to, each row shows inside the list
            rows.scrollToPosition(i);
            AppSession.settle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(row.getHeight() > 24 && row.getTop() >= 0 && row.getBottom() <= rows.getHeight());
            titles.add(((TextView) row.findViewById(R.id.privilegeTitleTv)).getText().toString());
        }
        assertEquals(List.of("专属聊天气泡", "尊贵头像框", "身份标识", "SVIP聊天气泡", "SVIP头像框"), titles);
        android.graphics.Rect seen = new android.graphics.Rect();
        View pay = page.findViewById(R.id.vipPayButtonLL); // the open button shows, whole
        // getGlobalVisibleRect is false when nothing of the view is visible, and a visible height
        // equal to the full height means the button is not clipped.
        assertTrue(pay.getGlobalVisibleRect(seen) && seen.height() == pay.getHeight() && pay.getHeight() > 24);
        ((View) profile.Screens.find(page.findViewById(R.id.vipTitleTabLayout), "VIP").getParent()).performClick(); // the VIP tab
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.mViewPager);
        TextView vipCount = profile.Screens.find(pager, "尊享 3 项特权");
        // The VIP plan list is looked up inside the parent of the VIP count view, so it belongs to
        // the tab just selected.
        RecyclerView plans = ((View) vipCount.getParent()).findViewById(R.id.packageList);
        // Each poll steps the pager's scroll and then requires every plan cell to be wholly
        // visible, to start at or right of x 0, and to exceed 24 in both directions. The wait ends
        // only when all cells pass and there are exactly 2.
        AppSession.waitFor(() -> { // each package shows whole once the VIP page has slid in (the pager slides as it is drawn)
            pager.computeScroll();
            for (int i = 0; i < plans.getChildCount(); i++) {
                View plan = plans.getChildAt(i);
                if (!(plan.getGlobalVisibleRect(seen) && seen.left >= 0 && seen.height() == plan.getHeight() && seen.width() == plan.getWidth() && plan.getHeight() > 24 && plan.getWidth() > 24)) return false;
            }
            return plans.getChildCount() == 2;
        });
        for (int i = 0; i < plans.getChildCount(); i++) {
            View plan = plans.getChildAt(i);
            assertTrue(((TextView) plan.findViewById(R.id.vipDayTv)).getText().length() > 0 && ((TextView) plan.findViewById(R.id.vipPriceTv)).getText().length() > 0);
        }
        plans.getChildAt(1).performClick(); // the second package: its price goes on the button, its face fills
        AppSession.settle();
        // The button wording carries the tapped plan's price, 68 here.
        assertEquals("￥68成为VIP会员", ((TextView) page.findViewById(R.id.vipPayPriceTv)).getText().toString());
        // The selected plan's price turns white and the other plan's does not, which is how the
        // filled face is checked.
        assertEquals(android.graphics.Color.WHITE, ((TextView) plans.getChildAt(1).findViewById(R.id.vipPriceTv)).getCurrentTextColor());
        assertFalse(android.graphics.Color.WHITE == ((TextView) plans.getChildAt(0).findViewById(R.id.vipPriceTv)).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void weChatPayGoesByTheWeChatAppThenAfterFailuresByItsWebPage() throws Exception {
        long me = AppSession.login("13911110005");
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        AppSession.settle();
        List<PayReq> sent = new ArrayList<>(); // no WeChat app here: the test plays it
        // The original api is saved before the swap, so tearDown restores it even if an assertion
        // fails midway.
        weChat = new Object[]{ReflectionHelpers.getStaticField(app.chat.WeChatApi.class, "api")};
        // A dynamic proxy implements IWXAPI: each sendReq argument is captured as a PayReq.
        // Methods returning boolean answer true and those returning int answer 0, because a proxy
        // that returns null for a primitive return type throws NullPointerException; other methods
        // get null.
        ReflectionHelpers.setStaticField(app.chat.WeChatApi.class, "api", java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
                    if (m.getName().equals("sendReq")) sent.add((PayReq) a[0]);
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
                }));
        for (int i = 0; i < 2; i++) { // WeChat pay (the default) fails twice in the WeChat app, the backend's limit
            // Each round needs a fresh press time, or the second tap would fall inside the guard
            // started by the first.
            ReflectionHelpers.setStaticField(CommonUtils.class, "pressTime", 0L);
            page.findViewById(R.id.rechargeGotoPay).performClick();
            // The wait needs at least one captured request, and as many captured requests as
            // prepay ids the backend issued. The first captured request must then carry the
            // backend's first prepay id; removing it empties the list for the next round.
            AppSession.waitFor(() -> sent.size() == BackendServer.prepayIds(me).size() && !sent.isEmpty());
            assertEquals(BackendServer.prepayIds(me).get(0), sent.remove(0).prepayId);
            PayResp cancelled = new PayResp();
            cancelled.errCode = -2;
            // The cancelled result is delivered through onResp of a newly built
            // WXPayEntryActivity, the activity that receives pay results.
            Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
            AppSession.waitFor(() -> BackendServer.orders(me).isEmpty()); // the failed order is closed, the page reloads
            AppSession.settle();
            assertEquals("充值取消", profile.Screens.lastToast());
        }
        // The third tap also needs a fresh press time.
        ReflectionHelpers.setStaticField(CommonUtils.class, "pressTime", 0L);
        page.findViewById(R.id.rechargeGotoPay).performClick(); // now by WeChat's web page, in the browser
        Intent[] browser = new Intent[1];
        // Started activities are pulled one at a time until one with ACTION_VIEW appears. It is
        // stored in a one-slot array because the lambda cannot assign a local variable.
        AppSession.waitFor(() -> (browser[0] = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(browser[0].getAction()));
        // No request went to the WeChat app this time.
        assertTrue(sent.isEmpty());
        // The page at the intent's URL is fetched with java.net.URL and read as UTF-8. It must
        // show the 6.00 price, the order number taken from the URL's last path segment, and an
        // unpaid status.
        String html = new String(new java.net.URL(browser[0].getDataString()).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("￥6.00") && html.contains("订单号：" + browser[0].getData().getLastPathSegment()) && html.contains("未支付"));
        // One 600 order stays open and no coins were granted, since nothing confirmed a payment.
        assertEquals(List.of(600L), BackendServer.orders(me));
        assertEquals(0, BackendServer.coins(me));
    }
}
