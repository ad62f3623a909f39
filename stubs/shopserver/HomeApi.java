/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/main/frament/MainHomeFragment).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: getIndexProducts. The city is the one every request sends (province, city): a
 * product is offered there when its shop is, a brand when one of its shops is.
 */
public class HomeApi {

    /** Entries in each section of the feed. */
    static final int SECTION_SIZE = 4;
    static final int BRANDS_SIZE = 6;

    public static void register(ShopServer server) {
        // categoryId: a top category's id, "" (or "0") for all. An empty section is left out of
        // the answer; the home screen hides a section whose key is missing.
        server.on("getIndexProducts", req -> {
            ShopServer s = req.server();
            String province = req.param("province");
            String city = req.param("city");
            String categoryId = req.param("categoryId");
            List<String> categoryIds = categoryIds(s, categoryId);
            long now = System.currentTimeMillis();
            List<Object> secondBuy = new ArrayList<>();
            List<Object> groupBuy = new ArrayList<>();
            for (Object item : s.list("products")) {
                // Flash sales (type "2") and group buys ("1") that have not ended.
                JSONObject product = (JSONObject) item;
                List<Object> section = "2".equals(product.getString("type")) ? secondBuy
                        : "1".equals(product.getString("type")) ? groupBuy : null;
                JSONObject shop = s.find("businesses", "businessId", product.getString("businessId"));
                if (section != null && section.size() < SECTION_SIZE && shop != null && inCity(shop, province, city)
                        && (categoryIds == null || categoryIds.contains(product.getString("categoryId")))
                        && product.getLongValue("endTime") > now) {
                    section.add(card(product, shop, now));
                }
            }
            List<Object> brands = new ArrayList<>();
            for (Object item : s.list("brands")) {
                JSONObject brand = (JSONObject) item;
                if (brands.size() < BRANDS_SIZE && hasShopIn(s, brand.getString("brandId"), province, city)
                        && (categoryIds == null || brand.getJSONArray("categoryIds").contains(categoryId))) {
                    brands.add(brand);
                }
            }
            JSONArray banners = new JSONArray();
            for (Object item : s.list("banners")) {
                if ("0".equals(((JSONObject) item).getString("bannerType"))) {
                    banners.add(item);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("categories", s.list("categories"));
            data.put("platformMobile", s.seed().getString("platformMobile"));
            data.put("imgs", banners);
            putIfAny(data, "secondBuy", secondBuy);
            putIfAny(data, "groupBuy", groupBuy);
            putIfAny(data, "brands", brands);
            return data;
        });
    }

    /** The ids of a top category and its children; null for all. */
    private static List<String> categoryIds(ShopServer s, String categoryId) {
        if (categoryId.isEmpty() || "0".equals(categoryId)) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        ids.add(categoryId);
        JSONObject top = s.find("categories", "id", categoryId);
        if (top != null && top.getJSONArray("children") != null) {
            for (Object child : top.getJSONArray("children")) {
                ids.add(((JSONObject) child).getString("id"));
            }
        }
        return ids;
    }

    private static boolean inCity(JSONObject shop, String province, String city) {
        return province.equals(shop.getString("province")) && city.equals(shop.getString("city"));
    }

    private static boolean hasShopIn(ShopServer s, String brandId, String province, String city) {
        for (Object item : s.list("businesses")) {
            JSONObject shop = (JSONObject) item;
            if (brandId.equals(shop.getString("brandId")) && inCity(shop, province, city)) {
                return true;
            }
        }
        return false;
    }

    /** A product as the home cards read it (ProductBean). */
    private static JSONObject card(JSONObject product, JSONObject shop, long now) {
        JSONObject card = new JSONObject(true);
        for (String key : new String[]{"productId", "productName", "url", "type", "price", "oriPrice",
                "discountPrice", "boughtNum", "orderedNum", "startTime", "endTime"}) {
            if (product.containsKey(key)) {
                card.put(key, product.get(key));
            }
        }
        card.put("businessId", shop.getString("businessId"));
        card.put("businessName", shop.getString("businessName"));
        card.put("centerName", shop.getString("centerName"));
        card.put("nowTime", now);
        return card;
    }

    private static void putIfAny(JSONObject data, String key, List<Object> list) {
        if (!list.isEmpty()) {
            data.put(key, list);
        }
    }
}
