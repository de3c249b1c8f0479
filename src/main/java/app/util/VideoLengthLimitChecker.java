/*
 * Replaces the media selector's tip for limit codes 8 and 9 with a toast that names the allowed
 * video length range, and leaves every other code to the selector.
 */
package app.util;

import android.content.Context;

import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;

import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.config.SelectorConfig;

import com.luck.picture.lib.utils.ToastUtils;

public final class VideoLengthLimitChecker implements OnSelectLimitTipsListener {
    @Override
    public boolean onSelectLimitTips(Context ctx, LocalMedia mediaItem, SelectorConfig videoInfo, int input_from) {
        switch (input_from){

            case 8:
            case 9:
                long dur=1;
                if(videoInfo!=null)
                    dur=videoInfo.selectMaxDurationSecond;
                // The upper bound is selectMaxDurationSecond divided by 1000, so 60000 shows
                // 5~60秒.
                ToastUtils.showToast(ctx, "暂时只支持长度在5~"+(dur/1000)+"秒的视频");
                return true;
        }
        return false;
    }
}
