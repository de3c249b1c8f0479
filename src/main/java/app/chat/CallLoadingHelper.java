/*
 * Shows and hides a connecting overlay that is looked up in the activity's own layout by the
 * videoLoadParent id. Both show methods make that overlay visible, set a video or a voice waiting
 * text, and load the same animated resource into its background image. The hide method sets the
 * overlay to GONE and stops that animation, so each show should be paired with a hide.
 */
package app.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageLoadHelper;

import com.tcchangliao.yikuo.R;

public abstract class CallLoadingHelper {
    public static void showVideoLoading(Activity activity) {
        // Returns without effect for a null or finishing activity, and also when the current
        // layout has no overlay view.
        if (activity == null || activity.isFinishing()) return;
        LinearLayout mVideoLoadParent = activity.findViewById(R.id.videoLoadParent);
        if (mVideoLoadParent == null) return;
        mVideoLoadParent.setVisibility(View.VISIBLE);
        ImageView mVideoLoadBg = mVideoLoadParent.findViewById(R.id.videoLoadBg);
        TextView mVideoLoadContent = mVideoLoadParent.findViewById(R.id.videoLoadContent);
        mVideoLoadContent.setText("视频接通中，请稍后...");
        ImageLoadHelper.loadResource(activity, mVideoLoadBg, R.mipmap.tccl_app_ic_send_load_gif);
    }

    public static void showVoiceLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        LinearLayout mVideoLoadParent = activity.findViewById(R.id.videoLoadParent);
        if (mVideoLoadParent == null) return;
        mVideoLoadParent.setVisibility(View.VISIBLE);
        ImageView mVideoLoadBg = mVideoLoadParent.findViewById(R.id.videoLoadBg);
        TextView mVideoLoadContent = mVideoLoadParent.findViewById(R.id.videoLoadContent);
        mVideoLoadContent.setText("语音接通中，请稍后...");
        ImageLoadHelper.loadResource(activity, mVideoLoadBg, R.mipmap.tccl_app_ic_send_load_gif);
    }

    public static void hideVideoLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        LinearLayout mVideoLoadParent = activity.findViewById(R.id.videoLoadParent);
        if (mVideoLoadParent == null) return;
        // The animation is stopped after hiding so the background image does not keep playing
        // while it is GONE.
        mVideoLoadParent.setVisibility(View.GONE);
        ImageView mVideoLoadBg = mVideoLoadParent.findViewById(R.id.videoLoadBg);
        ImageLoadHelper.stopAnimation(mVideoLoadBg);
    }
}
