/*
 * Walks the app from its launcher intent through every activity it starts, acting like a user on
 * the login, phone-login and registration screens and printing each screen's visible texts. run is
 * the core loop: it starts AppSession, builds each started activity, settles the main looper,
 * answers any dialog on show, then calls act and takes the next started intent. click, toast,
 * answerDialog and texts are reused by the other tests in the package. lastToast is static state
 * shared by all clicks, so a toast is printed only when its text changed since the previous click.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppSession;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.main.MainActivity;

/**
 * The start command (README "Start"): boots the app from its manifest under Robolectric, with the
 * backend stand-in on loopback and the app's base-URL setting pointing at it, launches the launcher
 * activity, follows the activities it starts and prints each screen with its visible texts: the
 * agreement is accepted, a new user logs in by phone and SMS code, completes the profile and reaches home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The loop breaks as soon as a MainActivity is built, so act is never called on home; if
        // home is never reached, the loop ends after ten screens or when nothing new is started.
        run("13912345678", MainActivity.class);
    }

    @After
    public void stop() {
        // Clears AppSession's URL as well, so the next test's start runs its resets and a fresh
        // backend instead of returning early.
        AppSession.stop();
    }

    /** The screens reached, in order, until one of class {@code until}; a null phone stops at the login page. */
    static List<Activity> run(String phone, Class<? extends Activity> until) {
        // Comes before the launch intent is used: it points the app's base URL at the backend and
        // clears preferences left by earlier tests.
        AppSession.start();
        Application app = RuntimeEnvironment.getApplication();
        // The intent for the activity the manifest marks as launcher, here the splash page.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        // The cap of ten stops screens that keep starting each other; a null next means the last
        // act started nothing.
        while (next != null && screens.size() < 10) {
            // setup runs create, start, resume and makes the window visible, so isShown and clicks
            // behave as on a device.
            Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // Lets requests and posts made during creation finish before the texts are read.
            AppSession.settle();
            screens.add(activity);
            print("screen " + screens.size() + ": " + activity.getClass().getName(), activity.getWindow().getDecorView());
            // Answered before the until check, so a dialog on the last screen is still printed and
            // accepted.
            answerDialog();
            // The target screen is in the returned list but is not acted on.
            if (until.isInstance(activity)) break;
            act(activity, phone);
            // getNextStartedActivity removes the intent from Robolectric's queue, so each started
            // activity is built once.
            next = shadowOf(app).getNextStartedActivity();
        }
        return screens;
    }

    /** What a user does on each screen of the start. */
    private static void act(Activity a, String phone) {
        // With a null phone nothing is tapped here, so no activity starts and the loop ends on the
        // login page.
        if (a instanceof LoginActivityNew && phone != null) {
            click(a, R.id.login_parent); // ticks the agreement
            // Only after the tick above: StartTest shows that loginByPhone starts nothing while
            // the agreement is unticked.
            click(a, R.id.loginByPhone);
        } else if (a instanceof LoginByPhoneActivity) {
            ((EditText) a.findViewById(R.id.login_phone_input)).setText(phone);
            // Sending the code can raise a dialog, which is accepted right after.
            click(a, R.id.tvSendCode);
            answerDialog();
            // The code request answers on a background thread; this runs the looper until
            // BackendServer has recorded a code for this phone, failing after 20 s.
            AppSession.waitFor(() -> BackendServer.lastSmsCode(phone) != null);
            System.out.println("   (SMS code " + BackendServer.lastSmsCode(phone) + " typed)");
            ((EditText) a.findViewById(R.id.login_code_input)).setText(BackendServer.lastSmsCode(phone));
            click(a, R.id.login_button);
        } else if (a instanceof RegisterPageStyle2) {
            // Choosing a gender can raise a dialog; it is accepted and the filled-in page printed
            // before the next button is tapped.
            click(a, R.id.registerGenderBoy2);
            answerDialog();
            print("filled in", a.getWindow().getDecorView());
            click(a, R.id.registerNextParent);
        }
    }

    /**
     * Taps the view with the given id, settles the looper, then prints the newest toast unless it
     * equals the one seen at the previous click; two clicks that leave the same toast print it
     * once.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppSession.settle();
        String toast = toast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("   (toast: " + toast + ")");
        lastToast = toast;
    }

    /**
     * Text of the latest toast as of the last click, null when none has been shown.
     */
    private static String lastToast;

    /** The text of the latest toast (the app's toasts carry it in their own view). */
    static String toast() {
        // Robolectric keeps every toast, so this may be a toast from an earlier click; callers
        // compare or assert on its text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        // A toast with its own view has its text in the tv_prompt TextView; a plain toast falls
        // back to the text Robolectric recorded.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.tv_prompt)).getText().toString();
    }

    /** Prints the dialog on top, if any, and accepts it. */
    static void answerDialog() {
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return;
        print("dialog: " + dialog.getClass().getName(), dialog.getWindow().getDecorView());
        // Tried in order; the first id present in the dialog is tapped and the rest skipped, and a
        // dialog with neither stays open after being printed.
        for (int id : new int[]{R.id.loginAgreementConfirm, R.id.btn_sure}) {
            View yes = dialog.findViewById(id);
            if (yes != null) {
                System.out.println("   (accepted)");
                yes.performClick();
                AppSession.settle();
                return;
            }
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the activity class named by the intent's explicit component so buildActivity
            // can create it.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        for (String text : texts(root, new ArrayList<>())) System.out.println("   " + text);
    }

    /** The visible texts (or hints, or descriptions) under this view. */
    static List<String> texts(View view, List<String> out) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) return out;
        // A view that is not a TextView contributes its content description; a TextView uses its
        // text instead.
        CharSequence text = view.getContentDescription();
        if (view instanceof TextView) {
            text = ((TextView) view).getText();
            // An empty field contributes its hint, e.g. an empty phone input prints its
            // placeholder.
            if (text == null || text.length() == 0) text = ((TextView) view).getHint();
        }
        if (text != null && text.length() > 0) out.add(text.toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so texts come out in layout order, parents before
            // children.
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }
}
