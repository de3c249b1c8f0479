// Stands in for the backend's remaining endpoints: location, voice sign and voice posts, video covers, daily sign, red packets, and those with nothing to report here.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class MiscApi {
    /** Answered with the declared type's empty value: no banners, notices, tasks, medals, matches or offers here. */
    private static final String[] NOTHING_TO_REPORT = {"core/app-load/get", "core/beauty/get", "core/beauty/get-tencent-config",
            "core/bannerList", "core/getBanner", "core/getBarrageNotifyContent", "core/getTVNotifyContent", "core/getH5MenuCfg",
            "core/switchConfig", "core/push-button", "core/push-notice", "core/noticeAuth",
            "core/moreFunctionConfig", "core/chatRoom/moreFunction", "core/userSystemMessageLog", "data-track/api/track/event",
            "statistic/reportUserBehavior", "open_api/reportBug", "login/hwMsgAuth", "core/dataLike", "core/introduceCheck",
            "core/getNextUserList", "core/userSummary", "core/getUserData", "core/intimacy-medal/get", "core/intimacy-medal/get-gift",
            "core/intimacy-medal/invite", "core/intimacyCfg", "core/getIntimacy", "core/intimacy/get", "core/intimacy/sign",
            "core/intimacy/task", "core/intimacyBlacklist", "core/getManyRecordByUserId", "core/guard", "core/rejectGuard",
            "core/version-380/get-user-co-report-vo", "core/version-380/invite",
            "core/wechatAuthor", "core/wechatTakeout", "core/setContactDetails", "core/anchorApprove", "core/mydress", "core/updateDress",
            "core/videoConfig", "core/videoInfo", "core/video-pre/get", "core/videoPre", "core/getQuickMatchCfg", "core/startQuickMatch",
            "core/cancelQuickMatch", "core/rejectQuickMatch", "core/robQuickMatchOrder", "core/backgroundWaitQuickMatch",
            "core/sendMissedCallSysMsg", "core/loveStoryListByClient", "core/loveStoryDetailByUpdate", "core/loveStorySubmit",
            "core/secretPaper/getTips", "core/secretPaper/interact", "core/secretPaper/buyStar", "core/family/task-list",
            "core/family/get-task", "core/family/msg-factory", "core/family/forbid-user", "core/giveProp", "core/family/giveProp",
            "core/chatRoom/giveProp", "core/myTab", "core/taskPageInfo", "core/taskReward", "core/certifiInfo", "core/getUserAuthInfo",
            "core/uploadUserAuthData", "core/wish/list/get", "core/wish/add", "core/wish/delete",
            "core/wish/gift/get", "core/voiceFriend/getConfig"};
    static final List<Object[]> voices = new CopyOnWriteArrayList<>(); // id, user, url, seconds
    static final Map<Long, long[]> reds = new ConcurrentHashMap<>(); // id -> family, coins left, packets left, sender
    static final Map<Long, Map<Long, Long>> redTakers = new ConcurrentHashMap<>();
    /** Medals: name, and whether a user has lit it. */
    private static final Object[][] MEDALS = {{"新人报到", (java.util.function.Predicate<User>) u -> true},
            {"动态达人", (java.util.function.Predicate<User>) u -> !Store.postsBy(p -> p.user == u.id).isEmpty()},
            {"人气之星", (java.util.function.Predicate<User>) u -> u.fans() > 0}};
    static final List<Object[]> papers = new CopyOnWriteArrayList<>(); // secret papers: id, writer, tag, text
    static final Map<Long, List<long[]>> caught = new ConcurrentHashMap<>(); // user -> papers caught: receive id, paper id, time
    static final Map<Long, Integer> stars = new ConcurrentHashMap<>(); // user -> stars; catching a paper costs one
    private static final int FREE_STARS = 3;

    private MiscApi() {
    }

    static void register(Map<String, Handler> r) {
        for (String p : NOTHING_TO_REPORT) r.put(p, c -> null);
        r.put("core/userPersonalMedalList", c -> { // MediaListRequest: a me, b the user shown (0: me)
            User u = c.l("b") == 0 ? c.me() : c.user("b");
            List<Object[]> all = List.of(MEDALS);
            int n = 0;
            for (Object[] m : all) if (lit(m, u)) n++;
            return c.out().set("userHeadImg", u.avatar).set("userName", u.nick).set("medialLighten", n).set("mediaTotal", all.size())
                    .list("userMediaList", all, (b, m) -> b.set("name", m[0]).set("medalName", m[0]).set("status", lit(m, u) ? 1 : 0));
        });
        r.put("core/secretPaper/writePaper", c -> { // WritePaperReq: a me, b tag, c text
            User me = c.me();
            if (c.s("c").isBlank()) throw new Fail(1, "请输入纸条内容");
            papers.add(new Object[]{Store.ids.incrementAndGet(), me.id, c.i("b"), c.s("c")});
            return null;
        });
        r.put("core/secretPaper/getMain", c -> { // UserIdReq: a me; the papers of others not caught yet
            User me = c.me();
            List<Object[]> free = new ArrayList<>();
            for (Object[] p : papers) if ((Long) p[1] != me.id && receipt(me, (Long) p[0]) == null) free.add(0, p);
            return c.out().list("secretPaperVOS", Store.page(free, 1, 10), (b, p) -> paper(b, p, null)).set("secretStar", stars(me))
                    .set("receivePaper", caught(me).size()).set("costStar", 1);
        });
        r.put("core/secretPaper/getStarConfig", c -> c.out().set("secretStar", stars(c.me())).set("costStar", 1));
        r.put("core/secretPaper/getSecretPaper", c -> { // type 1 any paper / 2 the paper "id"; costs a star
            User me = c.me();
            Object[] found = null;
            for (Object[] p : papers) if ((Long) p[1] != me.id && receipt(me, (Long) p[0]) == null && (c.i("type") != 2 || (Long) p[0] == c.l("id"))) found = p;
            if (found == null) throw new Fail(1, "暂时没有纸片了");
            synchronized (stars) {
                if (stars(me) < 1) throw new Fail(107, "星星不足");
                stars.put(me.id, stars(me) - 1);
            }
            long[] got = {Store.ids.incrementAndGet(), (Long) found[0], System.currentTimeMillis()};
            caught(me).add(got);
            return detail(c.out(), found, got);
        });
        r.put("core/secretPaper/getUserSecretPaper", c -> { // UserIdReq: a me; the papers I caught
            List<long[]> mine = new ArrayList<>(caught(c.me()));
            java.util.Collections.reverse(mine);
            return c.out().list("detailVOS", mine, (b, got) -> paper(b, paperById(got[1]), got));
        });
        r.put("core/secretPaper/getOneUserSecretPaper", c -> { // UserSecretPaperReq: a me, b receive id
            for (long[] got : caught(c.me())) if (got[0] == c.l("b")) return detail(c.out(), paperById(got[1]), got);
            throw new Fail(1, "纸片不存在");
        });
        r.put("core/secretPaper/deletePaper", c -> { // UserSecretPaperReq: a me, b receive id
            caught(c.me()).removeIf(got -> got[0] == c.l("b"));
            return null;
        });
        r.put("core/onlyOne/tabs", c -> { // UserIdReq: a me; the match pages offered (OnlyOneType: 1 同生缘, 2 夫妻相, 3 最合拍, 4 附近的Ta)
            c.me();
            return List.of(1, 2, 3, 4);
        });
        r.put("core/heartbeat", c -> c.out().set("a", 5)); // HeartTime: seconds to the next heartbeat
        r.put("core/verified", c -> { // RealNameVerifyRequest: a me, b name, c id number, d, e photos; waits for a review
            User me = c.me();
            if (c.s("b").isBlank() || !c.s("c").matches("\\d{17}[\\dXx]")) throw new Fail(1, "请填写正确的姓名和身份证号");
            System.out.println("backend: real-name check of " + me.id + " submitted for review");
            return null;
        });
        r.put("core/feed-back", c -> List.of("闪退卡顿", "充值问题", "功能建议", "其他问题")); // the feedback page's problem tags
        r.put("core/aliYunCSSubmitAuth", c -> { // AliSdkRequest: a me, b device info, c 1 face scan / 2 photos only, d name, e id number
            User me = c.me();
            if (c.s("d").isBlank() || !c.s("e").matches("\\d{17}[\\dXx]")) throw new Fail(1, "请填写正确的姓名和身份证号");
            return c.i("c") == 2 ? null : c.out().set("a", "certify-" + me.id + "-" + Store.ids.incrementAndGet()); // the face scan's id
        });
        r.put("core/uploadLocation", c -> { // MapLocationReq: e city, f district
            User me = c.me();
            if (!c.s("e").isEmpty()) me.city = c.s("e");
            return c.out().set("address|a", c.s("e") + c.s("f"));
        });
        r.put("core/uploadVoiceSign", c -> { // a me, b voice file, c seconds
            User me = c.me();
            me.voice = c.s("b");
            me.voiceTime = c.i("c");
            return null;
        });
        r.put("core/voiceFriend/publishVoice", c -> { // PublishVoiceReq: a url, b seconds, c config, d me, f 1: also my voice sign
            User me = c.me("d");
            voices.add(new Object[]{Store.ids.incrementAndGet(), me.id, c.s("a"), c.i("b")});
            if (c.i("f") == 1) {
                me.voice = c.s("a");
                me.voiceTime = c.i("b");
            }
            return null;
        });
        r.put("core/voiceFriend/getAll", c -> voiceList(c, c.me(), false));
        r.put("core/voiceFriend/getSelf", c -> voiceList(c, c.me(), true));
        r.put("core/voiceFriend/delete", c -> { // VoiceOptReq: a voice, b me
            long me = c.me("b").id;
            voices.removeIf(v -> (Long) v[0] == c.l("a") && (Long) v[1] == me);
            return null;
        });
        r.put("core/voiceFriend/setVoiceSign", c -> {
            User me = c.me("b");
            for (Object[] v : voices) if ((Long) v[0] == c.l("a") && (Long) v[1] == me.id) {
                me.voice = (String) v[2];
                me.voiceTime = (Integer) v[3];
            }
            return null;
        });
        r.put("core/uploadVideoCover", c -> { // UploadVideoCoverRequest: a me, b video, c cover
            c.me().covers.add(new String[]{String.valueOf(Store.ids.incrementAndGet()), c.s("b"), c.s("c")});
            return null;
        });
        r.put("core/updateVideoCover", c -> { // RequestVideoUpdate: a me, b video id, c cover
            for (String[] v : c.me().covers) if (v[0].equals(c.s("b"))) v[2] = c.s("c");
            return null;
        });
        r.put("core/useVideoCover", c -> { // RequestUserInfo: a me, b video id
            User me = c.me();
            for (String[] v : me.covers) if (v[0].equals(c.s("b"))) {
                me.covers.remove(v);
                me.covers.add(0, v);
            }
            return null;
        });
        r.put("core/delVideoCover", c -> {
            c.me().covers.removeIf(v -> v[0].equals(c.s("b")));
            return null;
        });
        r.put("core/myVideoCoverList", c -> c.out().list("list|a", c.me().covers, (b, v) -> b.set("id|a", v[0]).set("videoUrl|b", v[1])
                .set("coverUrl|c", v[2])));
        r.put("core/doDaySign", c -> {
            User me = c.me();
            if (LocalDate.now().toString().equals(me.signedOn)) throw new Fail(1, "今日已签到");
            me.signedOn = LocalDate.now().toString();
            return null;
        });
        r.put("core/family/send-red", c -> { // SendRedRequest: userId, family_group_id, redGold, redNum
            User me = c.me("userId");
            long coins = c.l("redGold"), n = c.l("redNum");
            if (coins <= 0 || n <= 0 || n > coins) throw new Fail(1, "红包金额或个数不正确");
            synchronized (Store.class) {
                if (me.coins < coins) throw new Fail(5, "余额不足，请充值");
                me.coins -= coins;
            }
            long id = Store.ids.incrementAndGet();
            reds.put(id, new long[]{c.l("family_group_id"), coins, n, me.id});
            redTakers.put(id, new ConcurrentHashMap<>());
            return c.out().set("uuId", id);
        });
        r.put("core/family/get-red", c -> { // GetRedRequest: userId, redUUid; status 1 got a share, 2 none left, 3 got one before
            User me = c.me("userId");
            long id = c.l("redUUid");
            long[] red = reds.get(id);
            if (red == null) throw new Fail(1, "红包不存在");
            synchronized (red) {
                Map<Long, Long> takers = redTakers.get(id);
                if (takers.containsKey(me.id)) return c.out().set("status", 3).set("userGetGold", takers.get(me.id));
                if (red[2] == 0) return c.out().set("status", 2);
                long share = red[2] == 1 ? red[1] : red[1] / red[2];
                red[1] -= share;
                red[2]--;
                takers.put(me.id, share);
                me.coins += share;
                return c.out().set("status", 1).set("userGetGold", share);
            }
        });
        r.put("core/family/get-red-list-info", c -> { // RedIdList: userId, redUUidList
            List<Long> ids = new ArrayList<>();
            if (c.get("redUUidList") != null) for (com.google.gson.JsonElement e : c.get("redUUidList").getAsJsonArray()) ids.add(e.getAsLong());
            return redList(c, ids);
        });
        r.put("core/family/history-red-list-info", c -> { // FamilyReq: userId, family_group_id
            List<Long> ids = new ArrayList<>();
            reds.forEach((id, red) -> {
                if (red[0] == c.l("family_group_id")) ids.add(id);
            });
            return redList(c, ids);
        });
    }

    @SuppressWarnings("unchecked")
    private static boolean lit(Object[] medal, User u) {
        return ((java.util.function.Predicate<User>) medal[1]).test(u);
    }

    private static int stars(User u) {
        return stars.getOrDefault(u.id, FREE_STARS);
    }

    private static List<long[]> caught(User u) {
        return caught.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>());
    }

    private static long[] receipt(User u, long paper) {
        for (long[] got : caught(u)) if (got[1] == paper) return got;
        return null;
    }

    private static Object[] paperById(long id) {
        for (Object[] p : papers) if ((Long) p[0] == id) return p;
        return new Object[]{id, 0L, 0, ""};
    }

    private static Bean paper(Bean b, Object[] p, long[] got) {
        User u = Store.users.getOrDefault((Long) p[1], new User(0));
        return b.set("id", p[0]).set("receiveId", got == null ? 0 : got[0]).set("userId", u.id).set("name", u.nick).set("icon", u.avatar)
                .set("sex", u.sex).set("age", u.age()).set("content", p[3]).set("tag", p[2]).set("costStar", 1);
    }

    private static Bean detail(Bean b, Object[] p, long[] got) {
        paper(b.obj("secretPaperVO"), p, got);
        return b.set("receiveDate", got[2]);
    }

    private static Object voiceList(BackendServer.Call c, User me, boolean mine) {
        List<Object[]> vs = new ArrayList<>();
        for (Object[] v : voices) if (mine == ((Long) v[1] == me.id)) vs.add(0, v);
        return c.out().list("detailVOs|list", Store.page(vs, c.i("c"), Math.max(1, c.i("b"))), (b, v) -> {
            User u = Store.users.getOrDefault((Long) v[1], new User(0));
            b.set("id", v[0]).set("userId", u.id).set("url|voiceUrl", v[2]).set("duration|voiceTime", v[3]).set("name", u.nick)
                    .set("icon", u.avatar).set("sex", u.sex).set("age", u.age()).set("voiceSign", v[2].equals(u.voice));
        });
    }

    private static Object redList(BackendServer.Call c, List<Long> ids) {
        User me = c.me("userId");
        List<Long> known = new ArrayList<>();
        for (long id : ids) if (reds.containsKey(id)) known.add(id);
        return c.items(known, (b, id) -> {
            long[] red = reds.get(id);
            User sender = Store.users.getOrDefault(red[3], new User(0));
            b.set("uuId", id).set("userId", sender.id).set("userName", sender.nick).set("userIcon", sender.avatar)
                    .set("status", redTakers.get(id).containsKey(me.id) ? 1 : red[2] == 0 ? 2 : 0); // as get-red's status
        });
    }
}
