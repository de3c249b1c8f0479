/*
 * Helpers shared by the family tests to open screens, follow started activities, read toasts and
 * dialogs, and search view trees for text. Every action that can trigger background work ends with
 * AppSession.settle, so callers see the settled result. HEAD, MEMBER and FAMILY name the seed
 * users and family that the tests rely on.
 */
package family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;

/** Opening screens as the app does and reading what they show. */
public final class Screens {
    /** The seed family (backend Store) and its head and member. */
    public static final long FAMILY = 100013L;
    public static final String HEAD = "13800000000", MEMBER = "13800000001";

    private Screens() {
    }

    /**
     * setup() takes the activity through create, start and resume; extras may be null, and then
     * the intent carries only the class.
     */
    public static <T extends Activity> T open(Class<T> cls, android.os.Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppSession.settle();
        return activity;
    }

    /** Opens the activity that the app started last (it must be of this class). */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the latest first
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Fails with the intent (or null) in the message when nothing was started or a different
        // class was.
        if (started == null || !cls.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, was " + started);
        }
        T activity = Robolectric.buildActivity(cls, started).setup().get();
        AppSession.settle();
        return activity;
    }

    /** The text of the app's last toast (ToastUtils2 shows it in a view of its own). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return String.valueOf(((TextView) t.getView().findViewById(com.tcchangliao.yikuo.R.id.tv_prompt)).getText());
    }

    /** Fetches the messages tab's config as the tab does on opening; it caches the user's family entrance. */
    public static void messagesTab() {
        // The callback does nothing; settle waits for the fetch, which caches the user's family
        // entrance for the screens opened after it.
        new user.notice.PushNoticeViewModel().fetchImTabConfig(() -> kotlin.Unit.INSTANCE);
        AppSession.settle();
    }

    /** A view of the shown dialogs, the latest first. */
    public static View inDialog(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    public static void click(View v) {
        // Settles after the click so listeners' requests and started screens are complete when the
        // caller checks them.
        v.performClick();
        AppSession.settle();
    }

    /** Whether a shown TextView under root has this text in it. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /**
     * Depth-first and preorder: returns the first shown TextView whose text contains the given
     * text, or null. Any view that is not shown ends the search of its whole subtree, and the
     * match is by substring, so "共3条回复" is found inside a longer text.
     */
    public static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
