/*
 * Keeps one shared initializer that sends an app-start request for the cached user and retries it
 * on failure. init resets the failure count and both stage fields to 1, then sends the first
 * request. Each failure callback adds one to the count and sends again until the count passes 3,
 * so a run makes at most four attempts. failCount is shared across those callbacks and is only
 * reset by init.
 */
package app.chat;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;

import zyxd.ycm.live.data.CacheData;

public class AppInitializer {
    private int initStage = 1;
    private int extraStage = 1;
    private int failCount;

    private static AppInitializer instance;

    private AppInitializer() {

    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                instance = new AppInitializer();
            }
        }
        return instance;
    }

    private void logAppStart(String reason) {
        AppLog.logFlow("应用启动初始化 " + reason);
        setInitStage(1);
        setExtraStage(1);
    }

    private void sendInitRequest() {
        long userId = CacheData.INSTANCE.getMUserId();
        // A zero id means no user is cached, so nothing is sent and no failure is counted.
        if (userId == 0) {

            return;
        }
        ApiRequests.initAppStart(userId, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String source, int errorCode, int statusCode) {

                AppLog.logFlow("应用启动初始化失败：" + failCount);
                // The count is logged before it is raised, so the first failure logs 0. Trace:
                // failures 1 to 3 raise the count to 1, 2 and 3 and each resends; the fourth
                // raises it to 4 and stops.
                failCount = failCount + 1;
                // 最多重试 3 次
                if (failCount > 3) {
                    return;
                }
                AppLog.logFlow("应用启动初始化失败重试：" + failCount);
                sendInitRequest();
            }

            @Override
            public void onSuccess(Object data, String message, int statusCode, int errorCode) {
                super.onSuccess(data, message, statusCode, errorCode);
                AppLog.logFlow("应用启动初始化成功");
            }
        });
    }


    public int getInitStage() {
        return initStage;
    }

    /**
     * Resets failCount before sending, so failures from an earlier run do not use up this run's
     * retries.
     */
    public synchronized void init(String reason) {
        synchronized (AppInitializer.class) {
            failCount = 0;
            logAppStart(reason);
            sendInitRequest();
        }
    }

    public void setInitStage(int stage) {
        initStage = stage;
    }
    public void setExtraStage(int stage) {
        extraStage = stage;
    }
}
