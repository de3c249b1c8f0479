/*
 * Delivers the next-user list to a screen that also shows loading state through LoadingView.
 */
package app.listener;

import com.jaltavel.baselibrary.base.LoadingView;
import com.jaltavel.baselibrary.bean.NextUserList;

/** View of FindPresenter: the next users to show. */
public interface FindView extends LoadingView {
    void getNextUserListSuccess(NextUserList nextUserList);
}
