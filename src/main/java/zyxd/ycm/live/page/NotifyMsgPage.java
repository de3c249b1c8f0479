/*
 * Shows the notification settings page: it tints the top bar, then hands the back button and the
 * message-reminder, push and floating-window switches to the shared NotificationSettings
 * singleton, which does the binding.
 */
package zyxd.ycm.live.page;

import android.provider.Settings;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import app.login.NotificationSettings;

/**
 * 通知消息页
 */
public class NotifyMsgPage extends BaseSimpleActivity {
    @Override
    public void initViews() {
        findViewById(R.id.topLayoutRoot).setBackgroundColor(getColor(R.color.color_F8F8F8));
        NotificationSettings.getInstance().initBackView(this); //初始化返回按钮
        NotificationSettings.getInstance().bindNotifySwitch(this); //绑定消息提醒开关事件
        NotificationSettings.getInstance().bindPushSwitch(this); //绑定推送通知开关事件
        NotificationSettings.getInstance().bindFloatingWindow(this); //绑定悬浮开关事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the floating switch follows the current
        // overlay permission even if it changed while the page was hidden.
        NotificationSettings.getInstance().setFloatingWindow(this, Settings.canDrawOverlays(this)); //设置悬浮开关
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.tccl_notify_msg_layout;
    }
}
