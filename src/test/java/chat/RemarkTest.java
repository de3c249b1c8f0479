/*
 * Checks that the remark page caps its input at 10 characters, shows a counter and stores the
 * remark on the backend. The page is opened the way the app does it, through
 * MFGT.gotoRemarkActivity on a bare host activity. The intent that call started is read back from
 * the host's shadow and used to build the page, so the page gets the same extras the app passes.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import support.AppSession;
import zyxd.ycm.live.ui.activity.ActivityRemark;
import zyxd.ycm.live.utils.MFGT;

/** The remark (备注) a user gives another user, kept on the backend. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void remarkIsSavedOnTheBackend() {
        long me = AppSession.login("13800000000");
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments are the peer's id, the original nickname and two further values passed as
        // the app passes them.
        MFGT.INSTANCE.gotoRemarkActivity(chat, "100003", "阿杰", "", "0"); // as the chat's more menu opens it
        Intent intent = shadowOf(chat).getNextStartedActivity();
        ActivityRemark page = Robolectric.buildActivity(ActivityRemark.class, intent).setup().get();
        // The original nickname passed in the intent is shown with a label.
        assertEquals("原昵称：阿杰", ((TextView) page.findViewById(R.id.remark_name2)).getText().toString());
        ((EditText) page.findViewById(R.id.remark_edit)).setText("老同学老同学老同学老同学老同"); // 14 characters: the field keeps 10
        // The counter shows the kept length against the limit.
        assertEquals("10/10", ((TextView) page.findViewById(R.id.remark_textend)).getText().toString());
        ConversationListTest.assertShown(page.findViewById(R.id.remark_close_text), page.findViewById(R.id.remark_next)); // 清空, 保存
        assertEquals("保存", ((TextView) page.findViewById(R.id.remark_next)).getText().toString());
        page.findViewById(R.id.remark_next).performClick();
        // The page finishes only after saving, so waiting for that keeps the backend read below
        // from racing the save.
        AppSession.waitFor(page::isFinishing);
        // Only the first 10 of the 14 characters typed are stored.
        assertEquals("老同学老同学老同学老", BackendServer.remark(me, 100003L));
    }
}
