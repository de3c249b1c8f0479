/*
 * Robolectric tests of one-to-one video calls, run as the logged-in user against the test backend
 * while the IM and TRTC classes act as the peer's app. The static helpers are shared by the other
 * call tests. call opens the outgoing page and waits until CallFlowManager.inviterId holds the
 * invitation id, and answer replies to that id as the peer. incoming makes the peer call in and
 * returns the ringing answer page, post sends the peer app's backend requests, and endCall resets
 * the statics a call leaves behind. The helpers assume the login and permissions that setUp
 * provides.
 */
package call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;
import call.signaling.CallFlowManager;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util.AppConfig;
import support.AppSession;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;

/** One-to-one video calls: signalling over the IM stand-in, the room from the backend. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * The peer's user id as a string, the form IM calls and JSON bodies take; call sites parse it
     * where a long is needed.
     */
    static final String PEER = "100003";
    long me;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = AppSession.login("13800000000");
    }

    @After
    public void tearDown() {
        endCall();
        AppSession.stop();
    }

    /** Ends the call and clears what a call leaves in the app's statics for the next test. */
    public static void endCall() {
        // CallFlowManager.endCall runs first, then the flags are cleared directly, so they end up
        // reset even if endCall left any of them set.
        CallFlowManager.endCall();
        AppConfig.isInCall = false;
        ReflectionHelpers.setStaticField(CallFlowManager.class, "callStartTime", 0L);
        ReflectionHelpers.setStaticField(CallFlowManager.class, "inviteCancelled", false); // a cancelled invitation would drop the next one
    }

    /** The call page as MFGT.gotoCallActivity opens it for a video call (type 2). */
    static ActivityCall call(long peer) {
        // video_type 2 marks a video call; the other extras take empty or zero values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCall.class)
                .putExtra("user_avatar", "").putExtra("user_nick", "阿杰").putExtra("user_id", peer)
                .putExtra("video_type", 2).putExtra("video_fee_time", 0).putExtra("soundnum", 0L)
                .putExtra("chatsex", 0).putExtra("orderid", "");
        ActivityCall page = Robolectric.buildActivity(ActivityCall.class, intent).setup().get();
        // Returns only once the page has sent its invitation: the non-empty inviterId is the
        // invitation id that answer replies to.
        AppSession.waitFor(() -> CallFlowManager.inviterId != null && !CallFlowManager.inviterId.isEmpty());
        return page;
    }

    /** An incoming video call from PEER as its app makes it; returns the answer page it opens, ringing. */
    static AnswerActivity incoming(long me) {
        CallFlowManager.inviterId = ""; // what an earlier test's call may leave drops the invitation
        // The call-active and in-room flags are cleared too, so nothing from an earlier call is
        // still set when the invitation arrives.
        AppConfig.callActive = false;
        app.call.TRTCHelper.inRoom = false;
        AppSession.settle(); // invitations within 3 s of the signalling start wait a second
        String data = "{\"businessID\":\"av_call\",\"call_type\":2,\"data\":\"{\\\"cmd\\\":\\\"videoCall\\\",\\\"userIDs\\\":[\\\"" + me + "\\\"]}\"}";
        // The backend learns of the call before the invitation goes out, in the same order the
        // caller's app uses.
        post("core/callToUser", "{\"a\":" + PEER + ",\"b\":" + me + ",\"c\":2}");
        IMStore.actAs(PEER, () -> IMStore.invite(String.valueOf(me), data, 30));
        // next waits for the answer page the invitation starts, and the page is then built from
        // that same intent.
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class, CallScreensTest.next(AnswerActivity.class)).setup().get();
        AppSession.settle();
        return page;
    }

    /**
     * Replies to the open invitation as the given user, with kind choosing accept, reject or
     * cancel; the tests below expect 0 after a valid accept or reject.
     */
    static int answer(String peer, int kind) {
        int[] rc = new int[1];
        // The one-element array carries the result out of the lambda that actAs runs.
        IMStore.actAs(peer, () -> rc[0] = IMStore.answer(CallFlowManager.inviterId, "", kind));
        return rc[0];
    }

    /** A request of the peer's app (plain JSON, identified by field a). */
    static void post(String path, String json) {
        // Writing to the output stream with doOutput set makes HttpURLConnection send a POST whose
        // body is the UTF-8 JSON.
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BackendServer.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // Any status other than 200 fails the test here; the response body is then read out
            // and dropped.
            assertEquals(200, c.getResponseCode());
            c.getInputStream().readAllBytes();
        } catch (java.io.IOException e) {
            // IO errors become an AssertionError, so callers need no throws clause and the test
            // fails with the cause attached.
            throw new AssertionError(e);
        }
    }

    @Test
    public void invitationReachesPeerAndAcceptingConnects() {
        ActivityCall page = call(Long.parseLong(PEER));
        assertEquals(0, answer(PEER, IMStore.ACCEPT)); // the peer holds an open invitation from us
        AppSession.settle();
        // The visible timer shows that the page switched to the connected call.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_time).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void backKeepsTheCallInAFloatingWindowAndHangingUpEndsIt() {
        ActivityCall page = call(Long.parseLong(PEER));
        assertEquals(0, answer(PEER, IMStore.ACCEPT));
        AppSession.settle();
        page.onBackPressed(); // the call goes on in the floating window
        // After the back press the page is still alive: the call goes on and
        // AppConfig.floatShowing marks the floating window.
        assertTrue(AppConfig.floatShowing);
        page.findViewById(R.id.btn_hang).performClick(); // the red button asks first
        AppSession.settle();
        android.widget.TextView hangUp = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        assertEquals("挂断", hangUp.getText().toString());
        hangUp.performClick();
        AppSession.settle();
        // Confirming removes the floating window and finishes the page.
        assertFalse(AppConfig.floatShowing);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theHangUpQuestionStaysOpenUntilAnswered() {
        ActivityCall page = call(Long.parseLong(PEER));
        assertEquals(0, answer(PEER, IMStore.ACCEPT));
        AppSession.settle();
        page.findViewById(R.id.btn_hang).performClick();
        android.app.Dialog question = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Ten seconds of looper time pass without a reply, and the dialog must neither time out
        // nor close on its own.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertTrue(question.isShowing());
    }

    @Test
    public void afterHangingUpTheNextIncomingCallRings() throws InterruptedException {
        ActivityCall page = call(Long.parseLong(PEER));
        assertEquals(0, answer(PEER, IMStore.ACCEPT));
        AppSession.settle();
        page.findViewById(R.id.btn_hang).performClick();
        AppSession.settle();
        Thread.sleep(1100); // a tick of the call timer waits on the main looper
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppSession.settle(); // the waiting tick runs after the page ended
        String data = "{\"businessID\":\"av_call\",\"call_type\":2,\"data\":\"{\\\"cmd\\\":\\\"videoCall\\\",\\\"userIDs\\\":[\\\"" + me + "\\\"]}\"}";
        post("core/callToUser", "{\"a\":" + PEER + ",\"b\":" + me + ",\"c\":2}");
        String[] invite = new String[1];
        IMStore.actAs(PEER, () -> invite[0] = IMStore.invite(String.valueOf(me), data, 30));
        // A new invitation must still open the answer page, so the hang-up left no call state that
        // would drop it.
        assertNotNull(CallScreensTest.next(AnswerActivity.class));
        IMStore.actAs(PEER, () -> IMStore.answer(invite[0], "", IMStore.CANCEL)); // the caller gives up
        AppSession.settle();
    }

    @Test
    public void peerRejectingEndsTheCall() {
        ActivityCall page = call(Long.parseLong(PEER));
        // The peer's rejection alone finishes the calling page.
        assertEquals(0, answer(PEER, IMStore.REJECT));
        AppSession.settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancellingBeforeTheAnswerLeavesNoCallFlag() {
        ActivityCall page = call(Long.parseLong(PEER));
        // The flag is already set while the invitation waits for an answer.
        assertTrue(AppConfig.isInCall);
        page.findViewById(R.id.btn_hang).performClick(); // not answered yet: cancels at once
        AppSession.settle();
        assertTrue(page.isFinishing());
        assertFalse(AppConfig.isInCall); // voice messages, speed dating and family rooms are open again
    }

    @Test
    public void peerLeavingTheCallRoomEndsTheCallHere() {
        ActivityCall page = call(Long.parseLong(PEER));
        assertEquals(0, answer(PEER, IMStore.ACCEPT));
        AppSession.settle();
        TRTCCloud peer = new TRTCCloud(); // the peer's app in the same room hangs up
        // A second client joins the page's own room id as the peer and leaves at once, and the
        // page must treat that exit as the end of the call.
        peer.enterRoom(new TRTCCloudDef.TRTCParams(0, PEER, "", page.getStr_roomId(), "", ""), TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        peer.exitRoom();
        AppSession.settle();
        assertTrue(page.isFinishing());
        assertFalse(AppConfig.callActive);
    }

    @Test
    public void peerHangingUpEndsTheCallThroughTheHeartbeat() {
        ActivityCall page = call(Long.parseLong(PEER));
        assertEquals(0, answer(PEER, IMStore.ACCEPT));
        post("core/disconnectCall", "{\"a\":" + PEER + ",\"b\":" + me + "}"); // the backend holds the call as ended
        // Nothing is sent through IM here; the page can only learn of the end from the backend.
        AppSession.waitFor(page::isFinishing);
    }

    @Test
    public void aCallEndedByTheBackendIsToldToThePeersChat() {
        ActivityCall page = call(Long.parseLong(PEER));
        assertEquals(0, answer(PEER, IMStore.ACCEPT));
        post("core/disconnectCall", "{\"a\":" + PEER + ",\"b\":" + me + "}");
        AppSession.waitFor(page::isFinishing);
        // Reads up to 20 messages of the peer's conversation with this user; any custom message
        // whose data mentions imActionType counts as the notice.
        boolean[] told = {false};
        IMStore.actAs(PEER, () -> { // what the peer's CallComing reads back
            for (com.tencent.imsdk.v2.V2TIMMessage m : IMStore.history("c2c_" + me, 20, null, 0, true))
                told[0] |= m.getCustomElem() != null && new String(m.getCustomElem().getData()).contains("imActionType");
        });
        assertTrue(told[0]);
    }

    @Test
    public void incomingCallOpensAnswerPageAndAcceptingStartsTheCall() {
        String data = "{\"businessID\":\"av_call\",\"call_type\":2,\"data\":\"{\\\"cmd\\\":\\\"videoCall\\\",\\\"userIDs\\\":[\\\"" + me + "\\\"]}\"}";
        String[] invite = new String[1];
        AppSession.settle(); // invitations within 3 s of the signalling start wait a second
        post("core/callToUser", "{\"a\":" + PEER + ",\"b\":" + me + ",\"c\":2}"); // the caller's app opens the call
        IMStore.actAs(PEER, () -> invite[0] = IMStore.invite(String.valueOf(me), data, 30));
        Application app = RuntimeEnvironment.getApplication();
        // The same polling as CallScreensTest.next, written out inline: intents for other pages
        // are read and dropped.
        Intent[] next = new Intent[1];
        AppSession.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && AnswerActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class, next[0]).setup().get();
        AppSession.settle();
        page.findViewById(R.id.btn_accept).performClick();
        AppSession.waitFor(() -> page.findViewById(R.id.btn_hang).getVisibility() == View.VISIBLE);
        // The caller's late cancel checks that the accept really consumed the invitation rather
        // than leaving it open.
        int[] rc = new int[1];
        IMStore.actAs(PEER, () -> rc[0] = IMStore.answer(invite[0], "", IMStore.CANCEL));
        assertEquals(IMStore.ERR_INVALID_INVITE_ID, rc[0]); // already accepted
    }
}
