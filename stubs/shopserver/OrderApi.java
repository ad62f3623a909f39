/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/order, utils/OrderManageUtils and ui/comment/CommentAddActivity).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Orders: the price of an order to be (calculateMoney), the order itself (addOrder), the data the
 * pay services need (wxPay, aliPay), the user's orders by status, their changes and their comments.
 * <p>
 * Orders live in the list "orders", one record per order in the fields of the app's
 * OrderDetailBean (money in fen as text) plus userId, sizeDetailId, businessId and coinsUsed.
 * Status: "0" unpaid (closed as "7" when its 30 minutes pass), "2" paid and waiting to be shipped,
 * "3" shipped, "4" received, "5" commented, "6" comment added to, "7" closed. Money comes in only
 * through {@link #paid}: the pay services' notice, which the billing stand-ins never send (tests
 * do), and coins, one coin worth one yuan, when they cover the whole order (coins spent and given
 * back are noted in "coinHistory"). This stand-in shop ships an order when the buyer reminds it
 * to. Comments go into "comments" with the addresses of their pictures from "uploads".
 */
public class OrderApi {

    static final long PAY_TIME = 30 * 60 * 1000L;
    private static final AtomicInteger SEQ = new AtomicInteger();

    public static void register(ShopServer server) {
        // productId, sizeDetailId, boughtNum, coinFlag, addressId.
        server.onLogin("calculateMoney", req -> calculate(req));

        server.onLogin("addOrder", req -> {
            JSONObject calc = calculate(req);
            if (calc.getIntValue("errorCode") != 0) {
                return fail(500, calc.getString("errorMsg"));
            }
            JSONObject address = calc.getJSONObject("address");
            if (address == null) {
                return fail(500, "请选择收货地址");
            }
            JSONObject user = req.user();
            JSONObject product = req.server().find("products", "productId", calc.getString("productId"));
            JSONObject size = size(product, req.param("sizeDetailId"));
            JSONObject business = req.server().find("businesses", "businessId", product.getString("businessId"));
            long now = System.currentTimeMillis();
            JSONObject order = new JSONObject(true);
            order.put("orderId", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
                    + String.format("%04d", SEQ.incrementAndGet() % 10000));
            order.put("userId", user.getString("userId"));
            order.put("orderStatus", "0");
            order.put("refundStatus", "0");
            order.put("returnStatus", "0");
            order.put("drawbackStatus", "0");
            order.put("lessenStatus", "");
            order.put("lessen", new JSONArray());
            order.put("orderMessage", "等待买家付款");
            order.put("closeMessage", "");
            for (String key : new String[]{"productId", "productName", "productPic", "sizeName", "num",
                    "businessName", "centerName", "freight", "shopDiscount"}) {
                order.put(key, calc.get(key));
            }
            order.put("sizeDetailId", size.getString("sizeDetailId"));
            order.put("businessId", product.getString("businessId"));
            order.put("businessMobile", business == null ? "" : business.getString("mobile"));
            order.put("contact", address.getString("name"));
            order.put("mobile", address.getString("mobile"));
            order.put("address", join(address.getString("provinceCn"), address.getString("cityCn"),
                    address.getString("areaCn"), address.getString("detailAddr")));
            order.put("productPrice", calc.getString("productOriPrice"));
            order.put("totalPrice", calc.getString("productTotalPrice"));
            order.put("couponDiscount", calc.getString("couponPrice"));
            order.put("coinDiscount", req.intParam("coinFlag", 0) == 1 ? calc.getString("coinAmount") : "0");
            order.put("coinsUsed", req.intParam("coinFlag", 0) == 1 ? calc.getIntValue("coinsUsed") : 0);
            order.put("shouldPay", calc.getString("orderSum"));
            order.put("realPay", calc.getString("orderSum"));
            order.put("returnMoney", "0");
            order.put("createTime", now);
            order.put("payEndTime", now + PAY_TIME);
            order.put("payTime", "");
            order.put("payMethod", 0);
            order.put("transportVos", new JSONArray());
            size.put("stock", size.getIntValue("stock") - order.getIntValue("num"));
            addCoins(req.server(), user, -order.getIntValue("coinsUsed"), "订单抵扣");
            req.server().list("orders").add(order);
            if (order.getIntValue("shouldPay") == 0) {
                paid(req.server(), order.getString("orderId"), 2);
            }
            counts(req.server(), user);
            JSONObject data = new JSONObject(true);
            data.put("orderId", order.getString("orderId"));
            data.put("shouldPay", order.getIntValue("shouldPay"));
            data.put("createTime", now);
            data.put("payEndTime", now + PAY_TIME);
            return ok(data).msg("下单成功");
        });

        server.on("getPayMethods", req -> req.server().list("payMethods"));
        server.on("cancelReason", req -> req.server().list("cancelReasons"));

        // orderId, fromType: what WeChat's PayReq is filled with.
        server.onLogin("wxPay", req -> {
            JSONObject order = unpaid(req);
            if (order == null) {
                return fail(500, "订单已关闭或已支付");
            }
            JSONObject data = new JSONObject(true);
            data.put("appId", "wx0standin0app");
            data.put("partnerId", "1900000109");
            data.put("prepayId", "wx" + order.getString("orderId"));
            data.put("packageValue", "Sign=WXPay");
            data.put("nonceStr", Long.toHexString(System.nanoTime()));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay computes the sign from the fields sorted by name together with the
            // merchant's key (MD5 or HMAC-SHA256), and the WeChat app checks it. Here the sign is
            // the upper-case hex of the Java hash code of the JSON text of the fields above, and
            // appId and partnerId are fixed values. So the real WeChat app would refuse a PayReq
            // filled with these fields, and no payment notice follows.
            data.put("sign", Integer.toHexString(data.toJSONString().hashCode()).toUpperCase());
            return ok(data);
        });

        // orderId, fromType: the order string Alipay's PayTask is given.
        server.onLogin("aliPay", req -> {
            JSONObject order = unpaid(req);
            if (order == null) {
                return fail(500, "订单已关闭或已支付");
            }
            // Alipay's app-pay order string carries app_id, method, charset, timestamp, version,
            // and biz_content, which holds out_trade_no, total_amount and subject. It is
            // URL-encoded and ends with an RSA sign. This string has only three bare fields,
            // unencoded and unsigned, so PayTask cannot pay it for real. total_amount is shouldPay
            // turned from fen to yuan with two decimals, for example 12345 becomes "123.45".
            return ok("out_trade_no=" + order.getString("orderId") + "&total_amount="
                    + String.format("%.2f", order.getIntValue("shouldPay") / 100.0)
                    + "&subject=" + order.getString("productName"));
        });

        // The tabs of the order list; orderStatus is sent back as the filter.
        server.on("findOrderStatus", req -> {
            JSONArray tabs = new JSONArray();
            String[][] names = {{"", "全部"}, {"0", "待付款"}, {"2", "待发货"}, {"3", "待收货"}, {"4", "待评价"}};
            for (String[] name : names) {
                JSONObject tab = new JSONObject(true);
                tab.put("orderStatus", name[0]);
                tab.put("orderStatusMessage", name[1]);
                tabs.add(tab);
            }
            return tabs;
        });

        // orderStatus ("" all), pageNum, pageSize: the user's orders, newest first.
        server.onLogin("findOrderAll", req -> {
            String status = req.param("orderStatus");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject order : orders(req)) {
                if (status.isEmpty() || status.equals(order.getString("orderStatus"))) {
                    list.add(0, order);
                }
            }
            return ShopServer.page(list, req);
        });

