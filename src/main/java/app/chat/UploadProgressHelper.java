/*
 * Shows or hides an upload overlay inside the activity's uploadParentView container, with an
 * animated image and a status text reading either processing or uploading. Each public method
 * ignores a null or finishing activity and posts the view work to the main handler, so callers on
 * any thread can use it. The posted work does nothing when the layout lacks the container.
 */
package app.chat;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.ImageLoadHelper;

import com.tcchangliao.yikuo.R;

public abstract class UploadProgressHelper {

    public static void showProcessing(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        ActivityStack.mainHandler.post(() -> showProcessingNow(activity));
    }

    /**
     * Assumes the container also holds uploadBgGif and uploadContent; only the container itself is
     * null-checked.
     */
    private static void showProcessingNow(Activity activity) {
        FrameLayout parent = activity.findViewById(R.id.uploadParentView);
        if (parent == null) return;
        parent.setVisibility(View.VISIBLE);
        ImageView imgView = parent.findViewById(R.id.uploadBgGif);
        TextView textView = parent.findViewById(R.id.uploadContent);
        textView.setText("处理中...");
        ImageLoadHelper.loadResource(activity, imgView, R.mipmap.tccl_app_ic_send_load_gif);
    }

    /**
     * Stops the image animation as well as hiding the container, so a hidden overlay does not keep
     * animating.
     */
    private static void hideProcessingNow(Activity activity) {
        FrameLayout parent = activity.findViewById(R.id.uploadParentView);
        if (parent == null) return;
        parent.setVisibility(View.GONE);
        ImageView imgView = parent.findViewById(R.id.uploadBgGif);
        ImageLoadHelper.stopAnimation(imgView);
    }

    private static void showUploadingNow(Activity activity) {
        FrameLayout parent = activity.findViewById(R.id.uploadParentView);
        if (parent == null) return;
        parent.setVisibility(View.VISIBLE);
        ImageView imgView = parent.findViewById(R.id.uploadBgGif);
        TextView textView = parent.findViewById(R.id.uploadContent);
        textView.setText("上传中...");
        ImageLoadHelper.loadResource(activity, imgView, R.mipmap.tccl_app_ic_send_load_gif);
    }

    public static void hideProcessing(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        ActivityStack.mainHandler.post(() -> hideProcessingNow(activity));
    }

    public static void showUploading(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        ActivityStack.mainHandler.post(() -> showUploadingNow(activity));
    }
}
