package cydevex;

import static org.junit.Assert.assertEquals;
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

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.cydevex.CydevexActivity;
import zyxd.ycm.live.ui.cydevex.CydevexDetailsActivity;
import zyxd.ycm.live.ui.cydevex.CydevexMyListActivity;
import zyxd.ycm.live.ui.cydevex.CydevexSendActivity;

/** Secret papers: one user sends a paper, another catches it (a star each) and keeps it in the list of papers received. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class SecretPaperTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    private static CydevexActivity main() {
        return Robolectric.buildActivity(CydevexActivity.class).setup().get();
    }

    /** The app ignores a tap within a second of the previous one (CommonUtils.isNotFastClick). */
    private static void tapGap() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(CydevexActivity main, String text) {
        main.findViewById(R.id.sendOneLayout).performClick();
        CydevexSendActivity send = Robolectric.buildActivity(CydevexSendActivity.class, Screens.started(CydevexSendActivity.class)).setup().get();
        ((EditText) send.findViewById(R.id.tagInputEt)).setText(text);
        tapGap();
        send.findViewById(R.id.sendTv).performClick();
        AppSession.waitFor(send::isFinishing);
    }

    @Test
    public void sentPaperIsCaughtAndListedByAnotherUser() {
        AppSession.login("13800000001");
        send(main(), "今晚的月亮很圆");
        AppSession.login("13800000002");
        CydevexActivity main = main();
        TextView stars = main.findViewById(R.id.secretStarTv);
        AppSession.waitFor(() -> "x3".contentEquals(stars.getText()));
        Intent[] shown = new Intent[1];
        // the app's double-tap guard is shared with other callers: tap again until it takes
        AppSession.waitFor(() -> {
            main.findViewById(R.id.catchOneLayout).performClick();
            return (shown[0] = Screens.started(CydevexDetailsActivity.class)) != null;
        });
        CydevexDetailsActivity details = Robolectric.buildActivity(CydevexDetailsActivity.class, shown[0]).setup().get();
        assertEquals("今晚的月亮很圆", ((TextView) details.findViewById(R.id.contentTv)).getText().toString());
        String when = ((TextView) details.findViewById(R.id.timeTv)).getText().toString();
        assertTrue(when, when.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d收到这个纸片")); // a date, not milliseconds
        View list = Robolectric.buildActivity(CydevexMyListActivity.class).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(list, "收到了阿杰发送的密语纸片"));
        TextView left = main().findViewById(R.id.secretStarTv);
        AppSession.waitFor(() -> "x2".contentEquals(left.getText())); // the catch cost a star
    }
}
