/*
 * Delivers the search result list to a screen that shows loading through LoadingView.
 */
package app.listener;

import com.jaltavel.baselibrary.base.LoadingView;
import com.jaltavel.baselibrary.bean.HomeSearchList;

/** View of SearchPresenter: the users found. */
public interface RoomChangeListener extends LoadingView {
    void getSearchUserListSuccess(HomeSearchList searchList);
}
