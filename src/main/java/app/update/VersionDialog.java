/*
 * A static helper that shows a two-button dialog with the version's title and description. On the
 * confirm choice it starts a VIEW intent for the version's URL.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.VersionInfo;

import dialog.CommonDialogFactory;

/**
 * Offers a new version; agreeing opens its download address in the browser.
 */
public final class VersionDialog {
    private VersionDialog() {
    }

    public static void show(Activity activity, VersionInfo info) {
        CommonDialogFactory.getInstance().showDialog(activity, info.getTitle(), info.getDesc(), "取消", "去升级", choice -> {
            // Only choice 1 with a non-empty URL opens the address; any other choice does nothing
            // in this callback.
            if (choice == 1 && !TextUtils.isEmpty(info.getUrl())) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
            }
        });
    }
}
