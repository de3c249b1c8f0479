/*
 * Receives MiPush callbacks: a notification click opens SplashActivity carrying the message's
 * "ext" extra, and a registration result stores the push id in AppConfig2 for offline push. The
 * other callbacks only log or defer to the SDK base class.
 */
package zyxd.ycm.live.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.ActivityLauncher;
import app.util.AppConfig2;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import zyxd.ycm.live.ui.activity.SplashActivity;

public class XiaomiMsgReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaomiMsgReceiver";
    /**
     * Registration id from the last successful register command seen by this receiver instance;
     * null until then.
     */
    private String regId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage is called. ");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked miPushMessage " + message.toString());
        // The raw "ext" extra is forwarded unchanged under the same key.
        String data = message.getExtra().get("ext");
        Log.d(TAG, "onNotificationMessageClicked miPushMessage " + data);
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("ext", data);
        // A receiver has no activity task of its own, so the launch needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startIntent(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived is called. ");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first command argument is kept; a null or empty list yields null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        Log.d(TAG, "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + message.getResultCode() + " | reason: " + message.getReason());
        if ("register".equals(command)) {
            // A result code of 0 marks success; any other code leaves regId as it was.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        }
        Log.d(TAG, "regId: " + regId);

        // This runs on every register result, so a failed first registration stores null.
        AppConfig2.INSTANCE.setOffLinePushId(regId);
    }
}
