/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/sec/SecKillActivity and its fragments, ui/group/GroupBuyingActivity).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * Promotions: the banners of the flash sale and group buying screens, the products on sale (in
 * progress or about to start, of one sale type) and the user's reminders for a sale's start, kept
 * in list "reminds" {userId, productId, createTime}.
 */
public class PromotionApi {

    public static void register(ShopServer server) {
        // bannerType ("0" home, "1" group buying, "2" flash sale): BannerBean list.
        server.on("findBannerPage", req -> {
            JSONArray banners = new JSONArray();
            for (Object item : req.server().list("banners")) {
                if (req.param("bannerType").equals(((JSONObject) item).getString("bannerType"))) {
                    banners.add(item);
                }
            }
            return banners;
        });

        // status ("0" in progress, "1" about to start), type ("1" group, "2" reduced), pageNum,
        // pageSize: ProductBean records, the soonest end (or start) first.
        server.on("getProductOnSaleList", req -> {
            long now = System.currentTimeMillis();
            boolean toStart = req.param("status").equals("1");
            JSONObject user = req.user();
            List<JSONObject> records = new ArrayList<>();
            for (Object item : req.server().list("products")) {
                JSONObject product = (JSONObject) item;
                if (!req.param("type").equals(product.getString("type")) || !product.containsKey("startTime")
                        || product.getLongValue("endTime") <= now
                        || toStart != product.getLongValue("startTime") > now) {
                    continue;
                }
                records.add(row(req.server(), product, user, now));
            }
            records.sort(Comparator.comparingLong(r -> r.getLongValue(toStart ? "startTime" : "endTime")));
            return page(records, req);
        });

        // type ("1" remind me, "0" cancel), productId.
        server.onLogin("remindMe", req -> {
            JSONObject product = req.server().find("products", "productId", req.param("productId"));
            if (product == null) {
                return fail(500, "商品不存在");
            }
            JSONObject remind = remind(req.server(), req.user(), product.getString("productId"));
            if (req.param("type").equals("1")) {
                if (product.getLongValue("startTime") <= System.currentTimeMillis()) {
                    return fail(500, "活动已开始");
                }
                if (remind == null) {
                    remind = new JSONObject(true);
                    remind.put("userId", req.user().getString("userId"));
                    remind.put("productId", product.getString("productId"));
                    remind.put("createTime", System.currentTimeMillis());
                    req.server().list("reminds").add(remind);
                }
                return ok().msg("提醒成功");
            }
            req.server().list("reminds").remove(remind);
            return ok().msg("已取消提醒");
        });
    }

    /** A product on sale as the lists read it (ProductBean). */
    private static JSONObject row(ShopServer server, JSONObject product, JSONObject user, long now) {
        JSONObject row = CatalogApi.row(server, product);
        row.put("nowTime", now);
        row.put("isRemind", user != null && remind(server, user, product.getString("productId")) != null ? 1 : 0);
        return row;
    }

    private static JSONObject remind(ShopServer server, JSONObject user, String productId) {
        for (Object item : server.list("reminds")) {
            JSONObject remind = (JSONObject) item;
            if (productId.equals(remind.getString("productId")) && user.getString("userId").equals(remind.getString("userId"))) {
                return remind;
            }
        }
        return null;
    }
}
