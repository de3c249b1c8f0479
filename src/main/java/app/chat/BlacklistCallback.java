/*
 * Handles the reply to a blacklist add or remove request. The shared AppConfig.blacklistState
 * picks which message to show, and on success it flips between 0 and 1, so the next request goes
 * the other way.
 */
package app.chat;

import app.request.ResultCallbackAdapter;
import app.util.AppConfig;

import zyxd.ycm.live.utils.AppUtil;

class BlacklistCallback extends ResultCallbackAdapter {

    final ProfileFieldBuilder outer;

    BlacklistCallback(ProfileFieldBuilder outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onFail(String msg, int code, int any) {
        super.onFail(msg, code, any);
        // On failure the state is left unchanged, so a retry repeats the same action.
        if (AppConfig.blacklistState == 0) {
            AppUtil.showToast("加黑名单失败");
        } else {
            AppUtil.showToast("取消黑名单失败");
        }
    }

    @Override
    public void onSuccess(Object obj, String msg, int code, int any) {
        super.onSuccess(obj, msg, code, any);
        if (AppConfig.blacklistState == 0) {
            AppConfig.blacklistState = 1;
            AppUtil.showToast("已成功加入黑名单");
        } else {
            AppConfig.blacklistState = 0;
            AppUtil.showToast("已取消黑名单");
        }
    }
}
