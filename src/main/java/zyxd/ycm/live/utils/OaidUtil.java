/*
 * Resolves a device identifier from values persisted in AppConfig3 and from several identifier
 * sources, most of which answer asynchronously. getId reads stored number data first, then stored
 * device data, then TrackAgent's id, which it caches. initByUm starts the Huawei lookup on a
 * background thread, and if no device data is stored it also asks Umeng for an OAID. The Huawei
 * path writes number data when tracking is not limited, and otherwise falls back to MdidSdkHelper,
 * which writes device data. Every write happens in a callback or on another thread, so getId can
 * return null or a placeholder until those finish.
 */
package zyxd.ycm.live.utils;

import app.chat.UmengHelper;

import android.content.Context;
import android.text.TextUtils;

import app.util.ActivityStack;
import app.util.AppConfig3;
import app.util.AppConfig4;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.CommonUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.track.TrackAgent;

import java.util.Arrays;
import java.util.List;

public class OaidUtil {

    private static final String TAG = "OaidUtil_";
    /**
     * isEmpty treats these placeholder strings as missing. The match is exact and case-sensitive,
     * so "Unknown" is not in the list and counts as a real id.
     */
    private static final List<String> emptyList = Arrays.asList("null", "NULL", "unknown", "UNKNOWN", "unKnow");


    /**
     * Number data, which only the Huawei path writes, takes priority over device data. If every
     * source is absent, the deviceData value read from storage is returned unchanged and may be
     * null or a placeholder such as "unknown".
     */
    public static String getId() {
        String data = AppConfig3.INSTANCE.getNumberData();
        if (!isEmpty(data)) {
            return data;
        }

        String deviceData = AppConfig3.INSTANCE.getMyDeviceData();
        if (isEmpty(deviceData)) {
            String callShowTdId = TrackAgent.getId();
            if (!isEmpty(callShowTdId)) {
                AppLog.logPrint("我的马甲 热云：" + callShowTdId);
                deviceData = callShowTdId;
                // Caching the TrackAgent id means later calls find device data and skip
                // TrackAgent.
                AppConfig3.INSTANCE.setMyDeviceData(callShowTdId);
            }
        }
        return deviceData;
    }


    public static void initByHuaWei() {

        // On non-Huawei devices no thread starts, so neither the Huawei lookup nor the MDID
        // fallback runs from here.
        if (!AppConfig4.isHuaweiBrand()) return;

        new Thread(() -> {

            try {

                Context context = AppContextHolder.Companion.getContext().getApplicationContext();

                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String huaweiId = advertisingIdInfo.getId();
                boolean isLimitAdTrackingEnabled = advertisingIdInfo.isLimitAdTrackingEnabled();
                AppLog.logPrint(TAG + "我的马甲  HuaWei:" + huaweiId + ", isLimit=" + isLimitAdTrackingEnabled);

                // The Huawei id is kept only when ad tracking is not limited and it passes
                // isValidUuid. Otherwise the MDID SDK is asked instead, and its result goes to
                // device data, not number data.
                if (!isLimitAdTrackingEnabled && CommonUtils.isValidUuid(huaweiId)) {

                    AppConfig3.INSTANCE.setNumberData(huaweiId);

                } else {

                    initOaid(AppContextHolder.Companion.getApplication());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }


    /**
     * 友盟
     */
    public static void initByUm(Context context) {

        // The Huawei lookup always starts, even when device data is already stored.
        initByHuaWei();

        // Umeng is skipped once device data exists from any source.
        if (!isEmpty(AppConfig3.INSTANCE.getMyDeviceData())) return;


        if (!UMConfigure.isInit) {

            AppUtil.initUm(AppContextHolder.Companion.getContext());

            // After starting Umeng's initialization, the OAID request waits 5000 ms on the main
            // handler. isInit is not checked again before the request.
            ActivityStack.mainHandler.postDelayed((Runnable) () -> startInitByUm(), 5000);

        } else {

            startInitByUm();
        }
    }

    /**
     * Umeng answers through a callback. A non-placeholder OAID is stored only if it passes
     * isValidUuid, and it can overwrite device data that the MDID path stored.
     */
    private static void startInitByUm() {
        try {

            UMConfigure.getOaid(AppContextHolder.Companion.getContext(), oaid -> {

                if (!isEmpty(oaid)) {
                    AppLog.logPrint("我的马甲 友盟：" + oaid);
                    if (CommonUtils.isValidUuid(oaid)){
                        AppConfig3.INSTANCE.setMyDeviceData(oaid);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The isSupport flag is ignored. A null supplier or an OAID that fails isValidUuid leaves
     * device data as it was.
     */
    private static void initOaid(Context context) {
        try {
            MdidSdkHelper.InitSdk(context, true, (boolean isSupport, IdSupplier idSupplier) -> {

                if (idSupplier == null) {
                    return;
                }

                String oaid = idSupplier.getOAID();
                if (CommonUtils.isValidUuid(oaid)) {
                    AppConfig3.INSTANCE.setMyDeviceData(oaid);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for null, "", or an exact match from emptyList.
     */
    private static boolean isEmpty(String id) {

        if (TextUtils.isEmpty(id)) {
            return true;
        }

        if (emptyList.contains(id)) {
            return true;
        }

        return false;
    }

}
