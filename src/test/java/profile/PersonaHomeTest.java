package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;

/** Another user's profile: shown from the backend, followed, chatted with. */
@RunWith(RobolectricTestRunner.class)
public class PersonaHomeTest {
    static final long XIAOYU = 100001; // the backend's first user, a woman
    static final long AJIE = 100003; // a man

    @After
    public void tearDown() {
        AppSession.stop();
    }

    static PersonaHomeActivity open(long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonaHomeActivity.class).putExtra("userId", userId);
        PersonaHomeActivity page = Robolectric.buildActivity(PersonaHomeActivity.class, intent).setup().get();
        TextView nick = page.findViewById(R.id.personaNickName);
        AppSession.waitFor(() -> nick.getText().length() > 0);
        return page;
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNickFromTheBackend() {
        AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        assertEquals("小雨", text(page, R.id.personaNickName));
        AppSession.waitFor(() -> text(page, R.id.medalCountTv).equals("2枚")); // her medals: 新人报到, 动态达人
    }

    @Test
    public void thumbnailStripSwitchesTheCover() {
        AppSession.login("13800000001");
        BackendServer.photos(XIAOYU).add("a.jpg"); // her avatar and one album photo
        PersonaHomeActivity page = open(XIAOYU);
        AppSession.waitFor(() -> page.findViewById(R.id.personalSmallLl).isShown());
        page.findViewById(R.id.smallBannerParent2).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.smallBannerBg2).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.smallBannerBg1).getVisibility());
    }

    @Test
    public void followIsKeptOnTheServer() {
        AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        page.findViewById(R.id.personaLikeBg).performClick();
        String liked = page.getString(R.string.personal_btn_liked);
        AppSession.waitFor(() -> text(page, R.id.personaLikeButton).equals(liked));
        page.finish();
        assertEquals(liked, text(open(XIAOYU), R.id.personaLikeButton));
    }

    @Test
    public void chatButtonOpensTheChat() {
        AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        page.findViewById(R.id.personaChatButton).performClick();
        AppSession.settle();
        assertNotNull(Screens.started(SingleChatActivity.class));
    }

    @Test
    public void reportInTheMoreMenuOpensTheReportPage() {
        long me = AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        page.findViewById(R.id.personaMore).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).performClick();
        Intent report = Screens.started(zyxd.ycm.live.web.ComplaintActivityWebView.class);
        assertTrue(report.getStringExtra("myWebUrl").contains("h5/report?userId=" + me + "&tagUserId=" + XIAOYU));
    }
}
