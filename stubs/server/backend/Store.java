// Stands in for the backend's database: users, SMS codes, follows, posts, gifts, families and orders, in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<Long, User> users = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** WeChat auth codes (SendAuth.Resp code) -> the WeChat account (openid) that granted them; each is good for one login. */
    static final Map<String, String> wechatCodes = new ConcurrentHashMap<>();
    static final List<Post> posts = new CopyOnWriteArrayList<>();
    static final Map<Long, Family> families = new ConcurrentHashMap<>();
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Reports and feedback (Report: a from, b reported user, 0 for feedback, c reasons "x#y", d text, e pictures). */
    static final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    static final AtomicLong ids = new AtomicLong();
    /** Objects uploaded to the OSS stand-in, by key. */
    static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Gift catalogue: id, name, price in coins. */
    static final Object[][] GIFTS = {{1L, "玫瑰", 1}, {2L, "棒棒糖", 10}, {3L, "爱心", 52}, {4L, "钻戒", 520}, {5L, "跑车", 1314}};
    /** Recharge goods: id, coins, price in fen. */
    static final long[][] GOODS = {{1, 60, 600}, {2, 300, 3000}, {3, 980, 9800}, {4, 2980, 29800}};
    /** VIP (1xx) and SVIP (2xx) packages: id, days, price in fen. */
    static final long[][] VIPS = {{101, 30, 3000}, {102, 90, 6800}, {201, 30, 9800}};
    /** VIP privileges: the lowest membership with it (1 VIP, 2 SVIP: SVIP has all), title, description; icon at VIP_PICTURES + index + ".png". */
    static final Object[][] VIP_PERKS = {{1, "专属聊天气泡", "聊天时使用VIP气泡"}, {1, "尊贵头像框", "佩戴VIP专属头像框"}, {1, "身份标识", "昵称旁显示VIP标识"},
            {2, "SVIP聊天气泡", "解锁SVIP专属气泡"}, {2, "SVIP头像框", "佩戴SVIP专属头像框"}};
    static final String VIP_PICTURES = "vip/";
    /** WeChat withdrawals offered on the income page (its wechatCash goods): id, yuan, coins. */
    static final long[][] CASHES = {{1, 10, 1000}, {2, 50, 5000}, {3, 100, 10000}};
    /** Withdrawals asked for (user, goods, yuan, coins, time): the coins are taken at once; paying out is the operators' work, not done here. */
    static final List<long[]> withdrawals = new CopyOnWriteArrayList<>();
    /** Gifts given (giver, receiver, gift, count), in the order given. */
    static final List<long[]> given = new CopyOnWriteArrayList<>();
    /** The latest release of the app, offered by login/versionCheck: version, title, text, download address. */
    static volatile String[] latestVersion;
    static final String[] TOPICS = {"日常", "旅行", "美食", "音乐"};
    /** Where the pictures of the topics (cover and icon) and gifts are kept in the object store: the prefix, then the id and ".png". */
    static final String TOPIC_PICTURES = "topic/", GIFT_PICTURES = "gift/";
    /** The secret-paper stars on sale (core/secretPaper/buyStar): the stars one purchase gives, and its price in coins. */
    static final int STAR_PACK = 5, STAR_PRICE = 50;
    /** The wealth (men) or charm (women) level that unlocks hiding one's levels (UserInfo hideLevCfg). */
    static final int HIDE_LEVEL = 5;
    /** Whether users may set contact details (UserInfo wechatInOff: 1 the privacy page's contact row shows). */
    static final int CONTACTS_OPEN = 1;
    /** Banners by type (BannerReq b): type, id, title, picture, link, jumpType (BannerBean); 15 the family chat's task entrance. */
    static final Object[][] BANNERS = {{15, 1, "家族任务", "", "", 0}};

    private Store() {
    }

    static final class User {
        final long id;
        final String token = UUID.randomUUID().toString();
        final long regTime = System.currentTimeMillis();
        String phone = "", nick = "", avatar = "", birthday = "", city = "", sign = "", voice = "", signedOn = "";
        String wechat = ""; // the WeChat account (openid) that logs this user in
        String contactPhone = "", contactWechat = ""; // the contact details set (core/setContactDetails; UserInfo phoneNum, wechatId)
        int sex = -1, state, voiceTime, signDays; // signDays: the daily sign streak up to signedOn (CentreApi.signDays)
        int voiceSignCheck; // 1 once a voice is published as the voice sign: under review (VoiceConfigRes.signCheckStatus); the stand-in shows it at once
        long coins, familyId;
        int wealthLev = 1, charmLev = 1; // the wealth and charm levels (login's h and i, UserInfo treasureLev and charmLev)
        boolean stealth, closing;
        final Set<Long> follows = ConcurrentHashMap.newKeySet(), blacks = ConcurrentHashMap.newKeySet();
        final Map<Long, Long> visitors = new ConcurrentHashMap<>();
        final Map<Long, String> remarks = new ConcurrentHashMap<>();
        final Map<String, JsonElement> edits = new ConcurrentHashMap<>();
        final List<String> photos = new CopyOnWriteArrayList<>(), videos = new CopyOnWriteArrayList<>();
        final Map<String, String> hellos = Collections.synchronizedMap(new LinkedHashMap<>());
        final Map<String, Integer> helloKinds = new ConcurrentHashMap<>(); // greeting id -> kind (AddHelloContentRequest b: 1 voice, 2 text, 3 photo)
        final Map<String, String> helloSizes = new ConcurrentHashMap<>(); // photo greeting id -> its picture's "width x height" (AddHelloContentRequest e, f)
        final Set<String> emotes = Collections.synchronizedSet(new LinkedHashSet<>());
        final List<String[]> covers = new CopyOnWriteArrayList<>(); // id, video, cover; the first is in use
        final JsonObject settings = new JsonObject();
        String introduce = "", introducePics = "", frame = "default", chatbox = "default"; // self-introduction (pictures "a#b"); the head frame and chat bubble worn
        int authState; // the verification sent (core/verified, the face scan): 0 none, 2 waiting for review
        final Map<String, Integer> prices = new ConcurrentHashMap<>(); // VideoConfig's prices by its field: d voice, e video, f text, g contact, h preference video
        final Map<String, Integer> priceChanges = new ConcurrentHashMap<>(); // price field -> changes made on the day of priceDay
        String priceDay = "";
        final Map<Integer, long[]> matches = new ConcurrentHashMap<>(); // OnlyOne type -> {user matched, time}
        final List<Object[]> stories = new CopyOnWriteArrayList<>(); // love stories: id, other user, type, pictures, text, time
        final List<Object[]> props = new CopyOnWriteArrayList<>(); // props held: id, name, count, expiry time (0 none)
        final List<Object[]> propLog = new CopyOnWriteArrayList<>(); // prop changes: change, other user, time, prop name
        final Set<String> dresses = ConcurrentHashMap.newKeySet(); // the head frames and chat bubbles owned besides the default ones (MiscApi.FRAMES, BUBBLES)
        String interactHello = ""; // the text greeting id that 拍一拍 / 搭讪 sends (im/updateInteractHelloId; "": a system greeting)
        int realPerson; // the real-person check by video (core/anchorApprove) or selfie (core/uploadUserAuthData): 0 none, 1 verified
        final Set<Long> intimacyHidden = ConcurrentHashMap.newKeySet(); // users removed from the 亲密 list (core/intimacyBlacklist)
        final Set<Long> accosted = ConcurrentHashMap.newKeySet(); // users greeted by 搭讪 (im/interact)

        User(long id) {
            this.id = id;
        }

        int age() {
            try {
                return java.time.Period.between(java.time.LocalDate.parse(birthday.substring(0, 10)), java.time.LocalDate.now()).getYears();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        boolean online() {
            return !stealth;
        }

        int fans() {
            int n = 0;
            for (User u : users.values()) if (u.follows.contains(id)) n++;
            return n;
        }
    }

    static final class Post {
        final long id = ids.incrementAndGet(), time = System.currentTimeMillis(), user;
        final String text;
        final List<String> pics;
        final List<Long> topics, aits; // the post's topics, and the friends it @-mentions
        final Set<Long> likes = ConcurrentHashMap.newKeySet();
        final List<Comment> comments = new CopyOnWriteArrayList<>();

        Post(long user, String text, List<String> pics, List<Long> topics, List<Long> aits) {
            this.user = user;
            this.text = text;
            this.pics = pics;
            this.topics = topics;
            this.aits = aits;
        }
    }

    static final class Comment {
        final long id = ids.incrementAndGet(), time = System.currentTimeMillis(), user, replyTo;
        final String text;

        Comment(long user, long replyTo, String text) {
            this.user = user;
            this.replyTo = replyTo;
            this.text = text;
        }
    }

    static final class Family {
        final long id = ids.incrementAndGet(), owner;
        String name, icon, publicize = "", notice = "";
        boolean audit, openVisit; // applications wait for the head's approval; non-members may visit the chat
        int applyType = 1, wealthLev, charmLev; // who may apply: 1 anyone, 2 men of wealthLev and women of charmLev up
        final Set<Long> visitors = ConcurrentHashMap.newKeySet(); // non-members in the family chat now
        final Map<Long, Integer> members = new ConcurrentHashMap<>(); // user -> role (1 head, 2 vice head, 3 elder, 4 member)
        final Set<Long> applicants = Collections.synchronizedSet(new LinkedHashSet<>()), blacks = ConcurrentHashMap.newKeySet();
        final Map<Long, Long> signed = new ConcurrentHashMap<>(); // user -> time of the last sign-in
        boolean visitorSpeak = true; // visitors in the chat may speak (group-upd canVisitorSpeak: 0 may, 1 banned)
        final Map<Long, Long> forbidden = new ConcurrentHashMap<>(); // member -> end of the mute (core/family/forbid-user: no mic in the family's room)

        boolean signedToday(long user) {
            return signed.containsKey(user) && java.time.LocalDate.ofInstant(java.time.Instant.ofEpochMilli(signed.get(user)),
                    java.time.ZoneId.systemDefault()).equals(java.time.LocalDate.now());
        }

        Family(long owner, String name, String icon) {
            this.owner = owner;
            this.name = name;
            this.icon = icon;
            members.put(owner, 1);
        }
    }

    static final class Order {
        final long id = ids.incrementAndGet(), user, amount; // in fen; never paid
        String prepayId = ""; // WeChat's prepay id, for an order paid in the WeChat app (pay type 11)

        Order(long user, long amount) {
            this.user = user;
            this.amount = amount;
        }
    }

    static synchronized void reset() {
        users.clear();
        smsCodes.clear();
        wechatCodes.clear();
        posts.clear();
        families.clear();
        orders.clear();
        reports.clear();
        objects.clear();
        RoomApi.rooms.clear();
        RoomApi.calls.clear();
        MiscApi.voices.clear();
        MiscApi.likes.clear();
        MiscApi.reds.clear();
        MiscApi.redTakers.clear();
        MiscApi.papers.clear();
        MiscApi.caught.clear();
        MiscApi.stars.clear();
        withdrawals.clear();
        given.clear();
        latestVersion = new String[]{"4.0.0", "", "", ""}; // the release the app is: no newer one
        FamilyApi.worn.clear();
        FamilyApi.claimed.clear();
        CentreApi.claimed.clear();
        CentreApi.intimacy.clear();
        CentreApi.guards.clear();
        CentreApi.guardSince.clear();
        CentreApi.matching.clear();
        CentreApi.rejected.clear();
        CentreApi.invited.clear();
        ChatApi.swaps.clear();
        ids.set(100000);
        for (int i = 1; i <= TOPICS.length; i++) objects.put(TOPIC_PICTURES + i + ".png", OssApi.picture(i, TOPICS.length));
        for (Object[] g : GIFTS) objects.put(GIFT_PICTURES + g[0] + ".png", OssApi.picture((Long) g[0], GIFTS.length));
        for (int i = 0; i < VIP_PERKS.length; i++) objects.put(VIP_PICTURES + i + ".png", OssApi.picture(i, VIP_PERKS.length));
        String[] names = {"小雨", "阿杰", "晚风", "北辰", "七七", "木子"};
        String[] cities = {"杭州", "成都", "上海", "武汉", "长沙", "厦门"};
        List<User> seeds = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            User u = newUser("1380000000" + i);
            u.nick = names[i];
            u.sex = i % 2 == 0 ? 0 : 1;
            u.birthday = (1995 + i) + "-0" + (i + 1) + "-15";
            u.city = cities[i];
            u.sign = "你好，我是" + names[i];
            u.avatar = OssApi.domain() + "head/" + u.id + ".png"; // a URL, as the avatars the app uploads (AvatarUploadListener)
            u.state = 5;
            u.wealthLev = u.charmLev = 1 + 2 * i;
            u.dresses.add(MiscApi.FRAMES[1 + i % (MiscApi.FRAMES.length - 1)][0]);
            for (String[] b : MiscApi.BUBBLES) if (b[1].equals("cde".substring(i % 3, i % 3 + 1))) u.dresses.add(b[0]); // the VIP, SVIP or event bubbles
            im(u);
            seeds.add(u);
            posts.add(new Post(u.id, names[i] + "的第一条动态", List.of("dynamic/" + u.id + "_1.jpg"), List.of((long) (i % TOPICS.length) + 1), List.of()));
            objects.put("head/" + u.id + ".png", OssApi.picture(i, names.length)); // plain placeholder pictures: the avatar, and the post's picture
            objects.put("dynamic/" + u.id + "_1.jpg", OssApi.picture(i + 0.5, names.length, "jpg"));
        }
        Family f = new Family(seeds.get(0).id, "相亲相爱一家人", "family/1.png");
        f.members.put(seeds.get(1).id, 4);
        seeds.get(0).familyId = f.id;
        seeds.get(1).familyId = f.id;
        families.put(f.id, f);
        for (long id : f.members.keySet()) com.tencent.imsdk.common.IMStore.actAs(String.valueOf(id), () -> com.tencent.imsdk.common.IMStore.joinGroup(FamilyApi.group(f)));
    }

    static User newUser(String phone) {
        User u = new User(ids.incrementAndGet());
        u.phone = phone;
        users.put(u.id, u);
        return u;
    }

    /** Gives the IM server (the stand-in's IMStore) the user's name and avatar, as the backend does. */
    static void im(User u) {
        com.tencent.imsdk.common.IMStore.setProfile(String.valueOf(u.id), u.nick, u.avatar);
    }

    static User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    static User byWechat(String openId) {
        for (User u : users.values()) if (openId.equals(u.wechat)) return u;
        return null;
    }

    static User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    /** Generates a code, keeps it for the phone and prints the text an SMS gateway would send. */
    static String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("backend: SMS to " + phone + ": 您的验证码是" + code + "，请勿泄露给他人。");
        return code;
    }

    static Post post(long id) {
        for (Post p : posts) if (p.id == id) return p;
        throw new BackendServer.Fail(1, "动态不存在");
    }

    static List<Post> postsBy(java.util.function.Predicate<Post> keep) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts) if (keep.test(p)) out.add(0, p);
        return out;
    }

    /** The page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The count of a gift that a user received from a giver (0: from anyone). */
    static long received(long user, long gift, long from) {
        long n = 0;
        for (long[] g : given) if (g[1] == user && g[2] == gift && (from == 0 || g[0] == from)) n += g[3];
        return n;
    }

    static Map<Long, Integer> gifts() {
        Map<Long, Integer> m = new LinkedHashMap<>();
        for (Object[] g : GIFTS) m.put((Long) g[0], (Integer) g[2]);
        return m;
    }
}
