/*
 * Implementers must handle only sendTaskRewardSuccess; every other callback, loading and errors
 * included, does nothing by default.
 */
package app.listener;

import com.jaltavel.baselibrary.bean.RefreshHello2;
import com.jaltavel.baselibrary.bean.TaskInfoResponds;

/** View of DailyRewardPresenter: task rewards, contact details and verification uploads. */
public interface DailyRewardView {
    void sendTaskRewardSuccess(TaskInfoResponds taskInfoResponds);

    default void setContactDetailsSuccess(int code, String msg) {
    }

    default void uploadUserAuthDataSuccess(int code, String msg, RefreshHello2 dataRes) {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /**
     * Errors are dropped unless overridden, so by default a failure shows nothing.
     */
    default void showError(int errorCode, int subCode, String msg) {
    }
}
