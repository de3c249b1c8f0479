package call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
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

import support.AppSession;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.ui.activity.CallRecordsActivity;
import zyxd.ycm.live.ui.activity.VideoEndActivity;
import zyxd.ycm.live.ui.main.chat.CallListActivity;

/** The pages around a call: the call records and the end-of-call summary. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    long me;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = AppSession.login("13800000000");
    }

    @After
    public void tearDown() {
        CallFlowManager.endCall();
        AppSession.stop();
    }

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
    public void callRecordsListTheCallMade() {
        CallTest.call(100003L);
        CallFlowManager.endCall();
        CallRecordsActivity page = Robolectric.buildActivity(CallRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallRecordsActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.call_records_rl);
        AppSession.waitFor(() -> list.getAdapter().getItemCount() == 1);
        CallRecord row = ((CallRecordAdapter) list.getAdapter()).getData().get(0);
        assertEquals(100003L, row.getPeerId());
        assertEquals("阿杰", row.getPeerName());
    }

    @Test
    public void callListPageOfTheMessageTabListsTheCallMade() {
        CallTest.call(100003L);
        CallFlowManager.endCall();
        CallListActivity page = Robolectric.buildActivity(CallListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallListActivity.class)).setup().get();
        IRecyclerView list = page.findViewById(R.id.mIRecyclerView);
        AppSession.waitFor(() -> list.adapterValue().getItemCount() > 0);
        assertEquals(100003L, ((CallRecord) ((BaseQuickAdapter<?, ?>) list.adapterValue()).getData().get(0)).getPeerId());
    }

}
