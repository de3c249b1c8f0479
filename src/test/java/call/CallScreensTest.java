/*
 * Robolectric tests of the screens around a call: answering, the call record lists, the floating
 * window, the end-of-call page and the warning dialog. Each test runs as a freshly logged-in user
 * whose id is kept in me, and tearDown ends any call and stops the session. Calls and backend
 * events are driven through the CallTest helpers and the IM store's actAs. AppSession.waitFor and
 * settle let the pages' asynchronous loads finish before the asserts run. next is also used from
 * QuickMatchTest to catch the page that a tap launches.
 */
package call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import call.signaling.CallFlowManager;
import app.ui.adapter.CallRecordAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavel.baselibrary.bean.CallRecord;
import com.jaltavel.baselibrary.view.IRecyclerView;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import support.AppSession;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.ui.activity.CallRecordsActivity;
import zyxd.ycm.live.ui.activity.VideoEndActivity;
import zyxd.ycm.live.ui.main.chat.CallListActivity;

/** The pages around a call: the call records and the end-of-call summary. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    /**
     * The logged-in user's id, used as the callee in the posted calls.
     */
    long me;

    @Before
    public void setUp() {
        // Camera and audio are granted before login in every test, since most of these tests place
        // or answer a video call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = AppSession.login("13800000000");
    }

    @After
    public void tearDown() {
        // The call is ended before the session stops, so that no call is still running when the
        // next test begins.
        CallTest.endCall();
        AppSession.stop();
    }

    /**
     * Polls the started-activity queue until an intent for the given page comes out, and returns
     * it; intents for other pages are taken off the queue and dropped along the way. The one-slot
     * array lets the lambda hand back what it found.
     */
    static Intent next(Class<?> page) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        AppSession.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && page.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void answerPageShowsTheCallerRingingAndAnswered() {
        // The incoming call shows the caller's nickname, and the nickname must stay the same after
        // the call is accepted and the hang-up button appears.
        AnswerActivity page = CallTest.incoming(me);
        TextView nick = page.findViewById(R.id.tv_anchor_nick);
        assertEquals("阿杰", nick.getText().toString());
        page.findViewById(R.id.btn_accept).performClick();
        AppSession.waitFor(() -> page.findViewById(R.id.btn_hang).getVisibility() == View.VISIBLE);
        assertEquals("阿杰", nick.getText().toString());
    }

    /**
     * The small-screen qualifier lays the record row out at phone size, so the width and height
     * checks in callsBack test a real layout.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aMissedCallRowSaysSoAndCallsBack() {
        CallTest.post("core/callToUser", "{\"a\":" + CallTest.PEER + ",\"b\":" + me + ",\"c\":2}"); // the peer's call, never answered
        CallRecordsActivity page = Robolectric.buildActivity(CallRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallRecordsActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.call_records_rl);
        // Only the peer's unanswered call is expected in the list, as a single row.
        AppSession.waitFor(() -> list.getChildCount() == 1);
        TextView status = list.getChildAt(0).findViewById(R.id.call_records_status_txt);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("未接来电", status.getText().toString());
        callsBack(list.getChildAt(0).findViewById(R.id.call_records_video));
    }

    /** Taps a row's call-back button, which must show, and waits for the call page it opens. */
    static void callsBack(View button) {
        // isShown requires the view and all its ancestors to be visible; the nonzero size rules
        // out a button that is laid out empty.
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        // Leftover launches are cleared first, so next can only find the one this tap makes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        button.performClick();
        next(ActivityCall.class);
    }

    @Test
    public void callRecordsListTheCallMade() {
        // A call made to 100003 and then ended locally must leave one record that is named after
        // that peer.
        CallTest.call(100003L);
        CallFlowManager.endCall();
        CallRecordsActivity page = Robolectric.buildActivity(CallRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallRecordsActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.call_records_rl);
        // The test waits on the adapter's count rather than on the child views, so the row does
        // not need to be laid out.
        AppSession.waitFor(() -> list.getAdapter().getItemCount() == 1);
        CallRecord row = ((CallRecordAdapter) list.getAdapter()).getData().get(0);
        assertEquals(100003L, row.getPeerId());
        assertEquals("阿杰", row.getPeerName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void callListPageOfTheMessageTabListsTheCallMadeAndCallsBack() {
        CallTest.call(100003L);
        CallFlowManager.endCall();
        CallListActivity page = Robolectric.buildActivity(CallListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallListActivity.class)).setup().get();
        IRecyclerView list = page.findViewById(R.id.mIRecyclerView);
        AppSession.waitFor(() -> list.adapterValue().getItemCount() > 0);
        assertEquals(100003L, ((CallRecord) ((BaseQuickAdapter<?, ?>) list.adapterValue()).getData().get(0)).getPeerId());
        // Once the list has loaded, pending work is settled and the test-side call is ended before
        // the call-back button is tapped.
        AppSession.settle();
        CallTest.endCall();
        callsBack(list.getRecyclerView().getChildAt(0).findViewById(R.id.toCallIv));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void callListTabLoadsAgainWhenItsViewIsRebuilt() {
        CallTest.call(100003L);
        CallFlowManager.endCall();
        // A bare FragmentActivity hosts the tab fragment, so the test controls the life of the
        // fragment's view directly.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        zyxd.ycm.live.ui.main.chat.CallListFragment calls = new zyxd.ycm.live.ui.main.chat.CallListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calls).commitNow();
        AppSession.waitFor(() -> ((IRecyclerView) calls.requireView().findViewById(R.id.mIRecyclerView)).adapterValue().getItemCount() == 1);
        host.getSupportFragmentManager().beginTransaction().detach(calls).commitNow(); // the tab pager drops its view
        CallTest.post("core/callToUser", "{\"a\":" + CallTest.PEER + ",\"b\":" + me + ",\"c\":2}"); // meanwhile the peer calls
        host.getSupportFragmentManager().beginTransaction().attach(calls).commitNow(); // back on the tab
        // More than one row shows that the tab reloaded the records when its view came back,
        // picking up the call that was posted while it was detached.
        AppSession.waitFor(() -> ((IRecyclerView) calls.requireView().findViewById(R.id.mIRecyclerView)).adapterValue().getItemCount() > 1);
    }

    @Test
    public void anAnsweredCallShowsItsLengthInTheCallList() throws InterruptedException {
        CallTest.call(100003L);
        CallTest.post("core/connectCall", "{\"a\":100003,\"b\":" + me + "}"); // the callee's app answers
        // The sleep keeps the call connected for over a second, so the row's status text begins
        // with a one-second length.
        Thread.sleep(1100);
        CallTest.post("core/disconnectCall", "{\"a\":100003,\"b\":" + me + "}"); // and hangs up
        CallListActivity page = Robolectric.buildActivity(CallListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallListActivity.class)).setup().get();
        IRecyclerView list = page.findViewById(R.id.mIRecyclerView);
        AppSession.waitFor(() -> list.adapterValue().getItemCount() > 0);
        AppSession.settle();
        RecyclerView rows = list.getRecyclerView();
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.callStatusTv)).getText().toString().startsWith("时长:1秒"));
    }

    @Test
    public void tappingTheFloatingWindowBringsBackTheRunningCallPage() {
        ActivityCall page = CallTest.call(100003L);
        CallTest.answer(CallTest.PEER, IMStore.ACCEPT);
        AppSession.settle();
        page.onBackPressed(); // the call goes on in the floating window
        ShadowWindowManagerImpl windows = Shadow.extract(page.getSystemService(android.content.Context.WINDOW_SERVICE));
        // The floating window is taken as the newest view added to the window manager.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        window.performClick();
        Intent back = next(ActivityCall.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE, back.resolveActivityInfo(page.getPackageManager(), 0).launchMode); // the running page, not a new one
    }

    @Test
    public void theFloatingWindowClockKeepsTheMinutesPastAnHour() {
        // 3665 s is 1 h, 1 min and 5 s, so the hours part must show and the minutes stay
        // zero-padded to 01.
        assertEquals("1:01:05", zyxd.ycm.live.utils.AppUtil.formatTime(3665)); // what FloatingCallWindow.updateTime shows
    }

    @Test
    public void hangingUpAnAnsweredCallShowsItsDurationOnTheEndPage() throws InterruptedException {
        // An invite payload for a video call to me, whose data field is itself a JSON string
        // nested inside and escaped twice.
        String data = "{\"businessID\":\"av_call\",\"call_type\":2,\"data\":\"{\\\"cmd\\\":\\\"videoCall\\\",\\\"userIDs\\\":[\\\"" + me + "\\\"]}\"}";
        AppSession.settle();
        CallTest.post("core/videoConfig", "{\"a\":" + me + ",\"e\":30}"); // my video price, as the price page sets it
        backend.BackendServer.addCoins(Long.parseLong(CallTest.PEER), 30); // the caller can pay a minute
        CallTest.post("core/callToUser", "{\"a\":" + CallTest.PEER + ",\"b\":" + me + ",\"c\":2}");
        // The peer sends the invite itself through the IM store, and the answer page is then built
        // from the intent that this launches.
        IMStore.actAs(CallTest.PEER, () -> IMStore.invite(String.valueOf(me), data, 30));
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class, next(AnswerActivity.class)).setup().get();
        AppSession.settle();
        page.findViewById(R.id.btn_accept).performClick();
        AppSession.waitFor(() -> page.findViewById(R.id.btn_hang).getVisibility() == View.VISIBLE);
        // Over a second of talk before hanging up makes the end page show 00:01.
        Thread.sleep(1100);
        page.findViewById(R.id.btn_hang).performClick(); // the red button asks first
        TextView hangUp = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        assertEquals("挂断", hangUp.getText().toString());
        hangUp.performClick();
        VideoEndActivity end = Robolectric.buildActivity(VideoEndActivity.class, next(VideoEndActivity.class)).setup().get();
        // The end page's call time is waited for, because it is filled in after the page has been
        // set up.
        AppSession.waitFor(() -> "00:01".contentEquals(((TextView) end.findViewById(R.id.end_video_time)).getText()));
        assertEquals("00:01", ((TextView) end.findViewById(R.id.end_video_all_time)).getText().toString()); // the week's talk time
        assertEquals("30金币/分钟", ((TextView) end.findViewById(R.id.end_video_price)).getText().toString()); // the call's price
        assertEquals("你的价格：30金币/分钟", ((TextView) end.findViewById(R.id.end_set_price)).getText().toString());
    }

    @Test
    public void aWarningStaysUntilConfirmedAndASecondOneLeavesIt() {
        // A plain activity is started first. The first warning is then sent back and a second
        // warning is shown, and the first dialog must still be showing.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        zyxd.ycm.live.manager.AnswerPageHelper helper = new zyxd.ycm.live.manager.AnswerPageHelper();
        helper.showWarningDialog("请文明聊天");
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        warning.onBackPressed();
        helper.showWarningDialog("请勿发布违规内容");
        assertTrue(warning.isShowing());
    }
}
