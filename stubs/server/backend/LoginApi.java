// Stands in for the backend's start and sign-in endpoints: app init, SMS codes, login, profile completion, IM signature.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Handler;

import java.util.Map;

final class LoginApi {
    private static final String[] FIRST = {"清风", "星河", "暖阳", "微光", "橘子", "南风", "云朵", "鹿鸣"};
    private static final String[] LAST = {"少年", "姑娘", "旅人", "同学", "小可爱", "先生"};

    private LoginApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("login/initApp", c -> c.out().set("boyDefaultBirthday", "1998-01-01").set("girlDefaultBirthday", "2000-01-01")
                .set("boyEarlyBirthday", "1960-01-01").set("girlEarlyBirthday", "1960-01-01")
                .set("boyLateBirthday", "2006-01-01").set("girlLateBirthday", "2006-01-01")
                .set("lantaRenEntranceSwitch", true)); // the chat-room entrance: this stand-in serves the rooms (RoomApi)
        r.put("login/checkIOS", c -> {
            String base = BackendServer.baseUrl();
            return c.out().set("serverType|a", 0).set("baseUrl|b", base.substring(0, base.length() - 1));
        });
        r.put("login/versionCheck", c -> { // VersionCheck: b the app's version; VersionInfo code 1 offers the latest release, 0 none newer
            String[] v = Store.latestVersion;
            if (newer(v[0], c.s("b"))) c.out().set("code", 1).set("title", v[1]).set("desc", v[2]).set("url", v[3]);
            return null;
        });
        r.put("core/serverInfo", c -> c.out().set("serverTime|a", System.currentTimeMillis()));
        r.put("core/syncUserStartApp", c -> null);
        r.put("login/gettelcode", LoginApi::telCode);
        r.put("login/login", LoginApi::login);
        r.put("login/perfectInfo", LoginApi::perfect);
        r.put("login/adduserinfo", LoginApi::perfect);
        r.put("login/completeBaseInfo", LoginApi::perfect);
        r.put("login/genTLSSig", c -> c.out().set("a", "sig-" + c.me().id + "-" + c.me().token));
        r.put("login/genName", c -> {
            String n = FIRST[Store.RANDOM.nextInt(FIRST.length)] + LAST[Store.RANDOM.nextInt(LAST.length)];
            return c.out().set("a", n).same("a", "nickName", "nickname");
        });
        r.put("login/bindInviteByUserIdAfterRegister", c -> {
            c.me();
            return null;
        });
        r.put("core/bindAccount", c -> { // binds a phone: a user, c phone, d code
            Store.User u = c.me(), other = Store.byPhone(c.s("c"));
            if (other != null && other != u) throw new Fail(1, "该手机号已绑定其他账号");
            checkCode(c.s("c"), c.s("d"));
            u.phone = c.s("c");
            return null;
        });
    }

    /** Whether version a ("4.1.0") is after version b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    /** login/gettelcode: PhoneCodeRequest (a phone) or Code (b phone). */
    private static Object telCode(Call c) {
        String phone = c.s("a").matches("\\d{5,}") ? c.s("a") : c.s("b");
        if (!phone.matches("\\d{5,15}")) throw new Fail(1, "手机号格式不正确");
        Store.sendCode(phone);
        return c.out().set("a", String.valueOf(Store.ids.incrementAndGet()));
    }

    static void checkCode(String phone, String code) {
        String sent = Store.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Fail(1, "验证码错误");
        Store.smsCodes.remove(phone);
    }

    /** login/login, LoginRequest: a user, b way (1 phone: c phone, d SMS code; 2 WeChat: c its auth code; 3 the saved user: a, p token). */
    private static Object login(Call c) {
        if (c.i("b") == 3) {
            Store.User u = Store.users.get(c.l("a"));
            if (u == null || !u.token.equals(c.s("p"))) throw new Fail(1, "登录已失效，请重新登录");
            return loginAnswer(c.out(), u);
        }
        if (c.i("b") == 2) { // the WeChat account that granted the code, a new user at its first login
            String openId = Store.wechatCodes.remove(c.s("c"));
            if (openId == null) throw new Fail(1, "微信授权已失效，请重新登录");
            Store.User u = Store.byWechat(openId);
            if (u == null) (u = Store.newUser("")).wechat = openId;
            return loginAnswer(c.out(), u);
        }
        String phone = c.s("c");
        if (c.i("b") != 1 || phone.isEmpty()) throw new Fail(1, "请使用手机号验证码登录");
        checkCode(phone, c.s("d"));
        Store.User u = Store.byPhone(phone);
        if (u == null) u = Store.newUser(phone);
        return loginAnswer(c.out(), u);
    }

    static Bean loginAnswer(Bean b, Store.User u) {
        return b.set("a", u.id).set("b", u.token).set("c", "sig-" + u.id + "-" + u.token).set("d", u.nick).set("e", u.avatar)
                .set("f", Math.max(u.sex, 0)).set("h", u.wealthLev).set("i", u.charmLev).set("c1", u.phone).set("d1", u.state)
                .set("rgTime", u.regTime).set("reviewAccount", false)
                .set("j", OssApi.domain()).set("bucket", OssApi.BUCKET).set("endpoint", OssApi.endpoint()); // the OSS config
    }

    /** Perfect (a user, b avatar, c nick, d sex, e birthday) and PerfectNew (the same first five). */
    private static Object perfect(Call c) {
        Store.User u = c.me();
        if (c.s("b").isEmpty() && c.s("c").isEmpty() && c.s("e").isEmpty()) { // the gender page: the sex alone
            u.sex = c.i("d");
            return null;
        }
        if (c.s("c").isEmpty()) throw new Fail(1, "请输入昵称");
        if (!c.s("b").isEmpty()) u.avatar = c.s("b");
        u.nick = c.s("c");
        u.sex = c.i("d");
        if (!c.s("e").isEmpty()) u.birthday = c.s("e");
        u.state = 5;
        Store.im(u);
        return null;
    }
}
