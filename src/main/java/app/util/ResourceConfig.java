package app.util;

import com.jaltavel.baselibrary.R;

import app.theme.ThemeUtil;

import java.util.List;

/**
 * 资源配置管理类
 * 负责管理不同主题和性别下的资源ID映射
 */
public final class ResourceConfig {
    
    public static final ResourceConfig INSTANCE = new ResourceConfig();
    
    private static int lastGender = -1;
    private static int lastLevel = -1;
    
    public static boolean isBoyMode = false;
    public static boolean isGirlMode = false;
    
    public static List<com.jaltavel.baselibrary.bean.ConfigPage> boyList = null;
    public static List<Integer> girlList = null;

    /** The parsed "mine" page menu, cached after the first read of its JSON. */
    public static List<com.jaltavel.baselibrary.bean.ConfigPage> mineMenuConfig = null;

    /** Set when WeChat Pay is not offered; the gift panel then leaves that option out. */
    public static boolean noWeChatPay = false;
    
    /** Package prefixes of the page classes, for starting them by name. */
    public static final String avFragmentPrefix = "zyxd.ycm.av.ui.";
    public static final String liveFragmentPrefix = "zyxd.ycm.live.ui.";
    public static final String webPrefix = "zyxd.ycm.live.web.";

    private ResourceConfig() {}
    
    /**
     * 获取矩形风格的头像资源
     */
    public static int getRectAvatarRes() {
        // A value of 0 from getMSex selects the girl asset; any other value selects the boy
        // asset.
        return AppConfig3.INSTANCE.getMSex() == 0 
            ? R.mipmap.tccl_lib_iv_bg_rect_girl 
            : R.mipmap.tccl_lib_iv_bg_rect_boy;
    }
    
    /**
     * 按主题风格获取头像背景资源
     * @param sex 性别：0女 1男
     */
    public static int getCircleAvatarRes(int sex) {
        // Circle style uses round backgrounds; every other style falls back to the rectangular
        // ones.
        if (ThemeUtil.isCircleStyle()) {
            // Only 0 means girl, so any unexpected sex value gets the boy background.
            return (sex == 0) 
                ? R.mipmap.tccl_lib_iv_bg_circle_girl 
                : R.mipmap.tccl_lib_iv_bg_circle_boy;
        } else {
            return (sex == 0) 
                ? R.mipmap.tccl_lib_iv_bg_rect_girl 
                : R.mipmap.tccl_lib_iv_bg_rect_boy;
        }
    }
    
    /**
     * 按当前性别获取圆形背景资源
     */
    public static int getCircleGirlRes() {
        return AppConfig3.INSTANCE.getMSex() == 0 
            ? R.mipmap.tccl_lib_iv_bg_circle_girl 
            : R.mipmap.tccl_lib_iv_bg_circle_boy;
    }
    
    /**
     * 按当前性别获取相反性别的矩形背景资源
     */
    public static int getRectBoyRes() {
        // This returns the opposite of getRectAvatarRes for the same getMSex value.
        return AppConfig3.INSTANCE.getMSex() == 0 
            ? R.mipmap.tccl_lib_iv_bg_rect_boy 
            : R.mipmap.tccl_lib_iv_bg_rect_girl;
    }
    
    /**
     * 按当前性别获取相反性别的圆形背景资源
     */
    public static int getCircleBoyRes() {
        // This returns the opposite of getCircleGirlRes for the same getMSex value.
        return AppConfig3.INSTANCE.getMSex() == 0 
            ? R.mipmap.tccl_lib_iv_bg_circle_boy 
            : R.mipmap.tccl_lib_iv_bg_circle_girl;
    }
    
    /** Placeholder for another user's avatar, who is usually of the opposite sex. */
    public static int defaultAvatarRes() {
        return getCircleBoyRes();
    }

    public static int defaultAvatar() {
        return getCircleBoyRes();
    }

    /**
     * 获取AV模块UI的包名前缀
     */
    public static String getAvFragmentPrefix() {
        // The trailing dot lets a simple class name be appended straight onto the prefix.
        return avFragmentPrefix;
    }
    
    /**
     * 获取直播模块UI的包名前缀
     */
    public static String getLiveFragmentPrefix() {
        return liveFragmentPrefix;
    }
    
    /**
     * 获取Web模块的包名前缀
     */
    public static String getWebPrefix() {
        return webPrefix;
    }
    
    /**
     * 常量定义接口
     */
    public interface Colors {
        ColorHolder holder = ColorHolder.INSTANCE;

        /** List item types: title row 1, member row 2, "all members" row 3. */
        static int titleType() { return holder.getOne(); }

        static int userType() { return holder.getTwo(); }

        static int allType() { return holder.getThree(); }
        
        /**
         * This holds the fixed values 1, 2 and 3, reached through the shared holder in Colors.
         */
        final class ColorHolder {
            static final ColorHolder INSTANCE = new ColorHolder();
            
            private static final int ONE = 1;
            private static final int TWO = 2;
            private static final int THREE = 3;
            
            private ColorHolder() {}
            
            public final int getOne() { return ONE; }
            public final int getTwo() { return TWO; }
            public final int getThree() { return THREE; }
        }
    }
}
