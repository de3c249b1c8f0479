// Stands in for the backend's feed endpoints: posts (dynamics), likes, comments, topics and their notices.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.Store.Comment;
import backend.Store.Post;
import backend.Store.User;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class FeedApi {
    private FeedApi() {
    }

    static void register(Map<String, Handler> r) {
        r.put("core/publishDynamic", FeedApi::publish);
        r.put("core/myDynamicList", c -> page(c, Store.postsBy(p -> p.user == c.me().id), c.i("b"), c.me()));
        r.put("core/userDynamicList", c -> { // PersonaDynamicRequest: a, b (the caller and the author, either order), c page
            User me = c.me(), a = Store.users.get(c.l("a")), b = Store.users.get(c.l("b"));
            User author = b != null && b != me ? b : a != null ? a : me;
            return page(c, Store.postsBy(p -> p.user == author.id), c.i("c"), me);
        });
        r.put("core/dynamicPlaza", c -> { // DynamicMineRequest: a me, b page, c 1 followed users only, d topic, e 1 recommended / 2 newest
            User me = c.me();
            List<Post> ps = Store.postsBy(p -> !me.blacks.contains(p.user) && (c.i("c") != 1 || me.follows.contains(p.user))
                    && (c.l("d") == 0 || p.topics.contains(c.l("d"))));
            if (c.i("e") == 1) ps.sort((x, y) -> y.likes.size() - x.likes.size()); // recommended: the most liked first
            return page(c, ps, c.i("b"), me);
        });
        r.put("core/likeDynamic", c -> { // LikeDynamicRequest: a me, b post, c 1 like / 2 cancel
            User me = c.me();
            Post p = Store.post(c.l("b"));
            if (c.i("c") == 2) p.likes.remove(me.id); else p.likes.add(me.id);
            return c.out().set("a", p.likes.size()).set("b", p.likes.contains(me.id) ? "点赞成功" : "已取消");
        });
        r.put("core/deleteDynamic", c -> { // DynamicDeleteRequest: a me, b post
            Post p = Store.post(c.l("b"));
            if (p.user != c.me().id) throw new Fail(1, "只能删除自己的动态");
            Store.posts.remove(p);
            return null;
        });
        r.put("core/dynamicInfo", c -> { // DynamicDetailRequest: a me, b post
            User me = c.me();
            Post p = Store.post(c.l("b"));
            Bean b = post(c.out(), p, me);
            List<Comment> top = new ArrayList<>();
            for (Comment cm : p.comments) if (cm.replyTo == 0) top.add(cm);
            return b.list("comments|list", top, (x, cm) -> comment(x, cm, p));
        });
        r.put("core/commentDynamic", c -> { // DynamicCommentRequest: a me, b post, c comment replied to, d text
            User me = c.me();
            if (c.s("d").isBlank()) throw new Fail(1, "评论内容不能为空");
            Store.post(c.l("b")).comments.add(new Comment(me.id, c.l("c"), c.s("d")));
            return null;
        });
        r.put("core/delDynamicComment", c -> { // CommentDeleteReq: a me, b comment
            User me = c.me();
            for (Post p : Store.posts) p.comments.removeIf(cm -> cm.id == c.l("b") && (cm.user == me.id || p.user == me.id));
            return null;
        });
        r.put("core/topicPlaza", c -> c.out().list("a", topicIds(), (b, id) -> topic(b, id)).same("a", "list"));
        r.put("core/getTopic", c -> { // TopicId: a topic
            long id = Math.max(1, Math.min(Store.TOPICS.length, c.l("a")));
            return c.out().set("id", id).set("title", Store.TOPICS[(int) id - 1])
                    .set("dynamicCount", Store.postsBy(p -> p.topics.contains(id)).size());
        });
        r.put("core/publishDynamicPage", c -> {
            User me = c.me();
            List<User> friends = new ArrayList<>();
            for (long id : me.follows) if (Store.users.containsKey(id)) friends.add(Store.users.get(id));
            return c.out().list("topics", topicIds(), (b, id) -> topic(b, id)).set("locationEnabled", !me.city.isEmpty()) // a city to show on the post
                    .list("friends", friends, (b, u) -> b.set("userId", u.id).set("nickname", u.nick).set("avatar", u.avatar));
        });
        r.put("core/dynamicInteractNotify", c -> { // DynamicNotifyReq: a me, b 1 likes / 2 comments / 3 @me, c page
            User me = c.me();
            List<Object[]> notes = new ArrayList<>(); // who, post, comment (or null), time
            int kind = c.i("b");
            for (Post p : Store.postsBy(p -> kind == 3 ? p.aits.contains(me.id) && p.user != me.id : p.user == me.id)) {
                if (kind == 1) for (long u : p.likes) if (u != me.id) notes.add(new Object[]{u, p, null, p.time});
                if (kind == 2) for (Comment cm : p.comments) if (cm.user != me.id) notes.add(new Object[]{cm.user, p, cm, cm.time});
                if (kind == 3) notes.add(new Object[]{p.user, p, null, p.time});
            }
            int page = Math.max(1, c.i("c"));
            // DynamicNotifyMsgList: a the notices, b this page, c the pages
            return c.out().set("b", page).set("c", Math.max(1, (notes.size() + 19) / 20)).list("a", Store.page(notes, page, 20), (b, n) -> {
                User u = Store.users.getOrDefault((Long) n[0], new User(0));
                Post p = (Post) n[1];
                Comment cm = (Comment) n[2];
                String replied = "";
                if (cm != null) for (Comment x : p.comments) if (x.id == cm.replyTo) replied = x.text;
                // DynamicNotifyMsg: a..c the user, d kind, e comment, f the comment it answers, g time, h/i the post's kind and
                // text or first picture, k post, l sex, m comment id, n notice id, q the post's author
                b.set("a", u.id).set("b", u.nick).set("c", u.avatar).set("d", kind).set("e", cm == null ? "" : cm.text).set("f", replied)
                        .set("g", time((Long) n[3])).set("h", kind(p)).set("i", p.pics.isEmpty() ? p.text : p.pics.get(0))
                        .set("k", String.valueOf(p.id)).set("l", u.sex).set("m", cm == null ? "" : String.valueOf(cm.id))
                        .set("n", kind + "-" + p.id + "-" + (cm == null ? u.id : cm.id)).set("q", p.user);
            });
        });
    }

    /** PublishDynamicRequest: a me, b type (1 text, 2 pictures, 3 video), c text, d media ("a;b"), i topics, m friends @-mentioned. */
    private static Object publish(Call c) {
        User me = c.me();
        if (c.s("c").isBlank() && c.s("d").isBlank()) throw new Fail(1, "请输入动态内容");
        List<String> media = c.s("d").isEmpty() ? List.of() : Arrays.asList(c.s("d").split(";"));
        Store.posts.add(new Post(me.id, c.s("c"), media, ids(c.get("i")), ids(c.get("m"))));
        return null;
    }

    private static List<Long> ids(com.google.gson.JsonElement e) {
        List<Long> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (com.google.gson.JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
        return out;
    }

    /** PersonaRespond.dynamicInfo, a map keyed by DynamicInfo (a kind, b first picture), in the form Gson reads such a map:
     *  [[key, PersonaDynamicRespond], ...]; the user's latest four posts with pictures or video. */
    static JsonArray latest(User u, User me) {
        JsonArray out = new JsonArray();
        java.util.Set<String> keys = new java.util.HashSet<>();
        for (Post p : Store.postsBy(p -> p.user == u.id && !p.pics.isEmpty())) {
            if (out.size() == 4 || !keys.add(p.pics.get(0))) continue;
            JsonArray pair = new JsonArray();
            pair.add(Bean.of("DynamicInfo").set("a", kind(p)).set("b", p.pics.get(0)).o);
            pair.add(post(Bean.of("PersonaDynamicRespond"), p, me).o);
            out.add(pair);
        }
        return out;
    }

    /** A post's kind: 1 text, 2 pictures, 3 video. */
    private static int kind(Post p) {
        return p.pics.isEmpty() ? 1 : p.pics.get(0).contains("/video/") ? 3 : 2;
    }

    static Object page(Call c, List<Post> posts, int page, User me) {
        int p = Math.max(1, page);
        return c.out().set("currentPage", p).set("totalPage", Math.max(1, (posts.size() + 19) / 20)).same("currentPage", "page")
                .same("totalPage", "pageCount").list("list", Store.page(posts, p, 20), (b, x) -> post(b, x, me)).same("list", "a", "dynamicList");
    }

    static Bean post(Bean b, Post p, User me) {
        User u = Store.users.getOrDefault(p.user, new User(p.user));
        return b.set("a", p.id).set("b", kind(p)).set("c", p.text)
                .set("d", p.pics).set("e", time(p.time).substring(0, 10)).set("f", 1).set("h", String.valueOf(p.likes.size())).set("i", "0")
                .set("j", p.comments.size()).set("k", u.avatar).set("l", u.nick).set("m", u.online() ? "在线" : "")
                .set("n", p.likes.contains(me.id)).set("o", time(p.time)).set("p", u.id)
                .list("a3", p.topics, (x, id) -> topic(x, id));
    }

    private static Bean comment(Bean b, Comment cm, Post p) {
        User u = Store.users.getOrDefault(cm.user, new User(cm.user));
        List<Comment> replies = new ArrayList<>();
        for (Comment x : p.comments) if (x.replyTo == cm.id) replies.add(x);
        return b.set("a", u.id).set("b", String.valueOf(cm.id)).set("c", cm.text).set("d", u.nick).set("e", time(cm.time))
                .set("g", u.avatar).set("h", u.sex).list("f", replies, (x, rp) -> comment(x, rp, p));
    }

    private static List<Long> topicIds() {
        List<Long> ids = new ArrayList<>();
        for (int i = 1; i <= Store.TOPICS.length; i++) ids.add((long) i);
        return ids;
    }

    /** TopicSquareData: a, b, d cover and g icon (its picture in the object store), e posts, f members (their authors); TopicListdata (the publish page's picker): c posts. */
    private static Bean topic(Bean b, long id) {
        List<Post> ps = Store.postsBy(p -> p.topics.contains(id));
        b.set("topicId|a", id).set("topicName|b", Store.TOPICS[(int) id - 1]);
        if (b.c == Bean.type("TopicListdata")) return b.set("postCount", ps.size());
        return b.set("e", ps.size()).set("f", ps.stream().map(p -> p.user).distinct().count())
                .set("d", OssApi.domain() + Store.TOPIC_PICTURES + id + ".png").same("d", "g");
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }
}
