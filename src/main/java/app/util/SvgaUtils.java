/*
 * Plays SVGA animations from the app's assets through the shared SVGAParser, which is initialized
 * with the application context before each decode. Decoding finishes asynchronously in onComplete.
 * There the view gets the video item and a loop count, and the one-shot variants with an image
 * also get an SVGACallback that reacts to the end of playback. Decode errors are ignored.
 * currentView tracks one view for clearCurrent: playAssetWithFallback and playAssetLooping record
 * their view, while playAssetOnce and playAssetWithCallback do not, so clearCurrent stops those
 * only if another call recorded the same view.
 */
package app.util;

import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * SVGA动画工具类
 * 提供SVGA动画的播放、清除和回调处理功能
 */
public abstract class SvgaUtils {
    /**
     * 当前播放的SVGA动画View引用
     */
    public static SVGAImageView currentView;

    /**
     * 清除当前播放的SVGA动画
     */
    public static void clearCurrent() {
        // Clears the view's content and animations, then drops the reference, so a second call
        // does nothing until a new view is recorded.
        if (currentView != null) {
            currentView.clear();
            currentView.clearAnimation();
            currentView.stopAnimation();
            currentView = null;
        }
    }

    /**
     * 清除指定的SVGA动画View
     * @param view 要清除的SVGA动画View
     */
    public static void clearView(SVGAImageView view) {
        // Same teardown as clearCurrent, but for any view and without touching currentView; a null
        // view is ignored.
        if (view != null) {
            view.clear();
            view.clearAnimation();
            view.stopAnimation();
        }
    }

    /**
     * 播放指定资源的SVGA动画（播放一次）
     * @param view SVGA动画显示View
     * @param name 动画资源名
     */
    public static void playAssetOnce(final SVGAImageView view, String name) {
        SVGAParser.Companion.shareParser().init(AppContextHolder.Companion.getContext());
        SVGAParser.Companion.shareParser().decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                view.setVideoItem(svgaVideoEntity);
                // Plays a single loop stretched to the view's bounds with FIT_XY; a decode failure
                // leaves the view unchanged.
                view.setLoops(1);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    /**
     * 播放一次SVGA动画，播放完毕后显示指定图片
     * @param view SVGA动画显示View
     * @param svgaName SVGA资源名
     * @param drawableId 播放完毕后显示的图片资源ID
     */
    public static void playAssetWithFallback(final SVGAImageView view, String svgaName, final int drawableId) {
        // The previously recorded view is stopped first. The new view is recorded right away,
        // before its decode completes.
        clearCurrent();
        SVGAParser.Companion.shareParser().init(AppContextHolder.Companion.getContext());
        playThenShowImage(view, svgaName, SVGAParser.Companion.shareParser(), drawableId);
        currentView = view;
    }

    /**
     * 播放SVGA动画并在播放过程中回调相关事件
     * @param view SVGA动画显示View
     * @param n 动画名
     * @param drawableId 动画清除后显示的图片资源ID
     * @param callback 动画播放过程各种事件的回调
     */
    public static void playAssetWithCallback(final SVGAImageView view, String svgaName, final int drawableId, final SVGACallback callback) {
        // Does not record the view in currentView and clears nothing before playing.
        SVGAParser.Companion.shareParser().init(AppContextHolder.Companion.getContext());
        playWithCallback(view, svgaName, SVGAParser.Companion.shareParser(), drawableId, callback);
    }

    /**
     * 播放一直循环的SVGA动画，具备安全检查
     * @param view SVGA动画显示View
     * @param svgaName SVGA资源名
     */
    public static void playAssetLooping(final SVGAImageView view, String svgaName) {
        // Only this view is cleared; a different view recorded earlier keeps playing but is no
        // longer tracked.
        clearView(view);
        SVGAParser.Companion.shareParser().init(AppContextHolder.Companion.getContext());
        loopAsset(view, svgaName, SVGAParser.Companion.shareParser());
        currentView = view;
    }

    /**
     * 从assets加载并播放循环SVGA动画
     * @param view SVGA动画显示View
     * @param svgaName SVGA资源名
     * @param parser SVGA解析器
     */
    private static void loopAsset(final SVGAImageView view, String svgaName, SVGAParser parser) {
        try {
            parser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // A view that is already animating is left alone, so a repeated call does not
                    // restart the loop. A loop count of 0 makes SVGAPlayer repeat without end.
                    if (view != null && !view.isAnimating()) {
                        view.setVideoItem(svgaVideoEntity);
                        view.setLoops(0);
                        view.startAnimation();
                    }
                }

                @Override
                public void onError() {

                }
            }, null);
        } catch (Exception e) {
            // Only exceptions thrown while starting the decode land here; decode failures arrive
            // at onError, which ignores them.
            e.printStackTrace();
        }
    }

    /**
     * 从assets播放一次SVGA，播放完成后暂停并显示指定图片
     * @param view SVGA动画显示View
     * @param svgaName SVGA资源名
     * @param parser SVGA解析器
     * @param drawableId 播放完成后显示的图片资源ID
     */
    private static void playThenShowImage(final SVGAImageView view, String svgaName, SVGAParser parser, final int drawableId) {
        try {
            parser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (view == null) {
                        return;
                    }
                    view.setVideoItem(svgaVideoEntity);
                    // The callback is attached right after startAnimation, so it handles the end
                    // of this one-loop playback.
                    view.setLoops(1);
                    view.startAnimation();
                    view.setCallback(new SVGACallback() {
                        @Override
                        public void onStep(int frame, double percentage) {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onFinished() {
                            try {
                                // After the single loop the view is paused, then shows drawableId
                                // if it is not 0; with 0 the view is only paused.
                                view.pauseAnimation();
                                if (drawableId != 0) {
                                    view.setImageResource(drawableId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPause() {

                        }
                    });
                }

                @Override
                public void onError() {

                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从assets播放SVGA并处理全部动画回调
     * @param view SVGA动画显示View
     * @param svgaName SVGA资源名
     * @param parser SVGA解析器
     * @param drawableId 动画播放并回调完成后显示的图片资源ID
     * @param callback 动画事件回调（外部接口）
     */
    private static void playWithCallback(final SVGAImageView view, String svgaName, SVGAParser parser, final int drawableId, final SVGACallback callback) {
        try {
            parser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (view == null) {
                        return;
                    }
                    view.setVideoItem(svgaVideoEntity);
                    view.setLoops(1);
                    view.startAnimation();
                    // Every event is forwarded to callback without a null check, so callers must
                    // pass a non-null callback.
                    view.setCallback(new SVGACallback() {
                        @Override
                        public void onStep(int frame, double percentage) {
                            callback.onStep(frame, percentage);
                        }

                        @Override
                        public void onRepeat() {
                            callback.onRepeat();

                        }

                        @Override
                        public void onFinished() {
                            try {
                                // The caller's onFinished runs first, then the view is paused,
                                // cleared and given the image. An exception from any step is
                                // printed and skips the steps after it.
                                callback.onFinished();
                                view.pauseAnimation();
                                // clearView runs before the image is set, so this variant ends
                                // showing the image.
                                clearView(view);
                                if (drawableId != 0) {
                                    view.setImageResource(drawableId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPause() {
                            callback.onPause();
                        }
                    });
                }

                @Override
                public void onError() {

                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
