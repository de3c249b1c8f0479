// Stands in for the backend's remaining endpoints: location, voice sign and voice posts, video covers and cards, prices, daily sign, red packets,
// the home menu, the app's web pages, match games, memorial walls, love stories, dress-up and props, and those with nothing to report here.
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
    /** Answered with the declared type's empty value: no banners, notices, tasks, intimacy levels, quick matches or offers here. */
    private static final String[] NOTHING_TO_REPORT = {"core/app-load/get", "core/beauty/get", "core/beauty/get-tencent-config",
            "core/bannerList", "core/getBarrageNotifyContent", "core/getTVNotifyContent",
            "core/push-button",
            "core/chatRoom/moreFunction", "core/userSystemMessageLog", "data-track/api/track/event",
            "statistic/reportUserBehavior", "open_api/reportBug", "login/hwMsgAuth",
            "core/getNextUserList", "core/userSummary", "core/getUserData",
            "core/intimacy/sign", "core/rejectGuard",
            "core/version-380/get-user-co-report-vo",
            "core/wechatAuthor",
            "core/backgroundWaitQuickMatch",
            "core/family/msg-factory", "core/giveProp", "core/family/giveProp",
            "core/chatRoom/giveProp", "core/myTab",
            "core/wish/list/get", "core/wish/add", "core/wish/delete",
            "core/wish/gift/get"};
    static final List<Object[]> voices = new CopyOnWriteArrayList<>(); // id, user, url, seconds
    static final java.util.Set<String> likes = ConcurrentHashMap.newKeySet(); // core/dataLike: "liker:kind:liked" (kind 6 a voice post, by its id; else the user)
    static final Map<Long, long[]> reds = new ConcurrentHashMap<>(); // id -> family, coins left, packets left, sender
    static final Map<Long, Map<Long, Long>> redTakers = new ConcurrentHashMap<>();
    /** Medals: name, and whether a user has lit it. */
    private static final Object[][] MEDALS = {{"新人报到", (java.util.function.Predicate<User>) u -> true},
            {"动态达人", (java.util.function.Predicate<User>) u -> !Store.postsBy(p -> p.user == u.id).isEmpty()},
            {"人气之星", (java.util.function.Predicate<User>) u -> u.fans() > 0}};
    static final List<Object[]> papers = new CopyOnWriteArrayList<>(); // secret papers: id, writer, tag, text
    static final Map<Long, List<long[]>> caught = new ConcurrentHashMap<>(); // user -> papers caught: receive id, paper id, time,
    // status (2: the writer may be chatted with, core/secretPaper/interact), chatStatus (1: replied, getTips)
    static final Map<Long, Integer> stars = new ConcurrentHashMap<>(); // user -> stars; catching a paper costs one
    private static final int FREE_STARS = 3;

    private MiscApi() {
    }

    static void register(Map<String, Handler> r) {
        for (String p : NOTHING_TO_REPORT) r.put(p, c -> null);
        r.put("core/push-notice", c -> { // no notice to push: data null, as the message tab shows its card for any notice
            c.out = null;
            return null;
        });
        Handler banners = c -> { // BannerReq (a me, b type): CommonBannerList, the banners of that type (Store.BANNERS) in BannerBean's fields
            c.me();
            List<Object[]> of = new ArrayList<>();
            for (Object[] x : Store.BANNERS) if ((int) x[0] == c.i("b")) of.add(x);
            return Bean.of("CommonBannerList").list("banner", of, (b, x) -> b.set("id", x[1]).set("title", x[2]).set("img", x[3]).set("url", x[4]).set("jumpType", x[5]));
        };
        r.put("core/getBanner", c -> { // HomeMenuReq (a channel, b me): the home menu, one entry per feature served here; BannerReq (a me, b type): its banners
            if (c.s("a").matches("\\d+")) return banners.handle(c);
            c.me("b");
            return c.items(List.of(MENU), (b, m) -> b.set("configType", m[0]).set("name", m[1]));
        });
        r.put("core/commonBanner", banners);
        r.put("core/setContactDetails", c -> { // ChangeContactData: a me, b the phone and c its SMS code (SetPhoneNumberActivity), or b the WeChat id and no code
            User me = c.me();
            if (c.s("c").isEmpty()) me.contactWechat = c.s("b");
            else {
                LoginApi.checkCode(c.s("b"), c.s("c"));
                me.contactPhone = c.s("b");
            }
            return null;
        });
        r.put("core/switchConfig", c -> { // SwitchConfigRes: familySwitch 1 shows the family entries; families and their rooms are served here; p shows the 未回复消息 row
            c.me("a");
            return c.out().set("familySwitch", 1).set("showReply", true);
        });
        r.put("core/introduceCheck", c -> { // IntroduceState: status -1 to fill in, 1 shown; userAuthStatus 0 not verified, 2 under review
            User me = c.me();
            return c.out().set("status", me.introduce.isEmpty() ? -1 : 1).set("content", me.introduce).set("imagePath", me.introducePics)
                    .set("userAuthStatus", me.authState);
        });
        r.put("core/getH5MenuCfg", c -> { // HtmlInfo: the app's web pages, served by page() below
            User me = c.me();
            String q = "?userId=" + me.id;
            return c.out().set("logoutH5", h5("logout") + q).set("helpCenter", h5(HELP) + q).set("payRecord", h5("payRecord") + q)
                    .set("superUserV2", h5("superUser") + q).set("personalInfoOfProctol", h5("personalInfo") + q)
                    .set("infoSharingOfProctol", h5("infoSharing") + q).set("incomeUrl", h5("income") + q).set("userLevPageUrl", h5("level") + q)
                    .set("inviteH5", h5("invite")).set("videoConver", h5("videoCover") + q).set("selfIntraditionExample", h5("introduceExample") + q)
                    .set("communityConvention", h5("convention") + q).set("reportUrl", h5("report") + q);
        });
        r.put("core/videoInfo", c -> { // VideoConfigInfo: the price lists (c voice, d video, h text, k contact, u preference video), the prices set, changes left
            User me = c.me();
            Bean b = c.out().set("g", "0").set("m", "0").set("p", me.authState == 1);
            for (String[] k : PRICE_FIELDS) {
                b.list(k[1], List.of(prices(k[0])), (x, p) -> x.set("a", p[0]).set("b", p[1]).set("c", p[2])
                        .set("e", priceLabel(k[0], p[0])).same("e", "f")); // e in the picker, f on the page
                if (!k[2].isEmpty()) b.set(k[2], me.prices.getOrDefault(k[0], 0));
                if (!k[3].isEmpty()) b.set(k[3], priceLabel(k[0], me.prices.getOrDefault(k[0], 0)));
                if (!k[4].isEmpty()) b.set(k[4], PRICE_CHANGES - changes(me, k[0]));
            }
            return b;
        });
        r.put("core/videoConfig", c -> { // VideoConfig: a me, d voice, e video, f text, g contact, h preference video price
            User me = c.me();
            synchronized (me) {
                for (String[] k : PRICE_FIELDS) {
                    int v = c.i(k[0]);
                    if (v == me.prices.getOrDefault(k[0], 0)) continue;
                    if (List.of(prices(k[0])).stream().noneMatch(p -> p[0] == v)) throw new Fail(1, "价格不可用");
                    if (changes(me, k[0]) >= PRICE_CHANGES) throw new Fail(1, "今日修改次数已用完");
                    me.prices.put(k[0], v);
                    me.priceChanges.merge(k[0], 1, Integer::sum);
                }
            }
            return null;
        });
        r.put("core/videoPre", c -> { // PageRequest: a me, b page; the video shows in use of the others
            User me = c.me();
            List<User> us = new ArrayList<>();
            for (User u : UserApi.others(me)) if (!u.covers.isEmpty()) us.add(u);
            return c.items(Store.page(us, c.i("b"), 10), (b, u) -> videoCard(b, me, u));
        });
        r.put("core/video-pre/get", c -> { // UserIdReq: a the user whose video show is asked
            User me = c.me(), u = c.l("a") == 0 ? me : c.user("a");
            if (u.covers.isEmpty()) throw new Fail(1, "还没有视频秀");
            return videoCard(c.out(), me, u);
        });
        r.put("core/onlyOne/list", c -> { // OnlyOneMatchReq: a me, b type; the last match of this type and the faces on offer
            User me = c.me();
            List<String> faces = candidates(me, c.i("b")).stream().limit(10).map(u -> u.avatar).collect(java.util.stream.Collectors.toList());
            for (int i = 0; !faces.isEmpty() && faces.size() < 10; i++) faces.add(faces.get(i)); // the ring holds 10 faces: the match shows its user 11th
            Bean b = c.out().set("userImg", faces)
                    .set("todayAccostText", greeting(me)).set("headStatus", me.avatar.isEmpty() ? 0 : 1);
            long[] m = me.matches.get(c.i("b"));
            return m == null || !Store.users.containsKey(m[0]) ? b : match(b, me, Store.users.get(m[0]), c.i("b"));
        });
        r.put("core/onlyOne/match", c -> { // OnlyOneMatchReq: a me, b type; matches the best candidate not matched before and greets them over IM
            User me = c.me();
            List<User> us = candidates(me, c.i("b"));
            long[] last = me.matches.get(c.i("b"));
            if (last != null) us.removeIf(u -> u.id == last[0]);
            if (us.isEmpty()) throw new Fail(1, "暂时没有匹配到合适的人");
            User u = us.get(0);
            me.matches.put(c.i("b"), new long[]{u.id, System.currentTimeMillis()});
            String text = greeting(me);
            if (!text.isEmpty()) com.tencent.imsdk.common.IMStore.actAs(String.valueOf(me.id), () -> com.tencent.imsdk.v2.V2TIMManager.getMessageManager().sendMessage(
                    com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createTextMessage(text), String.valueOf(u.id), null,
                    com.tencent.imsdk.v2.V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
            return match(c.out().set("todayAccostText", text), me, u, c.i("b"));
        });
        r.put("core/voiceFriend/getConfig", c -> { // VoiceConfigRes: the recording prompts (type 1 sing, 2 free talk), the voice sign's review state
            User me = c.me();
            return c.out().set("signCheckStatus", me.voiceSignCheck).list("configs", List.of(VOICE_PROMPTS), (b, p) -> b.set("configId", p[0]).set("type", p[1]).set("title", p[2])
                    .set("content", p[3]).set("singer", p[4]));
        });
        r.put("core/intimacy-medal/get", c -> { // WishListRequest: a me, b the other; MemorialWall of the two
            User me = c.me(), u = c.user("b");
            List<Object[]> medals = pairMedals(me, u);
            long lit = medals.stream().filter(m -> (Boolean) m[2]).count();
            List<Object[]> diary = new ArrayList<>();
            for (User w : List.of(me, u)) for (Object[] s : w.stories) if ((Long) s[1] == (w == me ? u.id : me.id)) diary.add(s);
            diary.sort(java.util.Comparator.comparingLong(s -> (Long) s[5]));
            Bean wall = c.out();
            wall.obj("tagUser").set("userId", u.id).set("name", u.nick).set("icon", u.avatar);
            wall.obj("user").set("userId", me.id).set("name", me.nick).set("icon", me.avatar);
            return wall.set("achieveNum", lit).set("rate", Math.round(lit * 1000.0 / medals.size()) / 10.0) // the percent the header prints
                    .list("medalTypeVOList", medals, (x, m) -> x.set("medalType", m[0]).set("medalTypeName", m[1]).set("status", (Boolean) m[2] ? 1 : 0)
                            .set("speed", ((Boolean) m[2] ? 1 : 0) + "/1")
                            .list("medalLevelList", java.util.Collections.singletonList(m), (l, lv) -> l.set("level", 1).set("name", lv[1])
                                    .set("medalName", lv[1]).set("status", (Boolean) lv[2] ? 1 : 0)))
                    .list("giftWallVOList", List.of(Store.GIFTS), (x, g) -> giftWall(x, g, Store.received(u.id, (Long) g[0], me.id) + Store.received(me.id, (Long) g[0], u.id)))
                    .list("diaryLevelVOList", diary, (x, st) -> x.set("title", "恋爱故事").set("content", st[4]).set("createTime", st[5])
                            .set("disDay", java.time.Duration.ofMillis(System.currentTimeMillis() - (Long) st[5]).toDays()));
        });
        r.put("core/intimacy-medal/get-gift", c -> { // GetGiftRequest: d the gift asked about (0: none)
            User me = c.me();
            for (Object[] g : Store.GIFTS) if ((Long) g[0] == c.l("d")) return giftWall(c.out(), g, Store.received(me.id, (Long) g[0], 0)); // what I received
            return null;
        });
        r.put("core/getManyRecordByUserId", c -> { // GuardRequest: a me, b page; GuardRecordList: the running guards, mine (a woman: of me)
            User me = c.me();
            List<User[]> guards = new ArrayList<>(); // guardian, user guarded
            for (User u : Store.users.values()) {
                User[] g = me.sex == 0 ? new User[]{u, me} : new User[]{me, u};
                if (CentreApi.guardDaysLeft(g[0], g[1]) > 0) guards.add(g);
            }
            int page = Math.max(1, c.i("b"));
            return c.out().set("currentPage", page).set("totalPage", Math.max(1, (guards.size() + 19) / 20))
                    .list("records", Store.page(guards, page, 20), (b, g) -> {
                        User u = g[0] == me ? g[1] : g[0];
                        com.google.gson.JsonElement job = u.edits.get("o");
                        b.set("userId", u.id).set("name", u.nick).set("icon", u.avatar).set("age", String.valueOf(u.age())).set("city", u.city)
                                .set("job", job == null ? "" : job.getAsString()).set("guardDays", String.valueOf(CentreApi.guardDays(g[0], g[1])))
                                .set("guardSurplusDays", String.valueOf(CentreApi.guardDaysLeft(g[0], g[1])));
                    });
        });
        r.put("core/loveStorySubmit", c -> { // LoveStoryRequest as the story page fills it: a me, b the other, c type, d pictures, f text, h story (0 new)
            User me = c.me(), u = c.user("b");
            if (c.s("f").isBlank()) throw new Fail(1, "请输入故事内容");
            List<String> pics = new ArrayList<>();
            if (c.get("d") != null && c.get("d").isJsonArray()) for (com.google.gson.JsonElement e : c.get("d").getAsJsonArray()) pics.add(e.getAsString());
            Object[] story = {c.l("h") == 0 ? Store.ids.incrementAndGet() : c.l("h"), u.id, c.i("c"), pics, c.s("f"), System.currentTimeMillis()};
            me.stories.removeIf(s -> s[0].equals(story[0]));
            me.stories.add(story);
            return null;
        });
        r.put("core/loveStoryListByClient", c -> { // LoveStoryEnterInfoRequest: a me; every story, newest first
            c.me();
            List<Object[]> all = new ArrayList<>();
            for (User u : Store.users.values()) for (Object[] s : u.stories) all.add(new Object[]{u, s});
            all.sort(java.util.Comparator.comparingLong((Object[] x) -> (Long) ((Object[]) x[1])[5]).reversed());
            return c.out().list("b", all, (b, x) -> {
                User u = (User) x[0], o = Store.users.getOrDefault((Long) ((Object[]) x[1])[1], new User(0));
                Object[] s = (Object[]) x[1];
                List<?> pics = (List<?>) s[3];
                b.set("j", pics.isEmpty() ? "" : pics.get(0)).set("b", u.avatar).set("c", o.avatar).set("h", s[4])
                        .set("o", u.nick + "&" + o.nick)
                        .set("g", LocalDate.ofInstant(java.time.Instant.ofEpochMilli((Long) s[5]), java.time.ZoneId.systemDefault()).toString());
            });
        });
        r.put("core/loveStoryDetailByUpdate", c -> { // LoveNotPassRequest: a me, b story
            for (Object[] s : c.me().stories) if ((Long) s[0] == c.l("b")) return c.out().set("a", s[0]).set("b", s[1]).set("c", s[4]).set("g", s[3]).set("j", s[2]);
            throw new Fail(1, "故事不存在");
        });
        r.put("core/mydress", c -> { // MyDressRespond: a frame worn, b bubble worn, c/d/e VIP, SVIP and event bubbles unlocked, f the frames (d 1 owned)
            User me = c.me();
            Bean out = c.out().set("a", me.frame).set("b", me.chatbox);
            for (String k : List.of("c", "d", "e")) out.set(k, List.of(BUBBLES).stream().allMatch(x -> !x[1].equals(k) || owns(me, BUBBLES, x[0])) ? 1 : 0);
            return out.list("f", List.of(FRAMES), (b, f) -> b.set("a", f[0]).set("b", f[1]).set("c", f[2]).set("d", owns(me, FRAMES, f[0]) ? 1 : 0));
        });
        r.put("core/updateDress", c -> { // MyDressEditRequest: a me, b frame, c bubble (the one not changed is empty)
            User me = c.me();
            if (!c.s("b").isEmpty()) wear(me, 4, c.s("b"));
            if (!c.s("c").isEmpty()) wear(me, 5, c.s("c"));
            return null;
        });
        r.put("core/getUserCommonPropListNew", c -> props(c, false));
        r.put("core/getUserExpiredGiftList", c -> props(c, true));
        r.put("core/userPropLog", c -> { // PageRequest: a me, b page; PropListResponse: the prop changes, newest first
            List<Object[]> log = new ArrayList<>(c.me().propLog);
            java.util.Collections.reverse(log);
            return c.out().list("data", Store.page(log, c.i("b"), 20), (b, x) -> b.set("changeTypeDesc", x[0]).set("tagUserId", x[1])
                    .set("createTimeStr", FeedApi.time((Long) x[2])).set("propNameDesc", x[3]));
        });
        r.put("core/userPersonalMedalList", c -> { // MediaListRequest: a me, b the user shown (0: me)
            User u = c.l("b") == 0 ? c.me() : c.user("b");
            List<Object[]> all = List.of(MEDALS);
            int n = 0;
            for (Object[] m : all) if (lit(m, u)) n++;
            return c.out().set("userHeadImg", u.avatar).set("userName", u.nick).set("medialLighten", n).set("mediaTotal", all.size())
                    .list("userMediaList", all, (b, m) -> b.set("name", m[0]).set("medalName", m[0]).set("status", lit(m, u) ? 1 : 0)
                            .set("ownershipRatio", String.valueOf(Math.round(Store.users.values().stream().filter(x -> lit(m, x)).count() * 100.0 / Store.users.size()))));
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
        r.put("core/secretPaper/getStarConfig", c -> c.out().set("secretStar", stars(c.me())).set("costStar", 1) // addStar for costAddStar coins: the stars on sale
                .set("addStar", Store.STAR_PACK).set("costAddStar", Store.STAR_PRICE));
        r.put("core/secretPaper/buyStar", c -> { // UserIdReq: a me; Store.STAR_PACK stars for Store.STAR_PRICE coins
            User me = c.me();
            synchronized (Store.class) {
                if (me.coins < Store.STAR_PRICE) throw new Fail(5, "余额不足，请充值");
                me.coins -= Store.STAR_PRICE;
            }
            synchronized (stars) {
                stars.put(me.id, stars(me) + Store.STAR_PACK);
            }
            return null;
        });
        r.put("core/secretPaper/getSecretPaper", c -> { // type 1 any paper / 2 the paper "id"; costs a star
            User me = c.me();
            Object[] found = null;
            for (Object[] p : papers) if ((Long) p[1] != me.id && receipt(me, (Long) p[0]) == null && (c.i("type") != 2 || (Long) p[0] == c.l("id"))) found = p;
            if (found == null) throw new Fail(1, "暂时没有纸片了");
            synchronized (stars) {
                if (stars(me) < 1) throw new Fail(107, "星星不足");
                stars.put(me.id, stars(me) - 1);
            }
            long[] got = {Store.ids.incrementAndGet(), (Long) found[0], System.currentTimeMillis(), 0, 0};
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
        r.put("core/secretPaper/interact", c -> { // InteractReq: a me, b the writer, c the paper; the chat with the writer opens (status 2)
            long[] got = receipt(c.me(), c.l("c"));
            if (got == null) throw new Fail(1, "纸片不存在");
            got[3] = 2;
            return null;
        });
        r.put("core/secretPaper/getTips", c -> { // UserSecretPaperTipsReq: a me, b the paper; sent once the reply is (chatStatus 1)
            long[] got = receipt(c.me(), c.l("b"));
            if (got == null) throw new Fail(1, "纸片不存在");
            got[4] = 1;
            return null;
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
        r.put("core/noticeAuth", c -> { // NoticeAuthRequest: a me, b the user invited, c the check (1 and 4 real person, 2 phone, 3 real name)
            User me = c.me(), u = c.user("b");
            String check = c.i("c") == 2 ? "手机认证" : c.i("c") == 3 ? "实名认证" : "真人认证";
            card(me, u, me.nick + "邀请你去" + check, "完成认证，交友更放心", "去认证", 8, 0, 0); // jumpType 8: the verification centre
            return null;
        });
        r.put("core/intimacy-medal/invite", c -> { // MedalInviteRequest: a the user invited, b me, c medal type, d level
            User me = c.me("b"), u = c.user("a");
            String name = "";
            for (Object[] m : pairMedals(me, u)) if ((Integer) m[0] == c.i("c")) name = (String) m[1];
            if (name.isEmpty()) throw new Fail(1, "勋章不存在");
            card(me, u, me.nick + "邀请你一起点亮勋章", name, "去点亮", 44, c.i("c"), c.i("d")); // jumpType 44: the medal's details on our wall
            return null;
        });
        r.put("core/intimacyBlacklist", c -> { // IntimacyBlackRequest: a me, b the users taken off my 亲密 list (core/myFollowList type 5)
            User me = c.me();
            for (com.google.gson.JsonElement e : c.get("b").getAsJsonArray()) me.intimacyHidden.add(e.getAsLong());
            return null;
        });
        r.put("core/version-380/invite", c -> { // UserCoReportReq: the asker and the user; code 1 offers 去测试 to an asker with no test report
            c.me();
            throw new Fail(1, "你还没有完成恋爱性格测试，完成测试后才能邀请Ta"); // no test is taken here (get-user-co-report-vo has none)
        });
        r.put("core/anchorApprove", c -> { // AnchorApprove: a me, b the photo, c the video uploaded; the real-person check by video
            User me = c.me();
            if (c.s("b").isEmpty() || c.s("c").isEmpty()) throw new Fail(1, "请上传照片和视频");
            me.realPerson = 1;
            c.msg = "真人认证已通过";
            return null;
        });
        r.put("core/uploadUserAuthData", c -> { // UploadUserAuthData: a me, b the selfie uploaded, c the avatar chosen to compare ("": the avatar kept); the check by selfie
            User me = c.me();
            if (!Store.objects.containsKey(c.s("b"))) throw new Fail(1, "请上传认证照片");
            if (!c.s("c").isEmpty()) me.avatar = c.s("c");
            me.realPerson = 1;
            return null; // RefreshHello2: no reward here
        });
        r.put("core/sendMissedCallSysMsg", c -> { // LongLongRequest: a me, b the caller whose call was declined while I was speed-dating
            User me = c.me(), u = c.user("b");
            // the call record (CallBean) of a call not answered: actionType 5, call_end -1 (CallMessageProvider: 未接通)
            ChatApi.custom(String.valueOf(u.id), String.valueOf(me.id), new Bean(Object.class).set("businessID", "1").set("actionType", 5)
                    .set("inviter", String.valueOf(u.id)).set("inviteeList", List.of(String.valueOf(me.id))).set("timeout", 30)
                    .set("data", new Bean(zyxd.fish.chat.data.bean.CallDataBean.class).set("call_type", 2).set("call_end", -1).o.toString()));
            return null;
        });
        r.put("core/verified", c -> { // RealNameVerifyRequest: a me, b name, c id number, d, e photos; waits for a review
            User me = c.me();
            if (c.s("b").isBlank() || !c.s("c").matches("\\d{17}[\\dXx]")) throw new Fail(1, "请填写正确的姓名和身份证号");
            System.out.println("backend: real-name check of " + me.id + " submitted for review");
            me.authState = 2;
            return null;
        });
        r.put("core/feed-back", c -> List.of("闪退卡顿", "充值问题", "功能建议", "其他问题")); // the feedback page's problem tags
        r.put("core/aliYunCSSubmitAuth", c -> { // AliSdkRequest: a me, b device info, c 1 face scan / 2 photos only, d name, e id number
            User me = c.me();
            if (c.s("d").isBlank() || !c.s("e").matches("\\d{17}[\\dXx]")) throw new Fail(1, "请填写正确的姓名和身份证号");
            me.authState = 2;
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
                me.voiceSignCheck = 1;
            }
            return null;
        });
        r.put("core/dataLike", c -> { // DataLikeRequest, LikeReq: a me, b the user, c kind (1 home page, 2 3 photo, 4 voice sign, 5 video show, 6 a voice post: d its id)
            User me = c.me(), u = c.user("b");
            if (!likes.add(me.id + ":" + c.i("c") + ":" + (c.i("c") == 6 ? c.l("d") : u.id))) throw new Fail(1, "已经点过赞了");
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
        r.put("core/myVideoCoverList", c -> { // MyVideoCoverList: a (VideoShowActivity) and list (ActivityVideoCover); d 2 in use, 1 not
            List<String[]> covers = c.me().covers;
            return c.out().list("a", covers, (b, v) -> b.set("a", Long.parseLong(v[0])).set("b", v[1]).set("c", v[2]).set("d", covers.indexOf(v) == 0 ? 2 : 1))
                    .same("a", "list");
        });
        r.put("core/wechatTakeout", c -> { // RecommendListRequest (the income page's wechatCash): a me, b the withdrawal (Store.CASHES); the page toasts msg
            User me = c.me();
            for (long[] g : Store.CASHES) if (g[0] == c.l("b")) {
                synchronized (Store.class) {
                    if (me.coins < g[2]) throw new Fail(1, "余额不足，无法提现");
                    me.coins -= g[2];
                }
                Store.withdrawals.add(new long[]{me.id, g[0], g[1], g[2], System.currentTimeMillis()});
                c.msg = "提现申请已提交，" + g[1] + "元将在1-3个工作日内到账";
                return null;
            }
            throw new Fail(1, "提现金额不存在");
        });
        r.put("core/doDaySign", c -> {
            User me = c.me();
            if (LocalDate.now().toString().equals(me.signedOn)) throw new Fail(1, "今日已签到");
            me.signDays = CentreApi.signDays(me) + 1; // the streak goes on from yesterday's sign
            me.signedOn = LocalDate.now().toString();
            synchronized (Store.class) {
                me.coins += CentreApi.SIGN_COINS[me.signDays - 1]; // the day's coins
            }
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

    /** The help centre: AppUtil.startCustomerWeb opens it only in the form of its customer-service host ("kefuapi"). */
    private static final String HELP = "kefuapi/help-center/index";

    /** The web pages of getH5MenuCfg, served on loopback by page(): name, title. */
    private static final String[][] PAGES = {{"logout", "注销账号"}, {HELP, "帮助中心"}, {"payRecord", "充值记录"}, {"superUser", "优质女神"},
            {"personalInfo", "个人信息收集清单"}, {"infoSharing", "第三方信息共享清单"}, {"income", "我的收益"}, {"level", "我的等级"},
            {"invite", "邀请有礼"}, {"videoCover", "视频封面"}, {"introduceExample", "自我介绍示例"}, {"convention", "社区公约"}, {"report", "举报"}};

    static String h5(String name) {
        return BackendServer.baseUrl() + "h5/" + name;
    }

    /** Serves the pages of PAGES as plain pages: the title, and the user's name, id and coins. */
    static boolean page(com.sun.net.httpserver.HttpExchange ex, String path) throws java.io.IOException {
        if (!ex.getRequestMethod().equals("GET") || !path.startsWith("h5/")) return false;
        String title = null;
        for (String[] p : PAGES) if (path.equals("h5/" + p[0])) title = p[1];
        if (title == null) return false;
        String q = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|&)userId=(\\d+)").matcher(q);
        User u = m.find() ? Store.users.get(Long.parseLong(m.group(1))) : null;
        String esc = u == null ? "" : u.nick.replace("&", "&amp;").replace("<", "&lt;");
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + (u == null ? "" : "<p>" + esc + "（ID " + u.id + "）</p><p>金币：" + u.coins + "</p>") + "</body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (java.io.OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    /** The home menu (HomeMenuRes configType: 3 secret papers, 4 voice dating, 6 daily sign, 9 match games), the features served here. */
    private static final Object[][] MENU = {{3, "纸片传情"}, {4, "语音交友"}, {6, "每日签到"}, {9, "缘分配对"}};

    /** The price lists: VideoConfig field, then per option coins, charm level, quality level. */
    private static final String[][] PRICE_FIELDS = { // VideoConfig field, VideoConfigInfo list, price set, its label, changes left
            {"d", "c", "e", "", ""}, {"e", "d", "f", "s", "o"}, {"f", "h", "i", "r", "n"}, {"g", "k", "l", "", ""}, {"h", "u", "v", "x", "w"}};
    private static final int PRICE_CHANGES = 3; // a day, per price

    private static int[][] prices(String field) {
        return field.equals("f") ? new int[][]{{0, 0, 0}, {10, 0, 0}, {20, 1, 0}, {50, 3, 0}}
                : field.equals("g") ? new int[][]{{0, 0, 0}, {100, 0, 0}, {300, 2, 0}}
                : new int[][]{{0, 0, 0}, {30, 0, 0}, {60, 0, 1}, {100, 0, 3}};
    }

    private static String priceLabel(String field, int coins) {
        return coins == 0 ? "免费" : coins + (field.equals("f") ? "金币/条" : field.equals("g") ? "金币" : "金币/分钟");
    }

    private static int changes(User u, String field) {
        if (!LocalDate.now().toString().equals(u.priceDay)) {
            u.priceChanges.clear();
            u.priceDay = LocalDate.now().toString();
        }
        return u.priceChanges.getOrDefault(field, 0);
    }

    /** VideoPreferenceBean: the user's video show in use (the first cover), with the video price they set. */
    private static Bean videoCard(Bean b, User me, User u) {
        String[] v = u.covers.get(0);
        int price = u.prices.getOrDefault("e", 0);
        return b.set("userId", u.id).set("icon", u.avatar).set("name", u.nick).set("age", String.valueOf(u.age())).set("status", u.authState == 1 ? 0 : 1)
                .set("price", String.valueOf(price)).set("free", price == 0).set("videoId", Long.parseLong(v[0])).set("path", v[1]).set("thumb", v[2])
                .set("isLike", me.follows.contains(u.id));
    }

    /** The users a match of this type may find, best first (OnlyOneType: 1 born nearest in the year, 2 and 3 most tags shared, 4 same city). */
    private static List<User> candidates(User me, int type) {
        List<User> us = UserApi.others(me);
        if (me.sex >= 0) us.removeIf(u -> u.sex == me.sex);
        java.util.function.ToIntFunction<User> rank = type == 1 ? u -> Math.abs(dayOfYear(u) - dayOfYear(me))
                : type == 4 ? u -> u.city.equals(me.city) ? 0 : 1 : u -> -shared(me, u);
        us.sort(java.util.Comparator.comparingInt(rank));
        return us;
    }

    private static int dayOfYear(User u) {
        try {
            return LocalDate.parse(u.birthday.substring(0, 10)).getDayOfYear();
        } catch (RuntimeException e) {
            return 400;
        }
    }

    private static int shared(User a, User b) {
        int n = 0;
        for (String k : new String[]{"l", "m"}) {
            if (!a.edits.containsKey(k) || !b.edits.containsKey(k)) continue;
            List<String> mine = List.of(a.edits.get(k).getAsString().split("#"));
            for (String t : b.edits.get(k).getAsString().split("#")) if (!t.equals("0") && mine.contains(t)) n++;
        }
        return n;
    }

    /** The greeting a match sends: the one chosen for 拍一拍 / 搭讪, else a system greeting. */
    private static String greeting(User me) {
        return ChatApi.greeting(me);
    }

    /** A card (GiveVipBean, "CustomGiveVip") from me to u over IM; a tap routes the receiver by jumpType (ActionRouter) with me as the user. */
    private static void card(User me, User u, String title, String subTitle, String button, int jumpType, int medalType, int medalLevel) {
        Bean body = new Bean(zyxd.fish.chat.data.bean.GiveVipBean.BodyBean.class).set("title", title).set("subTitle", subTitle).set("icon", me.avatar)
                .set("bottomButtonText", button).set("isShowBottom", 2).set("userId", me.id).set("tagUserId", u.id).set("jumpType", jumpType)
                .set("medalType", medalType).set("medalLevel", medalLevel);
        ChatApi.custom(String.valueOf(me.id), String.valueOf(u.id), new Bean(Object.class).set("businessID", "CustomGiveVip").set("body", body));
    }

    private static Bean match(Bean b, User me, User u, int type) {
        int days = Math.abs(dayOfYear(u) - dayOfYear(me));
        return b.set("targetUserId", u.id).set("targetUserName", u.nick).set("targetHeadImg", u.avatar).set("city", u.city)
                .set("score", String.valueOf(Math.min(99, 60 + 10 * shared(me, u))))
                .set("content", type != 1 || days > 366 ? "" : days == 0 ? "你们同一天出生" : "你们的生日相差" + days + "天")
                .set("userImg", List.of(me.avatar, u.avatar));
    }

    /** The voice-dating recording prompts: id, type (1 sing, 2 free talk), title, content, singer. */
    private static final Object[][] VOICE_PROMPTS = {{1L, 1, "两只老虎", "两只老虎，两只老虎，跑得快，跑得快", "儿歌"},
            {2L, 1, "小星星", "一闪一闪亮晶晶，满天都是小星星", "儿歌"},
            {3L, 2, "自我介绍", "用三句话介绍一下你自己吧", ""}, {4L, 2, "今天的心情", "说说今天让你开心的一件事", ""}};

    /** The medals of two users: type, name, lit. */
    private static List<Object[]> pairMedals(User me, User u) {
        boolean story = false;
        for (Object[] s : me.stories) story |= (Long) s[1] == u.id;
        for (Object[] s : u.stories) story |= (Long) s[1] == me.id;
        return List.of(new Object[]{1, "互相关注", me.follows.contains(u.id) && u.follows.contains(me.id)},
                new Object[]{2, "专属备注", me.remarks.containsKey(u.id)}, new Object[]{3, "恋爱故事", story});
    }

    /** GiftWallVOList of a gift received num times: price "price:count" (ChatViewHelper.parseProductRatio), status 1 lit (received),
     *  giftStatus 1 the gift may be sent (every gift of the catalogue). */
    static Bean giftWall(Bean b, Object[] g, long num) {
        return b.set("giftId", g[0]).set("giftName", g[1]).set("price", g[2] + ":1").set("num", num).set("status", num > 0 ? 1 : 0).set("giftStatus", 1)
                .set("giftIcon", OssApi.domain() + Store.GIFT_PICTURES + g[0] + ".png");
    }

    /** The head frames: name, title pendant and background pictures; the default one is everyone's, the others the user's own (User.dresses). */
    static final String[][] FRAMES = {{"default", "", "bg_default"}, {"vip_frame_01", "title_vip", "bg_vip_01"}, {"svip_frame_01", "title_svip", "bg_svip_01"}};

    /** The chat bubbles (DressShowHelper.getChatboxName): name, and the core/mydress flag that unlocks it once all its bubbles are owned
     *  (c VIP, d SVIP, e event); the default one is everyone's, the others the user's own (User.dresses). */
    static final String[][] BUBBLES = {{"default", ""}, {"vip_chatbox_01", "c"}, {"vip_chatbox_02", "c"}, {"svip_chatbox_01", "d"},
            {"svip_chatbox_02", "d"}, {"guard_chatbox_01", "e"}};

    /** Whether the user owns this dress of the kind (FRAMES or BUBBLES). */
    private static boolean owns(User u, String[][] kind, String dress) {
        return List.of(kind).stream().anyMatch(x -> x[0].equals(dress)) && (dress.equals("default") || u.dresses.contains(dress));
    }

    /** Wears a head frame (type 4) or chat bubble (type 5) the user owns. */
    static Object wear(User me, int type, String dress) {
        if (type == 4 && owns(me, FRAMES, dress)) me.frame = dress;
        else if (type == 5 && owns(me, BUBBLES, dress)) me.chatbox = dress;
        else throw new Fail(1, "尚未获得该装扮");
        return null;
    }

    /** MyDressInfoResponse of the user's own dress (the "my dress" page): the frames and bubbles owned, userStatus 2 the one worn,
     *  expireTimestamp -1 permanent (DressItemProvider: 永久; the dresses held here do not expire). */
    static Bean dressList(Bean b, User me) {
        List<String> frames = new ArrayList<>(), bubbles = new ArrayList<>();
        for (String[] f : FRAMES) if (owns(me, FRAMES, f[0])) frames.add(f[0]);
        for (String[] f : BUBBLES) if (owns(me, BUBBLES, f[0])) bubbles.add(f[0]);
        return b.set("headDressId", me.frame).set("chatDressId", me.chatbox)
                .list("headDressList", frames, (x, f) -> x.set("icon", f).set("type", 4).set("userStatus", f.equals(me.frame) ? 2 : 1).set("expireTimestamp", -1))
                .list("chatDressList", bubbles, (x, f) -> x.set("icon", f).set("type", 5).set("userStatus", f.equals(me.chatbox) ? 2 : 1).set("expireTimestamp", -1));
    }

    /** MyPropBean: the props held (expired or not), from those a flow of the app granted. */
    private static Object props(BackendServer.Call c, boolean expired) {
        List<Object[]> held = new ArrayList<>();
        for (Object[] p : c.me().props) if (expired == ((Long) p[3] != 0 && (Long) p[3] < System.currentTimeMillis())) held.add(p);
        return c.out().list("list", Store.page(held, c.i("b"), 20), (b, p) -> b.set("propId", String.valueOf(p[0])).set("name", p[1]).set("count", p[2])
                .set("expireTime", (Long) p[3] == 0 ? "" : FeedApi.time((Long) p[3])).set("state", expired ? 1 : 0));
    }

    @SuppressWarnings("unchecked")
    static boolean lit(Object[] medal, User u) {
        return ((java.util.function.Predicate<User>) medal[1]).test(u);
    }

    static List<Object[]> medals() {
        return List.of(MEDALS);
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
                .set("sex", u.sex).set("age", u.age()).set("content", p[3]).set("tag", p[2]).set("costStar", 1)
                .set("status", got == null ? 0 : got[3]).set("chatStatus", got == null ? 0 : got[4]);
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
                    .set("icon", u.avatar).set("sex", u.sex).set("age", u.age()).set("voiceSign", v[2].equals(u.voice))
                    .set("likeNum", likes.stream().filter(k -> k.endsWith(":6:" + v[0])).count()).set("canLike", !likes.contains(me.id + ":6:" + v[0]));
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
