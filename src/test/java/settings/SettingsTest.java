/*
 * Robolectric tests of the settings pages: logout, row labels and sub-pages, the update check,
 * privacy switches, the account and phone change, contact details, and the price settings. Each
 * test logs in with its own phone number through AppSession, against BackendServer. Pages are
 * built directly, or from the Intent the previous page started, read from the shadow application.
 * A MineFragment hosted in a bare FragmentActivity acts as a restart, because opening it loads the
 * profile into AppConfig and CacheData. Static AppConfig fields are set and reset by hand, since
 * they outlive a single test.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.AppConfig3;
import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityAccountChange;
import zyxd.ycm.live.ui.activity.ActivityAccountManager;
import zyxd.ycm.live.ui.activity.ActivityPrivateSet;
import zyxd.ycm.live.ui.activity.ChangePhoneActivity;
import zyxd.ycm.live.ui.activity.FateAngelSetActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.SetContactInformationActivity;
import zyxd.ycm.live.ui.activity.SetPhoneNumberActivity;
import zyxd.ycm.live.ui.activity.SetWeChatIDActivity;
import zyxd.ycm.live.ui.activity.SettingActivity;
import zyxd.ycm.live.ui.activity.VisualSettingActivity;
import zyxd.ycm.live.ui.main.mine.MineFragment;
import zyxd.ycm.live.web.MyWebPage;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void logoutConfirmedReturnsToTheLoginPage() {
        AppSession.login("13911110011");
        Activity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppSession.settle();
        // Clearing the queue makes the Intent read after logout the one that logout starts, not
        // one queued while the page opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        page.findViewById(R.id.btn_login_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick(); // "leave"
        AppSession.settle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
        // Besides opening the login page, logout clears the cached login flag.
        assertFalse(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void eachRowShowsItsWordAndTheSubPagesTheirs() throws Exception {
        AppSession.login("13911110016");
        Activity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppSession.settle();
        for (String row : List.of("账号与安全", "收费设置", "美颜设置", "认证中心", "青少年模式", "黑名单", "清除缓存",
                "帮助与反馈", "个人信息第三方共享清单", "个人信息收集与使用清单", "退出登录")) {
            // Each row name doubles as the assertion message, so a failure names the missing row.
            assertTrue(row, Screens.shows(page.getWindow().getDecorView(), row));
        }
        // Each pair is a row's word on the main page and a word expected on the sub-page that row
        // opens.
        String[][] pages = {{"关于我们", "检查更新"}, {"隐私设置", "位置信息"}, {"消息通知", "消息通知提醒"}, {"通用设置", "缘分天使"}};
        for (String[] p : pages) {
            ((View) Screens.find(page.getWindow().getDecorView(), p[0]).getParent()).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The class comes from the started Intent's component, and the page is built with that
            // Intent. asSubclass fails if the started class is not an Activity.
            Activity sub = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            assertTrue(p[1], Screens.shows(sub.getWindow().getDecorView(), p[1]));
        }
    }

    @Test
    public void checkUpdateOffersTheNewerRelease() {
        AppSession.login("13911110017");
        // The published version is newer, so the settings page has an update to find when it
        // opens.
        BackendServer.publishVersion("4.1.0", "发现新版本", "语音房更流畅了", "");
        Activity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppSession.settle(); // the page checks the version on opening
        page.findViewById(R.id.layout_about_app).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityAboutApp.class, next).setup().get();
        assertTrue(about.findViewById(R.id.aboutUsCheckUpdateVersionBg).isShown()); // the update mark
        about.findViewById(R.id.layout_app_update).performClick(); // 检查更新
        // The dialog opened by 检查更新 carries the published release's text.
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "语音房更流畅了"));
    }

    @Test
    public void hideLocationSwitchIsSavedOnTheServerAndShownAfterARestart() {
        long me = AppSession.login("13911110012");
        // Reset to 0 so the click's change to 1 can be awaited.
        AppConfig.locationSwitch = 0;
        AppConfig.sayHelloAuth = 1; // the page sends every switch with each save (SayHelloInfo c: the greeting authorisation)
        Activity page = Robolectric.buildActivity(ActivityPrivateSet.class).setup().get();

        page.findViewById(R.id.locationSwitch).performClick();
        // The switch value returns only once the save finishes, so it is polled.
        AppSession.waitFor(() -> AppConfig.locationSwitch == 1);
        assertEquals("1", BackendServer.setting(me, "d")); // SayHelloInfo d: the location switch

        AppConfig.locationSwitch = AppConfig.sayHelloAuth = 0; // a restart: the Mine tab loads the profile again
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        AppSession.waitFor(() -> AppConfig.locationSwitch == 1);
        // sayHelloAuth comes back as 1 from the server, showing the earlier save carried it.
        assertEquals(1, AppConfig.sayHelloAuth);
        page = Robolectric.buildActivity(ActivityPrivateSet.class).setup().get();
        page.findViewById(R.id.layoutWealth).performClick(); // 隐藏等级: the level the server asks for
        // The toast's tail carries the level the server asks for.
        assertTrue(Screens.lastToast().endsWith("等级达5级可使用"));
        page.findViewById(R.id.layoutExchangeContact).performClick();
        assertTrue(Screens.started(SetContactInformationActivity.class) != null);
        // Static fields touched here are put back to 0 so later tests in the same run start from
        // the same values.
        AppConfig.locationSwitch = AppConfig.configToggle = AppConfig.joinLv = AppConfig.sayHelloAuth = 0;
    }

    @Test
    public void accountPageShowsThePhoneAndTheInviteSwitchIsReadBack() {
        AppSession.login("13911110015");
        Activity account = Robolectric.buildActivity(ActivityAccountManager.class).setup().get();
        android.widget.TextView phone = account.findViewById(R.id.account_phone);
        // The number arrives from the server after the page opens, so the text is polled.
        AppSession.waitFor(() -> "13911110015".contentEquals(phone.getText()));
        assertTrue(Screens.shows(account.getWindow().getDecorView(), "手机号")); // the row's label
        account.findViewById(R.id.account_phone_ll).performClick();
        // The change page is built from the Intent the phone row started.
        Activity change = Robolectric.buildActivity(ActivityAccountChange.class, Screens.started(ActivityAccountChange.class)).setup().get();
        AppSession.settle();
        android.widget.TextView changeButton = change.findViewById(R.id.change_phone_btn);
        assertEquals("更换手机号", changeButton.getText().toString());
        // A positive width shows the button was laid out, not only given its text.
        assertTrue(changeButton.getWidth() > 0);
        changeButton.performClick();
        assertTrue(Screens.started(ChangePhoneActivity.class) != null);

        // Set to 0 locally so that the value of 1 below can only come from the click.
        AppConfig3.INSTANCE.setInviteSwitch(0);
        Activity fate = Robolectric.buildActivity(FateAngelSetActivity.class).setup().get();
        AppSession.settle();
        fate.findViewById(R.id.videoInviteSwitch).performClick();
        AppSession.waitFor(() -> AppConfig3.INSTANCE.getInviteSwitch() == 1);
        AppConfig3.INSTANCE.setInviteSwitch(0);
        // A second page is opened after the local reset; reading 1 again proves the value was
        // loaded from the server.
        Robolectric.buildActivity(FateAngelSetActivity.class).setup();
        AppSession.waitFor(() -> AppConfig3.INSTANCE.getInviteSwitch() == 1); // the server's value
    }

    @Test
    public void newPhoneIsBoundOnlyWithItsSmsCode() {
        long me = AppSession.login("13911110013");
        Activity page = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        AppSession.settle();
        submitsOnlyWithTheSmsCode(page, "13911110014");
        // Logging in with the new number returns the same user id.
        assertEquals(me, AppSession.login("13911110014")); // the new number signs in to the same account
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void contactPhoneTakesOnlyItsSmsCodeAndTheContactsAreReadBack() {
        AppSession.login("13911110018");
        Activity phone = Robolectric.buildActivity(SetPhoneNumberActivity.class).setup().get();
        submitsOnlyWithTheSmsCode(phone, "13911110019");
        Activity wechat = Robolectric.buildActivity(SetWeChatIDActivity.class).setup().get();
        ((EditText) wechat.findViewById(R.id.et_add_wechat_id)).setText("wx_nanfeng");
        wechat.findViewById(R.id.start_save_button).performClick();
        AppSession.settle();
        Dialog disclaimer = ShadowDialog.getLatestDialog(); // the disclaimer: its close mark and its agree button show
        android.widget.ImageView close = disclaimer.findViewById(R.id.img_add_wechat_id_close);
        // Checks the close mark shows, has a drawable and has width, not just that it exists.
        assertTrue(close.isShown() && close.getDrawable() != null && close.getWidth() > 0);
        disclaimer.findViewById(R.id.btn_read_and_agree).performClick();
        assertEquals("微信号提交成功", Screens.lastToast());

        CacheData.INSTANCE.setSetPhoneNumber(""); // a fresh login: the Mine tab loads the profile
        CacheData.INSTANCE.setSetWeChatId("");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // Polled until the fragment's profile load refills the cleared phone number.
        AppSession.waitFor(() -> !CacheData.INSTANCE.getSetPhoneNumber().isEmpty());
        Activity contacts = Robolectric.buildActivity(SetContactInformationActivity.class).setup().get();
        // Both values were cleared from the cache above, so the contact page shows what was
        // reloaded from the server.
        assertEquals("13911110019", ((TextView) contacts.findViewById(R.id.tv_set_phone_number)).getText().toString());
        assertEquals("wx_nanfeng", ((TextView) contacts.findViewById(R.id.tv_set_wechat_id)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void womanPriceRowsHaveLabelsAndHerTipLinksOpenTheGoddessPage() {
        AppSession.login("13800000002"); // 晚风, a woman
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The fragment's profile load sets the page's link address and configToggle; both are
        // awaited before going on.
        AppSession.waitFor(() -> !AppConfig3.INSTANCE.getQualityGoddessUrl().isEmpty() && AppConfig.configToggle == 1);
        // mineSetIv starts SettingActivity, which is then built from that Intent.
        tab.requireView().findViewById(R.id.mineSetIv).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, Screens.started(SettingActivity.class)).setup().get();
        AppSession.settle();

        settings.findViewById(R.id.layout_price_set).performClick(); // 收费设置
        Activity prices = Robolectric.buildActivity(VisualSettingActivity.class, Screens.started(VisualSettingActivity.class)).setup().get();
        TextView video = prices.findViewById(R.id.tv_video_price);
        // The prices arrive after the page opens; a filled video price marks the page as loaded.
        AppSession.waitFor(() -> video.getText().length() > 0);
        for (String label : List.of("文字/图片消息价格", "视频通话价格", "联系方式价格")) {
            assertTrue(label, Screens.shows(prices.getWindow().getDecorView(), label));
        }
        shows(prices.findViewById(R.id.video_set_good_woman));
        prices.findViewById(R.id.video_set_good_woman).performClick();
        assertTrue(Screens.started(MyWebPage.class) != null);

        settings.findViewById(R.id.layout_private).performClick(); // 隐私设置
        Activity privacy = Robolectric.buildActivity(ActivityPrivateSet.class, Screens.started(ActivityPrivateSet.class)).setup().get();
        privacy.findViewById(R.id.layoutExchangeContact).performClick();
        Activity contacts = Robolectric.buildActivity(SetContactInformationActivity.class, Screens.started(SetContactInformationActivity.class)).setup().get();
        shows(contacts.findViewById(R.id.set_contact_tip2));
        contacts.findViewById(R.id.set_contact_tip2).performClick();
        assertTrue(Screens.started(MyWebPage.class) != null);
        // configToggle was set by the profile load and is put back to 0 for later tests.
        AppConfig.configToggle = 0;
    }

    private static void shows(TextView link) {
        // A link counts only if it is shown, has text and has a non-zero size.
        assertTrue(link.isShown() && link.getText().length() > 0 && link.getWidth() > 0 && link.getHeight() > 0);
    }

    /** Enters the number on a phone verify page, sends its SMS code; a wrong code keeps the page, the right one closes it. */
    private static void submitsOnlyWithTheSmsCode(Activity page, String number) {
        ((EditText) page.findViewById(R.id.phoneVerifyNumInput)).setText(number);
        // The code is sent to BackendServer, which records it under the number.
        page.findViewById(R.id.phoneVerifySendCode).performClick();
        AppSession.waitFor(() -> BackendServer.lastSmsCode(number) != null);
        String code = BackendServer.lastSmsCode(number);
        EditText codeInput = page.findViewById(R.id.phoneVerifyCodeInput);
        // A wrong code guaranteed to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000. For example, with a real code of 482913 the page gets 000000.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.phoneVerifySubmit).performClick();
        AppSession.settle();
        // A wrong code must leave the page open.
        assertFalse(page.isFinishing());
        codeInput.setText(code);
        page.findViewById(R.id.phoneVerifySubmit).performClick();
        // The right code closes the page, which is polled since the check goes to the server.
        AppSession.waitFor(page::isFinishing);
    }
}
