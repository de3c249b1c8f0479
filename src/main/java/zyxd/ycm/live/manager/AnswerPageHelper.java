/*
 * Shows three modal dialogs through one shared DialogBuilder: a report result notice, a hang-up
 * confirmation reached from that notice, and a warning shown one at a time. requestReport sends
 * the report, and on success showReportDialog displays the returned text and routes its actions
 * through handleDialogAction. Every show path calls reset before setting its own options. The
 * showing flag is set by the warning and cleared either by its CONFIRM action or by a new report
 * notice.
 */
package zyxd.ycm.live.manager;

import android.text.TextUtils;

import app.listener.GiftSendListener;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.VideoComeReportRes;

import app.dialog.DialogAction;
import app.dialog.DialogBuilder;
import app.dialog.DialogCallback;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import io.reactivex.disposables.Disposable;

import zyxd.ycm.live.base.BasePresenter2;

public class AnswerPageHelper extends BasePresenter2<GiftSendListener> {
    /**
     * One builder serves every dialog here, so each show path resets it before applying its own
     * settings.
     */
    private final DialogBuilder dialogBuilder = new DialogBuilder();
    /**
     * True while a warning is up. It blocks further warnings until CONFIRM clears it or
     * showReportDialog clears it.
     */
    private boolean showing = false;

    /**
     * Only CONFIRM clears the flag; the warning cannot be closed any other way.
     */
    private void resetShowingOnConfirm(DialogAction action) {
        if (action == DialogAction.CONFIRM) {
            showing = false;
        }
    }

    /**
     * Routes actions from the report notice. CANCEL opens the hang-up confirmation instead of
     * reaching the caller, CONFIRM is forwarded, and any other action is dropped.
     */
    private void handleDialogAction(DialogCallback callback, DialogAction action) {
        switch (action) {
            case CANCEL:
                showHangUpConfirm(callback);
                break;
            case CONFIRM:
                if (callback != null) {
                    callback.onAction(DialogAction.CONFIRM);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only CANCEL from the hang-up confirmation reaches the caller; every other action stops here.
     */
    private static void dispatchCancel(DialogCallback callback, DialogAction action) {
        if (action == DialogAction.CANCEL && callback != null) {
            callback.onAction(action);
        }
    }

    private void showHangUpConfirm(DialogCallback callback) {
        dialogBuilder.reset();
        DialogCallback inner = action -> dispatchCancel(callback, action);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.setOnAction(inner);
        dialogBuilder.show(R.layout.tccl_dialog_style_9_layout, "", "缘分不易，确定要挂断吗？", "留下", "去意已决");
    }

    private void showReportDialog(VideoComeReportRes response, DialogCallback callback) {
        if (response == null) {
            return;
        }
        dialogBuilder.reset();
        // Cleared before the empty-message check, so a report response with no text still lifts
        // the warning block.
        showing = false;
        String message = response.getA();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogCallback inner = action -> handleDialogAction(callback, action);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.setShowClose(true);
        dialogBuilder.setOnAction(inner);
        dialogBuilder.show(R.layout.tccl_dialog_style_8_layout, "温馨提示", message, "确定", "取消");
    }

    @Override
    public void detachView() {
        super.detachView();
        dialogBuilder.reset();
    }

    public void requestReport(long targetUserId, int reasonId, DialogCallback callback) {
        Disposable disposable = ApiRequests.reportVideoCome(targetUserId, reasonId, new ResultCallbackAdapter() {
            @Override
            public void onFail(String error, int code, int requestCode) {
                super.onFail(error, code, requestCode);
            }

            @Override
            public void onSuccess(Object object, String message, int code, int requestCode) {
                super.onSuccess(object, message, code, requestCode);
                // A null result or any other type shows nothing.
                if (object instanceof VideoComeReportRes) {
                    VideoComeReportRes response = (VideoComeReportRes) object;
                    showReportDialog(response, callback);
                }
            }
        });
        // Tracked by the base presenter; a null disposable is skipped.
        if (disposable != null) {
            addDisposable(disposable);
        }
    }

    /**
     * The showing check runs before the reset, so a second call while a warning is up leaves it
     * and the shared builder as they are.
     */
    public void showWarningDialog(String message) {
        if (showing) {
            return;
        }
        dialogBuilder.reset();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Set only after the empty check. An empty message therefore leaves warnings unblocked,
        // but the builder has already been reset.
        showing = true;
        DialogCallback inner = this::resetShowingOnConfirm;
        dialogBuilder.setCancelable(false);
        dialogBuilder.setOnAction(inner);
        dialogBuilder.show(R.layout.tccl_dialog_style_10_layout, "警告", message, "我知道了", "");
    }
}
