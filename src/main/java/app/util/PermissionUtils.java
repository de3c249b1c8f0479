/*
 * Requests Android runtime permissions through PermissionRequestHelper and PermissionRequest, and
 * reports the outcome to a CallbackInt as 1 for granted and 0 otherwise. When
 * AppConfig4.isToutiaoChannel() is true, requests run as a chain: location first, then storage,
 * then all remaining permissions. The location and storage steps show a DialogManager tip when
 * their group is not yet held, and the chain continues only on choice 1. Other builds run
 * PermissionRequestHelper's pre-request step and then ask for the whole set in one prompt. Several
 * denial paths end without invoking the callback, some after a dialog that opens the app's
 * settings page.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.callback.SelectionListener;
import permission.PermissionRequest;
import com.jaltavel.baselibrary.callback.CallbackInt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.manager.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PermissionUtils {

    /**
     * 申请权限，头条渠道按存储、位置分组申请
     */
    public static void requestPermissionsFlow(FragmentActivity activity, CallbackInt callback, String... permissions) {
        // On the standard path the callback gets 1 only when allGranted is true, and 0 on any
        // denial. Unlike requestPermissionsWithDialog, this path shows no settings dialog.
        if (AppConfig4.isToutiaoChannel()) {

            AppLog.logFlow("获取权限信息--申请--头条处理");

            // 头条的权限处理
            requestGroupedPermissions(activity, callback, permissions);

        } else {

            // Removes the view shown by PermissionRequestHelper before reporting. The listener
            // still runs when callback is null and only skips the report.
            SelectionListener selectionListener = (allGranted, granted, deniedList) -> {
                PermissionRequestHelper.removeRequestView();

                if (callback != null) {
                    if (allGranted) {
                        AppLog.logFlow("获取权限信息--申请--allGranted= true");

                        callback.onBack(1);
                    } else {
                        AppLog.logFlow("获取权限信息--申请--allGranted= false");

                        callback.onBack(0);
                    }
                }
            };

            PermissionRequestHelper.requestPermissions(permissions, state -> {
                // A state of 0 or less means the pre-request step was declined, and the result is
                // reported as 0 with no system prompt shown. A null callback is skipped on this
                // path.
                if (state > 0) {
                    // 权限申请
                    PermissionRequest.with(activity).permissions(permissions).request(selectionListener);
                } else {
                    notifyResult(false, callback);
                }
            });
        }
    }

    /**
     * Membership tables that sort requested permissions into the storage and location groups;
     * anything else goes to the remaining group.
     */
    private final static List storagePermissions = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    private final static List locationPermissions = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    /**
     * Splits the requested permissions into three groups, with storage and location keyed in
     * handler by their rationale text, and starts the chain with location. A permission listed
     * twice is added to its group twice. permissions should hold at least one entry, because a
     * later step always reads permissionList.get(0).
     */
    private static void requestGroupedPermissions(Activity activity, CallbackInt callback, String... permissions) {
        String storeRationale = "为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。";
        String locationRationale = "为了基于地理位置向你推荐用户，请授权我们获取位置权限。";

        List otherPermissions = new ArrayList();
        List permissionList = Arrays.asList(permissions);
        // The rationale strings double as map keys, so requestStoragePermissions must use exactly
        // the same storage text to find its group.
        HashMap<String, List> handler = new HashMap();

        for (String permission : permissions) {
            if (storagePermissions.contains(permission)) {
                List storeList = handler.get(storeRationale);
                if (storeList == null) {
                    storeList = new ArrayList();
                }

                storeList.add(permission);
                handler.put(storeRationale, storeList);
            } else if (locationPermissions.contains(permission)) {
                List locationList = handler.get(locationRationale);
                if (locationList == null) {
                    locationList = new ArrayList();
                }

                locationList.add(permission);
                handler.put(locationRationale, locationList);
            } else {
                otherPermissions.add(permission);
            }
        }

        /**
         * 位置授权
         */
        {
            List locationList = handler.get(locationRationale);
            // If every location permission is already held, or none was asked for, the chain moves
            // straight to storage without a tip.
            if (locationList != null && locationList.size() != 0) {
                boolean locationGranted = true;
                for (String locationPermission : (List<String>) locationList) {
                    boolean pass = isPermissionGranted(activity, locationPermission);
                    if (!pass) {
                        locationGranted = false;
                        break;
                    }
                }

                if (locationGranted) {
                    // 存储权限申请
                    requestStoragePermissions(activity, callback, handler, otherPermissions, permissionList);
                } else {

                    // Only choice 1 continues. Any other choice ends the chain here, and the
                    // callback is never invoked.
                    DialogManager.getInstance().showPermissionTip(activity, locationRationale, choice -> {
                        if (choice == 1) {
                            requestLocationWithPrompt(activity, callback, handler, otherPermissions, permissionList, locationList);
                        }
                    });
                }
            } else {
                // 存储权限申请
                requestStoragePermissions(activity, callback, handler, otherPermissions, permissionList);
            }
        }
    }

    /**
     * Second step of the chain. handler maps rationale text to its group, and noPermissionList
     * holds the ungrouped permissions. permissionList holds all originally requested ones, which
     * the final grant check covers.
     */
    private static void requestStoragePermissions(Activity activity, CallbackInt callback, HashMap<String, List> handler, List noPermissionList, List permissionList) {
        String storeRationale = "为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。";

        List storeList = handler.get(storeRationale);
        if (storeList != null && storeList.size() != 0) {

            boolean storeGranted = true;
            String denied = null;
            for (String storagePermission : (List<String>) storeList) {
                boolean pass = isPermissionGranted(activity, storagePermission);
                if (!pass) {
                    storeGranted = false;
                    denied = storagePermission;
                    break;
                }
            }

            if (storeGranted) {
                // 其余权限申请
                String firstPermission = (String) permissionList.get(0);
                boolean hasRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, firstPermission);
                requestPermissionGroup(activity, callback, noPermissionList, permissionList, hasRationale, PermissionRequestHelper.PermissionType.LOCATION);
            } else {

                // Read before the prompt. shouldShowRequestPermissionRationale is true when the
                // permission was denied before but can still be asked, and the listener compares
                // it with the value read after the new denial.
                boolean forbidAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, denied);

                AppLog.logFlow("申请存储权限，shouldShowRequestPermissionRationale：" + ActivityCompat.shouldShowRequestPermissionRationale(activity, denied));

                // As with location, only choice 1 leads to the system prompt; otherwise the chain
                // stops without a callback.
                DialogManager.getInstance().showPermissionTip(activity, storeRationale, choice -> {
                    if (choice == 1) {
                        requestStorageWithPrompt(activity, callback, handler, noPermissionList, permissionList, storeList, forbidAsk);
                    }
                });
            }
        } else {
            String firstPermission = (String) permissionList.get(0);
            boolean hasRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, firstPermission);
            requestPermissionGroup(activity, callback, noPermissionList, permissionList, hasRationale, PermissionRequestHelper.PermissionType.LOCATION);
        }
    }

    /**
     * Runs after the user accepts the location tip. The result of the location prompt is ignored:
     * granted or not, the chain moves on to storage. A refused location permission later makes any
     * all-granted check over permissionList report 0.
     */
    private static void requestLocationWithPrompt(Activity activity, CallbackInt callback, HashMap<String, List> handler, List noPermissionList, List permissionList, List locationList) {
        SelectionListener gpsSelectionListener = (allGrantedLocation, grantedLocation, deniedLocation) -> {
            PermissionRequestHelper.removeRequestView();

            // 存储权限申请
            requestStoragePermissions(activity, callback, handler, noPermissionList, permissionList);
        };

        // 展示权限申请
        PermissionRequestHelper.showRequestView(PermissionRequestHelper.PermissionType.LOCATION);

        // 权限申请
        PermissionRequest.with(activity).permissionList(locationList).request(gpsSelectionListener);
    }

    /**
     * Runs after the user accepts the storage tip. A denial opens the settings dialog and stops
     * the chain only when both forbidAsk and the rationale flag read after the denial are false;
     * otherwise the chain moves on to the remaining group.
     */
    private static void requestStorageWithPrompt(Activity activity, CallbackInt callback, HashMap<String, List> handler, List noPermissionList, List permissionList, List storeList, boolean forbidAsk) {
        SelectionListener selectionListener = (allGrantedNot, grantedNot, deniedNot) -> {
            PermissionRequestHelper.removeRequestView();

            // For example, a permission that Android will no longer prompt for reads false after
            // the denial, and if it also read false before, the settings dialog opens. A denial
            // after which Android would still ask reads true, and the chain continues.
            if (deniedNot.size() > 0) {
                boolean isForbidden = ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedNot.get(0).toString());
                if (!forbidAsk && !isForbidden) {
                    showSettingsDialog((FragmentActivity) activity, deniedNot);
                    return;
                }
            }

            // 其余权限申请
            requestPermissionGroup(activity, callback, noPermissionList, permissionList, forbidAsk, PermissionRequestHelper.PermissionType.STORAGE);
        };

        // 展示权限申请
        PermissionRequestHelper.showRequestView(PermissionRequestHelper.PermissionType.STORAGE);

        // 权限申请
        PermissionRequest.with(activity).permissionList(storeList).request(selectionListener);
    }

    /**
     * Last step: asks for needRequestList, the permissions outside the storage and location
     * groups, while the view for permissionState is shown. granted is the full original list, so 1
     * is reported only if every requested permission, grouped ones included, is held at the end.
     */
    private static void requestPermissionGroup(Activity activity, CallbackInt callback, List needRequestList, List granted, boolean forbidAsk, PermissionRequestHelper.PermissionType permissionState) {
        // With nothing left to ask, the final check runs at once, and it is skipped entirely when
        // callback is null.
        if (needRequestList == null || needRequestList.size() == 0) {

            if (callback != null) {
                checkAllGranted(activity, callback, granted);
            }
        } else {
            SelectionListener selectionListener = (allGranted, grantedList, deniedList) -> {
                PermissionRequestHelper.removeRequestView();

                // A denial ends the flow without a callback. The settings dialog appears only when
                // neither forbidAsk nor the rationale flag read now is true.
                if (deniedList.size() > 0) {
                    boolean isForbidden = ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedList.get(0).toString());
                    if (forbidAsk || isForbidden) {
                        // 拒绝后不在请求，不给下一次
                    } else {
                        showSettingsDialog((FragmentActivity) activity, deniedList);
                    }
                } else {
                    // Example: the remaining group is granted but location was refused earlier, so
                    // checkAllGranted stops at the location entry and reports 0.
                    checkAllGranted(activity, callback, granted);
                }
            };

            PermissionRequestHelper.showRequestView(permissionState);

            // 权限申请
            PermissionRequest.with(((FragmentActivity) activity)).permissionList(needRequestList).request(selectionListener);
        }
    }

    public static void requestPermissions(FragmentActivity activity, CallbackInt callback, String... permissions) {
        requestPermissionsWithDialog(activity, callback, permissions);
    }

    /**
     * Stops at the first permission not held and reports 0. An empty list leaves granted true and
     * reports 1. With a null callback, only the permission lookups run.
     */
    public static void checkAllGranted(Context context, CallbackInt callback, List permissionList) {
        boolean granted = true;
        for (Object permission : permissionList) {
            granted = isPermissionGranted(context, (String) permission);
            if (!granted) break;
        }

        if (granted) {
            if (callback != null) {
                callback.onBack(1);
            }
        } else {
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }
    }

    /**
     * 申请权限，被拒绝时提示去设置页开启
     */
    public static void requestPermissionsWithDialog(FragmentActivity activity, CallbackInt callback, String... permissions) {
        // On the standard path any denied permission opens the settings dialog, and the callback
        // is not invoked. Only a result with no denials reaches notifyResult, which reports
        // allGranted.
        if (AppConfig4.isToutiaoChannel()) {
            // 头条的权限处理
            requestGroupedPermissions(activity, callback, permissions);
        } else {
            SelectionListener selectionListener = (allGranted, granted, deniedList) -> {
                PermissionRequestHelper.removeRequestView();

                if (deniedList.size() > 0) {
                    showSettingsDialog(activity, deniedList);
                } else {
                    notifyResult(allGranted, callback);
                }
            };

            PermissionRequestHelper.requestPermissions(permissions, state -> {
                if (state > 0) {
                    // 权限申请
                    PermissionRequest.with(activity).permissions(permissions).request(selectionListener);
                } else {
                    notifyResult(false, callback);
                }
            });
        }
    }

    /**
     * 申请未授权的权限
     */
    public static void requestMissingPermissions(FragmentActivity activity, CallbackInt callback, String... permissions) {
        // An invalid activity returns here without calling the callback.
        if (CommonUtils.isActivityInvalid(activity)) {
            return;
        }

        // Collects only the permissions not yet held. If none remain, the callback gets 1 at once,
        // with no pre-request step and no prompt.
        List noPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(activity, permission)) {
                noPermissionList.add(permission);
            }
        }

        if (noPermissionList.size() > 0) {

            // The rationale flag of the first missing permission is read before asking, so the
            // listener can compare it with the value after a denial.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) noPermissionList.get(0));

            AppLog.logFlow("当前的权限申请 1:" + showRationale);

            SelectionListener selectionListener = (allGranted, granted, deniedList) -> {
                PermissionRequestHelper.removeRequestView();

                if (deniedList.size() > 0) {
                    AppLog.logFlow("当前的权限申请 3:denied");

                    boolean isShowForbidAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedList.get(0).toString());

                    AppLog.logFlow("当前的权限申请 3:isShowForbidAsk:" + isShowForbidAsk);

                    // The settings dialog opens only when the flag was false before asking and is
                    // still false for the first denied permission; otherwise the denial ends
                    // silently, without a callback.
                    if (noPermissionList.size() > 0) {
                        if (showRationale || isShowForbidAsk) {
                            // 拒绝后不在请求，不给下一次
                        } else {
                            showSettingsDialog(activity, deniedList);
                        }
                    } else {
                        AppLog.logFlow("当前的权限申请 3:noPermissionList 0");
                    }
                } else {
                    AppLog.logFlow("当前的权限申请 2:all");
                    notifyResult(allGranted, callback);
                }
            };

            // The pre-request step and the system prompt use the full permissions array, including
            // entries that are already held.
            PermissionRequestHelper.requestPermissions(permissions, state -> {
                if (state > 0) {
                    // 权限申请
                    PermissionRequest.with(activity).permissions(permissions).request(selectionListener);
                } else {
                    notifyResult(false, callback);
                }
            });
        } else {
            // 所有权限均已授予
            if (callback != null) {
                callback.onBack(1);
            }
        }
    }

    /**
     * Shows a non-cancelable dialog naming the denied permissions. The positive button opens this
     * app's details page in system settings, and the negative button only dismisses. Neither
     * button reports back to a permission callback.
     */
    private static void showSettingsDialog(FragmentActivity activity, List permissions) {
        if (activity == null) {
            return;
        }

        AppLog.logFlow("展示权限申请");

        String msg = buildPermissionMessage(permissions);
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setMessage(msg);
        ab.setCancelable(false);
        ab.setPositiveButton("去开启", (dialog, which) -> {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // A package: URI for this app makes ACTION_APPLICATION_DETAILS_SETTINGS open its
                // own settings page. A failure to start the activity is caught and printed.
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        ab.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));

        // create and show can throw, for example when the activity window is no longer usable; the
        // exception is only printed.
        try {
            AlertDialog dialog = ab.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the boolean to 1 or 0; a null callback makes this a no-op.
     */
    private static void notifyResult(boolean allGranted, CallbackInt callback) {
        if (callback == null) {
            return;
        }

        if (allGranted) {
            callback.onBack(1);
        } else {
            callback.onBack(0);
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the seven permissions put into map get a label; any other permission is left out of the
     * message.
     */
    private static String buildPermissionMessage(List permissionList) {
        Map<String, String> map = new HashMap<>();
        map.put(Manifest.permission.READ_PHONE_STATE, "电话");
        map.put(Manifest.permission.CAMERA, "相机");
        map.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, "地理位置");
        map.put(Manifest.permission.ACCESS_COARSE_LOCATION, "地理位置");

        String message = "";
        // Labels are stored as map keys, so read and write storage, or fine and coarse location,
        // yield one label each. They are joined in HashMap iteration order, not request order. For
        // example, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE and CAMERA give two labels joined
        // by 、.
        Map<String, String> permissionMap = new HashMap<>();
        for (Object permission : permissionList) {
            if (map.containsKey(permission)) {
                String ps = map.get(permission);
                permissionMap.put(ps, ps);
            }
        }

        Iterator<String> iterator = permissionMap.keySet().iterator();
        while (iterator.hasNext()) {
            String ps = iterator.next();
            if (TextUtils.isEmpty(message)) {
                message = ps;
            } else {
                message = message + "、" + ps;
            }
        }

        // If no listed permission matched, message is still empty here, and the sentence is built
        // with nothing between its two halves.
        message = "使用此功能，需要开启" + message + "权限，请先开启";
        return message;
    }

    /**
     * Any exception from the check is printed and counted as not granted, so callers never see it
     * thrown.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        try {
            int result = ContextCompat.checkSelfPermission(context, permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
