/*
 * Wraps a caller's RequestBack for like requests. A failure shows a toast and is then forwarded, a
 * success is forwarded unchanged, and a null inner callback is skipped.
 */
package app.util;

import com.jaltavel.baselibrary.utils.http.RequestBack;

public final class LikeCallback extends RequestBack {
    final RequestBack callback;
    final String msg;

    LikeCallback(RequestBack callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void onFail(String data, int requestCode, int type) {
        super.onFail(data, requestCode, type);
        // msg must not be null. An empty prompt falls back to String.valueOf(data), so null data
        // is shown as the text null.
        String prompt = this.msg;
        // 没有点赞提示时展示接口返回的信息
        ToastUtils2.showMessage(!(prompt.length() == 0) ? prompt : String.valueOf(data));
        RequestBack requestBack = this.callback;
        if (requestBack != null) {
            requestBack.onFail(data, requestCode, type);
        }
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int requestCode) {
        super.onSuccess(data, msg, code, requestCode);
        RequestBack requestBack = this.callback;
        if (requestBack != null) {
            requestBack.onSuccess(data, msg, code, requestCode);
        }
    }
}
