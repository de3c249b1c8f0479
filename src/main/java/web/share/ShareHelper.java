/*
 * Static entry points for sharing from a web page: links go to the Wx share or the clipboard, and
 * base64 images are shared through Wx or saved. Each path picks its action from a string share
 * type and hands the work to a fresh ShareUtils or to the system clipboard. The image path can
 * first ask for storage permissions on the main thread, then run the same base64 branch.
 */
package web.share;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppLog;
import app.util.ToastUtils2;

import app.filter.RxHelper;

import app.chat.PermissionRequester;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ShareUtils;

public abstract class ShareHelper {
    /**
     * Replaces the current clipboard contents with the url as plain text labelled "text", then
     * shows a success toast.
     */
    private static void copyToClipboard(Activity activity, String shareUrl) {
        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建剪贴板数据
        ClipData clip = ClipData.newPlainText("text", shareUrl);
        // 将数据放入剪贴板
        clipboard.setPrimaryClip(clip);
        AppUtil.showToast("复制成功");
    }

    public static void shareContent(Activity activity, String shareUrl, String shareType, String shareTitle, String shareText, String shareImageUrl, long shareUser, String friendBase64Str) {
        // A null activity is ignored silently, before any logging.
        if (null == activity) {
            return;
        }
        AppLog.logDebug("分享用户:" + shareUser + "--分享类型:" + shareType + "--分享标题:" + shareTitle);
        AppLog.logDebug("分享内容:" + shareText + "--分享图片:" + shareImageUrl + "--分享链接:" + shareUrl);
        // Types "1" and "2" both share the link through ShareUtils, passing 1 and 0 as its type
        // argument; any type other than "1" to "3" does nothing.
        if ("1".equals(shareType)) {
            shareToWxUrl(activity, 1, shareUrl, shareImageUrl, shareTitle, shareText);
        } else if ("2".equals(shareType)) {
            shareToWxUrl(activity, 0, shareUrl, shareImageUrl, shareTitle, shareText);
        } else if ("3".equals(shareType)) { // 复制链接
            copyToClipboard(activity, shareUrl);
        }
    }

    /**
     * Each call builds a new ShareUtils instance; the same holds for shareToWxPicture.
     */
    public static void saveBase64Picture(Activity activity, String base64Str) {
        new ShareUtils().saveBase64ToPicture(activity, base64Str);
    }

    public static void shareToWxPicture(Activity activity, String base64Str) {
        new ShareUtils().shareToWXPicture(activity, base64Str);
    }

    /**
     * 分享
     *
     * @param shareType 4 微信分享图片 5 保存图片
     * @param base64Str base64字符串(分享、保存图片的时候需要)
     */
    public static void shareBase64Picture(Activity activity, String shareType, String base64Str) {
        // Unlike shareContent, bad input shows a toast telling the user to leave and reopen the
        // page; a shareType other than "4" or "5" passes this check but does nothing.
        if (activity == null || TextUtils.isEmpty(base64Str)) {
            ToastUtils2.showMessage("参数错误，请退出重新进入该页面");
            return;
        }
        AppLog.logFlow("分享类型：" + shareType+ "--分享图片base64：" + base64Str);
        if ("4".equals(shareType)) {
            shareToWxPicture(activity, base64Str);
        } else if ("5".equals(shareType)) {
            saveBase64Picture(activity, base64Str);
        }
    }

    /**
     * 申请存储权限后分享或保存base64图片
     */
    public static void shareInBackground(Activity mActivity,String shareType, String base64Str) {
        try {
            // Schedules the permission request on the main thread; the share itself runs from the
            // callback handed to PermissionRequester, with the same type and base64 string, and
            // mActivity must be an AppCompatActivity for the cast inside.
            RxHelper.INSTANCE.scheduleOnMain(()->{
                PermissionRequester.request((AppCompatActivity) mActivity, ()-> runShareBase64(mActivity,shareType, base64Str), Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return null;

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void runShareBase64(Activity activity,String shareType, String base64Str) {
        shareBase64Picture(activity, shareType, base64Str);
    }

    /**
     * 调用微信分享
     */
    private static void shareToWxUrl(Activity activity, int type, String shareUrl, String shareImageUrl, String shareTitle, String shareText) {
        // The argument order changes here: ShareUtils takes type and activity first, and the title
        // and text before the image url.
        new ShareUtils().shareToWxUrl(type, activity, shareUrl, shareTitle, shareText, shareImageUrl);
    }


}
