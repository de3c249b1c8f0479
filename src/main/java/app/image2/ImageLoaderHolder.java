package app.image2;

/**
 * Loader 持有类
 */
public abstract class ImageLoaderHolder {

    // 图片加载器
    public static ImageLoader loader;

    // 清除loader
    public static void clear(){
        // After this, loader stays null until it is set again, so readers must check for null.
        loader=null;
    }

}
