// Stands in for the backend's user endpoints: home lists, search, profiles and their edits, follows, visitors, blacklist, settings.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.Store.User;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class UserApi {
    static final String[] CHARACTERS = {"温柔", "开朗", "幽默", "安静", "独立", "细心"}, HOBBIES = {"旅行", "美食", "音乐", "电影", "健身", "摄影"};
    /** The home filter's age options (SiftInfo: a key = index + 1, b the bounds as text): one a year from 18 to 60, the filter's
     *  seek bar range, as the app sends the keys of the options its chosen ages touch (FiltrateHelper.filterAgeList). */
    static final int[][] AGES = java.util.stream.IntStream.rangeClosed(18, 60).mapToObj(a -> new int[]{a, a}).toArray(int[][]::new);

    private UserApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("core/getIndexTab", c -> c.out().list("a", List.of("推荐", "附近", "新人"), (b, t) -> {
            int id = List.of("推荐", "附近", "新人").indexOf(t) + 1;
            b.set("tabId|a", id).set("title|b", t).set("defaultFlag|c", id == 1 ? 1 : 0).set("enabled|d", true);
        }).same("a", "tabs").list("b", List.of(AGES), (b, a) -> b.set("a", List.of(AGES).indexOf(a) + 1).set("b", a[0] + "-" + a[1])));
        r.put("core/getIndexTabUserList", UserApi::homeList);
        r.put("core/searchUser", c -> { // HomeSearch: a user, b keyword, c page
            String k = c.s("b").trim();
            List<User> found = new ArrayList<>();
            for (User u : others(c.me())) if (!k.isEmpty() && (u.nick.contains(k) || String.valueOf(u.id).equals(k))) found.add(u);
            return c.out().set("total|b", found.size()).set("page|c", Math.max(1, c.i("c")))
                    .list("items|a", Store.page(found, c.i("c"), 20), (b, u) -> b.set("userId|a", u.id).set("nickname|b", u.nick)
                            .set("avatar|c", u.avatar).set("sortOrder|d", 0).set("sex|e", 1));
        });
        r.put("core/homePageInfo", UserApi::persona);
        r.put("core/userInfo", c -> { // UserInfoRequest: a me, b the user asked about (0: me)
            User me = c.me(), u = c.l("b") == 0 ? me : c.user("b");
            int friends = 0;
            for (long f : u.follows) if (Store.users.containsKey(f) && Store.users.get(f).follows.contains(u.id)) friends++;
            return c.out().set("nickName", u.nick).set("avatarUrl", u.avatar).set("l", u.avatar).set("b", u.sex)
                    .set("phoneNum", u == me ? u.contactPhone : "").set("wechatId", u == me ? u.contactWechat : "").set("goldNum", u.coins).set("likeNum", u.follows.size())
                    .set("likeMeNum", u.fans()).set("friendNum", friends)
                    // the privacy switches core/updateSetting saved (SayHelloInfo c greeting authorisation, d location, i IP, e levels)
                    .set("authHello", flag(u, "c")).set("showLocation", flag(u, "d")).set("showIpLocation", flag(u, "i")).set("hideLev", flag(u, "e"))
                    .set("treasureLev", u.wealthLev).set("v", u.wealthLev).set("charmLev", u.charmLev)
                    .set("hideLevCfg", Store.HIDE_LEVEL).set("wechatInOff", Store.CONTACTS_OPEN);
        });
        r.put("core/userInfoEditCfg", c -> { // the tag choices: f characters, g hobbies (a id, b name)
            c.me();
            return c.out().list("f", List.of(CHARACTERS), (b, t) -> b.set("a", String.valueOf(List.of(CHARACTERS).indexOf(t) + 1)).set("b", t))
                    .list("g", List.of(HOBBIES), (b, t) -> b.set("a", String.valueOf(List.of(HOBBIES).indexOf(t) + 1)).set("b", t));
        });
        r.put("core/modifyUserInfo", UserApi::modify);
        r.put("core/modifySelfIntroduction", c -> { // ModifySelfIntroductionReq: a user, b text, c pictures ("x#y"), d sync
            User me = c.me();
            me.sign = c.s("b");
            me.introduce = c.s("b");
            me.introducePics = c.s("c");
            return null;
        });
        r.put("core/getInfoProgress", c -> c.out().set("progress", progress(c.me())));
        r.put("core/getPerfectInfoBar", c -> c.out().set("detailProgress", progress(c.me())));
        r.put("core/getImageList", c -> { // FindPicOrVideo: a me, b user
            User u = c.l("b") == 0 ? c.me() : c.user("b");
            return c.out().set("a", OssApi.domain() + "client/album/img/").set("b", u.photos).set("c", u.videos);
        });
        r.put("core/uploadImg", c -> { // UploadPersonImage: a user, b 0 add / 1 delete (AvatarCache.deletePic: the name, or the picture's URL), c names ("x.png#y.png")
            User me = c.me();
            String stored = "client/album/img/" + me.id + "_";
            for (String name : c.s("c").split("#")) if (!name.isEmpty()) {
                if (c.i("b") == 1) me.photos.remove(name.contains(stored) ? name.substring(name.lastIndexOf(stored) + stored.length()) : name);
                else me.photos.add(name);
            }
            return null;
        });
        r.put("core/follow", c -> { // Follow: a me, b users
            User me = c.me();
            for (JsonElement e : c.get("b").isJsonArray() ? c.get("b").getAsJsonArray() : List.of(c.get("b"))) {
                if (e.getAsLong() == me.id || !Store.users.containsKey(e.getAsLong())) throw new Fail(1, "不能关注该用户");
                me.follows.add(e.getAsLong());
            }
            return c.out().set("code", 1).set("message", "关注成功");
        });
        r.put("core/unFollow", c -> { // CancelFollow: a me, b user
            c.me().follows.remove(c.l("b"));
            return null;
        });
        r.put("core/myFollowList", UserApi::relations);
        r.put("core/visiterList", c -> { // HomeFollow: a me, b page
            User me = c.me();
            List<Long> ids = new ArrayList<>(me.visitors.keySet());
            ids.sort(Comparator.comparing(me.visitors::get).reversed());
            List<User> vs = new ArrayList<>();
            for (long id : ids) vs.add(Store.users.get(id));
            return c.out().set("currentPage", Math.max(1, c.i("b"))).set("totalPage", Math.max(1, (vs.size() + 19) / 20))
                    .list("list", Store.page(vs, c.i("b"), 20), (b, u) -> b.set("userId", u.id).set("a", u.id).set("b", u.nick).set("c", u.avatar)
                            .set("d", u.age()).set("f", FeedApi.time(me.visitors.get(u.id))).set("g", u.city).set("sex", u.sex));
        });
        r.put("core/delVisitor", c -> { // UserId: a me, b visitor (none: all)
            User me = c.me();
            if (c.l("b") == 0) me.visitors.clear(); else me.visitors.remove(c.l("b"));
            return null;
        });
        r.put("core/blacklist", c -> { // AddBlack: a me, b user, c 1 add / 0 remove
            User me = c.me();
            if (c.get("c") != null && c.i("c") == 0) me.blacks.remove(c.l("b")); else me.blacks.add(c.l("b"));
            me.follows.remove(c.l("b"));
            return null;
        });
        r.put("core/setFriendRemark", c -> { // a me, b user, c remark
            c.me().remarks.put(c.l("b"), c.s("c"));
            return null;
        });
        r.put("core/report", c -> {
            User me = c.me();
            System.out.println("backend: report from " + me.id + ": " + c.in);
            c.in.addProperty("time", System.currentTimeMillis()); // the report centre's time (ReportDetail e)
            Store.reports.add(c.in);
            return null;
        });
        r.put("core/settingInfo", c -> { // SettingInfo: a 1 phone bound, f and g the number, h fate-angel switch (SayHelloInfo h), i video-invite switch (SayHelloInfo j)
            User me = c.me();
            JsonElement h = me.settings.get("h"), j = me.settings.get("j");
            return c.out().set("phoneBound", me.phone.isEmpty() ? 0 : 1).set("phone", me.phone).set("boundPhone", me.phone)
                    .set("fateAngelSwitch", h == null ? 0 : h.getAsInt()).set("inviteSwitch", j == null ? 0 : j.getAsInt());
        });
        r.put("core/updateSetting", c -> { // SayHelloInfo: a me, then the switches it changes
            User me = c.me();
            c.in.entrySet().forEach(e -> {
                if (!e.getKey().equals("a") && !e.getKey().equals("userId") && e.getValue().isJsonPrimitive()) me.settings.add(e.getKey(), e.getValue());
            });
            return null;
        });
        r.put("im/updateStealth", c -> { // HideRequest: a me, b user, c status
            c.me().stealth = c.i("c") == 1;
            return null;
        });
        r.put("core/logout", c -> { // ResetAccountRequest: a me, logoutReason; the account closes after a waiting time
            c.me().closing = true;
            return null;
        });
        r.put("core/applyLogout", r.get("core/logout"));
        r.put("core/recalledLogout", c -> {
            c.me().closing = false;
            return null;
        });
    }

    static List<User> others(User me) {
        List<User> out = new ArrayList<>();
        for (User u : Store.users.values())
            if (u.id != me.id && u.state == 5 && !u.closing && !me.blacks.contains(u.id) && !u.blacks.contains(me.id)) out.add(u);
        out.sort(Comparator.comparingLong(u -> u.id));
        return out;
    }

    /** RequestOnlineUserBean: a me, b tab (1 active, 2 nearby, 3 new), c page, d the keys of the AGES chosen ([0]: all). */
    private static Object homeList(Call c) {
        User me = c.me();
        List<User> us = others(me);
        if (me.sex >= 0) us.removeIf(u -> u.sex == me.sex);
        List<int[]> ages = new ArrayList<>();
        if (c.get("d") != null && c.get("d").isJsonArray()) for (JsonElement k : c.get("d").getAsJsonArray()) {
            if (k.getAsInt() >= 1 && k.getAsInt() <= AGES.length) ages.add(AGES[k.getAsInt() - 1]);
        }
        if (!ages.isEmpty()) us.removeIf(u -> ages.stream().noneMatch(a -> u.age() >= a[0] && u.age() <= a[1]));
        if (c.i("b") == 2) us.sort(Comparator.comparing(u -> !u.city.equals(me.city)));
        if (c.i("b") == 3) us.sort(Comparator.comparingLong((User u) -> u.regTime).reversed());
        return c.out().set("pageSize", Math.max(c.i("c"), 1)).set("total", (us.size() + 19) / 20)
                .list("onlineUsers|a", Store.page(us, c.i("c"), 20), (b, u) -> card(b, u));
    }

    static Bean card(Bean b, User u) {
        return b.set("a", u.id).set("b", u.nick).set("c", u.avatar).set("d", u.sex).set("e", u.age()).set("f", u.city)
                .set("l", u.city).set("g", u.online() ? "在线" : "").set("n", u.sign).set("s", album(u)).set("w", u.online());
    }

    /** PersonaRequest: a me, b the user shown. */
    private static Object persona(Call c) {
        User me = c.me(), u = c.l("b") == 0 ? me : c.user("b");
        if (u.id != me.id) u.visitors.put(me.id, System.currentTimeMillis());
        JsonElement job = u.edits.get("o");
        CentreApi.guardInfo(c.out().set("rechargeGold", me.coins).set("guardSurplusDays", String.valueOf(CentreApi.guardDaysLeft(me, u)))
                .set("guardDays", CentreApi.guardDays(me, u)).obj("guardInfo"), me, u); // rechargeGold: my coins, the balance the guard flow pays from
        c.out().obj("base").set("i", u.city).set("f", tags(u, "l", CHARACTERS)).set("g", tags(u, "m", HOBBIES))
                .set("j", job == null ? "" : job.getAsString());
        List<String> basic = new ArrayList<>();
        if (u.age() > 0) basic.add(u.age() + "岁");
        if (!u.city.isEmpty()) basic.add(u.city);
        if (job != null && !job.getAsString().isEmpty()) basic.add(job.getAsString());
        return c.out().set("a", u.nick).set("b", u.sex).set("c", u.age()).set("e", u.sign).set("l", u.avatar).set("w", u.birthday)
                .set("p", album(u)).set("z", me.follows.contains(u.id) ? 1 : 0).set("remark", me.remarks.getOrDefault(u.id, ""))
                .set("voiceSign", u.voice).set("voiceTime", u.voiceTime).set("s1", basic)
                .set("v", u.wealthLev).set("charmLev", u.charmLev).set("hideLev", flag(u, "e"))
                .set("l1", u.realPerson).set("m1", u.authState == 1 ? 1 : 0).set("i1", u.phone.isEmpty() ? 0 : 1) // the 真人, 实名 and 手机 badges (1 verified)
                .set("v1", Store.postsBy(p -> p.user == u.id).size()).set("dynamicInfo", FeedApi.latest(u, me)) // v1: the posts, dynamicInfo the latest
                .set("reportH5", MiscApi.h5("report") + "?userId=" + me.id + "&tagUserId=" + u.id)
                .list("medalList", MiscApi.medals(), (b, m) -> b.set("name", m[0]).set("status", MiscApi.lit(m, u) ? 1 : 0));
    }

    /** A switch that core/updateSetting saved for the user, 0 if never set. */
    private static int flag(User u, String key) {
        JsonElement v = u.settings.get(key);
        return v == null ? 0 : v.getAsInt();
    }

    /** The album pictures where the OSS upload stored them (AvatarCache: client/album/img/<user>_<name>). */
    private static List<String> album(User u) {
        List<String> out = new ArrayList<>();
        for (String name : u.photos) out.add(OssApi.domain() + "client/album/img/" + u.id + "_" + name);
        return out;
    }

    /** ModifyUserInfo: a me, one of b..z / target set (b nick, c avatar, e birthday, f sign). */
    private static Object modify(Call c) {
        User me = c.me();
        c.in.entrySet().forEach(e -> {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (e.getKey().equals("a") || v.isEmpty() || v.equals("-1")) return;
            me.edits.put(e.getKey(), e.getValue());
            if (e.getKey().equals("b")) me.nick = v;
            if (e.getKey().equals("c")) me.avatar = v;
            if (e.getKey().equals("e")) me.birthday = v;
            if (e.getKey().equals("f")) me.sign = v;
        });
        Store.im(me);
        return null;
    }

    /** The names of the tags saved (ModifyUserInfo l / m: ids "1#3"; "0" none), '#'-joined. */
    static String tags(User u, String key, String[] all) {
        List<String> names = new ArrayList<>();
        if (u.edits.containsKey(key)) for (String id : u.edits.get(key).getAsString().split("#")) {
            if (id.matches("\\d+") && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= all.length) names.add(all[Integer.parseInt(id) - 1]);
        }
        return String.join("#", names);
    }

    static int progress(User u) {
        int n = 0;
        for (String s : new String[]{u.nick, u.avatar, u.birthday, u.sign, u.city, u.voice}) if (!s.isEmpty()) n++;
        return Math.min(100, n * 100 / 6 + u.edits.size() * 2);
    }

    /** RelationRequest: a me, b list (1 friends, 2 follows, 3 fans, 4 blacklist, 5 亲密: those I follow, less those removed by core/intimacyBlacklist), c page. */
    private static Object relations(Call c) {
        User me = c.me();
        List<User> us = new ArrayList<>();
        for (User u : Store.users.values()) {
            boolean mine = me.follows.contains(u.id), theirs = u.follows.contains(me.id);
            int t = c.i("b");
            if (t == 1 ? mine && theirs : t == 3 ? theirs : t == 4 ? me.blacks.contains(u.id) : t == 5 ? mine && !me.intimacyHidden.contains(u.id) : mine) us.add(u);
        }
        int page = Math.max(1, c.i("c"));
        return c.out().set("page", page).set("totalPage", Math.max(1, (us.size() + 19) / 20))
                .list("list", Store.page(us, page, 20), (b, u) -> b.set("userId|a", u.id).set("nickname|b", u.nick)
                        .set("avatar|c", u.avatar).set("d", u.sex).set("k", u.online()).set("p", me.remarks.getOrDefault(u.id, "")));
    }
}
