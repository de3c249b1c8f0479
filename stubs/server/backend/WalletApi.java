// Stands in for the backend's wallet endpoints: gift catalogue, sending gifts, coin balances, recharge goods, orders (never paid: no payment provider here), VIP.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.Store.Order;
import backend.Store.User;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletApi {
    /** WeChat payments that failed (RechargeInfo e) after which the app pays by WeChat's web page instead of the WeChat app. */
    static final int WX_H5_AFTER = 2;
    /** The merchant's WeChat app and merchant ids, in the prepay requests; the web payment page's path (then the order id). */
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID", WX_PARTNER_ID = "1900000109", PAY_PAGE = "pay/wx/";

    private WalletApi() {
    }

    static void register(Map<String, Handler> r) {
        Handler catalogue = c -> c.out().set("e", c.me().coins).set("a", 0).list("b|giftList|d", gifts(), WalletApi::gift);
        r.put("core/itemListV2", catalogue);
        r.put("core/family/giftList", catalogue);
        r.put("core/family/giftListWithTab", c -> {
            c.me();
            return c.out().list("list", List.of("礼物"), (b, t) -> b.set("tabName", t).set("tabType", 1)
                    .set("giftList", Bean.items(Bean.type("Gift"), gifts(), WalletApi::gift)));
        });
        r.put("core/sendGift", c -> { // SendGift: a me, b ["giftId:count"] (or one such text), c receiver
            List<Long> to = List.of(c.user("c").id);
            Map<Long, Integer> prices = Store.gifts();
            Map<Long, Long> gifts = new LinkedHashMap<>();
            List<String> given = new ArrayList<>();
            if (c.get("b") != null && c.get("b").isJsonArray()) for (JsonElement e : c.get("b").getAsJsonArray()) given.add(e.getAsString());
            else given.addAll(List.of(c.s("b").split(",")));
            for (String g : given) {
                String[] p = g.trim().split(":");
                long id = Long.parseLong(p[0]), n = p.length > 1 ? Long.parseLong(p[1]) : 1;
                if (!prices.containsKey(id) || n <= 0) throw new Fail(1, "礼物不存在");
                gifts.merge(id, n, Long::sum);
            }
            return give(c, c.me(), to, gifts);
        });
        Handler groupGift = c -> { // SendGiftFamily: a me, b family or room, c gift, d count, e receivers
            Integer price = Store.gifts().get(c.l("c"));
            if (price == null || c.l("d") <= 0) throw new Fail(1, "礼物不存在");
            List<Long> to = new ArrayList<>();
            for (JsonElement e : c.in.getAsJsonArray("e")) if (Store.users.containsKey(e.getAsLong())) to.add(e.getAsLong());
            Object out = give(c, c.me(), to, Map.of(c.l("c"), c.l("d")));
            RoomApi.Room room = RoomApi.rooms.get(c.l("b")); // sent in an open voice room: counts for its finish page
            if (room != null && room.members.contains(c.me().id)) room.gifts.merge(c.me().id, price * c.l("d") * to.size(), Long::sum);
            return out;
        };
        r.put("core/family/sendGift", groupGift);
        r.put("core/chatRoom/sendGift", groupGift);
        r.put("core/userPackage", c -> c.out().set("a", c.me().coins).same("a", "gold", "myGold")
                .set("whoLookMeNum", c.me().visitors.size()).same("whoLookMeNum", "whoSeeMeCount"));
        r.put("pay/getGoodsListV2", c -> c.out().set("balance|d", c.me().coins).set("minAmount|b", 6).set("maxAmount|c", 5000).set("status", WX_H5_AFTER)
                .list("goodsList|a", List.of(Store.GOODS), (b, g) -> b.set("a", g[0]).set("goodsId", g[0]).set("c", g[1]) // GoodsInfo: c coins, d price in yuan, i selected
                        .set("giftAmount", g[1]).set("d", g[2] / 100).set("price", g[2] / 100).set("realPrice", g[2] / 100)
                        .set("i", g[0] == 1 ? 1 : 0).set("defaultSelected", g[0] == 1 ? 1 : 0)));
        r.put("pay/saveOrder", c -> order(c, c.l("b"), c.i("c"))); // OrderRequest: a me, b goods, c pay type (11 WeChat, 15 Alipay, 16 WeChat H5), d sn
        r.put("core/saveGiftOrder", c -> order(c, c.l("d"), c.i("b"))); // OrderRequest: a me, b pay type, d item
        r.put("pay/queryOrder", c -> { // OrderStateRequest: a me, b order
            Order o = Store.orders.get(c.s("b"));
            if (o == null) throw new Fail(1, "订单不存在");
            return c.out().set("isPaid", false).set("orderId", o.id).set("amount", o.amount / 100.0);
        });
        r.put("core/commonUseCancel", c -> { // OrderId: a order
            Store.orders.remove(c.s("a"));
            return null;
        });
        r.put("pay/vip/get", c -> { // the packages on offer; no expiry times: not a member, no payment was ever made
            c.me();
            return c.out().list("vipPriceInfoList", vips(1), WalletApi::vip).list("sVipPriceInfoList", vips(2), WalletApi::vip)
                    .list("vipEquityInfoList", perks(1), WalletApi::perk).list("sVipEquityInfoList", perks(2), WalletApi::perk);
        });
        r.put("pay/firstPayGiftCheck", c -> null);
        r.put("core/cleanUserPackageRedDot", c -> null);
    }

    private static List<Object[]> gifts() {
        return List.of(Store.GIFTS);
    }

    private static List<long[]> vips(long kind) {
        List<long[]> out = new ArrayList<>();
        for (long[] g : Store.VIPS) if (g[0] / 100 == kind) out.add(g);
        return out;
    }

    /** The indexes of the privileges (Store.VIP_PERKS) of this membership (1 VIP, 2 SVIP). */
    private static List<Integer> perks(int kind) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < Store.VIP_PERKS.length; i++) if ((Integer) Store.VIP_PERKS[i][0] <= kind) out.add(i);
        return out;
    }

    /** VipEquityInfo: title, content, icon (the list's), iconDesc (the detail banner's). */
    private static void perk(Bean b, int i) {
        String icon = OssApi.domain() + Store.VIP_PICTURES + i + ".png";
        b.set("title", Store.VIP_PERKS[i][1]).set("content", Store.VIP_PERKS[i][2]).set("icon", icon).set("iconDesc", icon);
    }

    private static void vip(Bean b, long[] g) {
        b.set("id", g[0]).set("day", String.valueOf(g[1])).set("price", String.valueOf(g[2] / 100)).set("total", g[2] / 100);
    }

    /** Gift: a id, b "price:count", c name, d icon, f the folder of its pictures (the panel shows f + a + ".png"). */
    private static void gift(Bean b, Object[] g) {
        b.set("a", g[0]).set("b", g[2] + ":1").set("c", g[1]).set("f", OssApi.domain() + Store.GIFT_PICTURES)
                .set("d", OssApi.domain() + Store.GIFT_PICTURES + g[0] + ".png");
    }

    /**
     * Gives each receiver the gifts (gift -> count): takes the sender's coins, records the gifts (Store.given) and adds their
     * coins to the receiver's (the income page's balance); a short balance answers code 5, which opens the recharge page.
     */
    private static Object give(Call c, User me, List<Long> to, Map<Long, Long> gifts) {
        if (to.isEmpty()) throw new Fail(1, "请选择赠送对象");
        long each = 0;
        for (Map.Entry<Long, Long> g : gifts.entrySet()) each += Store.gifts().get(g.getKey()) * g.getValue();
        long total = each * to.size();
        synchronized (Store.class) {
            if (me.coins < total) throw new Fail(5, "余额不足，请充值");
            me.coins -= total;
            for (long u : to) {
                Store.users.get(u).coins += each;
                for (Map.Entry<Long, Long> g : gifts.entrySet()) Store.given.add(new long[]{me.id, u, g.getKey(), g.getValue()});
            }
        }
        for (long u : to) CentreApi.addIntimacy(me.id, u, each);
        return c.out().set("a", Store.ids.incrementAndGet()).set("intimacy", total).set("successUsers", to);
    }

    /**
     * An order for goods (else an amount in yuan). The order stays unpaid. Paid in the WeChat app (pay type 11), it carries
     * WeChat's prepay request (OrderResponds c, read as "{k=v, ...}" into a PayReq); by WeChat's web page (16), the page's payUrl.
     */
    private static Object order(Call c, long goods, int payType) {
        long amount = goods * 100;
        for (long[] g : Store.GOODS) if (g[0] == goods) amount = g[2];
        for (long[] g : Store.VIPS) if (g[0] == goods) amount = g[2];
        Order o = new Order(c.me().id, amount);
        Store.orders.put(String.valueOf(o.id), o);
        Bean out = c.out().set("orderId", o.id).set("amount", o.amount / 100.0).set("price", o.amount / 100.0)
                .set("a", o.id).set("b", String.valueOf(o.id)).set("d", o.amount / 100.0);
        if (payType == 11) {
            o.prepayId = "wx" + java.util.UUID.randomUUID().toString().replace("-", "");
            String nonce = Long.toHexString(Store.RANDOM.nextLong()), time = String.valueOf(System.currentTimeMillis() / 1000);
            // The sign here is the hex of the Java String.hashCode of prepay id, nonce and
            // timestamp, whereas WeChat Pay's app payment expects a signature that the merchant's
            // server computes with its key over the request's fields.
            out.set("c", "{appid=" + WX_APP_ID + ", partnerid=" + WX_PARTNER_ID + ", prepayid=" + o.prepayId + ", noncestr=" + nonce
                    + ", timestamp=" + time + ", package=Sign=WXPay, sign=" + Integer.toHexString((o.prepayId + nonce + time).hashCode()).toUpperCase() + "}");
        }
        if (payType == 16) out.set("payUrl", BackendServer.baseUrl() + PAY_PAGE + o.id);
        return out;
    }

    /** The WeChat web payment page of an order (its payUrl, opened in a browser): amount, order number, and that it is unpaid. */
    static boolean payPage(com.sun.net.httpserver.HttpExchange ex, String path) throws java.io.IOException {
        if (!path.startsWith(PAY_PAGE)) return false;
        Order o = Store.orders.get(path.substring(PAY_PAGE.length()));
        String body = o == null ? "<p>订单不存在</p>" : "<p>金额：￥" + String.format(java.util.Locale.ROOT, "%.2f", o.amount / 100.0) + "</p><p>订单号：" + o.id + "</p><p>未支付</p>";
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body><h3>微信支付</h3>" + body + "</body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(o == null ? 404 : 200, out.length);
        try (java.io.OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }
}
