/*
 * Shows a one-time minor-mode prompt dialog whose layout and top image depend on the channel type
 * and theme. show calls back with 0 and returns early when the prompt is switched off and the app
 * is not in audit, or when it was already shown. It returns without calling back while a dialog is
 * already showing or the activity is gone. The close and I-know buttons dismiss the dialog, clear
 * the showing flag and call back with 0. The open button dismisses the dialog, starts
 * YoungModelPage and then calls back with 0. After a successful show, the shown flag in AppConfig2
 * is set so later calls skip the dialog.
 */
package app.login;

import app.chat.ChannelConfig2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.UiStyle;
import app.theme.ThemeUtil;

import app.util.AppConfig2;
import app.util.AppLog;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.dialog.CommonDialog;

import zyxd.ycm.live.page.YoungModelPage;
import zyxd.ycm.live.utils.AppInit;

public class YoungModelDialog {

    // 是否正在展示中
    private boolean showing = false;

    // 单例
    private static YoungModelDialog instance;

    // 私有构造函数
    private YoungModelDialog() {

    }

    private void bindCloseButton(Dialog dialog, CallbackInt callback) {
        // 点击关闭按钮
        LinearLayout viewById = dialog.findViewById(R.id.youngModelClose);
        YoungModelDialog model = this;
        viewById.setOnClickListener(view -> {
            model.onCloseClicked(dialog, callback, view);
        });
    }

    private void dismissDialog(Dialog dialog) {
        try {
            // showing is cleared before dismiss, so a failing dismiss still lets a later show
            // proceed.
            showing = false;
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取单例
    public static YoungModelDialog getInstance() {
        if (instance == null) {
            synchronized (YoungModelDialog.class) {
                instance = new YoungModelDialog();
            }
        }
        return instance;
    }

    // 获取到指定的布局资源id
    private static int getLayoutRes() {
        // The channel checks run in order and the first match wins. MY and HXL share one layout,
        // and the UI7 theme is consulted only when no channel matched.
        if (ChannelConfig2.channelType == UiStyle.UI_TCCL) {
            return R.layout.tccl_dialog_young_model_layout;
        } else if (ChannelConfig2.channelType == UiStyle.UI_FJSL) {
            return R.layout.tccl_dialog_young_model_ui10_layout;
        } else if (ChannelConfig2.channelType == UiStyle.UI_MY) {
            return R.layout.tccl_dialog_young_model_ui12_layout;
        } else if (ChannelConfig2.channelType == UiStyle.UI_HXL) {
            return R.layout.tccl_dialog_young_model_ui12_layout;
        } else if (ChannelConfig2.channelType == UiStyle.UI_BDXY) {
            return R.layout.tccl_dialog_young_model_layout_bdxy;
        } else if (ChannelConfig2.channelType == UiStyle.UI_FJCL) {
            return R.layout.tccl_dialog_young_model_layout_fjcl;
        } else if (ThemeUtil.isUi7Style()) {
            return R.layout.tccl_dialog_young_model_layout_ui7;
        } else {
            return R.layout.tccl_dialog_young_model_layout;
        }
    }

    // 获取顶部图片
    private static int getTopImageRes() {
        // Channel types without their own image, including TCCL and FJCL, use the default top
        // image.
        if (ChannelConfig2.channelType == UiStyle.UI_FJSL) {
            return R.mipmap.tccl_lib_young_dialog_top_ui10;
        } else if (ChannelConfig2.channelType == UiStyle.UI_MY) {
            return R.mipmap.tccl_lib_young_dialog_top_ui11;
        } else if (ChannelConfig2.channelType == UiStyle.UI_HXL) {
            return R.mipmap.tccl_lib_young_dialog_top_ui12;
        } else if (ChannelConfig2.channelType == UiStyle.UI_BDXY) {
            return R.mipmap.tccl_lib_young_dialog_top_ui14;
        } else {
            return R.mipmap.tccl_lib_young_dialog_top;
        }
    }

    private void bindKnowButton(Dialog dialog, CallbackInt callback) {
        YoungModelDialog model = this;
        TextView viewById = dialog.findViewById(R.id.youngModelIKnow);
        viewById.setOnClickListener(view -> {
            model.onKnowClicked(dialog, callback, view);
        });

    }

    private void onCloseClicked(Dialog dialog, CallbackInt callback, View view) {
        // 关闭
        dismissDialog(dialog);
        if (callback != null) {
            callback.onBack(0);
        }
    }

    private void onKnowClicked(Dialog dialog, CallbackInt callback, View view) {
        dismissDialog(dialog);
        if (callback != null) {
            callback.onBack(0);
        }
    }

    private void onOpenClicked(Dialog dialog, Activity context, CallbackInt callback, View view) {
        dismissDialog(dialog);
        // The callback runs after startActivity, so an exception from startActivity skips it.
        context.startActivity(new Intent(context, YoungModelPage.class));
        if (callback != null) {
            callback.onBack(0);
        }
    }

    private void bindOpenButton(Activity context, Dialog dialog, CallbackInt callback) {
        YoungModelDialog model = this;
        TextView viewById = dialog.findViewById(R.id.youngModelOpen);
        viewById.setOnClickListener(view -> {
            model.onOpenClicked(dialog, context, callback, view);
        });
    }

    // 显示弹窗
    public void show(Activity context, CallbackInt callback) {
        boolean appAudit = AppInit.getInstance().checkAppAudit();
        // The prompt is skipped only when the config flag is off and the app is not in audit;
        // audit mode shows it even when the flag is off.
        if (!AppConfig2.INSTANCE.isYoungModelDialogOpen() && !appAudit) {
            AppLog.logFlow("未成年人模式首页 关闭");
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }

        if (AppConfig2.INSTANCE.getYoungHomeShow()) {
            AppLog.logFlow("未成年人模式首页 已展示");
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }

        // A dialog already on screen blocks a second one, and unlike the earlier exits, no
        // callback is made here.
        if (showing) {
            AppLog.logFlow("未成年人模式首页 展示中");
            return;
        }

        if (context == null || context.isFinishing()) {
            return;
        }

        // 创建弹窗
        Dialog dialog = new CommonDialog.CustomDialogBuilder(context)
                .setLayout(getLayoutRes())
                .setCancelable(false)
                .create();

        // An exception here is printed and swallowed, and every step after the failing one is
        // skipped, including marking the dialog as shown in AppConfig2.
        try {
            // 设置顶部背景图
            LinearLayout top = dialog.findViewById(R.id.youngDialogTop);
            top.setBackgroundResource(getTopImageRes());

            AppLog.logFlow("未成年人模式首页 开始展示");
            dialog.show();
            showing = true;

            // 关闭按钮
            bindCloseButton(dialog, callback);

            // 开启
            bindOpenButton(context, dialog, callback);

            // 我知道了
            bindKnowButton(dialog, callback);

            // 记录已展示
            AppConfig2.INSTANCE.setYoungHomeShow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
