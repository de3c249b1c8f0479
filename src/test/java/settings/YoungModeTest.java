/*
 * Walks the young-mode pages under Robolectric by following each started intent. Setting a
 * four-digit key twice turns the mode on, and only the same key turns it off. The key lives in
 * AppConfig2 and is read back after each step. type() fills the four one-digit boxes and taps a
 * button, while next() asserts which page was started and builds that page from its intent. A last
 * test checks that the home notice dialog calls its next-step callback only after it is closed.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.chat.HomeDialogManager;
import app.util.AppConfig2;
import app.util.MmkvStore;
import com.tcchangliao.yikuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zyxd.ycm.live.page.YoungModeClosePage;
import zyxd.ycm.live.page.YoungModeInputKeyPage;
import zyxd.ycm.live.page.YoungModelConfirmKeyPage;
import zyxd.ycm.live.page.YoungModelPage;
import zyxd.ycm.live.page.YoungModelSetKeyPage;
import zyxd.ycm.live.ui.activity.LoginActivityNew;

@RunWith(RobolectricTestRunner.class)
public class YoungModeTest {

    @Test
    public void keySetTwiceOpensYoungModeAndOnlyThatKeyClosesIt() {
        // The first page is built directly; each later page comes from next().
        Activity page = Robolectric.buildActivity(YoungModelPage.class).setup().get();
        page.findViewById(R.id.youngModelButton).performClick();
        page = next(YoungModelSetKeyPage.class);
        type(page, "1234", R.id.youngModelNext);
        page = next(YoungModelConfirmKeyPage.class);
        type(page, "1234", R.id.youngModelConfirm);
        assertEquals("1234", AppConfig2.INSTANCE.getYoungModelKey());

        page = next(YoungModeClosePage.class);
        page.findViewById(R.id.youngModelClose).performClick();
        page = next(YoungModeInputKeyPage.class);
        type(page, "4321", R.id.youngModelConfirm);
        // A wrong key starts no page and keeps the stored key.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1234", AppConfig2.INSTANCE.getYoungModelKey());

        type(page, "1234", R.id.youngModelConfirm);
        // The right key clears the stored key to an empty string and leads on to the login page.
        assertEquals("", AppConfig2.INSTANCE.getYoungModelKey());
        next(LoginActivityNew.class);
    }

    @Test
    public void mismatchedConfirmationSavesNoKey() {
        // Reset first so the check doesn't depend on a key another test stored.
        AppConfig2.INSTANCE.setYoungModelKey("");
        Activity page = Robolectric.buildActivity(YoungModelSetKeyPage.class).setup().get();
        type(page, "1111", R.id.youngModelNext);
        page = next(YoungModelConfirmKeyPage.class);
        type(page, "2222", R.id.youngModelConfirm);
        assertEquals("", AppConfig2.INSTANCE.getYoungModelKey());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeNoticeGoesOnToTheNextDialogOnceTheUserClosesIt() {
        AppConfig2.INSTANCE.setYoungHomeShow(false);
        MmkvStore.INSTANCE.putBoolean("key_is_review_user", true); // in review the notice always shows
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] next = {0};
        new HomeDialogManager().showNoticeDialog(home, flag -> next[0]++);
        // The callback must not run while the notice is still open.
        assertEquals(0, next[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.youngModelClose).performClick();
        assertEquals(1, next[0]);
        // Put back to false so later tests don't run as a review user.
        MmkvStore.INSTANCE.putBoolean("key_is_review_user", false);
    }

    /** Types one digit per key field, as the page's four boxes take them, then taps the button. */
    private static void type(Activity page, String key, int button) {
        int[] boxes = {R.id.youngModelKey1, R.id.youngModelKey2, R.id.youngModelKey3, R.id.youngModelKey4};
        // Each character of key goes to its own box; key needs at least four characters, or
        // substring throws.
        for (int i = 0; i < 4; i++) ((EditText) page.findViewById(boxes[i])).setText(key.substring(i, i + 1));
        page.findViewById(button).performClick();
    }

    private static <T extends Activity> T next(Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next page
        // in order; if no page was started it is null and getComponent fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
