/*
 * Exercises real-name verification on the women's page and the invitation to verify. open logs in
 * a new user, fills the page and submits; the first two tests then wait for the result layout or
 * the card error. The third logs in two backend users in turn: one invites from the other's
 * profile, and the invited one finds the invitation card in their chat and taps through to the
 * verify centre. pressTime is static, so it is zeroed before each test.
 */
package verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.util.CommonUtils;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import support.AppSession;
import zyxd.ycm.live.ui.activity.RealNameVerifyWomanActivity;

@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyTest {

    @Before
    public void freshLaunch() { // the submit button's double-tap guard lasts as long as the app process
        // Zeroed so a submit in one test is not taken for a double tap of the previous test's
        // submit.
        ReflectionHelpers.setStaticField(CommonUtils.class, "pressTime", 0L);
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void faceScanAfterTheServerAcceptsTheIdNeverVerifies() {
        // An 18-character id number, which passes the page's format check.
        Activity page = open("张三", "110101199003071234");
        // The result layout appears only after the server accepted the id and the face step ended.
        AppSession.waitFor(() -> page.findViewById(R.id.realNameResultLl).isShown());
        assertEquals("认证失败", ((TextView) page.findViewById(R.id.realNameApprove)).getText().toString());
    }

    @Test
    public void malformedIdNumberIsRefusedBeforeAnyFaceScan() {
        // 15 characters, three fewer than in the test above, so the page refuses it.
        Activity page = open("张三", "110101199003071");
        AppSession.waitFor(() -> ((TextView) page.findViewById(R.id.cardError)).length() > 0);
        // Refused before any request: no result layout, and the submit button is still there.
        assertFalse(page.findViewById(R.id.realNameResultLl).isShown());
        assertTrue(page.findViewById(R.id.realNameSubmit).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void invitationToVerifyReachesTheUserAsALinkToTheCentre() {
        // me is the inviter's id, used later to open the invited user's chat with them.
        long me = AppSession.login("13800000001");
        Activity persona = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.PersonaHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                zyxd.ycm.live.ui.activity.PersonaHomeActivity.class).putExtra("userId", 100001L)).setup().get();
        // Waits for the profile request to fill in the nickname before looking for the real-name
        // entry.
        AppSession.waitFor(() -> ((TextView) persona.findViewById(R.id.personaNickName)).getText().length() > 0);
        assertTrue(persona.findViewById(R.id.personalRealName).isShown());
        persona.findViewById(R.id.personalRealName).performClick(); // 实名: she has not verified, so the tap invites her
        AppSession.waitFor(() -> "已成功邀请ta去实名认证".equals(profile.Screens.lastToast()));

        // Logging in another account replaces the session; the chat is then opened with the
        // inviter as partner.
        AppSession.login("13800000000"); // she opens the chat with the inviter and taps the link
        Activity chat = Robolectric.buildActivity(zyxd.fish.chat.ui.SingleChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                zyxd.fish.chat.ui.SingleChatActivity.class).putExtra("chat_user_id", me)).setup().get();
        // Chat messages load asynchronously, so this waits for the invitation text.
        AppSession.waitFor(() -> family.Screens.find(chat.getWindow().getDecorView(), "邀请你去实名认证") != null);
        android.view.View card = family.Screens.find(chat.getWindow().getDecorView(), "邀请你去实名认证");
        while (card.getId() != R.id.rootLayout) card = (android.view.View) card.getParent();
        // A positive height needs real layout, which the screen-size qualifiers give.
        assertTrue(card.getHeight() > 0 && family.Screens.shows(card, "去认证"));
        family.Screens.click(card);
        family.Screens.next(zyxd.ycm.live.ui.activity.VerifyCentreActivity.class);
    }

    /** Opens the page as the verify centre does, fills in name and id number, accepts the protocol and submits. */
    private static Activity open(String name, String idNumber) {
        AppSession.login("13911110021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameVerifyWomanActivity.class)
                .putExtra("fromActivity", "VerifyCentreActivity");
        Activity page = Robolectric.buildActivity(RealNameVerifyWomanActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.realNameInput)).setText(name);
        ((EditText) page.findViewById(R.id.cardNumberInput)).setText(idNumber);
        // Ticks the protocol, which has to come before submit.
        page.findViewById(R.id.checkIv).performClick();
        page.findViewById(R.id.realNameSubmit).performClick();
        return page;
    }
}
