/*
 * Runnable that logs a result's data, then hands the result to
 * HttpResultHandler.handleResultLogged with no error, so the callback gets onSuccess or onFail
 * according to the result's code.
 */
package app.request;

import app.util.AppLog;

class ResultLogTask implements Runnable {
    final String tag;
    final com.jaltavel.baselibrary.bean.HttpResult result;
    final ResultCallbackAdapter callback;

    ResultLogTask(String str, com.jaltavel.baselibrary.bean.HttpResult res, ResultCallbackAdapter cb) {
        this.tag = str;
        this.result = res;
        this.callback = cb;
    }

    @Override
    public void run() {
        AppLog.logFlow(this.tag + "--成功结果= " + this.result.getData());
        HttpResultHandler.handleResultLogged(this.result, this.callback, this.tag, null, null);
    }
}
