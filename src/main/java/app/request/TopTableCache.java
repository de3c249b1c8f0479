/*
 * Lazily created singleton holding one static home tab list, which clear sets to null; tag holds a
 * fixed label.
 */
package app.request;

import com.jaltavel.baselibrary.bean.HomeTabObjectList;

public class TopTableCache {

    private String tag = "TopTableManager";
    private static TopTableCache instance;

    /**
     * Static, so clear empties it for every instance.
     */
    private static HomeTabObjectList homeTabList;

    private TopTableCache() {
        
    }

    public static  TopTableCache getInstance() {
        if (instance == null) {
            synchronized (TopTableCache.class) {
                instance = new TopTableCache();
            }
        }
        return instance;
    }

    public void clear() {
        homeTabList = null;
    }

}
