/*
 * Adapts HomeTabCallback: its onResult has a default body that forwards to onTabDataReceived, so
 * implementers write only that method.
 */
package callback;

import com.jaltavel.baselibrary.bean.HomeTabObjectList;

import home.HomeTabCallback;

/** A home page that takes the home tab configuration once it is loaded (null when loading failed). */
public interface NoticeDialogCallback extends HomeTabCallback {
    void onTabDataReceived(HomeTabObjectList data);

    @Override
    default void onResult(HomeTabObjectList homeTabObjectList) {
        onTabDataReceived(homeTabObjectList);
    }
}
