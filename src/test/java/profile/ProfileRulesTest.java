/*
 * Checks that profile actions refuse bad input. The cases are following a user of the same sex,
 * saving an emptied nickname, and an introduction under forty characters. Each test logs in,
 * drives the page and reads the refusal from the app's custom toast through Screens.lastToast.
 * Where a value is stored, it also checks that the server's copy is unchanged, using helpers from
 * PersonaHomeTest and EditProfileTest. tearDown stops the session after each test.
 */
package profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.EditNickNameActivity;
import zyxd.ycm.live.ui.activity.MyIntroduceActivity;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;

/** What the profile jobs refuse. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    /**
     * User id on the test server, of the same sex as the logged-in account.
     */
    static final long BEICHEN = 100007; // a man, as 阿杰 is

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void followingSomeoneOfTheSameSexIsRefused() {
        AppSession.login("13800000001");
        PersonaHomeActivity page = PersonaHomeTest.open(BEICHEN);
        page.findViewById(R.id.personaLikeBg).performClick();
        AppSession.settle();
        assertEquals("暂不支持对同性别用户操作", Screens.lastToast());
        // The page is finished and opened afresh, so the like button's text comes from the server
        // again rather than from the old page's state.
        page.finish();
        // The button still offering personal_btn_like proves the refused follow was not recorded.
        assertEquals(page.getString(R.string.personal_btn_like), PersonaHomeTest.text(PersonaHomeTest.open(BEICHEN), R.id.personaLikeButton));
    }

    @Test
    public void clearedNicknameIsNotSaved() {
        long me = AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNickNameActivity.class).putExtra("editNickName", "阿杰");
        EditNickNameActivity page = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.editSignEdit)).setText("");
        page.findViewById(R.id.editSave).performClick();
        // The toast is checked without settling, so the refusal happens on the click itself,
        // before any request.
        assertEquals("请填写昵称", Screens.lastToast());
        assertEquals("阿杰", EditProfileTest.ownNick(me));
    }

    @Test
    public void introductionUnderFortyCharactersIsRefused() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIntroduceActivity.class);
        MyIntroduceActivity page = Robolectric.buildActivity(MyIntroduceActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.introduceEt)).setText("喜欢旅行和摄影");
        page.findViewById(R.id.finishTv).performClick();
        assertEquals("最低输入40字", Screens.lastToast());
    }
}
