// Stands in for the backend's family endpoints: families, joining and applications, visitors, members and roles, sign-in, settings, tasks, dress-up.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.Store.Family;
import backend.Store.User;

import com.google.gson.JsonElement;

import com.tencent.imsdk.common.IMStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FamilyApi {
    private static final String[] ROLE_LISTS = {"familyHead", "viceFamilyHead", "familyElder", "familyNormalMemberList"};
    /** Family levels: one per LEVEL_SCORE of prestige, up to LEVELS. */
    private static final int LEVELS = 10, LEVEL_SCORE = 1000;
    /** Family dress-up (type 8): id, name, the family level that unlocks it. */
    private static final Object[][] DRESSES = {{1L, "家族初始装扮", 1}, {2L, "星光装扮", 3}, {3L, "皇冠装扮", 6}};
    /** The weekly challenge: the day's prestige to reach, and its coins for each member who claims them. */
    private static final int CHALLENGE_SCORE = 20, CHALLENGE_GOLD = 20;
    /** The length in hours of a member's mute (禁言, no mic in the family's room), FamilyUserInfo forbidTime. */
    private static final int FORBID_HOURS = 24;
    /** Dress worn, by family ("id:8"); challenge rewards claimed ("family:user:day"). */
    static final Map<String, String> worn = new java.util.concurrent.ConcurrentHashMap<>();
    static final java.util.Set<String> claimed = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private FamilyApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("core/family/group-add-pre", c -> {
            if (c.me(key(c, "userId", "a")).familyId != 0) throw new Fail(1, "你已加入家族");
            return null;
        });
        r.put("core/family/group-add", c -> { // FamilyCreateRequest: a me, b icon, c name
            User me = c.me();
            if (me.familyId != 0) throw new Fail(1, "你已加入家族");
            if (c.s("c").isBlank()) throw new Fail(1, "请输入家族名称");
            Family f = new Family(me.id, c.s("c"), c.s("b"));
            Store.families.put(f.id, f);
            join(f, me, 1);
            return c.out().set("id", f.id);
        });
        Handler square = c -> { // FamilyListRequest: a me, b page, c size
            User me = c.me();
            List<Family> fs = new ArrayList<>(Store.families.values());
            fs.sort((x, y) -> y.members.size() - x.members.size());
            return c.out().list("list", Store.page(fs, c.i("b"), Math.max(1, c.i("c") == 0 ? 20 : c.i("c"))), (b, f) -> square(b, f, me));
        };
        r.put("core/family/group-list", square);
        r.put("core/add-tip", c -> {
            User me = c.me();
            return c.out().set("text", "加入家族，结识更多朋友").list("list", new ArrayList<>(Store.families.values()), (b, f) -> square(b, f, me));
        });
        r.put("core/family/group-get", c -> { // userId, family_group_id
            User me = c.me(key(c, "userId", "a"));
            if (c.get("family_group_id") == null && me.familyId == 0) return com.google.gson.JsonNull.INSTANCE; // no family: no data, the square hides its card
            Family f = family(c.get("family_group_id") != null ? c.l("family_group_id") : me.familyId); // without an id: my family
            User head = Store.users.get(f.owner);
            c.out().set("id", f.id).set("name", f.name).set("icon", f.icon).set("publicize", f.publicize)
                    .set("tx_group_id", group(f)).set("member_count", f.members.size()).set("familyMember", f.members.containsKey(me.id))
                    .set("daySign", f.signedToday(me.id)).set("familyHeadUserId", f.owner)
                    .set("familyHeadName", head == null ? "" : head.nick).set("familyHeadIcon", head == null ? "" : head.avatar)
                    .set("openVisit", f.openVisit).set("total_score", score(f))
                    .list("memberList", members(f), (b, u) -> b.set("userId", u.id).set("userHeadImg", u.avatar).set("userName", u.nick)
                            .set("identity_type", f.members.get(u.id)));
            int lev = level(f);
            c.out().obj("familyGroupLevDto").set("lev", lev).set("nextLev", Math.min(lev + 1, LEVELS)).set("nextLevNeedScore", lev * LEVEL_SCORE)
                    .set("totalScore", score(f));
            return null;
        });
        r.put("core/family/join-family", c -> { // FamilyReq: userId, family_group_id; sent on opening the family chat: a non-member visits it
            User me = c.me(key(c, "userId", "a"));
            Family f = family(c.l("family_group_id"));
            if (f.members.containsKey(me.id)) return null;
            if (!f.openVisit) throw new Fail(1, "该家族暂未开放访问");
            if (f.blacks.contains(me.id)) throw new Fail(1, "你已被该家族拉黑");
            f.visitors.add(me.id);
            IMStore.actAs(String.valueOf(me.id), () -> IMStore.joinGroup(group(f)));
            return null;
        });
        r.put("core/family/group-member-add", c -> { // FamilyAddRequest: a me, b families, c reason; one application to the families listed
            User me = c.me();
            if (me.familyId != 0) throw new Fail(1, "你已加入家族");
            Fail refused = new Fail(1, "家族不存在");
            boolean applied = false;
            for (JsonElement e : c.in.getAsJsonArray("b")) {
                if (me.familyId != 0) break; // joined one: the rest are not applied to
                try {
                    apply(me, family(e.getAsLong()), true);
                    applied = true;
                } catch (Fail f) { // this family refuses: the others may take it
                    if (!applied) refused = f;
                }
            }
            if (!applied) throw refused;
            if (me.familyId != 0) for (Family f : Store.families.values()) if (f.id != me.familyId) f.applicants.remove(me.id); // joined: the other applications end
            if (me.familyId == 0) c.msg = "申请已提交，请等待族长审核"; // not joined: the application waits for approval
            return null;
        });
        r.put("core/family/group-member-add-pre", c -> {
            User me = c.me(key(c, "userId", "a"));
            if (me.familyId != 0) throw new Fail(1, "你已加入家族");
            if (c.get("family_group_id") != null && family(c.l("family_group_id")).blacks.contains(me.id)) throw new Fail(1, "你已被该家族拉黑");
            return null;
        });
        r.put("core/family/group-member-apply-list", c -> { // FamilyApplyListRequest: a me, b family, c page
            Family f = managed(c, c.l("b"));
            List<User> us = new ArrayList<>();
            for (long id : f.applicants) if (Store.users.containsKey(id)) us.add(Store.users.get(id));
            return c.out().set("pageNum", Math.max(1, c.i("c"))).list("list", Store.page(us, c.i("c"), 20), (b, u) -> b.set("applyId", u.id)
                    .set("status", 0).set("userName", u.nick).set("userHeadImg", u.avatar));
        });
        r.put("core/family/audit-group-member-apply", c -> { // FamilyAuditRequest: a me, b family, c applicants, d 1 agree / 2 refuse
            Family f = managed(c, c.l("b"));
            for (JsonElement e : c.in.getAsJsonArray("c")) {
                User u = Store.users.get(e.getAsLong());
                if (f.applicants.remove(e.getAsLong()) && u != null && c.i("d") == 1 && u.familyId == 0) join(f, u, 4);
            }
            return null;
        });
        r.put("core/family/group-member-del", c -> { // FamilyExitRequest: a me, b who leaves, c family
            User me = c.me();
            Family f = family(c.l("c"));
            User who = c.user("b");
            if (who.id != me.id && role(f, me) > 2) throw new Fail(1, "没有权限");
            if (!f.members.containsKey(who.id)) { // a visitor leaving the family chat
                f.visitors.remove(who.id);
                return null;
            }
            if (who.id == f.owner) throw new Fail(1, "族长不能退出家族");
            f.members.remove(who.id);
            who.familyId = 0;
            return null;
        });
        r.put("core/family/group-del", c -> { // FamilyDelRequest: a me, b family
            Family f = family(c.l("b"));
            if (f.owner != c.me().id) throw new Fail(1, "只有族长可以解散家族");
            for (long id : f.members.keySet()) if (Store.users.containsKey(id)) Store.users.get(id).familyId = 0;
            Store.families.remove(f.id);
            return null;
        });
        r.put("core/family/sign", c -> {
            User me = c.me(key(c, "userId", "a"));
            Family f = family(me.familyId);
            if (f.signedToday(me.id)) throw new Fail(1, "今日已签到");
            f.signed.put(me.id, System.currentTimeMillis());
            return null;
        });
        r.put("core/family/group-upd", c -> { // userId, family_group_id and the fields changed
            Family f = managed(c, c.l("family_group_id"));
            if (c.get("name") != null) f.name = c.s("name");
            if (c.get("publicize") != null) f.publicize = c.s("publicize");
            if (c.get("notice") != null) f.notice = c.s("notice");
            if (c.get("icon") != null) f.icon = c.s("icon");
            if (c.get("isRemitAudit") != null) f.audit = c.i("isRemitAudit") == 0;
            if (c.get("isOpenVisit") != null) f.openVisit = c.i("isOpenVisit") == 1;
            if (c.get("applyType") != null) f.applyType = c.i("applyType");
            if (c.get("wealthLev") != null) f.wealthLev = c.i("wealthLev");
            if (c.get("charmLev") != null) f.charmLev = c.i("charmLev");
            if (c.get("canVisitorSpeak") != null) f.visitorSpeak = c.i("canVisitorSpeak") == 0; // 0 visitors may speak, 1 banned
            IMStore.setProfile(group(f), f.name, f.icon);
            return null;
        });
        r.put("core/family/group-setting", c -> {
            User me = c.me(key(c, "userId", "a"));
            Family f = family(me.familyId);
            boolean head = f.owner == me.id, admin = role(f, me) <= 2;
            return c.out().set("icon", f.icon).set("name", f.name).set("publicize", f.publicize).set("notice", f.notice)
                    .set("lastNameApproveStatus", 1).set("lastPublicizeApproveStatus", 1).set("lastIconApproveStatus", 1)
                    .set("lastNoticeApproveStatus", 1) // changes take effect at once: no review pending
                    .set("applyNum", f.applicants.size()).set("remitAudit", f.audit ? 0 : 1).set("isOpenVisit", f.openVisit)
                    .set("applyType", f.applyType).set("wealthLev", f.wealthLev).set("charmLev", f.charmLev)
                    .set("canAuditApply", admin).set("canChangeFamilyName", head).set("canChangeFamilyPublicize", admin)
                    .set("canChangeFamilyIcon", head).set("canChangeFamilyNotice", admin).set("canChangeApplyRequire", admin)
                    .set("canBanSpeak", admin).set("canDissolveFamily", head).set("canOpenFamily", admin).set("canVisitorSpeak", f.visitorSpeak);
        });
        r.put("core/family/member-list", FamilyApi::memberList);
        r.put("core/family/visitor-list", c -> { // FamilyMemberRequest, for the gift picker: the members of the tab's sex (f: 0 女神, 1 男神) but me
            User me = c.me();
            Family f = family(c.l("b"));
            List<User> us = members(f);
            us.removeIf(u -> u.id == me.id || u.sex != c.i("f"));
            return c.out().list("resultList", us, (x, u) -> member(x, u, f));
        });
        r.put("core/family/group-member-black", c -> { // FamilyBlackReq: userId, tagUserId, groupId, type 0 add / 1 remove
            Family f = managed(c, c.l("groupId"));
            long who = c.l("tagUserId");
            if (who == f.owner) throw new Fail(1, "不能拉黑族长");
            if (c.i("type") == 1) f.blacks.remove(who);
            else {
                f.blacks.add(who);
                f.visitors.remove(who);
                if (f.members.remove(who) != null && Store.users.containsKey(who)) Store.users.get(who).familyId = 0;
            }
            return null;
        });
        r.put("core/family/black-list", c -> { // FamilyReq: userId, family_group_id
            Family f = managed(c, c.l("family_group_id"));
            List<User> us = new ArrayList<>();
            for (long id : f.blacks) if (Store.users.containsKey(id)) us.add(Store.users.get(id));
            return c.items(us, (b, u) -> b.set("userId", u.id).set("userName", u.nick).set("avatarUrl", u.avatar)
                    .set("userSex", u.sex).set("userAge", u.age()));
        });
        r.put("core/family/gift-wall", c -> { // UserIdReq: a the user whose wall it is; the gifts, lit by those the user received
            User u = c.user("a");
            return c.items(List.of(Store.GIFTS), (b, g) -> MiscApi.giftWall(b, g, Store.received(u.id, (Long) g[0], 0)));
        });
        r.put("core/family/dress-list", c -> { // FamilyRequest: groupId, a family (its dress-up), else the user (the frames and bubbles of core/mydress)
            User me = c.me();
            Family f = Store.families.get(c.l("groupId"));
            if (f == null) return MiscApi.dressList(c.out().set("userId", me.id), me);
            return c.out().set("userId", me.id).set("familyDressId", worn(f)).list("familyGroupDressList", List.of(DRESSES), (b, d) -> {
                String icon = "dress/family_" + d[0] + ".png";
                b.set("id", d[0]).set("name", d[1]).set("icon", icon).set("type", 8).set("getMode", "家族Lv." + d[2] + "解锁")
                        .set("userStatus", level(f) < (Integer) d[2] ? 0 : icon.equals(worn(f)) ? 2 : 1);
            });
        });
        r.put("core/family/dress-update", c -> { // UpdateFamilyDressInfoRequest: a family (else the user), b icon, c type (8 family)
            Family f = Store.families.get(c.l("a"));
            if (f == null && c.i("c") != 8) return MiscApi.wear(c.me(), c.i("c"), c.s("b"));
            if (f == null || c.i("c") != 8) throw new Fail(1, "未拥有该装扮");
            managed(c, f.id);
            for (Object[] d : DRESSES) if (("dress/family_" + d[0] + ".png").equals(c.s("b")) && level(f) >= (Integer) d[2]) {
                worn.put(f.id + ":8", c.s("b"));
                return null;
            }
            throw new Fail(1, "家族等级不足，未解锁该装扮");
        });
        r.put("core/family/task-list", c -> { // FamilyTaskInfoRequest: a me, b family
            User me = c.me();
            Family f = family(c.l("b"));
            int day = dayScore(f);
            List<Object[]> tasks = List.of(new Object[]{1L, "每日签到", f.signedToday(me.id)}, new Object[]{4L, "发家族红包", sentRed(f, me)});
            Bean b = c.out().set("familyScoreDay", day).list("familyTasks", tasks, (x, t) -> x.set("taskId", t[0]).set("title", t[1])
                    .set("score", "10").set("completeLimit", (Boolean) t[2] ? "1" : "0").set("limit", "1") // done once, for 10 prestige (dayScore)
                    .set("status", (Boolean) t[2] ? 1 : 0));
            b.obj("familyChallengeTaskWeek").set("taskId", 1).set("title", "今日威望达到" + CHALLENGE_SCORE).set("limitScore", CHALLENGE_SCORE)
                    .set("completeScore", Math.min(day, CHALLENGE_SCORE)).set("goldAward", CHALLENGE_GOLD)
                    .set("status", claimed.contains(claim(f, me)) ? 2 : day >= CHALLENGE_SCORE && f.members.containsKey(me.id) ? 1 : 0);
            return b;
        });
        r.put("core/family/get-task", c -> { // FamilyTaskRewardRequest: a me, b family, c the challenge task
            User me = c.me();
            Family f = family(c.l("b"));
            if (!f.members.containsKey(me.id)) throw new Fail(1, "加入家族才能领取");
            if (dayScore(f) < CHALLENGE_SCORE) throw new Fail(1, "挑战未完成");
            if (!claimed.add(claim(f, me))) throw new Fail(1, "今日已领取");
            synchronized (Store.class) {
                me.coins += CHALLENGE_GOLD;
            }
            return null;
        });
        r.put("im/family/send-im", c -> { // SendFamilyMessageRequest: a me, b family, c content; checked before the IM send
            Family f = family(c.l("b"));
            User me = c.me();
            if (f.members.containsKey(me.id)) return null;
            if (!f.openVisit || !f.visitors.contains(me.id)) throw new Fail(1, "加入家族才能发言哦");
            if (!f.visitorSpeak) throw new Fail(1, "该家族已禁止游客发言");
            return null;
        });
        r.put("im/switchImTab", c -> { // UserId: a me; the messages tab's family entrance; emote: the chat's GIF tabs (ChatApi's emotes)
            Family f = Store.families.get(c.me().familyId);
            // the switches of what is served here: GIF tabs and memorial walls (MiscApi), not wishes
            Bean e = c.out().set("emote", true).set("wallSpace", true).set("wallBanner", true).obj("familyGroupEntrance");
            if (f != null) e.set("familyId", f.id).set("txGroupId", group(f)).set("familyGroupName", f.name)
                    .set("familyGroupIcon", f.icon).set("haveFamilyGroup", true).set("canBlack", role(f, c.me()) <= 2 ? 1 : 0);
            return null;
        });
        r.put("core/family/upd-member-role", c -> { // userId, tagUserId, isViceFamilyHead or isFamilyElder: 1 grant / 0 revoke
            User me = c.me(key(c, "userId", "a"));
            Family f = family(me.familyId);
            if (f.owner != me.id) throw new Fail(1, "只有族长可以设置");
            long who = c.l("tagUserId");
            if (!f.members.containsKey(who) || who == f.owner) throw new Fail(1, "该用户不是家族成员");
            int granted = c.get("isViceFamilyHead") != null ? 2 : 3;
            f.members.put(who, c.i(granted == 2 ? "isViceFamilyHead" : "isFamilyElder") == 1 ? granted : 4);
            return null;
        });
        r.put("core/family/group-userInfo", c -> { // UserInfoRequest: a me, b user, c sign, d family
            User me = c.me(), u = c.user("b");
            Family f = Store.families.get(c.l("d") != 0 ? c.l("d") : me.familyId);
            int myRole = f == null ? 0 : role(f, me), hisRole = f == null ? 0 : role(f, u);
            boolean over = myRole > 0 && myRole < hisRole, member = f != null && f.members.containsKey(u.id);
            return c.out().set("tagUserName", u.nick).set("tagUserHeadImg", u.avatar).set("tagUserSex", u.sex).set("tagUserAge", u.age())
                    .set("tagUserSign", u.sign).set("tagUserFamilyRole", hisRole).set("isFollow", me.follows.contains(u.id) ? 1 : 0)
                    .set("tagUserFansNum", u.fans()).set("tagUserFollowNum", u.follows.size()).set("canDeleteMember", over && myRole <= 2)
                    .set("canBlack", over && myRole <= 2).set("canChangeViceFamilyHead", myRole == 1).set("canChangeFamilyElder", myRole == 1)
                    .set("familyBlack", f != null && f.blacks.contains(u.id)).set("isBlack", me.blacks.contains(u.id))
                    .set("canBanSpeak", over && myRole <= 2 && member).set("isBanSpeak", member && forbidden(f, u.id)).set("forbidTime", FORBID_HOURS);
        });
        r.put("core/family/forbid-user", c -> { // FamilyBlackReq: userId, tagUserId, groupId, type 0 mute (禁言, no mic) / 1 lift
            Family f = managed(c, c.l("groupId"));
            long who = c.l("tagUserId");
            if (!f.members.containsKey(who)) throw new Fail(1, "该用户不是家族成员");
            if (role(f, c.me(key(c, "userId", "a"))) >= f.members.get(who)) throw new Fail(1, "没有权限");
            if (c.i("type") == 1) f.forbidden.remove(who);
            else {
                f.forbidden.put(who, System.currentTimeMillis() + FORBID_HOURS * 3_600_000L);
                RoomApi.offSeat(f.id, who); // no mic: off his seat in the family's room
            }
            return null;
        });
        r.put("core/family/config", c -> { // GiftRequest: a me, b family
            User me = c.me();
            Family f = Store.families.get(c.l("b"));
            return c.out().set("applyNum", f == null ? 0 : f.applicants.size()).set("userIdentityType", f == null ? 0 : role(f, me))
                    .set("isAddFamily", me.familyId != 0);
        });
        r.put("core/family/online-user", c -> {
            Family f = family(c.l("family_group_id") != 0 ? c.l("family_group_id") : c.me(key(c, "userId", "a")).familyId);
            List<User> on = new ArrayList<>();
            for (User u : members(f)) if (u.online()) on.add(u);
            return c.out().set("refreshTime", 30).list("onlineUserInfoList", on, (b, u) -> b.set("userIcon", u.avatar));
        });
        r.put("core/family/familyDynamicList", c -> { // DynamicFamilyRequest: a me, b page, c size, d family
            User me = c.me();
            Family f = family(c.l("d"));
            int page = Math.max(1, c.i("b"));
            return c.out().set("pageNum", page).set("pageSize", 20).list("list",
                    Store.page(Store.postsBy(p -> f.members.containsKey(p.user)), page, 20), (b, p) -> FeedApi.post(b, p, me));
        });
        r.put("core/family/familyInvite", c -> { // SendInviteRequest: userId, familyId, tagUserIdList or targetUserIds; each gets the invite card over IM
            User me = c.me(key(c, "userId", "a"));
            Family f = family(c.l("familyId"));
            for (String list : new String[]{"tagUserIdList", "targetUserIds"}) if (c.get(list) != null) for (JsonElement to : c.get(list).getAsJsonArray()) {
                // GiveVipBean ("CustomGiveVip", the card VipCardMessageHolder shows): jumpType 106 opens the family home (commonLongId)
                Bean body = new Bean(zyxd.fish.chat.data.bean.GiveVipBean.BodyBean.class).set("title", me.nick + "邀请你加入家族").set("subTitle", f.name)
                        .set("icon", f.icon).set("bottomButtonText", "去查看").set("isShowBottom", 2).set("userId", me.id).set("tagUserId", to.getAsLong())
                        .set("commonLongId", f.id).set("jumpType", 106);
                byte[] data = new Bean(Object.class).set("businessID", "CustomGiveVip").set("body", body).o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                IMStore.actAs(String.valueOf(me.id), () -> com.tencent.imsdk.v2.V2TIMManager.getMessageManager().sendMessage(com.tencent.imsdk.v2.V2TIMManager
                        .getMessageManager().createCustomMessage(data), to.getAsString(), null, com.tencent.imsdk.v2.V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
            }
            return null;
        });
        r.put("core/family/getFamilyInviteList", c -> { // FamilyInviteRequest: userId, pageSize, pageNum
            User me = c.me(key(c, "userId", "a"));
            List<User> us = new ArrayList<>();
            for (long id : me.follows) if (Store.users.containsKey(id) && Store.users.get(id).familyId == 0) us.add(Store.users.get(id));
            return c.out().set("pageNum", Math.max(1, c.i("pageNum"))).set("pageSize", 20).list("list", Store.page(us, c.i("pageNum"), 20),
                    (b, u) -> b.set("userId", u.id).set("name", u.nick).set("icon", u.avatar).set("sex", u.sex).set("age", u.age()));
        });
    }

    /** The key of the caller's id: "userId" in the map-shaped requests, else "a". */
    private static String key(Call c, String named, String letter) {
        return c.get(named) != null ? named : letter;
    }

    /** Prestige today: 10 for each member's sign-in and for each red packet sent in the family. */
    private static int dayScore(Family f) {
        int n = 0;
        for (long u : f.members.keySet()) if (f.signedToday(u)) n += 10;
        for (long[] red : MiscApi.reds.values()) if (red[0] == f.id) n += 10;
        return n;
    }

    /** Prestige in all: 100 for each member, and today's. */
    private static int score(Family f) {
        return f.members.size() * 100 + dayScore(f);
    }

    private static int level(Family f) {
        return Math.min(LEVELS, score(f) / LEVEL_SCORE + 1);
    }

    private static boolean sentRed(Family f, User u) {
        for (long[] red : MiscApi.reds.values()) if (red[0] == f.id && red[3] == u.id) return true;
        return false;
    }

    private static String claim(Family f, User u) {
        return f.id + ":" + u.id + ":" + java.time.LocalDate.now();
    }

    /** The family's dress: the one chosen, else the first. */
    private static String worn(Family f) {
        return worn.getOrDefault(f.id + ":8", "dress/family_1.png");
    }

    static Family family(long id) {
        Family f = Store.families.get(id);
        if (f == null) throw new Fail(1, "家族不存在");
        return f;
    }

    /** Whether a member's mute (core/family/forbid-user) is still in force. */
    static boolean forbidden(Family f, long user) {
        return f.forbidden.getOrDefault(user, 0L) > System.currentTimeMillis();
    }

    static int role(Family f, User u) {
        return f.members.getOrDefault(u.id, 0) == 0 ? 99 : f.members.get(u.id);
    }

    /** The family, when the caller is its head or vice head. */
    private static Family managed(Call c, long id) {
        Family f = family(id);
        if (role(f, c.me(key(c, "userId", "a"))) > 2) throw new Fail(1, "没有权限");
        return f;
    }

    static String group(Family f) {
        return "family_" + f.id;
    }

    private static void join(Family f, User u, int role) {
        f.members.put(u.id, role);
        f.visitors.remove(u.id);
        u.familyId = f.id;
        IMStore.setProfile(group(f), f.name, f.icon);
        IMStore.actAs(String.valueOf(u.id), () -> IMStore.joinGroup(group(f)));
    }

    private static void apply(User me, Family f, boolean mayWait) {
        if (me.familyId != 0) throw new Fail(1, "你已加入家族");
        if (f.blacks.contains(me.id)) throw new Fail(1, "你已被该家族拉黑");
        if (f.applyType == 2 && me.sex == 0 && me.charmLev < f.charmLev) throw new Fail(1, "魅力等级达" + f.charmLev + "级才可申请加入该家族");
        if (f.applyType == 2 && me.sex != 0 && me.wealthLev < f.wealthLev) throw new Fail(1, "财富等级达" + f.wealthLev + "级才可申请加入该家族");
        if (f.audit && mayWait) f.applicants.add(me.id); else join(f, me, 4);
    }

    private static List<User> members(Family f) {
        List<User> us = new ArrayList<>();
        for (long id : f.members.keySet()) if (Store.users.containsKey(id)) us.add(Store.users.get(id));
        us.sort((x, y) -> f.members.get(x.id) - f.members.get(y.id));
        return us;
    }

    private static void square(Bean b, Family f, User me) {
        User head = Store.users.get(f.owner);
        b.set("id", f.id).set("tx_group_id", group(f)).set("name", f.name).set("icon", f.icon).set("publicize", f.publicize)
                .set("familyHeadIcon", head == null ? "" : head.avatar).set("userId", f.owner).set("memberCount", f.members.size())
                .set("applyButtonStatus", f.members.containsKey(me.id) ? 2 : f.applicants.contains(me.id) ? 1 : 0).set("lev", 1);
    }

    /** FamilyMemberRequest: a me, b family, f tab (0 members, 1 visitors); the members grouped by role, or the visitors in the chat now. */
    private static Object memberList(Call c) {
        c.me();
        Family f = family(c.l("b"));
        Bean b = c.out();
        if (c.i("f") == 1) {
            List<User> vs = new ArrayList<>();
            for (long id : f.visitors) if (Store.users.containsKey(id)) vs.add(Store.users.get(id));
            return b.list("familyVisitorResultList", vs, (x, u) -> member(x, u, f));
        }
        List<User> all = members(f);
        for (int role = 1; role <= 4; role++) {
            List<User> us = new ArrayList<>();
            for (User u : all) if (f.members.get(u.id) == role) us.add(u);
            b.list(ROLE_LISTS[role - 1], us, (x, u) -> member(x, u, f));
        }
        return b;
    }

    private static void member(Bean b, User u, Family f) {
        b.set("userId", u.id).set("identity_type", f.members.get(u.id)).set("sex", u.sex).set("age", u.age())
                .set("name", u.nick).set("userHeadImg", u.avatar).set("signTime", f.signed.getOrDefault(u.id, 0L));
    }
}
