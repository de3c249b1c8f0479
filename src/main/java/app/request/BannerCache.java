/*
 * Lazily created singleton holding one static banner list, which clearBanner sets back to null
 * while holding the instance's lock.
 */
package app.request;

import com.jaltavel.baselibrary.bean.BannerList;

public class BannerCache {
    private static BannerCache instance;
    private static BannerList bannerList;

    private BannerCache() {
    }

    public static BannerCache getInstance() {
        // The instance is built on the first call and the same one is returned afterwards.
        if (instance == null) {
            synchronized (BannerCache.class) {
                instance = new BannerCache();
            }
        }
        return instance;
    }

    public synchronized void clearBanner() {
        if (bannerList != null) {
            bannerList = null;
        }
    }

}
