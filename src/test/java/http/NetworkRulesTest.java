/*
 * Checks the network layer against the backend run by AppSession. One test puts a loopback
 * HttpServer relay in front of that backend and points the app's base URL at it after resetting
 * the Retrofit helper. The relay captures the raw request body and token header, and the test
 * decrypts the body with the interceptor's key. Other tests check how a server refusal, an
 * unreachable server, two concurrent failures and a refused token reach the RequestBack and
 * ResultCallbackAdapter callbacks. Callbacks write into the shared result array, and each test
 * waits until the slot it needs is filled.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppConfig;
import app.util.Base64XorCodec;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.SendRedRequest;
import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.utils.http.RequestBack;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor;
import com.sun.net.httpserver.HttpServer;
import com.tcchangliao.yikuo.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.AppSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.main.MainActivity;

/** The network layer's rules: the codec and token on the wire, and where a failure reaches. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    /**
     * Created only by the codec test and null otherwise, so teardown stops it only when one was
     * started.
     */
    private HttpServer relay;
    /**
     * Written by the callbacks; for ResultCallbackAdapter, slot 0 holds the payload on success or
     * the code on failure, and slot 1 holds the failure message. JUnit makes a new instance for
     * each test method, so the array starts empty every time.
     */
    private final Object[] result = new Object[2];

    @After
    public void stop() {
        // Delay 0 stops the relay at once, without waiting for open exchanges.
        if (relay != null) relay.stop(0);
        AppSession.stop();
    }

    @Test
    public void requestGoesOutCodedWithTokenAndAnswerIsDecoded() throws Exception {
        AppSession.login("13800000001");
        String[] seen = new String[2];
        // The relay appends the request path without its leading slash, so the returned base URL
        // must end with a slash.
        String backend = AppSession.start();
        // Port 0 lets the system choose a free loopback port, which is read back when the base URL
        // is built.
        relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/", ex -> { // passes each request on to the backend, keeping what came over the wire
            byte[] body = ex.getRequestBody().readAllBytes();
            seen[0] = new String(body, StandardCharsets.UTF_8);
            seen[1] = ex.getRequestHeaders().getFirst("token");
            // Forwards to the same path on the backend and copies the body and token unchanged, so
            // the backend sees exactly what the app sent.
            HttpURLConnection c = (HttpURLConnection) new URL(backend + ex.getRequestURI().getPath().substring(1)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", seen[1]);
            c.getOutputStream().write(body);
            byte[] answer;
            try (InputStream in = c.getInputStream()) {
                answer = in.readAllBytes();
            }
            // The backend's status and body go back unchanged, so the app decodes a real answer.
            ex.sendResponseHeaders(c.getResponseCode(), answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        relay.start();
        // Reset comes before the base URL change so that the next request goes to the relay's
        // address.
        RetrofitHelper.INSTANCE.reset();
        AppConfig.cachedBaseUrl = "http://127.0.0.1:" + relay.getAddress().getPort() + "/";

        ApiRequests.requestMyProfile(null, 0, callback());
        AppSession.waitFor(() -> result[0] != null);

        assertEquals("阿杰", ((UserInfo) result[0]).getNickName());
        // A coded body must not start with a JSON brace; if it does, the body itself becomes the
        // failure message.
        assertTrue(seen[0], !seen[0].startsWith("{"));
        // Decrypting with the interceptor's key must yield JSON that contains the logged-in user's
        // id, so the id travels inside the coded body.
        String plain = new String(Base64XorCodec.decrypt(seen[0].getBytes(StandardCharsets.UTF_8), RequestEncryptInterceptor.KEY), StandardCharsets.UTF_8);
        assertTrue(plain, plain.startsWith("{") && plain.contains(String.valueOf(CacheData.INSTANCE.getMUserId())));
        // The token travels in clear as a header and must equal the cached one.
        assertEquals(CacheData.INSTANCE.getMToken(), seen[1]);
    }

    @Test
    public void serverRefusalReachesOnFailWithItsMessage() {
        long me = AppSession.login("13800000001");
        // These red-packet arguments make the server refuse the request; its code 1 and message
        // must reach the lambda unchanged.
        RequestManagerNew.familySendRed(new SendRedRequest(me, 1L, 1, 5, "红包", 0L), new RequestBack((code, msg) -> {
            result[0] = code;
            result[1] = msg;
        }));
        AppSession.waitFor(() -> result[0] != null);
        assertEquals(1, result[0]);
        assertEquals("红包金额或个数不正确", result[1]);
    }

    @Test
    public void unreachableServerReachesOnFailAsNetworkError() {
        AppSession.login("13800000001");
        // Stopping right after login leaves nothing listening, so the request fails in transport;
        // onFail gets code 0 and the generic network-error message.
        AppSession.stop();
        ApiRequests.requestMyProfile(null, 0, callback());
        AppSession.waitFor(() -> result[1] != null);
        assertEquals("网络异常，请稍后重试！", result[1]);
        assertEquals(0, result[0]);
    }

    @Test
    public void twoRequestsFailingTogetherBothReachOnFail() {
        AppSession.login("13800000001");
        AppSession.stop();
        // Each lambda writes a different slot, so the wait completes only when both failures have
        // arrived; a swallowed second failure would hang the wait.
        RequestManagerNew.familyImPageConfig(1L, new RequestBack((code, msg) -> result[0] = msg));
        RequestManagerNew.familyImPageInfo(1L, new RequestBack((code, msg) -> result[1] = msg));
        AppSession.waitFor(() -> result[0] != null && result[1] != null);
        assertEquals("网络异常，请稍后重试！", result[0]);
        assertEquals("网络异常，请稍后重试！", result[1]);
    }

    @Test
    public void refusedTokenLeadsToLoginPage() {
        AppSession.login("13800000001");
        Activity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AppSession.settle();
        // An outdated token makes the backend refuse the follow call with code 2, which also
        // raises the forced re-login dialog.
        CacheData.INSTANCE.setMToken("token-of-an-earlier-login");
        ApiRequests.follow(home, new Follow(CacheData.INSTANCE.getMUserId(), List.of(100005L), ""), 0, callback());
        AppSession.waitFor(() -> result[1] != null);
        assertEquals(2, result[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录超时，请重新登录", ((TextView) dialog.findViewById(R.id.forbidMsgTvTwo)).getText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Earlier starts were drained first, so the next started activity is the one the dialog
        // button opens: the login page. The cached token is cleared to empty at the same time.
        dialog.findViewById(R.id.forbidBtTwo).performClick();
        AppSession.settle();
        assertEquals(LoginActivityNew.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", CacheData.INSTANCE.getMToken());
    }

    /** Keeps the answer: the payload on success, else the code and the message. */
    private ResultCallbackAdapter callback() {
        // onSuccess leaves slot 1 null, which is why the failure tests wait on slot 1 while the
        // success test waits on slot 0.
        return new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                result[0] = data;
            }

            @Override
            public void onFail(String msg, int code, int tag) {
                result[0] = code;
                result[1] = msg;
            }
        };
    }
}
