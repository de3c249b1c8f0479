/*
 * Drives the IM login that follows app login. initImAfterLogin asks YoungModeManager for a status:
 * 1 connects at once, while 0 first fetches a signature from the server, stores it in CacheData
 * and starts over. connectIm then reports a result code. A code of 1 runs the setup of messages,
 * conversations, signaling, calls, analytics and offline push; 6206 or 70001 fetch a new signature
 * and call connectIm again.
 */
package app.chat;

import app.atinfo.DressShowAdapter;
import app.atinfo.MessageListenerHub;
import app.atinfo.SystemMessageManager;
import app.call.CallRepository;
import app.push.OfflinePushAgent;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppContextHolder;
import call.signaling.CallFlowManager;

import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMConversationManagerTwo;
import com.jaltavel.baselibrary.bean.ImSig;

import im.YoungModeManager;

import zyxd.ycm.live.data.CacheData;

public abstract class ImLoginHelper {

    public static void initImAfterLogin() {
        YoungModeManager.init(AppContextHolder.Companion.getContextRef(), ImLoginHelper::onLoginStatus);
    }

    private static void initImConversation() {
        IMConversationManagerTwo.getInstance().init();
    }

    private static void loadImSig() {
        // Unlike fetchSigAndConnect, this path calls connectIm directly instead of re-running
        // initImAfterLogin, and it handles failure only with the adapter's default.
        ApiRequests.requestImSig(CacheData.INSTANCE.getMUserId(), null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int any) {
                super.onSuccess(obj, msg, code, any);
                ImSig entity = (ImSig) obj;
                CacheData.INSTANCE.setMSig(entity.getA());
                connectIm();
            }
        });
    }

    /**
     * Status values other than 0 and 1 do nothing, which leaves IM unconnected.
     */
    private static void onLoginStatus(int status) {
        if (status == 1) {
            connectIm();
        } else if (status == 0) {
            fetchSigAndConnect();
        }
    }

    /**
     * A value of 1 runs the post-login setup in this order; any value other than 1, 6206 or 70001
     * is ignored.
     */
    private static void onLogoutEvent(int logoutType) {
        if (logoutType == 1) {
            SystemMessageManager.INSTANCE.loadMessagesFromDb();
            DressShowAdapter.INSTANCE.reload();
            initImConversation();
            MessageListenerHub.INSTANCE.register();
            CallFlowManager.initSignaling();
            CallRepository.initAfterLogin();
            UmengHelper.INSTANCE.startInit(AppContextHolder.Companion.getContextRef(), 1);
            OfflinePushAgent.getInstance().configureOfflinePush();
            ConversationAppHelper.clearInvalidMessage();
        } else if (logoutType == 6206 || logoutType == 70001) {
            // fetch a fresh sig, then log in again
            loadImSig();
        }
    }

    public static void connectIm() {
        YoungModeManager.login(ImLoginHelper::onLogoutEvent);
    }

    /**
     * On failure nothing retries, so IM stays unconnected until initImAfterLogin is called again.
     */
    private static void fetchSigAndConnect() {
        ApiRequests.requestImSig(CacheData.INSTANCE.getMUserId(), null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int any) {
                super.onSuccess(obj, msg, code, any);
                ImSig entity = (ImSig) obj;
                CacheData.INSTANCE.setMSig(entity.getA());
                initImAfterLogin();
            }
        });
    }
}
