/*
 * Compresses a local video into an app cache folder and reports through a CallBackObj which file
 * the caller should use afterwards. Both compressVideo overloads build the output path from the
 * base directory, create the video subfolder, delete any earlier output of the same name, then
 * hand VideoCompressor.compress a listener from getCompressListener. That listener turns
 * compressor events into one result: the compressed path on success, the original path on failure,
 * and an empty string only when compress itself throws. The five-argument overload also forwards
 * progress to a CallbackFloat.
 */
package zyxd.ycm.live.utils;

import app.util.AppConfig;

import android.content.Context;

import app.util.AppLog;
import app.util.CommonUtils;

import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackFloat;
import com.jaltavel.baselibrary.videocompressor.VideoCompressor;

import java.io.File;

/**
 * 视频工具类
 */
public class VideoUtil {

    /**
     * 压缩视频
     *
     * @param videoId       视频id
     * @param videoOriginalPath 待压缩视频路径
     * @param result        压缩后的视频路径
     */
    public static void compressVideo(Context mContext, String videoId, String videoOriginalPath, CallBackObj result) {
        // The output path is base directory + "/video/" + videoId + ".mp4"; for videoId "42" that
        // is <base>/video/42.mp4, so the same id always maps to the same file and later calls
        // replace earlier output.
        String videoCacheFolderPath = CommonUtils.getBaseDirPath(mContext);
        videoCacheFolderPath = createCacheFolder(videoCacheFolderPath);
        String outputCompressVideoPath = videoCacheFolderPath + File.separator + videoId + ".mp4";
        //先删除已存在的压缩视频
        deleteCacheCompressVideo(outputCompressVideoPath);
        // Size logging reads the source file from disk, so it runs only when AppConfig.ready is
        // set.
        if (AppConfig.ready) {
            AppLog.logDebug("视频压缩前大小:" + FileUtil.getFileOrFilesSize(videoOriginalPath, 3));
        }
        // The outcome normally arrives later through the listener's onSuccess or onFail; this
        // catch only covers an exception from the compress call itself, and its empty string lets
        // the caller tell that case apart from a usable path.
        try {
            VideoCompressor.compress(videoOriginalPath, outputCompressVideoPath, getCompressListener(result, outputCompressVideoPath, videoOriginalPath, null));
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) result.onBack("");
        }
    }

    /**
     * 获取视频压缩监听器
     *
     * @return 视频压缩监听器
     */
    private static VideoCompressor.CompressListener getCompressListener(final CallBackObj result, final String outputCompressVideoPath, final String videoOriginalPath, final CallbackFloat callbackFloat) {
        // Every callback tolerates a null result or callbackFloat, and the captured paths decide
        // what onSuccess and onFail report.
        return new VideoCompressor.CompressListener() {
            @Override
            public void onStart() {
                AppLog.logDebug("视频压缩：onStart");
            }

            @Override
            public void onSuccess() {
                AppLog.logDebug("视频压缩：onSuccess");
                if (AppConfig.ready) {
                    AppLog.logDebug("视频压缩后大小:" + FileUtil.getFileOrFilesSize(outputCompressVideoPath, 3));
                }
                // The compressed path is only reported here, after the compressor signals success,
                // so callers never receive a half-written output file through this branch.
                if (result != null) {
                    result.onBack(outputCompressVideoPath);
                }
            }

            @Override
            public void onFail() {
                AppLog.logDebug("视频压缩：onFail");
                //压缩失败相当于上传原视频
                if (result != null) result.onBack(videoOriginalPath);
            }

            @Override
            public void onProgress(float percent) {
                // Progress goes to callbackFloat only when one was supplied; the four-argument
                // overload passes null, so there it is only logged.
                if (callbackFloat != null) {
                    callbackFloat.onBack(percent);
                }
                AppLog.logDebug("视频压缩：视频压缩进度:" + percent);
            }
        };
    }


    /**
     * 创建视频缓存文件夹
     */
    private static String createCacheFolder(String videoCacheFolderPath) {
        // Appends the "video" subfolder and creates it with mkdirs if absent; the path is returned
        // whether or not the folder exists afterwards, and the existence check only drives the log
        // line.
        videoCacheFolderPath += File.separator + "video";
        File file = new File(videoCacheFolderPath);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            if (AppConfig.ready) {
                if (new File(videoCacheFolderPath).exists()) {
                    AppLog.logDebug("视频压缩：创建缓存压缩视频文件夹成功");
                } else {
                    AppLog.logDebug("视频压缩：创建缓存压缩视频文件夹失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoCacheFolderPath;
    }

    /**
     * 先删除已存在的压缩视频
     *
     * @param outputCompressVideoPath 压缩输出的视频路径
     */
    private static void deleteCacheCompressVideo(String outputCompressVideoPath) {
        // Removes a file left by an earlier run for the same videoId; the delete result is logged
        // and any exception is swallowed, so compression goes ahead either way.
        File file = new File(outputCompressVideoPath);
        try {
            if (file.exists()) {
                boolean result = file.delete();
                AppLog.logFlow("视频压缩 删除缓存：" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩视频
     *
     * @param videoId        视频id
     * @param videoOriginalPath  待压缩视频路径
     * @param result             压缩后的视频路径
     * @param callbackFloat      压缩进度
     */
    public static void compressVideo(Context mContext, String videoId, String videoOriginalPath, CallBackObj result, CallbackFloat callbackFloat) {
        // Same steps as the four-argument overload, except the listener also receives
        // callbackFloat for progress.
        String videoCacheFolderPath = CommonUtils.getBaseDirPath(mContext);
        videoCacheFolderPath = createCacheFolder(videoCacheFolderPath);
        String outputCompressVideoPath = videoCacheFolderPath + File.separator + videoId + ".mp4";
        //先删除已存在的压缩视频
        deleteCacheCompressVideo(outputCompressVideoPath);
        if (AppConfig.ready) {
            AppLog.logDebug("视频压缩前大小:" + FileUtil.getFileOrFilesSize(videoOriginalPath, 3));
        }
        try {
            VideoCompressor.compress(videoOriginalPath, outputCompressVideoPath, getCompressListener(result, outputCompressVideoPath, videoOriginalPath, callbackFloat));
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) result.onBack("");
        }
    }
}