        server.onLogin("getOrderDetailById", req -> {
            JSONObject order = order(req);
            if (order == null) {
                return fail(500, "订单不存在");
            }
            JSONObject data = (JSONObject) order.clone();
            data.put("nowTime", System.currentTimeMillis());
            return ok(data);
        });

        // orderId, status (1 cancel, 2 delete, 3 remind, 4 confirm receipt), message (the reason).
        server.onLogin("changeOrder", req -> {
            JSONObject order = order(req);
            if (order == null) {
                return fail(500, "订单不存在");
            }
            String status = order.getString("orderStatus");
            long now = System.currentTimeMillis();
            switch (req.intParam("status", 0)) {
                case 1:
                    if (!status.equals("0")) {
                        return fail(500, "订单已支付，不能取消");
                    }
                    close(req.server(), order, req.param("message"));
                    counts(req.server(), req.user());
                    return ok().msg("订单已取消");
                case 2:
                    if (!status.equals("7")) {
                        return fail(500, "订单未关闭，不能删除");
                    }
                    req.server().list("orders").remove(order);
                    counts(req.server(), req.user());
                    return ok().msg("订单已删除");
                case 3:
                    if (!status.equals("2")) {
                        return fail(500, "订单不在待发货状态");
                    }
                    order.put("orderStatus", "3");
                    order.put("orderMessage", "卖家已发货");
                    order.getJSONArray("transportVos").add(0, transport("2", now));
                    counts(req.server(), req.user());
                    return ok().msg("已提醒卖家发货");
                case 4:
                    if (!status.equals("3")) {
                        return fail(500, "订单不在待收货状态");
                    }
                    order.put("orderStatus", "4");
                    order.put("orderMessage", "交易成功");
                    order.getJSONArray("transportVos").add(0, transport("3", now));
                    counts(req.server(), req.user());
                    return ok().msg("确认收货成功");
                default:
                    return fail(500, "未知操作");
            }
        });

