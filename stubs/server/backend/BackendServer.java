// Stands in for the app's HTTP backend (ApiService, ApiServiceNew): a loopback server speaking the app's codec, state in memory.
package backend;

import app.util.Base64XorCodec;

import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import retrofit2.http.POST;

public final class BackendServer {

    interface Handler {
        Object handle(Call c);
    }

    /** A failed call: answered with this code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, List<Type>> TYPES = new HashMap<>();
    private static HttpServer server;
    private static String baseUrl;
    private static int lastPort;

    static {
        for (String api : new String[]{"zyxd.ycm.live.http.api.ApiService",
                "com.jaltavel.baselibrary.utils.http.api.ApiServiceNew", "app.launch.ApiService2"}) {
            try {
                for (Method m : Class.forName(api).getMethods()) {
                    POST p = m.getAnnotation(POST.class);
                    if (p == null) continue;
                    Type t = m.getGenericReturnType();
                    Type[] ps = m.getGenericParameterTypes();
                    if (t == Object.class && ps.length > 0) t = ps[ps.length - 1]; // suspend: Continuation<? super T>
                    if (t instanceof ParameterizedType) t = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (t instanceof java.lang.reflect.WildcardType) t = ((java.lang.reflect.WildcardType) t).getLowerBounds()[0];
                    if (t instanceof ParameterizedType && Bean.raw(t).getSimpleName().startsWith("HttpResult")) {
                        t = ((ParameterizedType) t).getActualTypeArguments()[0];
                    }
                    TYPES.computeIfAbsent(path(p.value()), k -> new ArrayList<>()).add(t);
                }
            } catch (ClassNotFoundException | LinkageError ignored) { // ApiService2 may not be there
            }
        }
        LoginApi.register(ROUTES);
        UserApi.register(ROUTES);
        FeedApi.register(ROUTES);
        WalletApi.register(ROUTES);
        FamilyApi.register(ROUTES);
        ChatApi.register(ROUTES);
        RoomApi.register(ROUTES);
        MiscApi.register(ROUTES);
        CentreApi.register(ROUTES);
        OssApi.register(ROUTES);
    }

    private BackendServer() {
    }

    /**
     * Starts on loopback (port 0: the port of the last start, else any free port, since the app keeps
     * the OSS endpoint it was given) with fresh state; returns the base URL, ending in "/".
     */
    public static synchronized String start(int port) {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? lastPort : port), 0);
        } catch (IOException e) {
            if (port != 0 || lastPort == 0) throw new IllegalStateException(e);
            lastPort = 0;
            return start(0);
        }
        server.createContext("/", BackendServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        lastPort = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + lastPort + "/";
        Store.reset(); // the seed users' avatars are addresses on this server
        System.out.println("backend: serving at " + baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** The last SMS code sent to this phone number, or null. */
    public static String lastSmsCode(String phone) {
        return Store.smsCodes.get(phone);
    }

    /** Credits coins to a user, as the backend's operators can; no payment provider pays an order here. */
    public static void addCoins(long userId, long coins) {
        Store.users.get(userId).coins += coins;
    }

    public static long coins(long userId) {
        return Store.users.get(userId).coins;
    }

    /** Grants props, as the backend's operators can: they are held, and the change is logged (core/userPropLog). */
    public static void grantProp(long userId, String name, int count) {
        Store.User u = Store.users.get(userId);
        u.props.add(new Object[]{Store.ids.incrementAndGet(), name, count, 0L});
        u.propLog.add(new Object[]{"系统赠送", 0L, System.currentTimeMillis(), "+" + count + name});
    }

    /** An auth code that WeChat hands the app (SendAuth.Resp) for this WeChat account (openid), good for one login. */
    public static String wechatCode(String openId) {
        String code = java.util.UUID.randomUUID().toString().replace("-", "");
        Store.wechatCodes.put(code, openId);
        return code;
    }

    /** Publishes a release of the app: login/versionCheck offers it to older versions. */
    public static void publishVersion(String version, String title, String text, String url) {
        Store.latestVersion = new String[]{version, title, text, url};
    }

    /** The remark the user set for another user, or null. */
    public static String remark(long userId, long other) {
        return Store.users.get(userId).remarks.get(other);
    }

    /** The amounts (in fen) of the user's orders; none is ever paid. */
    public static List<Long> orders(long userId) {
        List<Long> out = new ArrayList<>();
        for (Store.Order o : Store.orders.values()) if (o.user == userId) out.add(o.amount);
        return out;
    }

    /** The WeChat prepay ids of the user's orders paid in the WeChat app. */
    public static List<String> prepayIds(long userId) {
        List<String> out = new ArrayList<>();
        for (Store.Order o : Store.orders.values()) if (o.user == userId && !o.prepayId.isEmpty()) out.add(o.prepayId);
        return out;
    }

    /** A switch that core/updateSetting saved for the user, or null. */
    public static String setting(long userId, String key) {
        JsonElement v = Store.users.get(userId).settings.get(key);
        return v == null ? null : v.getAsString();
    }

    /** The reasons and text ("x#y: text") of the reports and feedback the user sent. */
    public static List<String> reports(long userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : Store.reports) if (r.get("a").getAsLong() == userId) out.add(r.get("c").getAsString() + ": " + r.get("d").getAsString());
        return out;
    }

    /** The picture sizes ("width x height") of the user's photo greetings. */
    public static List<String> helloPhotoSizes(long userId) {
        return new ArrayList<>(Store.users.get(userId).helloSizes.values());
    }

    /** The bytes uploaded to the OSS stand-in under this key, or null. */
    public static byte[] object(String key) {
        return Store.objects.get(key);
    }

    public static String avatar(long userId) {
        return Store.users.get(userId).avatar;
    }

    /** The names of the user's album pictures. */
    public static List<String> photos(long userId) {
        return Store.users.get(userId).photos;
    }

    /** The media paths of the user's posts, one "a;b" entry per post. */
    public static List<String> postMedia(long userId) {
        List<String> out = new ArrayList<>();
        for (Store.Post p : Store.posts) if (p.user == userId) out.add(String.join(";", p.pics));
        return out;
    }

    private static String path(String p) {
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = path(ex.getRequestURI().getPath());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (OssApi.serve(ex, path, body)) return;
        if (MiscApi.page(ex, path)) return;
        if (WalletApi.payPage(ex, path)) return;
        boolean coded = body.length > 0 && body[0] != '{' && body[0] != '[';
        Handler h = ROUTES.get(path);
        byte[] out;
        int status = 200;
        if (h == null) {
            System.out.println("backend: no handler for " + path);
            status = 404;
            out = ("{}").getBytes(StandardCharsets.UTF_8);
        } else {
            byte[] plain = coded ? Codec.decode(body) : body;
            String text = plain == null ? "" : new String(plain, StandardCharsets.UTF_8).trim();
            JsonObject in = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            out = answer(new Call(in, ex, TYPES.getOrDefault(path, List.of())), h)
                    .toString().getBytes(StandardCharsets.UTF_8);
        }
        if (coded) out = Codec.encode(out);
        ex.getResponseHeaders().set("Content-Type", coded ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject answer(Call c, Handler h) {
        int code = 0;
        String msg = "success";
        Object data;
        try {
            data = h.handle(c);
            if (data == null) data = c.out;
            if (c.msg != null) msg = c.msg;
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
            data = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            msg = String.valueOf(e);
            data = null;
        }
        // HttpResult and HttpResult2 wrap data; the unwrapped RefreshHello answers read the same code and msg.
        return Bean.of("HttpResult").set("code", code).set("msg", msg).set("data", data).o;
    }

    /** One request: its JSON body, its caller, and the default answer of the endpoint's declared type. */
    static final class Call {
        final JsonObject in;
        final HttpExchange ex;
        final List<Type> types;
        Object out;
        String msg; // a success's message, when not "success"

        Call(JsonObject in, HttpExchange ex, List<Type> types) {
            this.in = in;
            this.ex = ex;
            this.types = types;
            Type t = types.isEmpty() ? Object.class : types.get(0);
            Class<?> k = Bean.raw(t);
            out = k != null && List.class.isAssignableFrom(k) ? new com.google.gson.JsonArray() : new Bean(t);
        }

        Bean out() {
            return (Bean) out;
        }

        /** A list answer: one item of the declared element type per value. */
        <T> Object items(java.util.Collection<T> values, java.util.function.BiConsumer<Bean, T> fill) {
            return Bean.items(Bean.element(types.get(0)), values, fill);
        }

        JsonElement get(String k) {
            JsonElement e = in.get(k);
            return e == null || e.isJsonNull() ? null : e;
        }

        String s(String k) {
            JsonElement e = get(k);
            return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long l(String k) {
            try {
                return get(k) == null ? 0 : get(k).getAsLong();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        int i(String k) {
            return (int) l(k);
        }

        /** The caller: by the token header (HeaderInterceptor), before login by the user id in field k. */
        Store.User me(String k) {
            String token = ex.getRequestHeaders().getFirst("token");
            Store.User u = token == null || token.isEmpty() ? Store.users.get(l(k)) : Store.byToken(token);
            if (u == null) throw new Fail(2, "登录超时，请重新登录"); // code 2: the app signs out
            return u;
        }

        Store.User me() {
            return me("a");
        }

        Store.User user(String k) {
            Store.User u = Store.users.get(l(k));
            if (u == null) throw new Fail(1, "用户不存在");
            return u;
        }
    }

    /** The encoding of RequestEncryptInterceptor and ResponseDecryptInterceptor: a coded request gets a coded reply. */
    static final class Codec {
        static final String KEY = RequestEncryptInterceptor.KEY;

        static byte[] decode(byte[] b) {
            return Base64XorCodec.decrypt(b, KEY);
        }

        static byte[] encode(byte[] b) {
            return Base64XorCodec.encrypt(b, KEY);
        }
    }
}
