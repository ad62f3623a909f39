/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/shop, ui/brand, ui/my/AttentionShopActivity and
 * utils/AttentionUtil).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * Shops and brands: a shop's page, labels, recommended pictures and promotions; the shops of a
 * brand by distance; brands by category and a brand's page; following shops. A follow is kept in
 * the list "followedShops" as {userId, businessId, createTime}; the user record's followCount
 * counts them.
 */
public class ShopApi {

    /** Keys of a seed shop that are its sub-lists, not the shop's own facts. */
    private static final List<String> SHOP_LISTS = Arrays.asList("labels", "recommends", "activities");

    /** How many products and shops the brand page shows before its "more" links. */
    private static final int BRAND_PRODUCTS = 4, BRAND_SHOPS = 3;

    public static void register(ShopServer server) {
        // businessId; isAttention tells whether the logged-in user follows the shop.
        server.on("getBusinessById", req -> {
            JSONObject shop = req.server().find("businesses", "businessId", req.param("businessId"));
            if (shop == null) {
                return fail(500, "店铺不存在");
            }
            JSONObject data = shopRecord(shop, "", "");
            data.put("isAttention", followOf(req, shop.getString("businessId")) == null ? 0 : 1);
            return ok(data);
        });

        // businessId: the shop's extra tabs, [{flag}] (1 activities, 2 videos, 3 VR).
        server.on("getShopLabelData", req -> shopList(req, "labels"));

        // pageNum, pageSize, businessId: the shop's recommended pictures.
        server.on("findShopRecommPic", req -> page(shopList(req, "recommends"), req));

        // pageNum, pageSize, businessId: the shop's promotions.
        server.on("findPropagandaPage", req -> page(shopList(req, "activities"), req));

        // brandId, lng, lat, pageNum, pageSize: the brand's shops, nearest first when located.
        server.on("getShopsByBrandId", req -> page(brandShops(req), req));

        // id (a top category; "0" = all), pageNum, pageSize.
        server.on("getBrandByCategoryId", req -> {
            String id = req.param("id", "0");
            List<JSONObject> brands = new ArrayList<>();
            for (Object item : req.server().list("brands")) {
                JSONObject brand = (JSONObject) item;
                JSONArray categories = brand.getJSONArray("categoryIds");
                if ("0".equals(id) || (categories != null && categories.contains(id))) {
                    JSONObject record = new JSONObject(true);
                    for (String key : new String[]{"brandId", "brandName", "icon", "imgs", "tags"}) {
                        record.put(key, brand.get(key));
                    }
                    brands.add(record);
                }
            }
            return page(brands, req);
        });

        // brandId, lng, lat: the brand's facts, tags, a few products, articles and nearest shops.
        server.on("getBrandDetailById", req -> {
            JSONObject brand = req.server().find("brands", "brandId", req.param("brandId"));
            if (brand == null) {
                return fail(500, "品牌不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("icon", brand.getString("icon"));
            data.put("name", brand.getString("brandName"));
            data.put("slogan", brand.getString("slogan"));
            data.put("introduce", brand.getString("introduce"));
            List<String> tags = new ArrayList<>();
            for (Object tag : brand.getJSONArray("tags")) {
                tags.add(((JSONObject) tag).getString("tagName"));
            }
            data.put("tags", tags);
            List<JSONObject> products = new ArrayList<>();
            for (Object item : req.server().list("products")) {
                JSONObject product = (JSONObject) item;
                if (brand.getString("brandId").equals(product.getString("brandId")) && products.size() < BRAND_PRODUCTS) {
                    products.add(CatalogApi.row(req.server(), product));
                }
            }
            data.put("products", products);
            JSONArray articles = brand.getJSONArray("articles");
            data.put("articles", articles == null ? new JSONArray() : articles);
            data.put("articleNum", articles == null ? 0 : articles.size());
            List<JSONObject> shops = brandShops(req);
            data.put("businesses", shops.subList(0, Math.min(BRAND_SHOPS, shops.size())));
            data.put("businessNum", shops.size());
            return ok(data);
        });

        // businessId: follow a shop (following it again changes nothing).
        server.onLogin("insertUserShop", req -> {
            String businessId = req.param("businessId");
            if (req.server().find("businesses", "businessId", businessId) == null) {
                return fail(500, "店铺不存在");
            }
            if (followOf(req, businessId) == null) {
                JSONObject follow = new JSONObject(true);
                follow.put("userId", req.user().getString("userId"));
                follow.put("businessId", businessId);
                follow.put("createTime", System.currentTimeMillis());
                req.server().list("followedShops").add(follow);
            }
            countFollows(req);
            return ok().msg("关注成功");
        });

        // businessId: one shop id or several joined by ",".
        server.onLogin("deleteUserShop", req -> {
            for (String businessId : req.param("businessId").split(",")) {
                req.server().list("followedShops").remove(followOf(req, businessId.trim()));
            }
            countFollows(req);
            return ok().msg("取消成功");
        });

        // pageNum, pageSize: the shops the user follows, the latest first.
        server.onLogin("getUserShopAll", req -> {
            List<JSONObject> shops = new ArrayList<>();
            for (Object item : req.server().list("followedShops")) {
                JSONObject follow = (JSONObject) item;
                JSONObject shop = req.server().find("businesses", "businessId", follow.getString("businessId"));
                if (req.user().getString("userId").equals(follow.getString("userId")) && shop != null) {
                    shops.add(0, shopRecord(shop, "", ""));
                }
            }
            return page(shops, req);
        });
    }

    /** Keeps the count of the user's follows on the user record (UserBean.followCount, the "我的" page). */
    private static void countFollows(Request req) {
        int count = 0;
        for (Object item : req.server().list("followedShops")) {
            if (req.user().getString("userId").equals(((JSONObject) item).getString("userId"))) {
                count++;
            }
        }
        req.user().put("followCount", String.valueOf(count));
    }

    /** The user's follow of the shop, or null (also without a login). */
    private static JSONObject followOf(Request req, String businessId) {
        if (req.user() == null) {
            return null;
        }
        for (Object item : req.server().list("followedShops")) {
            JSONObject follow = (JSONObject) item;
            if (req.user().getString("userId").equals(follow.getString("userId"))
                    && businessId.equals(follow.getString("businessId"))) {
                return follow;
            }
        }
        return null;
    }

    /** A sub-list (labels, recommends, activities) of the shop named by businessId; empty when unknown. */
    private static List<Object> shopList(Request req, String name) {
        JSONObject shop = req.server().find("businesses", "businessId", req.param("businessId"));
        JSONArray list = shop == null ? null : shop.getJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    /** The shops of the request's brandId with their distance from lng/lat, nearest first when located. */
    private static List<JSONObject> brandShops(Request req) {
        List<JSONObject> shops = new ArrayList<>();
        for (Object item : req.server().list("businesses")) {
            JSONObject shop = (JSONObject) item;
            if (req.param("brandId").equals(shop.getString("brandId"))) {
                shops.add(shopRecord(shop, req.param("lng"), req.param("lat")));
            }
        }
        if (!req.param("lng").isEmpty() && !req.param("lat").isEmpty()) {
            shops.sort(Comparator.comparingDouble(shop -> Double.parseDouble(shop.getString("distance"))));
        }
        return shops;
    }

    /**
     * A shop as ProductBusinessBean reads it, without its sub-lists; distance in km (one decimal)
     * from the point lng/lat, or "" when the point is not known.
     */
    private static JSONObject shopRecord(JSONObject shop, String lng, String lat) {
        JSONObject record = new JSONObject(true);
        for (String key : shop.keySet()) {
            if (!SHOP_LISTS.contains(key)) {
                record.put(key, shop.get(key));
            }
        }
        String distance = "";
        try {
            distance = String.format(Locale.ROOT, "%.1f", km(Double.parseDouble(lat), Double.parseDouble(lng),
                    shop.getDoubleValue("lat"), shop.getDoubleValue("lng")));
        } catch (NumberFormatException e) {
            // no location sent
        }
        record.put("distance", distance);
        return record;
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
