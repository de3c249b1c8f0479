/*
 * Button handler for the dialog that TestRequestCallback opens. When the button index is 1, it
 * dispatches an action through ActionRouter carrying the outer callback's content; any other index
 * does nothing.
 */
package app.login;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.chat.helper.ActionRouter;

class TestRetryCallback implements CallbackInt {

    // 外层的请求回调
    final TestRequestCallback this$1;

    TestRetryCallback(TestRequestCallback testRequestCallback) {
        this.this$1 = testRequestCallback;
    }

    // 弹窗按钮的回调
    @Override
    public void onBack(int which) {
        // 点击去测试
        if (which == 1) {
            ActionRouter.dispatchAction(
                    0,
                    this$1.val$content,
                    "",
                    0,
                    "",
                    "",
                    0,
                    false
            );
        }
    }

}
