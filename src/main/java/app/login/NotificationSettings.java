/*
 * Binds the message-notification settings screen. Each bind method reads the current value from
 * AppConfig2, paints the matching open or close image on a switch, and installs a click listener
 * that flips the stored value. The push and notification switches save their state through
 * AppConfig2 setters, and their clicks first reset a CommonUtils cache. The floating-window switch
 * keeps its state only in the view's selected flag, and its initial image comes only from a
 * setFloatingWindow call. Turning it on also opens the system overlay-permission screen.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.util.AppConfig2;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;

import zyxd.ycm.live.utils.BusinessHelper;

public class NotificationSettings {

    // 单例
    private static NotificationSettings instance;

    private NotificationSettings() {

    }

    // 获取单例
    public static NotificationSettings getInstance() {
        // Creates the instance lazily on the first call; later calls return that same object.
        if (instance == null) {
            synchronized (NotificationSettings.class) {
                instance = new NotificationSettings();
            }
        }
        return instance;
    }

    // 推送开关的点击
    private void onPushSwitchClick(ImageView imPushSwitch, View v) {
        AppLog.logFlow("应用内消息推送,click");
        CommonUtils.resetFeatureOneCache();
        // The new value is the negation of the stored flag rather than of the image, so the switch
        // always follows AppConfig2.
        setPushSwitch(imPushSwitch, !AppConfig2.INSTANCE.isOpenAppPush());
    }

    // 通知切换按钮点击
    private void onNotifySwitchClick(ImageView imPushSwitch, View v) {
        CommonUtils.resetFeatureTwoCache();
        setNotifySwitch(imPushSwitch, !AppConfig2.INSTANCE.isOpenMsgNotify());
    }

    // 悬浮窗权限点击
    private void onFloatingClick(ImageView floatingView, Activity context, View v) {
        try {
            // Turning the switch on starts the system overlay-permission screen for this package
            // with request code 122, and the switch shows as on right away, before the user
            // decides. Turning it off only changes the image. If starting the activity throws, the
            // error is printed and the image stays unchanged.
            boolean select = !floatingView.isSelected();
            if (select) {
                // 启动到悬浮权限页面
                context.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + context.getPackageName())), 122);
            }
            setFloatingWindow(context, select);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置应用内推送的开关
    private void setPushSwitch(ImageView imPushSwitch, boolean active) {
        AppLog.logFlow("应用内消息推送：" + active);
        // The value is stored first and the background image is chosen from the same argument, so
        // the saved flag and the image agree.
        AppConfig2.INSTANCE.setOpenAppPush(active);
        if (active) {
            // 打开
            imPushSwitch.setBackgroundResource(R.mipmap.tccl_av_app_ic_setting_open);
        } else {
            // 关闭
            imPushSwitch.setBackgroundResource(R.mipmap.tccl_av_app_ic_setting_close);
        }
    }

    // 设置消息通知的开关
    private void setNotifySwitch(ImageView messageNotifySwitch, boolean active) {
        AppLog.logFlow("点击啊消息通知：" + active);
        AppConfig2.INSTANCE.setOpenMsgNotify(active);
        if (active) {
            // 打开
            messageNotifySwitch.setBackgroundResource(R.mipmap.tccl_av_app_ic_setting_open);
        } else {
            // 关闭
            messageNotifySwitch.setBackgroundResource(R.mipmap.tccl_av_app_ic_setting_close);
        }
    }

    // 绑定应用内推送的开关
    public void bindPushSwitch(Activity context) {
        // 推送开关
        ImageView imPushSwitch = context.findViewById(R.id.appPushSwitch);
        // Paints the stored state before attaching the listener; each click then toggles that
        // stored state.
        setPushSwitch(imPushSwitch, AppConfig2.INSTANCE.isOpenAppPush());
        NotificationSettings manager = this;
        imPushSwitch.setOnClickListener(
                v -> manager.onPushSwitchClick(imPushSwitch, v)
        );
    }

    // 绑定返回键
    public void initBackView(Activity context) {
        // 初始化返回键
        BusinessHelper.initBackView(context, "消息通知", null);
    }

    // 绑定消息通知的开关
    public void bindNotifySwitch(Activity context) {
        ImageView messageNotifySwitch = context.findViewById(R.id.messageNotifySwitch);
        setNotifySwitch(messageNotifySwitch, AppConfig2.INSTANCE.isOpenMsgNotify());
        NotificationSettings manager = this;
        messageNotifySwitch.setOnClickListener(
                v -> manager.onNotifySwitchClick(messageNotifySwitch, v)
        );
    }

    // 绑定悬浮窗权限
    public void bindFloatingWindow(Activity context) {
        // 悬浮窗权限
        ImageView floatingWindowIv = context.findViewById(R.id.floatingWindowIv);
        NotificationSettings manager = this;
        floatingWindowIv.setOnClickListener(
                v -> manager.onFloatingClick(floatingWindowIv, context, v)
        );
    }

    // 设置悬浮窗权限
    public void setFloatingWindow(Activity context, boolean select) {
        ImageView floatingWindowIv = context.findViewById(R.id.floatingWindowIv);
        // The selected flag is the floating switch's only state, and the next click reads it to
        // decide which way to flip.
        floatingWindowIv.setSelected(select);
        if (select) {
            floatingWindowIv.setImageResource(R.mipmap.tccl_av_app_ic_setting_open);
        } else {
            floatingWindowIv.setImageResource(R.mipmap.tccl_av_app_ic_setting_close);
        }
    }
}
