/*
 * Reads install-attribution data from the app-market content provider on Huawei or Honor devices
 * and caches it as a JSON string. The public getTrackId picks the provider by brand and returns ""
 * for other brands. The private one queries with the package name, maps the first row into click,
 * download and install times plus wise_params, and stores the JSON in trackData. Once trackData is
 * non-empty, it is returned with no further query.
 */
package zyxd.ycm.live.utils

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils

import app.util.AppLog

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

import org.json.JSONObject

/**
 * 获取华为渠道上报数据相关工具类
 */
object HuaWeiTrackUtils {
    private const val URI_HUAWEI = "content://com.huawei.appmarket.commondata/item/5"

    private const val URI_HONOR =
        "content://com.hihonor.appmarket.commondata/item/wisepackage"

    private const val TAG = "HuaWeiTrackUtils_"
    /**
     * One cache for both providers; it holds the first non-empty result for the life of the
     * process.
     */
    private var trackData: String? = null

    @JvmStatic
    fun getTrackId(): String? {
        if (IMFunc.isBrandHuawei()) {
            return getTrackId(URI_HUAWEI)
        } else if (IMFunc.isBrandHonor()) {
            return getTrackId(URI_HONOR)
        }
        return ""
    }

    private fun getTrackId(uriStr: String): String? {
        if (!TextUtils.isEmpty(trackData)) {
            return trackData
        }
        var cursor: Cursor? = null
        try {
            val packageName: String = AppUtils.getAppPackageName()
            val uri =
                Uri.parse(uriStr)
            val selectionArgs =
                arrayOf(packageName)
            // Selection is null and only the package name is passed as an argument; the provider
            // decides how it uses it.
            cursor = Utils.getApp().getContentResolver().query(uri, null, null, selectionArgs, null)
            if (cursor != null) {
                // The return of moveToFirst is not checked; on an empty cursor, getString throws,
                // the catch swallows it and trackData stays unchanged.
                cursor.moveToFirst()
                AppLog.logErrorTagged(TAG, "packageName= $packageName")
                val extMap = JSONObject()
                if (uriStr == URI_HUAWEI && cursor.columnCount >= 4) {
                    // Huawei column order: 1 click, 2 install, 3 download, 4 wise params.
                    val clickTime = cursor.getString(1)
                    val installTime = cursor.getString(2)
                    val downloadTime = cursor.getString(3)
                    val wiseParams = cursor.getString(4)
                    extMap.put("click_time", clickTime)
                    extMap.put("download_time", downloadTime)
                    extMap.put("install_time", installTime)
                    extMap.put("wise_params", wiseParams)
                } else if (uriStr == URI_HONOR && cursor.columnCount >= 3) {
                    // Honor column order: 0 click, 1 download, 2 install, 3 wise params.
                    val clickTime = cursor.getString(0)
                    val downloadTime = cursor.getString(1)
                    val installTime = cursor.getString(2)
                    val wiseParams = cursor.getString(3)
                    extMap.put("click_time", clickTime)
                    extMap.put("download_time", downloadTime)
                    extMap.put("install_time", installTime)
                    extMap.put("wise_params", wiseParams)
                } else {
                    // extMap stays empty, so trackData becomes "{}", which is non-empty and is
                    // then cached.
                    AppLog.logErrorTagged(TAG, "AppGallery not support")
                }
                trackData = extMap.toString()
            }
        } catch (e: Exception) {
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close()
            }
        }
        // After a failure this is still null on the first call, or the earlier cached value.
        return trackData
    }
}
