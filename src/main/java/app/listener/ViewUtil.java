/*
 * Success and failure each carry a code and a message, so the screen decides what to show for
 * each.
 */
package app.listener;

import com.jaltavel.baselibrary.base.LoadingView;

/** View of RegisterPresenter: the result of a phone code request or check. */
public interface ViewUtil extends LoadingView {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
