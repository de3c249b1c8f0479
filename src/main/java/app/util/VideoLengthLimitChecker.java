package app.util;

import android.content.Context;

import listener.VideoLimitRule;

import media.MediaItem;

import video.VideoInfo;

import toast.ToastHelper;

public final class VideoLengthLimitChecker implements VideoLimitRule {
    @Override
    public boolean check(Context ctx, MediaItem mediaItem, VideoInfo videoInfo, int input_from) {
        switch (input_from){

            case 8:
            case 9:
                long dur=1;
                if(videoInfo!=null)
                    dur=videoInfo.duration;
                ToastHelper.showToast(ctx, "暂时只支持长度在5~"+(dur/1000)+"秒的视频");
                return true;
        }
        return false;
    }
}
