// Stands in for the backend's task centre (daily sign row and tasks), verification centre, report list, video speed-dating (quick match), intimacy and guards.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.Store.User;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class CentreApi {
    /** The daily sign row: the coins of each of the 7 days. */
    static final int[] SIGN_COINS = {10, 20, 30, 40, 50, 60, 100};
    /** Tasks: id, section (c daily, e newcomer), title, target page (DailyRewardActivity.toCompleteTaskJump), coins, done. */
    @SuppressWarnings("unchecked")
    private static final Object[][] TASKS = {
            {1, "c", "发布一条动态", 6, 20, (Predicate<User>) u -> !Store.postsBy(p -> p.user == u.id).isEmpty()},
            {2, "c", "上传相册照片", 11, 10, (Predicate<User>) u -> !u.photos.isEmpty()},
            {3, "e", "录制语音签名", 10, 30, (Predicate<User>) u -> !u.voice.isEmpty()},
            {4, "e", "绑定手机号", 8, 30, (Predicate<User>) u -> !u.phone.isEmpty()}};
    /** Intimacy levels 0..10: the intimacy each needs (coins of gifts between the two users). */
    static final int[] INTIMACY = {0, 1, 52, 520, 1314, 3344, 5200, 9999, 13140, 52000, 99999};
    /** Intimacy that unlocks voice and video calls between two users: none here. */
    private static final int CALL_INTIMACY = 0;
    /** Intimacy tasks: id, name, intimacy needed, coins. */
    private static final Object[][] INTIMACY_TASKS = {{"1", "亲密度达到52", 52, 10}, {"2", "亲密度达到520", 520, 50}};
    /** Guards: type, days, price in coins. */
    private static final int[][] GUARDS = {{1, 7, 520}, {2, 30, 1314}};
    /** The price of a minute of a quick-match video call, in coins. */
    private static final int MATCH_PRICE = 30;

    static final Set<String> claimed = ConcurrentHashMap.newKeySet(); // "user:task" rewards taken
    static final Map<String, Long> intimacy = new ConcurrentHashMap<>(); // "low:high" user ids -> coins of gifts between them
    static final Map<String, Long> guards = new ConcurrentHashMap<>(); // "guardian:user" -> end of the guard (ms)
    static final Map<String, Long> guardSince = new ConcurrentHashMap<>(); // "guardian:user" -> start of the running guard (ms)
    static final Map<Long, String[]> matching = new ConcurrentHashMap<>(); // user waiting for a quick match -> order id, call type
    static final Set<String> rejected = ConcurrentHashMap.newKeySet(); // "woman:order": the orders a woman turned down
    static final Map<Long, String> invited = new ConcurrentHashMap<>(); // woman -> the order of her last invite

    private CentreApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("core/taskPageInfo", c -> { // UserId: a me
            User me = c.me();
            boolean signed = LocalDate.now().toString().equals(me.signedOn);
            List<String> days = new ArrayList<>();
            for (int i = 0; i < SIGN_COINS.length; i++) days.add((i + 1) + ":" + SIGN_COINS[i]);
            Bean b = c.out();
            // SignInfo: b the days' coins ("day:coins"), c days signed, d signed today, e the reward text, f the sign button's label
            // (none: the page's own 签到); isDone, isAvailable
            int streak = signDays(me);
            Bean sign = b.obj("b").set("b", days).set("c", streak).set("d", signed).set("e", "+" + SIGN_COINS[signed ? streak - 1 : streak] + "金币")
                    .set("f", null).set("isDone", signed).set("isAvailable", true);
            b.set("signInfo", sign);
            for (String section : new String[]{"c", "e"}) {
                List<Object[]> ts = new ArrayList<>();
                for (Object[] t : TASKS) if (t[1].equals(section)) ts.add(t);
                b.obj(section).set("a", section.equals("c") ? "每日任务" : "新手任务").list("b", ts, (x, t) -> x.set("a", t[0]).set("b", t[2])
                        .set("d", "1:" + t[4]).set("j", t[3]).set("g", claimed.contains(me.id + ":" + t[0]) ? 2 : done(t, me) ? 1 : 0));
            }
            return b;
        });
        r.put("core/taskReward", c -> { // TaskInfoRequest: a me, b task
            User me = c.me();
            for (Object[] t : TASKS) if ((Integer) t[0] == c.i("b")) {
                if (!done(t, me)) throw new Fail(1, "任务未完成");
                if (!claimed.add(me.id + ":" + t[0])) throw new Fail(1, "奖励已领取");
                synchronized (Store.class) {
                    me.coins += (Integer) t[4];
                }
                Bean out = c.out();
                out.obj("b").set("b", "金币").set("c", t[4]); // TaskInfoResponds.b: the reward, read as b.b and b.c
                return out;
            }
            throw new Fail(1, "任务不存在");
        });

        // The verification centre: every entrance shown (real name through the face scan: 2, real person by video: 1)
        r.put("core/getUserAuthInfo", c -> { // H5menuResult: a me
            User me = c.me();
            Bean b = c.out().set("phone", me.phone).set("videoVerifyState", me.realPerson); // a phone, e real person (0 none, 1 verified: core/anchorApprove)
            b.obj("realNameResult").set("a", me.authState); // RealNameObj a: the real-name check, 0 none, 2 under review (none is ever passed here)
            entrances(b);
            return b;
        });
        r.put("core/certifiInfo", c -> {
            User me = c.me();
            Bean b = c.out().set("phone", me.phone).set("realNameVerifyState", me.authState).set("videoVerifyState", me.realPerson); // a phone, b real name, c real person
            entrances(b);
            return b;
        });

        r.put("core/reportList", c -> { // ReportRequest: a me, b 1 my reports / 2 reports of me, c page
            User me = c.me();
            List<com.google.gson.JsonObject> rs = new ArrayList<>();
            for (com.google.gson.JsonObject x : Store.reports) {
                long from = x.get("a").getAsLong(), about = x.has("b") ? x.get("b").getAsLong() : 0;
                if (about != 0 && (c.i("b") == 2 ? about == me.id : from == me.id)) rs.add(0, x);
            }
            int page = Math.max(1, c.i("c"));
            // ReportResult: a the reports, b the pages, c this page; ReportDetail: b the user reported, c 0 being handled, d text, e time, f pictures, g reasons
            return c.out().set("b", Math.max(1, (rs.size() + 19) / 20)).set("c", page).list("a", Store.page(rs, page, 20), (b, x) -> {
                User u = Store.users.getOrDefault(x.get("b").getAsLong(), new User(0));
                String reasons = x.has("c") ? x.get("c").getAsString().replace("#", "、") : "";
                if (c.i("b") == 2) b.set("d", "你被举报：" + reasons).set("e", reasons);
                else b.set("b", u.nick).set("c", 0).set("g", reasons).set("d", x.has("d") ? x.get("d").getAsString() : "")
                        .set("e", FeedApi.time(x.get("time").getAsLong())).set("f", x.has("e") ? x.get("e").getAsString() : "");
            });
        });

        r.put("core/getQuickMatchCfg", c -> { // Test: a me; the users waiting now
            User me = c.me();
            List<String> others = new ArrayList<>();
            for (long id : matching.keySet()) if (id != me.id && Store.users.containsKey(id)) others.add(Store.users.get(id).avatar);
            return c.out().set("userHeadImg", me.avatar).set("otherHeadImg", others).set("isMatching", matching.containsKey(me.id))
                    .set("callGoldOrIncomeText", MATCH_PRICE + "金币/分钟");
        });
        r.put("core/startQuickMatch", c -> { // StartMatchRequest: a me, b call type, c at once; the women waiting are invited to the men's orders
            User me = c.me();
            String[] order = matching.computeIfAbsent(me.id, k -> new String[]{String.valueOf(Store.ids.incrementAndGet()), c.s("b")});
            for (Map.Entry<Long, String[]> e : matching.entrySet()) {
                User u = Store.users.get(e.getKey());
                if (u == null || u.sex == me.sex) continue;
                if (me.sex == 1 && !rejected.contains(u.id + ":" + order[0])) invite(me, u, order[0]);
                if (me.sex == 0 && !rejected.contains(me.id + ":" + e.getValue()[0])) invite(u, me, e.getValue()[0]);
            }
            return c.out().set("a", MATCH_PRICE).set("b", order[0]);
        });
        r.put("core/cancelQuickMatch", c -> { // Test: a me
            matching.remove(c.me().id);
            return null;
        });
        r.put("core/rejectQuickMatch", c -> { // UserId: a me; drops the order of her last invite for her only
            String order = invited.get(c.me().id);
            if (order != null) rejected.add(c.me().id + ":" + order);
            return null;
        });
        r.put("core/robQuickMatchOrder", c -> { // LongLongRequest: a me, b the user whose order is taken
            User me = c.me();
            if (matching.remove(c.l("b")) == null) throw new Fail(1, "订单已被抢走");
            matching.remove(me.id);
            return null;
        });

        Handler intimacyInfo = c -> { // IntimacyRequest or RequestUserInfo: a me, b the other user
            User me = c.me(), u = c.user("b");
            return new Bean(Bean.type("IntimacyInfo")).set("a", intimacy(me.id, u.id)).set("b", CALL_INTIMACY);
        };
        r.put("core/getIntimacy", intimacyInfo);
        r.put("core/intimacy/get", c -> { // LongLongRequest: a me, b the other user
            User me = c.me(), u = c.user("b");
            long value = intimacy(me.id, u.id);
            int lev = level(value);
            List<Integer> levels = new ArrayList<>();
            for (int i = 0; i < INTIMACY.length; i++) levels.add(i);
            Bean b = c.out().set("intimacy", value).set("intimacyLevel", lev).set("nextIntimacy", lev + 1 < INTIMACY.length ? INTIMACY[lev + 1] : 0)
                    .list("intimacyConfigList", levels, (x, i) -> x.set("level", i).set("intimacy", INTIMACY[i]))
                    .list("taskList", List.of(INTIMACY_TASKS), (x, t) -> x.set("id", t[0]).set("name", t[1]).set("award", "+" + t[3] + "金币")
                            .set("needSpeed", t[2]).set("speed", Math.min(value, (Integer) t[2]))
                            .set("status", claimed.contains(me.id + ":" + u.id + ":" + t[0]) ? 1 : value >= (Integer) t[2] ? 2 : 0));
            b.obj("user").set("icon", me.avatar).set("status", 1);
            b.obj("tagUser").set("icon", u.avatar).set("status", 1);
            return b;
        });
        r.put("core/intimacy/task", c -> { // SetFriendRemark: a me, b the other user, c the task; its reward (task status 2: to claim, 1: claimed)
            User me = c.me(), u = c.user("b");
            for (Object[] t : INTIMACY_TASKS) if (t[0].equals(c.s("c"))) {
                if (intimacy(me.id, u.id) < (Integer) t[2]) throw new Fail(1, "任务未完成");
                if (!claimed.add(me.id + ":" + u.id + ":" + t[0])) throw new Fail(1, "奖励已领取");
                synchronized (Store.class) {
                    me.coins += (Integer) t[3];
                }
                return null;
            }
            throw new Fail(1, "任务不存在");
        });
        r.put("core/guard", c -> { // OpenGuardRequest: a me, b the user guarded, c the days of the pay item taken (its field 2); paid in coins
            User me = c.me(), u = c.user("b");
            if (u.id == me.id) throw new Fail(1, "不能守护自己");
            for (int[] g : GUARDS) if (g[1] == c.i("c")) {
                synchronized (Store.class) {
                    if (me.coins < g[2]) throw new Fail(5, "余额不足，请充值");
                    me.coins -= g[2];
                }
                String key = me.id + ":" + u.id;
                long from = Math.max(System.currentTimeMillis(), guards.getOrDefault(key, 0L));
                if (guards.getOrDefault(key, 0L) < from) guardSince.put(key, from); // a new guard, not an extension
                guards.put(key, from + g[1] * 86_400_000L);
                addIntimacy(me.id, u.id, g[2]);
                return null;
            }
            throw new Fail(1, "守护类型不存在");
        });
    }

    /** Days signed in a row, in the 7-day week: up to today, else up to yesterday (0 after a week's last day). */
    static int signDays(User u) {
        if (LocalDate.now().toString().equals(u.signedOn)) return u.signDays;
        return LocalDate.now().minusDays(1).toString().equals(u.signedOn) ? u.signDays % SIGN_COINS.length : 0;
    }

    private static boolean done(Object[] task, User u) {
        @SuppressWarnings("unchecked")
        Predicate<User> p = (Predicate<User>) task[5];
        return p.test(u);
    }

    /** AuthPageEntrance: 0 hides an entrance; real name 2 is the face scan, real person 1 the video check. */
    private static void entrances(Bean b) {
        b.obj("authPageEntrance").set("showTelAuth", 1).set("showRealNameAuth", 2).set("showRealUserAuth", 1);
    }

    /** Sends the quick-match invite (the IM push the app parses as VideoMatchBean) from the man to the woman. */
    private static void invite(User man, User woman, String order) {
        invited.put(woman.id, order);
        Bean b = Bean.of("VideoMatchBean").set("userId", man.id).set("headImage", man.avatar).set("nickname", man.nick)
                .set("price", MATCH_PRICE).set("orderId", order).set("age", String.valueOf(man.age())).set("body", "QUICK_MATCH_PUSH");
        byte[] data = b.o.toString().getBytes(StandardCharsets.UTF_8);
        IMStore.actAs(String.valueOf(man.id), () -> V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager()
                .createCustomMessage(data), String.valueOf(woman.id), null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
    }

    private static String pair(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /**
     * GuardInfo of me towards u: guard 1 offers a guard, 2 an extension (I guard u), 0 none (only a man guards a woman);
     * a and guardDays the days guarded, b and isGuarding while I guard u; pay items "goods:type:days:price:yuan", goods the
     * recharge goods that covers the price.
     */
    static void guardInfo(Bean b, User me, User u) {
        boolean on = guardDaysLeft(me, u) > 0;
        int days = guardDays(me, u);
        List<String> items = new ArrayList<>();
        for (int[] g : GUARDS) {
            long[] goods = Store.GOODS[Store.GOODS.length - 1];
            for (int i = Store.GOODS.length - 1; i >= 0; i--) if (Store.GOODS[i][1] >= g[2]) goods = Store.GOODS[i];
            items.add(goods[0] + ":" + g[0] + ":" + g[1] + ":" + g[2] + ":" + goods[2] / 100);
        }
        b.set("guard", me.sex == 1 && u.sex == 0 ? (on ? 2 : 1) : 0).set("a", String.valueOf(days)).set("guardDays", days)
                .set("b", on).set("isGuarding", on).set("name", u.nick).set("icon", u.avatar).set("payDesc", "守护她，成为她的专属守护伴侣")
                .set("guardPayItem", items);
    }

    /** The days of my running guard of u, counting today (0 none). */
    static int guardDays(User me, User u) {
        String key = me.id + ":" + u.id;
        long now = System.currentTimeMillis();
        return guards.getOrDefault(key, 0L) > now ? (int) ((now - guardSince.getOrDefault(key, now)) / 86_400_000L) + 1 : 0;
    }

    /** The days left of my guard of u (0 none). */
    static long guardDaysLeft(User me, User u) {
        long left = guards.getOrDefault(me.id + ":" + u.id, 0L) - System.currentTimeMillis();
        return left > 0 ? (left + 86_399_999L) / 86_400_000L : 0;
    }

    /** The intimacy of two users: the coins of the gifts and guards between them. */
    static long intimacy(long a, long b) {
        return intimacy.getOrDefault(pair(a, b), 0L);
    }

    static void addIntimacy(long a, long b, long coins) {
        intimacy.merge(pair(a, b), coins, Long::sum);
    }

    private static int level(long value) {
        int lev = 0;
        for (int i = 0; i < INTIMACY.length; i++) if (value >= INTIMACY[i]) lev = i;
        return lev;
    }
}
