/*
 * Exercises the own profile and the info editors against BackendServer. ownNick reopens the
 * profile page and waits for the nick, so a save is checked on a freshly loaded page. Picker edits
 * are made by finding the dialog view under the decor view with ShowSettingsTest.find, setting its
 * WheelView and confirming. The saved value is then read reflectively from backend.Store's users
 * map, in the user's edits map under the request's key.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.EditNickNameActivity;
import zyxd.ycm.live.ui.activity.PersonaHomePage3Own;

/** The own profile page and the edits of one's own info. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** Opens the own page as MFGT.goToPersonaHomePage3Own does and waits for the nick. */
    static String ownNick(long me) {
        // Only the userId extra is given; the nick arrives from the backend, so the wait below
        // ends once the text is non-empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonaHomePage3Own.class).putExtra("userId", me);
        PersonaHomePage3Own page = Robolectric.buildActivity(PersonaHomePage3Own.class, intent).setup().get();
        TextView nick = page.findViewById(R.id.personaNickName);
        AppSession.waitFor(() -> nick.getText().length() > 0);
        return nick.getText().toString();
    }

    @Test
    public void ownProfileShowsMyNick() {
        assertEquals("阿杰", ownNick(AppSession.login("13800000001")));
    }

    @Test
    public void introductionIsToBeFilledIn() {
        AppSession.login("13800000001");
        android.app.Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.EditMyInfoActivity.class).setup().get();
        TextView status = page.findViewById(R.id.introduceStatusTv);
        // The status is polled because it is set only after the user's info loads.
        AppSession.waitFor(() -> "去完善".contentEquals(status.getText())); // none written yet, and not under review
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void infoRowsOpenTheirEditorsAndTheVoiceSignOffersRecording() {
        AppSession.login("13800000001");
        android.app.Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.EditMyInfoActivity.class).setup().get();
        android.view.ViewGroup rows = page.findViewById(R.id.editBaseInfoParent);
        AppSession.waitFor(() -> rows.getChildCount() > 0);
        ((View) Screens.find(rows, "职业").getParent()).performClick();
        assertNotNull(Screens.started(zyxd.ycm.live.ui.activity.ActivityProfession.class));
        TextView record = page.findViewById(R.id.editRecord);
        // With no voice sign recorded, the record button shows and offers recording.
        assertTrue(record.isShown() && "去录制".contentEquals(record.getText())); // no voice sign yet
        android.widget.ImageView albumArrow = page.findViewById(R.id.editUserAlbumRight); // 我的相册's arrow
        assertTrue(albumArrow.isShown() && albumArrow.getHeight() > 0 && albumArrow.getDrawable() != null);
        // The arrow is clicked only after it gets a listener, since a click before the album loads
        // would start nothing.
        AppSession.waitFor(albumArrow::hasOnClickListeners); // set once the album is loaded
        albumArrow.performClick();
        assertNotNull(Screens.started(zyxd.ycm.live.ui.activity.AlbumOwnActivity.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void choosingTheFormerAnswerAgainSavesIt() {
        long me = AppSession.login("13800000001");
        android.app.Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.EditMyInfoActivity.class).setup().get();
        android.view.ViewGroup rows = page.findViewById(R.id.editMoreInfoParent);
        AppSession.waitFor(() -> rows.getChildCount() > 0);
        // The row starts at 是, so choosing 否 then 是 saves the former answer again rather than
        // leaving it unchanged.
        View row = (View) Screens.find(rows, "接受约会").getParent(); // shows 是
        for (int choice : new int[]{1, 0}) { // 否, then 是 again
            row.performClick();
            // Each round finds the newest SelectDialog under the decor view, sets its wheel to the
            // choice (1 for 否, 0 for 是) and confirms.
            View picker = ShowSettingsTest.find(page.getWindow().getDecorView(), zyxd.ycm.live.ui.view.SelectDialog.class);
            ShowSettingsTest.find(picker, com.jaltavel.baselibrary.widget.datepicker.widget.WheelView.class).setSelection(choice);
            picker.findViewById(R.id.wheelPanelConfirm).performClick();
            AppSession.settle();
        }
        // backend.Store is loaded by name through the test's class loader, and its users map is
        // read reflectively, keyed by user id.
        Object user = ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                org.robolectric.util.ReflectionHelpers.loadClass(getClass().getClassLoader(), "backend.Store"), "users")).get(me);
        java.util.Map<String, ?> edits = org.robolectric.util.ReflectionHelpers.getField(user, "edits");
        // Quotes are stripped so the check holds whether the edit is stored as a JSON string or a
        // bare number.
        assertEquals("0", String.valueOf(edits.get("r")).replace("\"", "")); // ModifyUserInfo r: 0 是
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void changingTheBirthYearKeepsTheDay() {
        long me = AppSession.login("13800000001"); // born 1996-02-15
        android.app.Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.EditMyInfoActivity.class).setup().get();
        android.view.ViewGroup rows = page.findViewById(R.id.editBaseInfoParent);
        AppSession.waitFor(() -> rows.getChildCount() > 0);
        ((View) Screens.find(rows, "生日").getParent()).performClick();
        View picker = ShowSettingsTest.find(page.getWindow().getDecorView(), zyxd.ycm.live.ui.view.DatePickerView.class);
        AppSession.settle();
        android.widget.ListView year = ShowSettingsTest.find(picker, com.jaltavel.baselibrary.widget.datepicker.widget.WheelView.class);
        // Selects the row whose label is exactly 1997年; if no row matches, the selection stays put
        // and the date check fails.
        for (int i = 0; i < year.getCount(); i++) if ("1997年".equals(year.getItemAtPosition(i))) year.setSelection(i);
        AppSession.settle();
        Screens.find(picker, "确定").performClick();
        AppSession.settle();
        Object user = ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                org.robolectric.util.ReflectionHelpers.loadClass(getClass().getClassLoader(), "backend.Store"), "users")).get(me);
        java.util.Map<String, ?> edits = org.robolectric.util.ReflectionHelpers.getField(user, "edits");
        // The year changes from 1996 to 1997, while the month and day stay 02-15.
        assertEquals("1997-02-15", String.valueOf(edits.get("e")).replace("\"", "")); // the day kept in the shorter February
    }

    @Test
    public void editingTheNicknameSavesIt() {
        long me = AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNickNameActivity.class).putExtra("editNickName", "阿杰");
        EditNickNameActivity page = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.editSignEdit)).setText("阿杰杰");
        page.findViewById(R.id.editSave).performClick();
        AppSession.settle();
        // The nick is read from a freshly opened profile page, so it must come from the backend's
        // saved value.
        assertEquals("阿杰杰", ownNick(me));
    }

    @Test
    public void savingAnUnchangedNicknameCloses() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNickNameActivity.class).putExtra("editNickName", "阿杰");
        EditNickNameActivity page = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        page.findViewById(R.id.editSave).performClick(); // the nickname as it was
        // When the text is unchanged, save only finishes the page.
        assertTrue(page.isFinishing());
    }
}
