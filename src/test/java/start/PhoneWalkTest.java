/*
 * Walks a new user from the launcher intent through agreement, SMS login and registration to home,
 * then opens a page on each bottom tab, using touches only. started takes each page from
 * Robolectric's record of started intents, and open checks and builds it, so pages are created in
 * the order the touches start them. touch refuses a control that is hidden, zero-sized, off the
 * window or covered. It hit-tests the window's view tree with reached before dispatching a down
 * and an up event at the control's centre.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import support.AppSession;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.ui.cydevex.CydevexActivity;
import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.ui.activity.EditNickNameActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.activity.SendActivity;
import zyxd.ycm.live.ui.activity.SettingActivity;
import zyxd.ycm.live.ui.activity.SplashActivity;
import zyxd.ycm.live.ui.activity.SystemInfoActivity;
import zyxd.ycm.live.ui.main.MainActivity;

/**
 * The way in from the first screen on a phone of 360x740 dp, drawn with native graphics, by touch
 * only: each control is touched at its centre as a finger would, so a control that is 0 px, off the
 * screen or under another view fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void aNewUserSignsInAndOpensEachTabByTouch() {
        AppSession.start();
        Application app = RuntimeEnvironment.getApplication();
        // The package's launcher intent must name the splash page, and open checks that against
        // the intent's component.
        Activity splash = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        touch(dialogView(R.id.loginAgreementConfirm));
        Activity login = open(LoginActivityNew.class, started());
        touch(login.findViewById(R.id.login_check_icon_click));
        touch(login.findViewById(R.id.loginByPhone));
        Activity phone = open(LoginByPhoneActivity.class, started());
        ((EditText) phone.findViewById(R.id.login_phone_input)).setText("13912345678");
        touch(phone.findViewById(R.id.tvSendCode));
        touch(dialogView(R.id.btn_sure)); // this page asks for the agreement once more
        // The SMS code is read from the in-process backend, so the login types whatever code it
        // generated for this number.
        AppSession.waitFor(() -> BackendServer.lastSmsCode("13912345678") != null);
        ((EditText) phone.findViewById(R.id.login_code_input)).setText(BackendServer.lastSmsCode("13912345678"));
        touch(phone.findViewById(R.id.login_button));
        Activity register = open(RegisterPageStyle2.class, started());
        touch(register.findViewById(R.id.registerGenderBoy2));
        touch(register.findViewById(R.id.registerNextParent));
        MainActivity home = open(MainActivity.class, started());
        // The splash page must have finished along the way, not stayed under the later pages.
        assertTrue(splash.isFinishing());

        touch(home.findViewById(R.id.contentLayout)); // the first user of the list
        Activity persona = open(PersonaHomeActivity.class, started());
        touch(persona.findViewById(R.id.personaBack));
        assertTrue(persona.isFinishing());
        touch(text(home, "纸片传情"));
        Activity notes = open(CydevexActivity.class, started());
        touch(notes.findViewById(R.id.myStarLayout));
        touch(dialogView(R.id.closeIv));

        touch(tab(home, "动态"));
        touch(home.findViewById(R.id.writeDynamicIv));
        open(SendActivity.class, started());
        touch(tab(home, "娱乐"));
        touch(home.findViewById(R.id.joinTv)); // a family of the list
        touch(dialogView(R.id.okTv));
        touch(tab(home, "消息"));
        touch(text(home, "系统消息"));
        Activity notices = open(SystemInfoActivity.class, started());
        touch(notices.findViewById(R.id.inputView));
        touch(dialogView(R.id.messageSendTv));
        touch(tab(home, "我的"));
        touch(home.findViewById(R.id.editInfoTv));
        Activity info = open(EditMyInfoActivity.class, started());
        touch(text(info, "昵称"));
        Activity nick = open(EditNickNameActivity.class, started());
        touch(nick.findViewById(R.id.editSave));
        touch(home.findViewById(R.id.mineSetIv));
        open(SettingActivity.class, started());
    }

    private static View tab(Activity home, String name) {
        // A tab is touched through its label's parent, which is the view that takes the tab's
        // taps.
        return (View) profile.Screens.find(home.findViewById(R.id.btmNavLayout), name).getParent();
    }

    private static View text(Activity page, String text) {
        View found = profile.Screens.find(page.getWindow().getDecorView(), text);
        // Fails with the text and page name when the text is absent, instead of a null pointer
        // inside touch.
        assertNotNull(text + " is not on " + page.getClass().getSimpleName(), found);
        return found;
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        assertNotNull(page.getSimpleName() + " was not started", intent);
        // The intent must name exactly this activity class; the page is then built from that
        // intent, extras included.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        AppSession.settle();
        return activity;
    }

    /** The latest page started, the others dropped. */
    private static Intent started() {
        Intent latest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return latest;
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, so a touch on the view of a dismissed dialog
        // fails here.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.findViewById(id);
    }

    /**
     * Touches the middle of the view as a finger does, after checking that the view shows, has a
     * size, lies on the screen, and that the touch there reaches it (or the parent that takes its taps).
     */
    private static void touch(View view) {
        // A view without an id is named by its texts in the failure messages.
        String name = view.getId() == View.NO_ID ? String.valueOf(StartApp.texts(view, new java.util.ArrayList<>()))
                : view.getResources().getResourceEntryName(view.getId());
        View root = view.getRootView();
        Rect shown = new Rect();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        // getGlobalVisibleRect is false when nothing of the view is visible, and intersect clips
        // the rect to the root's size, so shown ends as the on-screen part whose centre is
        // touched.
        assertTrue(name + " is off the screen", view.getGlobalVisibleRect(shown) && shown.intersect(0, 0, root.getWidth(), root.getHeight()));
        View reached = reached(root, shown.centerX(), shown.centerY());
        // The hit view may be an ancestor, as when a row layout takes the taps of its label, so
        // reaching any parent of the view also counts.
        assertTrue(name + " is under " + reached, reached == view || contains(reached, view));
        long now = SystemClock.uptimeMillis();
        // Both events share the down time and the point, with the up 80 ms later, so the pair
        // makes a short tap rather than a move.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        AppSession.settle();
    }

    /** The view that takes a touch at this point: the topmost clickable one, as the window dispatches it. */
    private static View reached(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children draw on top and take
            // the touch first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect r = new Rect();
                // Invisible children and those whose visible rect misses the point are skipped; a
                // child with no clickable view at the point lets the loop try the next child
                // below.
                if (child.getVisibility() != View.VISIBLE || !child.getGlobalVisibleRect(r) || !r.contains(x, y)) continue;
                View found = reached(child, x, y);
                if (found != null) return found;
            }
        }
        // With no child taking it, the view itself counts only if clickable or long-clickable;
        // null lets the caller try its siblings.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean contains(View group, View view) {
        // Climbs the parent chain until the parent is no longer a View, at the view root, and
        // answers whether group is one of the ancestors.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == group) return true;
        }
        return false;
    }
}
