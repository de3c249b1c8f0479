/*
 * Shared test setup: start resets app-wide static state that earlier tests in the same JVM left
 * behind, starts BackendServer and points the app's base-URL setting and Retrofit at it; stop ends
 * it. login goes through the app's own SMS-code and LoginHelper calls against that backend.
 * waitFor and settle drive Robolectric's main looper while real background threads answer
 * requests, so they mix looper idling with real sleeps. url is the shared state: start does
 * nothing while it is set, so stop must run between tests.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.login.LoginHelper;
import app.request.ResultCallbackAdapter;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.SharedPreference;
import backend.BackendServer;
import com.jaltavel.baselibrary.bean.PhoneCodeRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.Lazy;

import org.robolectric.Robolectric;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.ui.activity.LoginByPhoneManager;
import zyxd.ycm.live.utils.Preference;

/** Shared test support: the backend stand-in on loopback, and a user logged in through the app's own login code. */
public final class AppSession {
    private AppSession() {
    }

    /**
     * Non-null from start until stop; it doubles as the started flag.
     */
    private static String url;

    /**
     * Starts the backend (fresh state) and points the app's base URL at it; also clears the app's
     * preferences, which its static delegates keep from an earlier test of the same JVM.
     */
    public static String start() {
        // A second start in the same test, e.g. from login after start, returns the running
        // backend without clearing preferences again.
        if (url != null) return url;
        // A device's process starts with the system's handler for uncaught exceptions, which Bugly's crash
        // handler hands on to; finding none (the JVM has none), or only the handlers an earlier test's app
        // chained, it ends the whole process, and every later test with it
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // Only prints the thread name and stack trace, so an uncaught exception on a
            // background thread does not end the run.
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
        // Each of these classes keeps its SharedPreferences in a static Lazy that outlives a
        // single test.
        for (Class<?> c : new Class<?>[]{Preference.class, SharedPreference.class, app.util.PrefsDelegate.class}) {
            try {
                // PrefsDelegate names its field prefsLazy; the other two use the Kotlin delegate
                // field prefs$delegate.
                Field f = c.getDeclaredField(c == app.util.PrefsDelegate.class ? "prefsLazy" : "prefs$delegate");
                f.setAccessible(true);
                Lazy<?> prefs = (Lazy<?>) f.get(null);
                // Only an initialized Lazy is cleared, since getValue on the others would create
                // them; commit writes synchronously, so the preferences are empty before the
                // backend starts.
                if (prefs.isInitialized()) ((SharedPreferences) prefs.getValue()).edit().clear().commit();
            } catch (ReflectiveOperationException e) {
                // A renamed field fails every test at once instead of leaving stale preferences.
                throw new IllegalStateException(e);
            }
        }
        // the app's double-tap guards keep the wall-clock time of the last tap of an earlier test
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.CommonUtils.class, "openTime", 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.CommonUtils.class, "enterTime", 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.CommonUtils.class, "pressTime", 0L);
        // EventBus's main-thread poster stays busy when a background thread posted as the earlier test ended
        // (the looper's queue is dropped between tests): later background posts would never reach the main thread
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(
                org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster"), "handlerActive", false);
        // Returns the base URL the app must use for this backend.
        url = BackendServer.start(0);
        AppConfig2.INSTANCE.setBaseUrl(url);
        // Comes after the new base URL is set, so whatever RetrofitHelper builds afterwards uses
        // it.
        RetrofitHelper.INSTANCE.reset();
        AppConfig.cachedBaseUrl = url;
        return url;
    }

    public static void stop() {
        // url is cleared after the backend stops, so the next start performs all resets again.
        BackendServer.stop();
        url = null;
    }

    /**
     * Logs this phone number in as the phone login page does (SMS code, then LoginHelper), starting
     * the backend if needed; returns the user id. 13800000000..13800000005 are the backend's users
     * with full profiles; another 11-digit number is a new user.
     */
    public static long login(String phone) {
        start();
        zyxd.ycm.live.ui.activity.PersonaHomePageData.getInstance().loginOut(); // the profiles cached for the account before, as the app's logout drops them
        // One-slot holder the callback writes and the waitFor lambdas read; null means no answer
        // yet.
        String[] result = new String[1];
        ResultCallbackAdapter callback = new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                result[0] = "ok";
            }

            @Override
            public void onFail(String msg, int code, int tag) {
                result[0] = "failed: " + msg;
            }
        };
        // First request: the backend records an SMS code for this phone, read back below.
        LoginByPhoneManager.getInstance().getTelCode(new PhoneCodeRequest(phone, "uia_tccl_xiaomi"), callback);
        waitFor(() -> result[0] != null);
        String code = BackendServer.lastSmsCode(phone);
        // Cleared so the second wait does not return at once on the first request's result.
        result[0] = null;
        // LoginHelper.requestLogin needs an activity, so a plain one is built for it.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new LoginHelper().requestLogin(page, 1, phone, code, 0L, callback);
        waitFor(() -> result[0] != null);
        // Any failure message from the callback is carried in the assertion.
        if (!"ok".equals(result[0])) throw new AssertionError("login " + phone + " " + result[0]);
        // Lets the main-thread work after login finish before the user id is read.
        settle();
        return CacheData.INSTANCE.getMUserId();
    }

    /** Runs the main looper until the condition holds (requests answer on background threads); fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of 20 000 ms, since the awaited answers come from real threads.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round advances the looper's clock by 20 ms and runs what is due, then sleeps 10
            // ms of real time so background threads can post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(10);
        }
    }

    /** Runs the main looper, with its clock, for a while, so that pending requests and posts are done. */
    public static void settle() {
        // Twenty rounds give one second of looper time and at least 400 ms of real time, so
        // delayed posts and request answers both land.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
