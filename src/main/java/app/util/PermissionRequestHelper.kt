/*
 * Checks runtime permissions and, for those not yet granted, explains them either through a tip
 * dialog or through an overlay inflated onto the top activity's root view. requestPermissions
 * drops granted permissions, maps the rest to a PermissionType with resolvePermissionType, then
 * branches on the FamilyConfigCache switch. The overlay is tagged "permission_request_view" so
 * removeRequestView can find it later, and a click on the overlay removes it. The callback
 * receives 1 in every path except when the dialog reports a result other than 1, which gives 0.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.manager.DialogManager
import app.ui.getAppContext
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.callback.CallbackInt

object PermissionRequestHelper {

    /**
     * Each value selects a title and explanation text; the combined values cover requests that
     * need two permissions at once.
     */
    enum class PermissionType {
        STORAGE,
        LOCATION,
        CAMERA,
        AUDIO,
        CAMERA_STORAGE,
        AUDIO_STORAGE,
        AUDIO_CAMERA,
    }

    private fun buildPermissionText(type: PermissionType): String {
        val appName = AppInfo.getAppLabel(getAppContext())
        // Only the LOCATION text leaves out the app name.
        return when (type) {
            PermissionType.STORAGE -> appName + "需要开启存储权限，以便为您提供发布或保存您选择的照片、视频等内容。"
            PermissionType.LOCATION -> "为您提供推荐附近的人、附近动态等基于地理位置信息的相关功能，请授权我们使用您的地理位置权限。"
            PermissionType.CAMERA -> appName + "需要开启相机权限，以便你在" + appName + "中拍摄照片、视频等内容。"
            PermissionType.AUDIO -> appName + "需使用麦克风权限，以正常使用语音、通话功能。"
            PermissionType.CAMERA_STORAGE -> appName + "需使用相机及存储权限，以便为您提供发布或保存您拍摄的照片、视频等内容。"
            PermissionType.AUDIO_STORAGE -> appName + "需使用麦克风及存储权限，以正常使用语音、通话功能。"
            PermissionType.AUDIO_CAMERA -> appName + "需使用麦克风及相机权限，以正常使用语音、通话功能。"
        }
    }

    private fun buildPermissionTitle(type: PermissionType): String {
        // Combined types share the generic title.
        return when (type) {
            PermissionType.STORAGE -> "存储权限使用说明"
            PermissionType.LOCATION -> "位置权限使用说明"
            PermissionType.CAMERA -> "相机权限使用说明"
            PermissionType.AUDIO -> "麦克风权限使用说明"
            else -> "权限使用说明"
        }
    }

    private fun bindPermissionViews(view: View, type: PermissionType) {
        // Safe calls below skip a text when the inflated layout has no view with that id.
        val titleView = view.findViewById<TextView>(R.id.permissionTitle)
        val textView = view.findViewById<TextView>(R.id.permissionText)
        titleView?.text = buildPermissionTitle(type)
        textView?.text = buildPermissionText(type)
    }

    @JvmStatic
    fun removeRequestView() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val rootView = ViewIconHelper.getRootView(activity) ?: return
        // Finds the first view carrying the tag set in showRequestView, so one overlay is removed
        // per call.
        val permissionView = rootView.findViewWithTag<View>("permission_request_view")
        rootView.removeView(permissionView)
    }

    @JvmStatic
    fun showRequestView(type: PermissionType) {
        val activity = ActivityUtils.getTopActivity() ?: return
        // A null root view leaves the overlay inflated but never attached.
        val rootView = ViewIconHelper.getRootView(activity)
        val permissionView = activity.layoutInflater
            .inflate(R.layout.tccl_layout_location_permission, null)
        StatusBarUtils.setStatusBarPadding(permissionView.findViewById(R.id.stateView))
        permissionView.bringToFront()
        bindPermissionViews(permissionView, type)
        // This tag must match the one removeRequestView searches for.
        permissionView.tag = "permission_request_view"
        rootView?.addView(permissionView)
        // A click anywhere on the overlay detaches it from the root view it was added to.
        permissionView.setOnClickListener {
            onRequestViewClick(rootView, permissionView, it)
        }
    }

    @JvmStatic
    fun requestPermissions(permissions: Array<String>, callback: CallbackInt) {
        val activity = ActivityUtils.getTopActivity()
        val permissionsToRequest = mutableListOf<String>()
        // Turns false as soon as one permission is found not granted.
        var allGranted = true
        for (permission in permissions) {
            if (PermissionUtils.isPermissionGranted(activity, permission)) continue
            permissionsToRequest.add(permission)
            allGranted = false
        }
        if (allGranted) {
            callback.onBack(1)
            return
        }
        // Only the missing permissions are matched, e.g. missing CAMERA and WRITE_EXTERNAL_STORAGE
        // resolve to CAMERA_STORAGE even if RECORD_AUDIO was also passed but already granted.
        val type = resolvePermissionType(*permissionsToRequest.toTypedArray())
        if (type != null) {
            val text = buildPermissionText(type)
            // Either ask through a dialog first, or show the explanation overlay directly
            if (FamilyConfigCache.instance.isPermissionDialogSwitch()) {
                DialogManager.getInstance().showPermissionTip(activity, text) { result ->
                    onSettingsResult(type, callback, result)
                }
            } else {
                showRequestView(type)
                // Reports 1 right after the overlay is shown, without waiting for any user action.
                callback.onBack(1)
            }
        } else {
            // Missing permissions that match no case, such as only ACCESS_FINE_LOCATION, get 1
            // with no explanation shown.
            callback.onBack(1)
        }
    }

    /**
     * A dialog result of 1 shows the overlay and reports 1; any other result reports 0 and shows
     * nothing.
     */
    private fun onSettingsResult(type: PermissionType, callback: CallbackInt, result: Int) {
        if (result == 1) {
            showRequestView(type)
            callback.onBack(1)
        } else {
            callback.onBack(0)
        }
    }

    private fun onRequestViewClick(rootView: ViewGroup?, permissionView: View, clickedView: View) {
        rootView?.removeView(permissionView)
    }

    private fun resolvePermissionType(vararg permissions: String): PermissionType? {
        // Pairs are checked before single permissions and the first match wins, so CAMERA,
        // RECORD_AUDIO and WRITE_EXTERNAL_STORAGE together give CAMERA_STORAGE.
        return when {
            permissions.contains(Manifest.permission.CAMERA) &&
                permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ->
                PermissionType.CAMERA_STORAGE

            permissions.contains(Manifest.permission.RECORD_AUDIO) &&
                permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ->
                PermissionType.AUDIO_STORAGE

            permissions.contains(Manifest.permission.RECORD_AUDIO) &&
                permissions.contains(Manifest.permission.CAMERA) ->
                PermissionType.AUDIO_CAMERA

            permissions.contains(Manifest.permission.CAMERA) -> PermissionType.CAMERA
            permissions.contains(Manifest.permission.RECORD_AUDIO) -> PermissionType.AUDIO
            permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) -> PermissionType.LOCATION
            permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> PermissionType.STORAGE
            else -> null
        }
    }
}
