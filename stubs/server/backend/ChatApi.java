// Stands in for the backend's chat endpoints: the server check of IM messages, chat page info, names and remarks, greetings (hello contents), collected emotes, accosting, the chat's more menu.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.Store.User;

import com.google.gson.JsonElement;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatApi {
    static final Map<String, long[]> swaps = new java.util.concurrent.ConcurrentHashMap<>(); // photo swaps by message uuid: sender, receiver, status (0 waiting, 1 exchanged)

    private ChatApi() {
    }

    static void register(Map<String, Handler> r) {
        Handler message = c -> { // SendImMessageRequest: a me, b receiver, c content, d uuid, e type (5 a photo swap)
            User me = c.me(), to = Store.users.get(c.l("b"));
            if (to != null && (to.blacks.contains(me.id) || me.blacks.contains(to.id))) throw new Fail(1, "对方已将你拉黑，消息发送失败");
            if (to != null && c.i("e") == 5) swap(me.id, to.id, c.s("d"));
            return null;
        };
        for (String p : new String[]{"im/sendImMessageV2", "im/sendImMessageV2ByYiDun", "im/family/im-yi-dun", "im/sendImQA"}) r.put(p, message);
        r.put("im/sendTrueWord", c -> { // TrueWordRequest: a me, b the other, c 1 asks (a question of TRUE_WORDS) / 2 answers d with e
            message.handle(c);
            User me = c.me(), u = c.user("b");
            Bean body = new Bean(zyxd.fish.chat.data.bean.QuestionBean.BodyBean.class).set("funnyType", String.valueOf(c.i("c")));
            if (c.i("c") == 2) {
                if (c.s("d").isBlank() || c.s("e").isBlank()) throw new Fail(1, "请选择答案");
                body.set("question", c.s("d")).set("answer", c.s("e"));
            } else {
                String[] q = TRUE_WORDS[Store.RANDOM.nextInt(TRUE_WORDS.length)];
                body.set("question", q[0]).set("answerOption", List.of(q).subList(1, q.length));
            }
            custom(String.valueOf(me.id), String.valueOf(u.id), new Bean(Object.class).set("businessID", "TrueWord").set("body", body)); // the card, in both chats
            return null;
        });
        r.put("im/getImPageInfo", c -> { // QuickTipsRequest: a me, b the other user
            User me = c.me(), u = c.user("b");
            CentreApi.guardInfo(c.out().set("peerInfo", me.coins).obj("guardInfo"), me, u); // peerInfo: my coins, the balance the guard flow pays from
            // ImPageInfo: r the pair's intimacy, u the intimacy that unlocks pictures (level 2: IntimacyMessages), guardLogo while I guard the user,
            // quickReplyTextList my text greetings
            return c.out().set("isOnline", u.online() && !u.blacks.contains(me.id)).set("tName", u.nick).set("z", u.avatar)
                    .set("r", CentreApi.intimacy(me.id, u.id)).set("guardLogo", CentreApi.guards.getOrDefault(me.id + ":" + u.id, 0L) > System.currentTimeMillis())
                    .set("reportH5", MiscApi.h5("report") + "?userId=" + me.id + "&tagUserId=" + u.id).set("u", CentreApi.INTIMACY[2])
                    .set("quickReplyTextList", hellos(me, 2).stream().map(Map.Entry::getValue).collect(java.util.stream.Collectors.toList()));
        });
        r.put("core/itemListWithTab", r.get("core/family/giftListWithTab")); // RequestUserInfo: a me, b the chat's peer
        r.put("im/family/group-imPageInfo", c -> { // LongLongRequest: a me, b family
            User me = c.me();
            Store.Family f = FamilyApi.family(c.l("b"));
            boolean member = f.members.containsKey(me.id);
            Bean b = c.out().set("familyName", f.name).set("familyNotice", f.notice).set("familyIcon", f.icon).set("isAddFamily", member)
                    .set("userIdentityType", member ? FamilyApi.role(f, me) : 0).set("applyNum", member && FamilyApi.role(f, me) <= 2 ? f.applicants.size() : 0)
                    .set("isOpenVisit", f.openVisit ? 1 : 0);
            RoomApi.Room room = RoomApi.rooms.get(f.id); // the family's open voice room: jumpPage 104 the hall in the chat (family_chat_4), 114 a full-screen room
            if (room != null && !room.members.isEmpty()) b.obj("roomInfo").set("roomId", room.id).set("jumpPage", "family_chat_4".equals(room.type) ? 104 : 114);
            return b;
        });
        r.put("im/getPictureMsgStatus", c -> { // PictureStatusReq: a the swaps' uuids
            List<String> known = new ArrayList<>();
            if (c.get("a") != null) for (JsonElement e : c.get("a").getAsJsonArray()) if (swaps.containsKey(e.getAsString())) known.add(e.getAsString());
            return c.items(known, (b, id) -> b.set("msgId", id).set("status", swaps.get(id)[2]));
        });
        r.put("im/updateChatV2", c -> null);
        r.put("im/updateInteractHelloId", c -> { // BindInvite: a me, b the text greeting that 拍一拍 / 搭讪 sends ("": a system greeting)
            User me = c.me();
            if (!c.s("b").isEmpty() && !hellos(me, 2).stream().anyMatch(e -> e.getKey().equals(c.s("b")))) throw new Fail(1, "招呼语不存在");
            me.interactHello = c.s("b");
            return null;
        });
        r.put("im/family/groupMsgRecall", c -> null);
        r.put("im/family/withdraw-msg", c -> null);
        r.put("core/batchUserInfoV2", c -> { // IntimacyInfoRequest: a me, b user ids
            User me = c.me();
            return c.out().list("a", users(c.get("b")), (b, u) -> b.set("a", u.id).set("nickname", u.nick).set("avatar", u.avatar)
                    .set("online", u.online() && !u.blacks.contains(me.id)));
        });
        r.put("core/batchQueryFriendRemark", c -> {
            User me = c.me();
            List<User> us = users(c.get("b"));
            us.removeIf(u -> !me.remarks.containsKey(u.id));
            return c.out().list("a", us, (b, u) -> b.set("a", me.id).set("b", u.id).set("c", me.remarks.get(u.id)));
        });
        r.put("im/myHelloContentListV3", c -> c.out().set("a2", 3).set("b2", 5).set("c2", 10) // at most 3 voice, 5 photo and 10 text greetings; b 1 approved (no review here)
                .list("a1", hellos(c.me(), 1), (b, e) -> b.set("a", e.getKey()).set("b", 1).set("c", e.getValue()))
                .list("b1", hellos(c.me(), 3), (b, e) -> b.set("a", e.getKey()).set("b", 1).set("c", e.getValue()))
                .list("c1", hellos(c.me(), 2), (b, e) -> b.set("a", e.getKey()).set("b", 1).set("c", e.getValue()))
                .set("d", c.me().hellos.getOrDefault(c.me().interactHello, ""))); // d the text greeting chosen for 拍一拍 / 搭讪
        r.put("core/intimacyCfg", c -> { // RequestUserInfo: a me, b the user called; a their intimacy, b the intimacy that calls need (none here)
            User me = c.me(), u = c.user("b");
            return c.out().set("a", CentreApi.intimacy(me.id, u.id)).set("b", 0);
        });
        r.put("core/moreFunctionConfig", c -> { // MoreFunctionRequest: a me, b the peer of a one-to-one chat, c a family group
            c.me();
            List<Object[]> menu = c.get("b") != null ? List.<Object[]>of(new Object[]{4, "以图换图"}) : List.of(); // ChatMoreLayout: type 4 swaps photos
            return c.items(menu, (b, m) -> b.set("type", m[0]).set("name", m[1]).set("icon", "").set("show", true).set("use", true));
        });
        r.put("im/myHelloContentList", c -> helloList(c, c.me()));
        r.put("im/addHelloContent", c -> { // AddHelloContentRequest: a me, b type (1 voice, 2 text, 3 photo), c content
            User me = c.me();
            if (c.s("c").isBlank()) throw new Fail(1, "内容不能为空");
            String id = String.valueOf(Store.ids.incrementAndGet());
            me.helloKinds.put(id, c.i("b"));
            me.hellos.put(id, c.s("c"));
            if (c.i("b") == 3) me.helloSizes.put(id, c.i("e") + "x" + c.i("f"));
            return null;
        });
        r.put("im/editHelloContent", c -> { // EditHelloContentRequest: a me, b id, c content
            User me = c.me();
            if (me.hellos.replace(c.s("b"), c.s("c")) == null) throw new Fail(1, "招呼语不存在");
            return null;
        });
        r.put("im/delHelloContent", c -> { // DelHelloContentRequest: a me, b id
            c.me().hellos.remove(c.s("b"));
            c.me().helloKinds.remove(c.s("b"));
            c.me().helloSizes.remove(c.s("b"));
            return null;
        });
        r.put("im/myHelloContentCfg", c -> c.out().list("a1", hellos(c.me(), 1), (b, e) -> b.set("a", e.getKey()).set("b", 1).set("c", e.getValue())) // voices, photos, texts
                .list("b1", hellos(c.me(), 3), (b, e) -> b.set("a", e.getKey()).set("b", 1).set("c", e.getValue()))
                .list("c1", hellos(c.me(), 2), (b, e) -> b.set("a", e.getKey()).set("b", 1).set("c", e.getValue())));
        r.put("im/getHelloContentAdviceList", c -> c.out().set("a", List.of(SYSTEM_HELLOS)));
        r.put("im/emote-collect-list", c -> c.items(new ArrayList<>(c.me().emotes), (b, url) -> b.set("id", url).set("url", url).set("type", 1)));
        r.put("im/emote-collect", c -> { // CollectRequest: a me, b emote
            c.me().emotes.add(c.s("b"));
            return null;
        });
        r.put("im/emote-collect-delete", c -> {
            c.me().emotes.remove(c.s("b"));
            return null;
        });
        r.put("im/emoteHot", c -> { // EmoteSearchReq: a me, c page, d size; the GIFs that users collected, the most collected first
            c.me();
            Map<String, Integer> counts = new java.util.HashMap<>();
            for (User u : Store.users.values()) synchronized (u.emotes) {
                for (String url : u.emotes) counts.merge(url, 1, Integer::sum);
            }
            List<String> hot = new ArrayList<>(counts.keySet());
            hot.sort((x, y) -> counts.get(y) - counts.get(x));
            return c.items(Store.page(hot, c.i("c"), c.i("d")), (b, url) -> b.set("id", url).set("url", url).set("type", 1));
        });
        r.put("im/emoteSearch", c -> c.items(List.of(), (b, x) -> { }));
        r.put("im/getQuickAccostUser", c -> accostList(c, "c"));
        r.put("im/getQuickAccostUserMan", c -> { // QuickAccostUserManBean: e age, f height, g weight, h city, i job, j character, k sign, l cover video, n not yet accosted by me
            User me = c.me();
            return c.out().list("c", UserApi.others(me), (b, u) -> b.set("a", u.id).set("b", u.nick).set("c", u.avatar).set("e", u.age())
                    .set("f", u.edits.containsKey("h") ? u.edits.get("h").getAsInt() : 0).set("g", u.edits.containsKey("i") ? u.edits.get("i").getAsString() : "")
                    .set("h", u.city).set("i", u.edits.containsKey("o") ? u.edits.get("o").getAsString() : "").set("j", UserApi.tags(u, "l", UserApi.CHARACTERS).replace('#', ' '))
                    .set("k", u.sign).set("l", u.covers.isEmpty() ? "" : u.covers.get(0)[1]).set("n", !me.accosted.contains(u.id)));
        });
        r.put("im/getQuickAccostUserManV2", c -> accostList(c, "a"));
        r.put("im/getHelloRecommend", c -> accostList(c, "a"));
        Handler accost = c -> {
            c.me();
            return c.out().set("a", "招呼已发送");
        };
        r.put("im/quickAccostToUser", c -> { // QuickAccostToUserRequest: a me, c users, d text greeting id; the server sends it over IM
            String text = c.me().hellos.get(c.s("d"));
            for (JsonElement to : c.get("c").getAsJsonArray()) if (text != null) IMStore.actAs(c.s("a"), () -> V2TIMManager.getMessageManager().sendMessage(
                    V2TIMManager.getMessageManager().createTextMessage(text), to.getAsString(), null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
            return accost.handle(c);
        });
        r.put("im/quickAccostToUserByMan", c -> { // SendChatUpUser2: a me, b users; the server greets them over IM with my text greeting
            User me = c.me();
            List<Map.Entry<String, String>> texts = hellos(me, 2);
            for (JsonElement to : c.get("b").getAsJsonArray()) if (!texts.isEmpty()) text(String.valueOf(me.id), to.getAsString(), texts.get(0).getValue());
            return accost.handle(c);
        });
        r.put("im/sendMsgToHelloRecommendUserV2", c -> { // SendChatUpHttpResultV2: a me, b users, d text greeting id; the server sends it over IM
            User me = c.me();
            String text = me.hellos.get(c.s("d"));
            for (JsonElement to : c.get("b").getAsJsonArray()) if (text != null) text(String.valueOf(me.id), to.getAsString(), text);
            return accost.handle(c);
        });
        r.put("im/interact", c -> { // AccostRequest: a me, b the user poked; the server greets them over IM with my chosen greeting, else a system one
            User me = c.me(), u = c.user("b");
            text(String.valueOf(me.id), String.valueOf(u.id), greeting(me));
            me.accosted.add(u.id);
            c.msg = me.sex == 0 ? "已拍一拍" : "搭讪消息已发送"; // the toast (a woman pokes, a man accosts: ProfileFieldBuilder)
            return c.out().set("a", 1).set("b", c.msg);
        });
    }

    /** A text message from one user to another, sent over IM as the server does. */
    static void text(String from, String to, String text) {
        IMStore.actAs(from, () -> V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage(text), to, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
    }

    /** The system greetings (系统随机拍一拍招呼语, and the advice offered when writing one). */
    static final String[] SYSTEM_HELLOS = {"你好呀，很高兴认识你", "在干嘛呢？", "可以交个朋友吗？"};
    /** 真心话 questions: the question, then its answer options. */
    private static final String[][] TRUE_WORDS = {{"你谈过几次恋爱？", "还没有", "1次", "2次及以上"},
            {"你能接受异地恋吗？", "能", "不能", "看情况"}, {"你最看重另一半的什么？", "性格", "外表", "上进心"}};

    /** The greeting that 拍一拍 / 搭讪 sends: the text greeting chosen (im/updateInteractHelloId), else a system greeting. */
    static String greeting(User me) {
        String chosen = me.hellos.get(me.interactHello);
        return chosen != null && me.helloKinds.getOrDefault(me.interactHello, 2) == 2 ? chosen : SYSTEM_HELLOS[Store.RANDOM.nextInt(SYSTEM_HELLOS.length)];
    }

    /** A custom message (a JSON card) from one user to another, sent over IM as the server does. */
    static void custom(String from, String to, Bean card) {
        byte[] data = card.o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        IMStore.actAs(from, () -> V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createCustomMessage(data), to, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
    }

    /** A photo swap sent: it answers the receiver's swaps that wait for me, and then both sides' are exchanged. */
    private static synchronized void swap(long me, long to, String uuid) {
        long status = 0;
        for (long[] s : swaps.values()) if (s[0] == to && s[1] == me && s[2] == 0) s[2] = status = 1;
        swaps.put(uuid, new long[]{me, to, status});
    }

    private static List<User> users(JsonElement ids) {
        List<User> us = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) {
            try {
                User u = Store.users.get(Long.parseLong(e.getAsString()));
                if (u != null) us.add(u);
            } catch (NumberFormatException ignored) {
            }
        }
        return us;
    }

    private static Object helloList(Call c, User me) {
        return c.out().list("a1|a", hellos(me, 2), (b, e) -> b.set("id|a", e.getKey()).set("content|c", e.getValue()));
    }

    /** The user's greetings of one kind (1 voice, 2 text, 3 photo), oldest first. */
    static List<Map.Entry<String, String>> hellos(User me, int kind) {
        List<Map.Entry<String, String>> out = new ArrayList<>();
        synchronized (me.hellos) {
            for (Map.Entry<String, String> e : me.hellos.entrySet()) if (me.helloKinds.getOrDefault(e.getKey(), 2) == kind) out.add(Map.entry(e.getKey(), e.getValue()));
        }
        return out;
    }

    /** Users to greet, under prop: a, b, c are their id, name and avatar. */
    private static Object accostList(Call c, String prop) {
        return c.out().list(prop, UserApi.others(c.me()), (b, u) -> b.set("a", u.id).set("b", u.nick).set("c", u.avatar));
    }
}
