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
    
    public static List<Integer> boyList = null;
    public static List<Integer> girlList = null;
    
    private ResourceConfig() {}
    
    /**
     * 获取矩形风格的头像资源
     */
    public final int getRectAvatarRes() {
        // A value of 0 from getMSex2 selects the girl asset; any other value selects the boy
        // asset.
        return AppConfig3.INSTANCE.getMSex2() == 0 
            ? R.mipmap.tccl_lib_iv_bg_rect_girl 
            : R.mipmap.tccl_lib_iv_bg_rect_boy;
    }
    
    /**
     * 按主题风格获取头像背景资源
     * @param sex 性别：0女 1男
     */
    public final int getCircleAvatarRes(int sex) {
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
    public final int getCircleGirlRes() {
        return AppConfig3.INSTANCE.getMSex2() == 0 
            ? R.mipmap.tccl_lib_iv_bg_circle_girl 
            : R.mipmap.tccl_lib_iv_bg_circle_boy;
    }
    
    /**
     * 按当前性别获取相反性别的矩形背景资源
     */
    public final int getRectBoyRes() {
        // This returns the opposite of getRectAvatarRes for the same getMSex2 value.
        return AppConfig3.INSTANCE.getMSex2() == 0 
            ? R.mipmap.tccl_lib_iv_bg_rect_boy 
            : R.mipmap.tccl_lib_iv_bg_rect_girl;
    }
    
    /**
     * 按当前性别获取相反性别的圆形背景资源
     */
    public final int getCircleBoyRes() {
        // This returns the opposite of getCircleGirlRes for the same getMSex2 value.
        return AppConfig3.INSTANCE.getMSex2() == 0 
            ? R.mipmap.tccl_lib_iv_bg_circle_boy 
            : R.mipmap.tccl_lib_iv_bg_circle_girl;
    }
    
    /**
     * 获取AV模块UI的包名前缀
     */
    public final String getAvFragmentPrefix() {
        // The trailing dot lets a simple class name be appended straight onto the prefix.
        return "zyxd.ycm.av.ui.";
    }
    
    /**
     * 获取直播模块UI的包名前缀
     */
    public final String getLiveFragmentPrefix() {
        return "zyxd.ycm.live.ui.";
    }
    
    /**
     * 获取Web模块的包名前缀
     */
    public final String getWebPrefix() {
        return "zyxd.ycm.live.web.";
    }
    
    /**
     * 常量定义接口
     */
    public interface Colors {
        ColorHolder holder = ColorHolder.INSTANCE;
        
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
