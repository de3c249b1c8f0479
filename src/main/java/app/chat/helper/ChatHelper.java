/*
 * Static chat utilities with no shared mutable state. They decode emoji webp assets into
 * density-scaled bitmaps, map intimacy levels to icons, convert dp to pixels, check permissions,
 * order system messages by timestamp and resize bitmaps. fetchFriendRemark asks the IM friendship
 * manager about one user and reports through CallbackString only a remark that is non-empty and
 * differs from the one the caller already shows. createEmojiBitmap relies on getEmojiPath for the
 * asset name and dpToPx for its rect size.
 */
package app.chat.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import app.util.AppLog;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.jaltavel.baselibrary.bean.SystemMsgDataBody;
import com.jaltavel.baselibrary.callback.CallbackString;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import zyxd.fish.chat.R;
import zyxd.fish.chat.data.bean.SystemMessage;

public abstract class ChatHelper {

    /**
     * Filled once in the static block and only read afterwards; only levels 7, 8 and 9 have
     * entries, and levels 6 and 7 share one artwork name.
     */
    private static final HashMap<Integer, Integer> levelIcons = new HashMap<>();

    static {
        levelIcons.put(7, R.mipmap.tccl_lib_intimacy_icon_level_6_7);
        levelIcons.put(8, R.mipmap.tccl_lib_intimacy_icon_level_8);
        levelIcons.put(9, R.mipmap.tccl_lib_intimacy_icon_level_9);
    }

    /**
     * Returns null for a null context, an empty value, or when opening or decoding the asset
     * throws IOException.
     */
    public static Bitmap createEmojiBitmap(Context context, String value) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String emojiPath = getEmojiPath(value);
        Resources resources = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory scales by inTargetDensity/inDensity, so assets are treated as 480 dpi: a
        // 96 px image becomes 64 px on a 320 dpi screen.
        options.inDensity = 480;
        options.inScreenDensity = resources.getDisplayMetrics().densityDpi;
        options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            try {
                context.getAssets().list("");
                InputStream open = context.getAssets().open(emojiPath);
                inputStream = open;
                int dpToPx = dpToPx(context, 32.0f);
                // decodeStream writes padding into this Rect; the decoded size comes from the
                // asset and the density options.
                bitmap = BitmapFactory.decodeStream(inputStream, new Rect(0, 0, dpToPx, dpToPx), options);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Path is relative to the assets root: "smile" becomes "emoji/smile.webp".
     */
    public static String getEmojiPath(String str) {
        return "emoji/" + str + ".webp";
    }

    /**
     * Returns 0 for any level without an entry, e.g. 5, so callers must treat 0 as no icon.
     */
    public static int getLevelIcon(int level) {
        return levelIcons.containsKey(level) ? levelIcons.get(level) : 0;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 32 dp at density 1.3 is 41.6, then 42.1,
     * giving 42. With a null context or a thrown exception the dp value is returned unscaled and
     * truncated.
     */
    public static int dpToPx(Context context, float f) {
        try {
            if (context != null) {
                float f2 = context.getResources().getDisplayMetrics().density;
                return (int) ((f * f2) + 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) f;
    }

    /**
     * 获取用户备注
     */
    public static void fetchFriendRemark(long userId, String originRemark, CallbackString call) {
        String str = userId + "";
        List<String> idList = Collections.singletonList(str);

        // A one-element array lets the anonymous callback store the remark, since captured locals
        // must be effectively final.
        String[] strArr = {""};
        // The outcome reaches call only from inside these callbacks, not when this method returns.
        V2TIMManager.getFriendshipManager().getFriendsInfo(idList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                for (V2TIMFriendInfoResult v2TIMFriendInfoResult : v2TIMFriendInfoResults) {
                    if (v2TIMFriendInfoResult == null) {
                        continue;
                    }
                    V2TIMFriendInfo friendInfo = v2TIMFriendInfoResult.getFriendInfo();
                    if (friendInfo == null) {
                        continue;
                    }
                    // If several results carry friend info, the last one's remark is kept.
                    strArr[0] = friendInfo.getFriendRemark();
                    AppLog.logFlow("获取备注--成功1--名称：" + strArr[0]);
                    AppLog.logDebug("获取备注--成功1--id= " + friendInfo.getUserID() + "--nickName= " + friendInfo.getUserProfile().getNickName());
                }
                // Both an empty remark and one equal to originRemark yield null: with originRemark
                // "A", remark "A" gives null and "B" gives "B".
                if (call != null) {
                    if (TextUtils.isEmpty(strArr[0])) {
                        call.onBack(null);
                    } else if (strArr[0].equals(originRemark)) {
                        call.onBack(null);
                    } else {
                        call.onBack(strArr[0]);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                // An SDK error is reported the same way as "no new remark".
                AppLog.logFlow("获取备注--失败1--i= " + code + "--s= " + desc);
                if (call != null) {
                    call.onBack(null);
                }
            }
        });
    }

    /**
     * Any exception during the check counts as not granted.
     */
    public static boolean hasPermission(Context context, String str) {
        try {
            return ContextCompat.checkSelfPermission(context, str) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Messages without body data compare as timestamp 0, so they sort first.
     */
    private static int compareByTime(SystemMessage o1, SystemMessage o2) {
        SystemMsgDataBody dataBody1 = o1.getBodyData();
        SystemMsgDataBody dataBody2 = o2.getBodyData();
        long t1 = (dataBody1 != null) ? dataBody1.getTimeStamp() : 0L;
        long t2 = (dataBody2 != null) ? dataBody2.getTimeStamp() : 0L;
        return Long.compare(t1, t2);
    }

    public static void sortByTime(List<SystemMessage> systemMessageList) {
        // Sorts in place, oldest first; List.sort is stable, so equal timestamps keep their
        // original order.
        systemMessageList.sort((o1, o2) -> compareByTime(o1, o2));
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        // Factors are target over source: 200×100 to 100×100 gives 0.5 and 1.0.
        float scaleWidth = ((float) width) / originWidth;
        float scaleHeight = ((float) height) / originHeight;

        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // filter=true smooths the scaled pixels; any exception makes the method return null.
            return Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
