/*
 * Handles the response to a test request. Success shows the server message as a toast. A failure
 * with code 1 shows a dialog whose buttons go to TestRetryCallback, which reuses the stored
 * content. Any other failure is posted on EventBus as a MsgSendDealErrorEvent.
 */
package app.login;

import android.app.Activity;

import com.jaltavel.baselibrary.utils.http.RequestBack;

import dialog.CommonDialogFactory;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent;
import zyxd.ycm.live.utils.AppUtil;

// 测试按钮的请求回调
class TestRequestCallback extends RequestBack {

    // 关联页面
    final PersonaCentreHelper this$0;

    // 上下文
    final Activity val$context;

    // 重试时使用的内容
    final String val$content;

    // 构造函数
    TestRequestCallback(
            PersonaCentreHelper helper,
            Activity context,
            String content
    ) {
        this.this$0 = helper;
        this.val$context = context;
        this.val$content = content;
    }

    // 失败
    @Override
    public void onFail(String msg, int code, int state) {
        super.onFail(msg, code, state);
        // Only code 1 opens the dialog, and the failure message itself is the dialog text.
        if (code == 1) {
            // 弹窗按钮
            CommonDialogFactory.getInstance().showMessageDialog(val$context, msg, "晚点再测", "去测试", new TestRetryCallback(this));
        } else {
            EventBus.getDefault().post(
                    new MsgSendDealErrorEvent(code, msg)
            );
        }
    }

    // 成功
    @Override
    public void onSuccess(Object data, String msg, int code, int state) {
        super.onSuccess(data, msg, code, state);
        AppUtil.showToast(msg);
    }
}
