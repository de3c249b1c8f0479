/*
 * Callback for a location upload that logs success, or the failure code and message, after the
 * adapter's default handling.
 */
package app.request;

import app.util.AppLog;

class LocationUploadCallback extends ResultCallbackAdapter {
    /**
     * Set once by the constructor, from LocationReporter.uploadLocation.
     */
    final LocationReporter reporter;

    LocationUploadCallback(LocationReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onFail(String msg, int code, int any) {
        super.onFail(msg, code, any);
        AppLog.logFlow("MyLocationManager_上传地理位置信息 失败：" + code + "_" + msg);
    }

    @Override
    public void onSuccess(Object object, String msg, int code, int any) {
        super.onSuccess(object, msg, code, any);
        AppLog.logFlow("MyLocationManager_上传地理位置信息 成功");
    }
}
