/*
 * Checks that a system notice sent over IM by the administrator account shows on the notice page,
 * and that the page's 联系客服 button opens the customer web page. The notice is built as a custom IM
 * message carrying JSON and sent under the administrator identity while a host activity is open.
 * The notice page is then started through MFGT from that host and built from the intent it
 * started. The wait passes once the list shows the notice content.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import support.AppSession;
import zyxd.ycm.live.ui.activity.SystemInfoActivity;
import zyxd.ycm.live.utils.MFGT;

/** System notices: the backend's administrator account sends them over IM; the notice page lists them. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void noticeFromAdministratorIsListed() {
        long me = AppSession.login("13800000001");
        // A bare host activity stands for the running app and later starts the notice page.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get(); // the app is open when the notice comes
        // The JSON has a SystemNotice type, a per-user uid, and a body with a timestamp in seconds
        // (milliseconds divided by 1000), a title and the content the list shows.
        String notice = "{\"type\":\"SystemNotice\",\"uid\":\"n-" + me + "\",\"body\":{\"timeStamp\":" + System.currentTimeMillis() / 1000
                + ",\"desc\":\"审核通知\",\"content\":\"你的头像已通过审核\"}}";
        // actAs sends under the administrator account to the logged-in user's id, as the backend
        // would; the message goes out with normal priority.
        IMStore.actAs("administrator", () -> V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createCustomMessage(notice.getBytes(StandardCharsets.UTF_8)), String.valueOf(me), null,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
        // Delivery is asynchronous, so the message must arrive before the notice page loads its
        // list.
        AppSession.settle();
        MFGT.INSTANCE.gotoSystemNoticeActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SystemInfoActivity page = Robolectric.buildActivity(SystemInfoActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.system_list);
        AppSession.waitFor(() -> PrivateChatTest.texts(PrivateChatTest.laidOut(list)).contains("你的头像已通过审核"));
        TextView service = page.findViewById(R.id.serviceMsg);
        ConversationListTest.assertShown(service);
        assertEquals("联系客服", service.getText().toString());
        service.performClick();
        // The button's click starts CustomerWeb, read back from the page's shadow.
        assertEquals(zyxd.ycm.live.web.CustomerWeb.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