        // orderId, productId, detail, pics (ids of uploaded pictures); commentScore,
        // logisticsScore and serviceScore on the first comment, none on the one added to it.
        server.onLogin("commentOrder", req -> {
            JSONObject order = order(req);
            if (order == null) {
                return fail(500, "订单不存在");
            }
            JSONObject user = req.user();
            String pics = pictures(req.server(), req.param("pics"));
            long now = System.currentTimeMillis();
            JSONArray comments = req.server().list("comments");
            if (order.getString("orderStatus").equals("4") && req.has("commentScore")) {
                JSONObject comment = new JSONObject(true);
                comment.put("commentId", "c" + order.getString("orderId"));
                comment.put("productId", order.getString("productId"));
                comment.put("orderId", order.getString("orderId"));
                comment.put("sizeName", order.getString("sizeName"));
                comment.put("userName", user.getString("nickname"));
                comment.put("userHeadUrl", user.getString("pic"));
                comment.put("createTime", now);
                comment.put("totalScore", String.valueOf(req.intParam("commentScore", 5)));
                comment.put("logisticsScore", req.param("logisticsScore"));
                comment.put("serviceScore", req.param("serviceScore"));
                comment.put("comment", req.param("detail"));
                comment.put("pics", pics);
                comments.add(0, comment);
                order.put("orderStatus", "5");
                counts(req.server(), user);
                return ok().msg("评论成功");
            }
            JSONObject comment = req.server().find("comments", "orderId", order.getString("orderId"));
            if (order.getString("orderStatus").equals("5") && comment != null && !req.has("commentScore")) {
                JSONObject child = new JSONObject(true);
                child.put("childId", comment.getString("commentId") + "-1");
                child.put("childComment", req.param("detail"));
                child.put("childPic", pics);
                child.put("childCreateTime", now);
                child.put("childParent", comment.getString("commentId"));
                comment.put("child", child);
                order.put("orderStatus", "6");
                return ok().msg("评论成功");
            }
            return fail(500, "该订单不能评论");
        });
    }

    /**
     * The pay services' notice that an order was paid (payMethod 0 WeChat, 1 Alipay, 2 coins): it
     * then waits to be shipped. False when the order isn't waiting for its money.
     */
    public static boolean paid(ShopServer server, String orderId, int payMethod) {
        JSONObject order = server.find("orders", "orderId", orderId);
        if (order == null || !"0".equals(order.getString("orderStatus"))) {
            return false;
        }
        long now = System.currentTimeMillis();
        order.put("orderStatus", "2");
        order.put("orderMessage", "买家已付款");
        order.put("payTime", String.valueOf(now));
        order.put("payMethod", payMethod);
        order.getJSONArray("transportVos").add(0, transport("1", now));
        counts(server, server.users().byId(order.getString("userId")));
        return true;
    }

    /** The counts of the user's orders by status that the "my" tab shows on the user record. */
    private static void counts(ShopServer server, JSONObject user) {
        String[] fields = {"unPaidCount", "unShareCount", "unDeliveredCount", "unReceivedCount", "commentCount"};
        int[] counts = new int[fields.length];
        for (Object item : server.list("orders")) {
            JSONObject order = (JSONObject) item;
            int status = order.getIntValue("orderStatus");
            if (order.getString("userId").equals(user.getString("userId")) && status < fields.length) {
                counts[status]++;
            }
        }
        for (int i = 0; i < fields.length; i++) {
            user.put(fields[i], counts[i]);
        }
    }

    /** What the order screen shows and addOrder keeps: OrderCalculateDetailBean, plus coinsUsed. */
    private static JSONObject calculate(Request req) {
        ShopServer server = req.server();
        JSONObject user = req.user();
        JSONObject calc = new JSONObject(true);
        JSONObject product = server.find("products", "productId", req.param("productId"));
        JSONObject size = size(product, req.param("sizeDetailId"));
        if (product == null || product.getIntValue("ifSale") == 0) {
            return error(calc, -1, "商品已下架");
        }
        if (size == null) {
            return error(calc, -2, "请选择商品规格");
        }
        int num = Math.max(1, req.intParam("boughtNum", 1));
        int stock = size.getIntValue("stock");
        int price = size.getIntValue("sizePrice");
        String type = product.getString("type");
        String deal = "2".equals(type) ? size.getString("discount") : "1".equals(type) ? size.getString("discount2") : null;
        int dealPrice = deal == null || deal.isEmpty() ? price : Integer.parseInt(deal);
        int freight = product.getIntValue("isFreight") == 1 ? product.getIntValue("freight") : 0;
        int sum = price * num - (price - dealPrice) * num + freight;
        int coins = user.getIntValue("coins");
        int coinsUsed = Math.min(coins, (sum + 99) / 100);
        int coinAmount = Math.min(sum, coinsUsed * 100);
        if (req.intParam("coinFlag", 0) == 1) {
            sum -= coinAmount;
        }
        JSONObject address = null;
        for (Object item : server.list("addresses")) {
            JSONObject a = (JSONObject) item;
            if (req.param("addressId").equals(a.getString("addressId"))
                    && user.getString("userId").equals(a.getString("userId"))) {
                address = a;
            }
        }
        JSONObject business = server.find("businesses", "businessId", product.getString("businessId"));
        calc.put("address", address);
        calc.put("businessName", business == null ? "" : business.getString("businessName"));
        calc.put("centerName", business == null ? "" : business.getString("centerName"));
        calc.put("productId", product.getString("productId"));
        calc.put("productName", product.getString("productName"));
        calc.put("productPic", size.getString("sizePic") == null ? product.getString("url") : size.getString("sizePic"));
        calc.put("sizeName", sizeName(product, size));
        calc.put("num", num);
        calc.put("stock", stock);
        calc.put("productOriPrice", String.valueOf(price));
        calc.put("productTotalPrice", String.valueOf(price * num));
        calc.put("shopDiscount", String.valueOf((price - dealPrice) * num));
        calc.put("freight", String.valueOf(freight));
        calc.put("couponPrice", "0");
        calc.put("orderSum", String.valueOf(sum));
        calc.put("coinNumber", coins);
        calc.put("coinAmount", String.valueOf(coinAmount));
        calc.put("coinsUsed", coinsUsed);
        calc.put("payFlag", user.getIntValue("payFlag"));
        calc.put("orderType", type == null ? 0 : Integer.parseInt(type));
        if (num > stock) {
            return error(calc, -3, "库存不足");
        }
        calc.put("errorCode", 0);
        calc.put("errorMsg", "");
        return calc;
    }

    private static JSONObject error(JSONObject calc, int code, String msg) {
        calc.put("errorCode", code);
        calc.put("errorMsg", msg);
        return calc;
    }

    private static JSONObject size(JSONObject product, String sizeDetailId) {
        return product == null ? null : ShopServer.find(product.getJSONArray("prices"), "sizeDetailId", sizeDetailId);
    }

    private static String sizeName(JSONObject product, JSONObject size) {
        StringBuilder name = new StringBuilder();
        for (Object item : product.getJSONArray("sizes")) {
            JSONObject s = (JSONObject) item;
            if (s.getString("sizeId").equals(size.getString("mainSizeId"))
                    || s.getString("sizeId").equals(size.getString("subSizeId"))) {
                name.append(name.length() == 0 ? "" : " ").append(s.getString("sizeContent"));
            }
        }
        return name.toString();
    }

    /** The user's orders, unpaid ones past their time closed first. */
    private static List<JSONObject> orders(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : new ArrayList<>(req.server().list("orders"))) {
            JSONObject order = (JSONObject) item;
            if (order.getString("userId").equals(req.user().getString("userId"))) {
                if (order.getString("orderStatus").equals("0")
                        && order.getLongValue("payEndTime") < System.currentTimeMillis()) {
                    close(req.server(), order, "超时未支付，订单已自动关闭");
                    counts(req.server(), req.user());
                }
                list.add(order);
            }
        }
        return list;
    }

    /** The user's order of the orderId parameter, or null. */
    private static JSONObject order(Request req) {
        for (JSONObject order : orders(req)) {
            if (order.getString("orderId").equals(req.param("orderId"))) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject unpaid(Request req) {
        JSONObject order = order(req);
        return order != null && order.getString("orderStatus").equals("0") ? order : null;
    }

    /** Closes an unpaid order: its stock and coins go back. */
    private static void close(ShopServer server, JSONObject order, String reason) {
        order.put("orderStatus", "7");
        order.put("orderMessage", "交易关闭");
        order.put("closeMessage", reason);
        JSONObject size = size(server.find("products", "productId", order.getString("productId")),
                order.getString("sizeDetailId"));
        if (size != null) {
            size.put("stock", size.getIntValue("stock") + order.getIntValue("num"));
        }
        addCoins(server, server.users().byId(order.getString("userId")), order.getIntValue("coinsUsed"), "订单关闭退回");
        order.put("coinsUsed", 0);
    }

    /** Changes the user's coins and notes it in "coinHistory" (type 0 spent, 1 given back). */
    private static void addCoins(ShopServer server, JSONObject user, int coins, String reason) {
        if (user != null && coins != 0) {
            user.put("coins", String.valueOf(user.getIntValue("coins") + coins));
            JSONObject entry = new JSONObject(true);
            entry.put("userId", user.getString("userId"));
            entry.put("type", coins < 0 ? 0 : 1);
            entry.put("amount", Math.abs(coins));
            entry.put("reason", reason);
            entry.put("createTime", System.currentTimeMillis());
            server.list("coinHistory").add(entry);
        }
    }

    /** A step of the delivery: 1 being made ready, 2 shipped (with the driver), 3 received. */
    private static JSONObject transport(String status, long time) {
        JSONObject step = new JSONObject(true);
        step.put("status", status);
        step.put("name", "2".equals(status) ? "李师傅" : "");
        step.put("mobile", "2".equals(status) ? "13900001111" : "");
        step.put("createTime", time);
        return step;
    }

    /** The addresses of uploaded pictures ("uploads" {picId, url}) by their ids, comma-separated. */
    private static String pictures(ShopServer server, String ids) {
        StringBuilder pics = new StringBuilder();
        for (String id : ids.split(",")) {
            JSONObject pic = server.find("uploads", "picId", id.trim());
            if (pic != null) {
                pics.append(pics.length() == 0 ? "" : ",").append(pic.getString("url"));
            }
        }
        return pics.toString();
    }

    private static String join(String... parts) {
        StringBuilder line = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                line.append(line.length() == 0 ? "" : " ").append(part);
            }
        }
        return line.toString();
    }
}
