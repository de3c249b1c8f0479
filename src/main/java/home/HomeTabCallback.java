/*
 * A single-method interface, so callers can pass a lambda. Implementations must accept a null
 * argument.
 */
package home;

import com.jaltavel.baselibrary.bean.HomeTabObjectList;

/**
 * The home tab configuration once it is loaded; null when loading failed.
 */
public interface HomeTabCallback {
    void onResult(HomeTabObjectList homeTabObjectList);
}
