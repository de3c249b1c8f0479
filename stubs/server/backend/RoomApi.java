// Stands in for the backend's call endpoints: voice rooms (the list of open rooms, members, mic seats, admins) and 1-to-1 video and voice calls with their records.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class RoomApi {
    static final Map<Long, Room> rooms = new ConcurrentHashMap<>();
    static final List<long[]> calls = new CopyOnWriteArrayList<>(); // id, caller, callee, type, start, end, answered

    private RoomApi() {
    }

    static final class Room {
        final long id, owner;
        String notice = "", type = "";
        final long[] seats = new long[9]; // user on each mic seat (0: nobody); seat 0 is the host's
        final boolean[] muted = new boolean[9], locked = new boolean[9];
        final Set<Long> members = ConcurrentHashMap.newKeySet(), admins = ConcurrentHashMap.newKeySet(),
                banned = ConcurrentHashMap.newKeySet(), silenced = ConcurrentHashMap.newKeySet();
        // its figures for the finish page: when it opened, everyone who came in, messages sent, gift coins by sender
        final long start = System.currentTimeMillis();
        final Set<Long> visitors = ConcurrentHashMap.newKeySet();
        final Map<Long, Long> gifts = new ConcurrentHashMap<>();
        int messages;

        Room(long id, long owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    static void register(Map<String, Handler> r) {
        r.put("live/enter", c -> { // RoomIdReq: roomId (a family's room has the family's id)
            User me = c.me();
            Room room = rooms.computeIfAbsent(c.l("roomId"), id -> {
                Store.Family f = Store.families.get(id);
                return new Room(id, f != null ? f.owner : me.id);
            });
            if (room.banned.contains(me.id)) throw new Fail(1, "你已被移出房间");
            room.members.add(me.id);
            room.visitors.add(me.id);
            if (room.owner == me.id && room.seats[0] == 0 && !forbidden(room, me.id)) room.seats[0] = me.id;
            return state(c.out(), room, me);
        });
        r.put("live/lanta-ren-list", c -> { // LantaRenListRequest: roomType, size, cursor; the open rooms of that type (a family's hall has none)
            c.me();
            List<Room> open = new ArrayList<>();
            for (Room room : rooms.values()) if (!room.members.isEmpty() && (room.type.isEmpty() || room.type.equals(c.s("roomType")))) open.add(room);
            open.sort((x, y) -> y.members.size() - x.members.size());
            int size = Math.max(1, c.i("size") == 0 ? 20 : c.i("size")), from = Math.min(open.size(), c.i("cursor") * size);
            int to = Math.min(open.size(), from + size);
            return c.out().set("total", open.size()).set("hasMore", to < open.size()).set("nextCursor", c.i("cursor") + 1)
                    .list("lives", open.subList(from, to), (b, room) -> {
                        Store.Family f = Store.families.get(room.id);
                        boolean red = false;
                        for (long[] x : MiscApi.reds.values()) if (f != null && x[0] == f.id && x[2] > 0) red = true;
                        b.set("roomId", room.id).set("ownerId", room.owner).set("roomType", room.type).set("familyId", f != null ? f.id : 0)
                                .set("imGroupId", f != null ? FamilyApi.group(f) : "room_" + room.id).set("rtcRoomId", String.valueOf(room.id))
                                .set("familyName", f != null ? f.name : "").set("roomName", f != null ? f.name : "房间" + room.id)
                                .set("coverImage", f != null ? f.icon : "").set("announcement", room.notice).set("hasRedPacket", red)
                                .obj("hotInfo").set("hotValue", room.members.size());
                    });
        });
        r.put("live/sync", c -> state(c.out(), room(c), c.me()));
        r.put("live/seats", c -> state(c.out(), room(c), c.me()));
        r.put("live/create", c -> { // RoomCreateReq: roomType, notifyFamily; the room of the caller's family
            User me = c.me();
            Store.Family f = Store.families.get(me.familyId);
            if (f == null) throw new Fail(1, "请先加入家族");
            if (f.members.get(me.id) > 2) throw new Fail(1, "只有族长和副族长可以开启语音房");
            Room room = rooms.computeIfAbsent(f.id, id -> new Room(id, me.id));
            room.type = c.s("roomType");
            room.members.add(me.id);
            room.visitors.add(me.id);
            if (room.seats[0] == 0 && !forbidden(room, me.id)) room.seats[0] = me.id;
            return state(c.out(), room, me);
        });
        r.put("live/update-notice", c -> { // AnnouncementReq: a room, b text
            Room room = rooms.get(c.l("a"));
            if (room == null) throw new Fail(1, "房间已关闭");
            if (room.owner != c.me().id && !room.admins.contains(c.me().id)) throw new Fail(1, "没有权限");
            room.notice = c.s("b");
            return null;
        });
        r.put("live/message/check", c -> { // SendMessageLantaRenReq: roomId, content; checked before the IM send
            if (room(c).silenced.contains(c.me().id)) throw new Fail(1, "你已被禁言");
            room(c).messages++;
            return null;
        });
        r.put("live/online-users", c -> online(c.out(), room(c)));
        r.put("live/admin/ban-list", c -> { // RoomBackListReq: roomId, limit, cursor
            Room room = admin(c);
            List<User> us = new ArrayList<>();
            for (long id : room.banned) if (Store.users.containsKey(id)) us.add(Store.users.get(id));
            int from = Math.min(c.i("cursor"), us.size()), to = Math.min(us.size(), from + Math.max(1, c.i("limit")));
            return c.out().set("roomId", room.id).set("hasMore", to < us.size()).set("nextCursor", to)
                    .list("users", us.subList(from, to), (b, u) -> user(b, room, u));
        });
        Handler lockAll = c -> { // every guest seat muted, or unmuted
            Room room = admin(c);
            for (int i = 1; i < room.muted.length; i++) room.muted[i] = c.ex.getRequestURI().getPath().endsWith("/lock-all");
            return null;
        };
        r.put("live/mic/lock-all", lockAll);
        r.put("live/mic/unlock-all", lockAll);
        r.put("live/message/shortcuts", c -> c.items(List.of("欢迎欢迎", "大家好呀", "上麦聊聊吧"), (b, t) -> b.set("id", t.length()).set("messageText", t)));
        r.put("live/exit", c -> leave(c, false));
        r.put("live/destroy", c -> leave(c, true));
        r.put("live/mic/heartbeat", c -> {
            room(c);
            return null;
        });
        r.put("live/mic/take", c -> seat(c, c.me(), c.i("seatIndex")));
        r.put("live/mic/jump", c -> seat(c, c.me(), c.i("seatIndex")));
        r.put("live/mic/accept-invite", c -> seat(c, c.me(), c.i("seatIndex")));
        r.put("live/mic/take-off", c -> {
            Room room = room(c);
            long me = c.me().id;
            for (int i = 0; i < room.seats.length; i++) if (room.seats[i] == me) room.seats[i] = 0;
            return seatAnswer(c, room, -1);
        });
        r.put("live/mic/kick-off", c -> {
            Room room = admin(c);
            room.seats[c.i("seatIndex")] = 0;
            return seatAnswer(c, room, c.i("seatIndex"));
        });
        r.put("live/mic/mute", c -> { // RoomMicMuteReq (seatIndex, isMuted) or RoomIdReq (my own seat)
            Room room = room(c);
            int i = c.get("seatIndex") != null ? c.i("seatIndex") : seatOf(room, c.me().id);
            if (i >= 0) room.muted[i] = c.get("isMuted") == null || c.get("isMuted").getAsBoolean();
            return null;
        });
        r.put("live/mic/unmute", c -> {
            Room room = room(c);
            int i = seatOf(room, c.me().id);
            if (i >= 0) room.muted[i] = false;
            return null;
        });
        r.put("live/mic/lock", c -> { // RoomMicLockReq: roomId, seatIndex, isLocked
            Room room = admin(c);
            room.locked[c.i("seatIndex")] = c.get("isLocked").getAsBoolean();
            return null;
        });
        r.put("live/mic/invite", c -> { // RoomMicInviteReq: roomId, seatIndex, targetUserId
            Room room = admin(c);
            if (!room.members.contains(c.l("targetUserId"))) throw new Fail(1, "对方不在房间内");
            return null;
        });
        r.put("live/admin/set-admin", c -> opt(c, (room, who) -> room.admins.add(who), true));
        r.put("live/admin/remove-admin", c -> opt(c, (room, who) -> room.admins.remove(who), true));
        r.put("live/admin/mute", c -> opt(c, (room, who) -> room.silenced.add(who), false));
        r.put("live/admin/unmute", c -> opt(c, (room, who) -> room.silenced.remove(who), false));
        r.put("live/admin/mute-user", c -> opt(c, (room, who) -> room.silenced.add(who), false));
        r.put("live/admin/unmute-user", c -> opt(c, (room, who) -> room.silenced.remove(who), false));
        r.put("live/admin/kick", c -> opt(c, RoomApi::remove, false));
        r.put("live/admin/ban", c -> opt(c, (room, who) -> {
            room.banned.add(who);
            remove(room, who);
        }, false));
        r.put("live/admin/unban", c -> opt(c, (room, who) -> room.banned.remove(who), false));
        r.put("live/share", c -> {
            c.me();
            return null;
        });

        r.put("core/checkVideoCall", c -> { // Spjc: a me, b callee
            check(c.me(), c.user("b"));
            return null;
        });
        r.put("core/callToUser", c -> { // CallUserRequest: a me, b callee, c type
            User me = c.me(), to = c.user("b");
            check(me, to);
            long id = Store.ids.incrementAndGet();
            calls.add(new long[]{id, me.id, to.id, c.l("c"), System.currentTimeMillis(), 0, 0});
            return c.out().set("roomId", id).set("b", String.valueOf(id)).set("p", to.id);
        });
        r.put("core/getCallInfo", c -> { // VideoCall: a me, b caller, c type, d room; RoomSig j, k: the caller's nick and avatar
            long[] call = call(c);
            User caller = Store.users.get(call[1]);
            return c.out().set("a", "room-" + call[0]).set("roomId", call[0]).set("n", call[1]).set("p", call[2]).set("anchorNick", caller.nick).set("anchorAvatar", caller.avatar);
        });
        r.put("core/connectCall", c -> {
            long[] call = call(c);
            call[6] = 1;
            call[4] = System.currentTimeMillis();
            return c.out().set("b", call[0]);
        });
        r.put("core/heartbeat1v1", c -> { // VideoCall: a me, b peer, c type; IdT b my coins; code 1 ends the call: hung up, or the caller can't pay the callee's price of a minute
            long[] call = call(c);
            if (call[5] > 0) throw new Fail(1, "通话已结束");
            if (Store.users.get(call[1]).coins < Store.users.get(call[2]).prices.getOrDefault(call[3] == 1 || call[3] == 3 ? "d" : "e", 0)) throw new Fail(1, "余额不足，通话已结束");
            return c.out().set("b", c.me().coins);
        });
        Handler end = c -> {
            long[] call = call(c);
            if (call[5] == 0) call[5] = System.currentTimeMillis();
            return null;
        };
        r.put("core/cancelCall", end);
        r.put("core/rejectCall", end);
        r.put("core/disconnectCall", end);
        r.put("core/connectCallBeforeUpload", c -> null);
        r.put("core/weekCallDetail", c -> { // BannerRequest: a me, b the call id; this call's and the week's talk time as the callee
            User me = c.me();
            long now = System.currentTimeMillis(), one = 0, week = 0;
            long[] call = null;
            for (long[] x : calls) {
                long ms = x[6] == 1 ? (x[5] > 0 ? x[5] : now) - x[4] : 0; // a call not hung up yet: so far
                if (String.valueOf(x[0]).equals(c.s("b"))) {
                    one = ms;
                    call = x;
                }
                if (x[2] == me.id && x[4] > now - 7 * 86_400_000L) week += ms;
            }
            // c the call's price a minute (the callee's for its kind: d voice, e video), h my own price for that kind
            String kind = call != null && (call[3] == 1 || call[3] == 3) ? "d" : "e";
            int price = call == null ? 0 : Store.users.get(call[2]).prices.getOrDefault(kind, 0), mine = me.prices.getOrDefault(kind, 0);
            return c.out().set("callerName", String.format("%02d:%02d", one / 60000, one / 1000 % 60)).set("calleeName", String.format("%02d:%02d", week / 60000, week / 1000 % 60))
                    .set("pricePerMinute", price).set("statusText", mine == 0 ? "免费" : mine + "金币/分钟")
                    .set("endTime", "S0").set("avatarUrl", "S1").set("minutes", 60 - week / 60000).set("income", week / 60000).set("callCount", 60);
        });
        r.put("core/callRecord", c -> { // HomeFollow: a me, b page
            User me = c.me();
            List<long[]> mine = new ArrayList<>();
            for (long[] x : calls) if (x[1] == me.id || x[2] == me.id) mine.add(0, x);
            return c.out().set("total|b", mine.size()).set("pages|c", Math.max(1, (mine.size() + 19) / 20))
                    .list("records|a", Store.page(mine, c.i("b"), 20), (b, x) -> {
                        User peer = Store.users.getOrDefault(x[1] == me.id ? x[2] : x[1], new User(0));
                        // durationSec is the row's status (1 made, 2 missed, 3 answered, 4 made and answered), createdAt the talk time in seconds
                        boolean in = x[2] == me.id;
                        b.set("peerId", peer.id).set("peerName", peer.nick).set("peerAvatar", peer.avatar)
                                .set("isIncoming", in).set("startTime", FeedApi.time(x[4])).set("createdAt", x[6] == 1 && x[5] > 0 ? (x[5] - x[4]) / 1000 : 0)
                                .set("durationSec", x[6] == 1 ? (in ? 3 : 4) : (in ? 2 : 1));
                    });
        });
    }

    private static void check(User me, User to) {
        if (to.id == me.id) throw new Fail(1, "不能呼叫自己");
        if (to.blacks.contains(me.id)) throw new Fail(1, "对方已将你拉黑");
    }

    /** The call of a VideoCall request: its room (d), else the latest between the two users (a, b). */
    private static long[] call(Call c) {
        c.me();
        for (int i = calls.size() - 1; i >= 0; i--) {
            long[] x = calls.get(i);
            if (String.valueOf(x[0]).equals(c.s("d")) || (x[1] == c.l("a") || x[2] == c.l("a")) && (x[1] == c.l("b") || x[2] == c.l("b"))) return x;
        }
        throw new Fail(1, "通话不存在");
    }

    private static Room room(Call c) {
        Room room = rooms.get(c.l("roomId"));
        if (room == null) throw new Fail(1, "房间已关闭");
        return room;
    }

    private static Room admin(Call c) {
        Room room = room(c);
        long me = c.me().id;
        if (room.owner != me && !room.admins.contains(me)) throw new Fail(1, "没有权限");
        return room;
    }

    private static int seatOf(Room room, long user) {
        for (int i = 0; i < room.seats.length; i++) if (room.seats[i] == user) return i;
        return -1;
    }

    private static Object seat(Call c, User me, int i) {
        Room room = room(c);
        if (i < 0 || i >= room.seats.length || room.locked[i] || room.seats[i] != 0 && room.seats[i] != me.id) throw new Fail(1, "麦位不可用");
        if (i == 0 && room.owner != me.id && !room.admins.contains(me.id)) throw new Fail(1, "主持位不可用");
        if (forbidden(room, me.id)) throw new Fail(1, "你已被管理员禁言(禁止上麦), 无法上麦");
        int old = seatOf(room, me.id);
        if (old >= 0) room.seats[old] = 0;
        room.seats[i] = me.id;
        return seatAnswer(c, room, i);
    }

    /** Whether the user is muted in the family whose room this is (core/family/forbid-user): no mic there. */
    private static boolean forbidden(Room room, long user) {
        Store.Family f = Store.families.get(room.id);
        return f != null && FamilyApi.forbidden(f, user);
    }

    private static Object seatAnswer(Call c, Room room, int i) {
        return i < 0 ? null : seatInfo(c.out(), room, i);
    }

    private static Bean seatInfo(Bean b, Room room, int i) {
        b.set("seatIndex", i).set("isMuted", room.muted[i]).set("seatStatus", room.seats[i] != 0 ? "taken" : room.locked[i] ? "locked" : "free");
        if (room.seats[i] != 0) {
            b.set("userId", room.seats[i]);
            user(b.obj("userInfo"), room, Store.users.get(room.seats[i]));
        }
        return b;
    }

    private static Bean user(Bean b, Room room, User u) {
        if (u == null) return b;
        List<String> roles = new ArrayList<>();
        if (u.id == room.owner) roles.add("owner");
        if (room.admins.contains(u.id)) roles.add("admin");
        if (room.seats[0] == u.id) roles.add("host");
        return b.set("userId", u.id).set("userName", u.nick).set("avatarUrl", u.avatar).set("userSex", u.sex).set("userAge", u.age())
                .set("isBanned", room.silenced.contains(u.id)).set("roles", roles);
    }

    private static Bean state(Bean b, Room room, User me) {
        Store.Family f = Store.families.get(room.id);
        b.obj("roomInfo").set("ownerId", room.owner).set("roomId", room.id).set("roomType", !room.type.isEmpty() ? room.type : f != null ? "family" : "chat")
                .set("imGroupId", f != null ? FamilyApi.group(f) : "room_" + room.id).set("rtcRoomId", String.valueOf(room.id))
                .set("familyId", f != null ? f.id : 0).set("familyName", f != null ? f.name : "").set("roomName", f != null ? f.name : "")
                .set("announcement", room.notice);
        List<Integer> seats = new ArrayList<>();
        for (int i = 0; i < room.seats.length; i++) seats.add(i);
        b.list("micSeats", seats, (x, i) -> seatInfo(x, room, i));
        online(b.obj("onlineUsers"), room);
        user(b.obj("currentUser"), room, me);
        return b;
    }

    private static Bean online(Bean b, Room room) {
        List<User> us = new ArrayList<>();
        for (long id : room.members) if (Store.users.containsKey(id)) us.add(Store.users.get(id));
        return b.set("onlineCount", us.size()).list("userList", us, (x, u) -> user(x, room, u));
    }

    private static void remove(Room room, long who) {
        room.members.remove(who);
        offSeat(room.id, who);
    }

    /** Frees the user's seat in this room, as live/mic/kick-off does; the room's sync shows it empty. */
    static void offSeat(long roomId, long who) {
        Room room = rooms.get(roomId);
        int i = room == null ? -1 : seatOf(room, who);
        if (i >= 0) room.seats[i] = 0;
    }

    private static Object leave(Call c, boolean destroy) {
        Room room = room(c);
        User me = c.me();
        if (destroy && room.owner != me.id) throw new Fail(1, "没有权限");
        remove(room, me.id);
        if (destroy) rooms.remove(room.id);
        Bean b = c.out().set("isOwner", room.owner == me.id);
        if (!destroy) return b;
        long coins = 0; // RoomFinishRep: the room's figures and its top contributors, by the coins of their gifts
        for (long v : room.gifts.values()) coins += v;
        b.obj("stats").set("durationSeconds", (System.currentTimeMillis() - room.start) / 1000).set("totalUserCount", room.visitors.size())
                .set("audienceCount", room.visitors.size() - (room.visitors.contains(room.owner) ? 1 : 0)).set("messageCount", room.messages).set("giftAmount", coins);
        List<Long> top = new ArrayList<>(room.gifts.keySet());
        top.sort((x, y) -> Long.compare(room.gifts.get(y), room.gifts.get(x)));
        return b.list("topContributors", top, (x, id) -> user(x, room, Store.users.get(id)).set("contributionValue", room.gifts.get(id)));
    }

    /** RoomUserOptReq: roomId, targetUserId; done by the owner (and by admins unless ownerOnly). */
    private static Object opt(Call c, java.util.function.BiConsumer<Room, Long> action, boolean ownerOnly) {
        Room room = ownerOnly ? room(c) : admin(c);
        if (ownerOnly && room.owner != c.me().id) throw new Fail(1, "只有房主可以设置");
        if (c.l("targetUserId") == room.owner) throw new Fail(1, "不能对房主操作");
        action.accept(room, c.l("targetUserId"));
        return null;
    }
}
