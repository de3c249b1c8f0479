/*
 * Shows a non-cancelable dialog for an account restriction or warning that arrives as text plus a
 * code. showMessage drops empty text and text equal to the dialog already showing. tryShow then
 * waits for a live activity by retrying every 100 ms and moves the work to the main thread.
 * showDialogByCode picks the forbid dialog for code 7 and the warning dialog for every other code.
 * Both dialogs clear the stored user id and token for codes 2 and 7, and their button sends the
 * user to login. The static lastMessage is cleared on every click, dismiss or failed show, so the
 * same text can appear again later.
 */
package app.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.dialog.CommonDialog;
import app.util.ActivityStack;
import app.util.AppConfig2;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class ForbidDialogManager {

    private static ForbidDialogManager instance;
    /**
     * Separate guard used only for the login-timeout text. It is set when that warning is built
     * and cleared when the dialog is confirmed, dismissed, or never shown because the activity
     * died.
     */
    private String lastWarningMsg;
    /**
     * Counts the attempts tryShow has made for the current message; showMessage puts it back to 0.
     */
    private static int tryCount;
    /**
     * The delayed retry waiting on the main handler while no usable activity exists. It is kept so
     * showMessage can cancel it.
     */
    private static Runnable pendingRetry;
    /**
     * Text of the dialog that showed last and has not yet been dismissed or clicked.
     */
    private static String lastMessage;
    private final String logTag = "ForbidDialogManager_";

    private ForbidDialogManager(){}

    public static ForbidDialogManager getInstance(){
        if(instance == null){
            synchronized (ForbidDialogManager.class){
                instance = new ForbidDialogManager();
            }
        }
        return instance;
    }

    public synchronized void showMessage(String str,int code){
        // Reset before any check, so each new message gets the full attempt budget even if an
        // earlier message gave up.
        tryCount = 0;
        AppLog.logFlow(logTag + "警告提示信息：" + code +"_" + str);
        AppLog.logFlow(logTag + "code:" + code + "_"+str);
        if(TextUtils.isEmpty(str)){
            AppLog.logFlow(logTag + "isEmpty");
            return;
        }
        // A match means a dialog with exactly this text is still up, because every way that dialog
        // goes away clears lastMessage.
        if(TextUtils.equals(lastMessage,str)){
            AppLog.logFlow(logTag + "equals");
            return;
        }
        // Drops a retry still queued for an earlier message, so that older text cannot pop up
        // after this one.
        if(pendingRetry!=null){
            ActivityStack.mainHandler.removeCallbacks(pendingRetry);
            pendingRetry = null;
        }
        tryShow(str, code);
    }

    private synchronized void tryShow(String str, int code){
        // tryCount reaches 1 to 31 across attempts. That allows at most 31 tries, about 3 seconds
        // of 100 ms retries, before the message is dropped with no dialog.
        if (tryCount > 30){
            AppLog.logFlow(logTag + "tryCount > 30");
            return;
        }
        tryCount++;
        // The activity is captured now. Because the show may be posted to the main thread, both
        // dialog methods check again that it is alive.
        Activity activity = ActivityStack.getFragmentActivity();
        if(activity == null || activity.isFinishing()){
            AppLog.logFlow(logTag + "activity null");
            // Only the first pending retry is created; later retries reuse it, so a new message
            // after the first keeps the old text unless showMessage removes and rebuilds it.
            // showMessage removes and clears it there, so a new lambda is built for the new message.
            if(pendingRetry == null){
                pendingRetry = ()->this.retryShowMessage(str,code);
            }
            ActivityStack.mainHandler.postDelayed(pendingRetry,100);
            return;
        }
        // Dialogs are built and shown on the main thread; a call from another thread is posted to
        // the main handler instead.
        if(Looper.myLooper() == Looper.getMainLooper()){
            showDialogByCode(activity,str, code);
        }else{
            ActivityStack.mainHandler.post(()->this.showOnUiThread(activity,str,code));
        }
    }

    private void retryShowMessage(String str,int code){
        tryShow(str, code);
    }

    private void showOnUiThread(Activity activity, String str, int code){
        showDialogByCode(activity,str,code);
    }

    private synchronized void showDialogByCode(Activity activity,String str,int code){
        // Code 7 selects the forbid dialog; every other code, 2 included, gets the warning dialog.
        if (code == 7){//禁封
            AppLog.logFlow(logTag + "forbid");
            showForbidDialog(activity,str,code);
        }else{ //警告
            AppLog.logFlow(logTag + "warning");
            showWarningDialog(activity,str,code);
        }
    }

    private synchronized void showForbidDialog(Activity activity, String str, int code){
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            AppLog.logFlow(logTag + "forbid dialog finish");
            return;
        }
        // logoutIm runs before the dialog is built, so it happens even if showing later fails.
        LogoutHelper.logoutIm();
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog)
                .setLayout(R.layout.tccl_dialog_forbid_view_three)
                .setCancelable(false).applyStyle()
                .setStyleEnabled(true)
                .build();
        TextView tv = dialog.findViewById(R.id.forbidMsgTvThree);
        tv.setText(str);
        TextView customerTv = dialog.findViewById(R.id.forbidThreeCustomer);
        TextView bt = dialog.findViewById(R.id.forbidBtThree);
        customerTv.setOnClickListener(v -> this.onForbidConfirm(activity,v));
        // The stored user id and token are cleared when the dialog is built, not only when its
        // button is pressed.
        clearUserOnCode(code);
        bt.setOnClickListener(v -> this.onForbidCancel(dialog,code,activity,v));
        dialog.setOnDismissListener(this::onForbidDismiss);
        try{
            dialog.show();
            // lastMessage is set only after show() returns, so a failed show leaves the text free
            // for a later showMessage.
            lastMessage = str;
            AppLog.logFlow(logTag + "forbid dialog showing");
        }catch(Exception e){
            e.printStackTrace();
            lastMessage = "";
            AppLog.logFlow(logTag + "forbid dialog Exception");
        }
    }

    /**
     * Writes the same two values each time, so the repeated calls from dialog building and button
     * clicks leave the same state.
     */
    private void clearUserOnCode(int code){
        /*code=7 禁用账号，code=2 身份过期：清空用户id和token*/
        if(code == 2 || code == 7){
            AppLog.logDebug("清空用户id，去掉立即登录"+"--code="+code);
            CacheData.INSTANCE.setMUserId(0L);
            CacheData.INSTANCE.setMToken("");
        }
    }

    private synchronized void showWarningDialog(Activity activity,String str,int code){
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            AppLog.logFlow(logTag + "click warning finish");
            return;
        }
        // The login-timeout text gets extra filtering. With code 2 it is skipped unless the app is
        // in the logged-on home state, and it shows only once until lastWarningMsg is cleared.
        if(TextUtils.equals(str,"登录超时，请重新登录")){
            if(code == 2 && !AppConfig2.INSTANCE.isLogonHome()){
                AppLog.logFlow(logTag + "不是登录状态，不显示登录超时，请重新登录提示");
                return;
            }
            if(TextUtils.equals(lastWarningMsg,str)){
                AppLog.logFlow(logTag + "登录超时，请重新登录已经显示");
                return;
            }
            lastWarningMsg = str;
        }
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog)
                .setLayout(R.layout.tccl_dialog_forbid_view_two)
                .setCancelable(false).applyStyle()
                .setStyleEnabled(true)
                .build();
        View customer = dialog.findViewById(R.id.linkServiceTv);
        customer.setOnClickListener(v -> openCustomerService(activity,v));
        //setMessage
        TextView tv = dialog.findViewById(R.id.forbidMsgTvTwo);
        tv.setText(str);
        //setButton
        TextView bt = dialog.findViewById(R.id.forbidBtTwo);
        clearUserOnCode(code);
        bt.setOnClickListener(v -> this.onWarningConfirm(tv,dialog,code,activity,v));
        dialog.setOnDismissListener(listenerDialog -> this.onWarningDismiss(tv,activity,listenerDialog));
        try{
            // Checks the activity again just before show(). Returning here also clears
            // lastWarningMsg, so a dialog that never appeared does not block the login-timeout
            // text later.
            if(activity.isFinishing() || activity.isDestroyed()){
                if(TextUtils.equals(str,"登录超时，请重新登录")){
                    lastWarningMsg = "";
                }
                return;
            }
            dialog.show();
            lastMessage = str;
            AppLog.logFlow(logTag + "warning dialog showing");
        }catch(Exception e){
            e.printStackTrace();
            lastMessage = "";
            AppLog.logFlow(logTag + "warning dialog Exception");
        }
    }

    /**
     * Opens the customer-service page but leaves the forbid dialog open; only lastMessage is
     * cleared.
     */
    private void onForbidConfirm(Activity activity, View view){
        lastMessage = "";
        AppLog.logFlow(logTag +"forbid dialog click confirm");
        AppUtil.startCustomerWeb(activity);
    }

    private void onForbidDismiss(DialogInterface dialog){
        lastMessage = "";
        AppLog.logFlow(logTag +"forbid dialog dismiss");
    }

    /**
     * A failed dismiss is swallowed, so the user is still cleared and sent to login through
     * logoutToLogin.
     */
    private void onForbidCancel(CommonDialog dialog, int code, Activity activity, View view){
        lastMessage = "";
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearUserOnCode(code);
        AppLog.logFlow(logTag +"forbid dialog click cancel");
        LogoutHelper.logoutToLogin(activity,0);
    }

    private static void openCustomerService(Activity activity, View v){
        AppUtil.startCustomerWeb(activity);
    }

    /**
     * The text is read back from the dialog's TextView to decide whether the login-timeout guard
     * must be cleared.
     */
    private void onWarningConfirm(TextView tv,CommonDialog dialog, int code, Activity activity, View v){
        if(TextUtils.equals(CommonUtils.getTextViewString(tv),"登录超时，请重新登录")){
            lastWarningMsg = "";
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.logFlow(logTag +"click warning dialog");
        lastMessage = "";
        clearUserOnCode(code);
        LogoutHelper.logoutToLogin(activity,0);
    }

    /**
     * Runs for every way a warning dialog closes, so both guards are reset even when
     * onWarningConfirm already cleared them.
     */
    private void onWarningDismiss(TextView tv, Activity activity, DialogInterface dialog){
        if(TextUtils.equals(CommonUtils.getTextViewString(tv),"登录超时，请重新登录")){
            lastWarningMsg = "";
        }
        lastMessage = "";
        // Any dismissal of a warning dialog also runs clearUserState, including after the confirm button
        // dismisses it.
        LogoutHelper.clearUserState(activity);
        AppLog.logFlow(logTag +"warning dialog dismiss");
    }
}
