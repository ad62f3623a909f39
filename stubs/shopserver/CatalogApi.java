/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/product, ui/comment, ui/shop/fragment and the wish-list
 * screens that add a bookmark).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * The catalog: hot words, the product search with its sorting and filters, the filter choices,
 * the category tree (the platform's and a shop's), the product detail (recorded in the user's
 * browsing history, list "footprints"), freight, bookmarks (list "bookmarks"), comments and their
 * reports (list "reports"), and the snapshot of an ordered product.
 * Prices are fen as text; the price a list shows, sorts and filters by is discountPrice.
 */
public class CatalogApi {

    /** Answer code of addBookmark when the product is already in the owner's wish list. */
    public static final int ALREADY = 204;

    public static void register(ShopServer server) {
        server.on("getHotSearchList", req -> req.server().list("hotWords"));

        // searchName, categoryId, typeId (csv), brandId (csv), centerId (csv), businessId,
        // condition (material names, csv), fromPrice/toPrice (fen), priceOrder (0 up, 1 down),
        // boughtOrder ("1" most sold first), pageNum, pageSize.
        server.on("getProductList", req -> {
            List<JSONObject> found = products(req.server(), req);
            String priceOrder = req.param("priceOrder");
            if (!priceOrder.isEmpty()) {
                Comparator<JSONObject> byPrice = Comparator.comparingLong(p -> fen(p.getString("discountPrice")));
                found.sort("1".equals(priceOrder) ? byPrice.reversed() : byPrice);
            } else if ("1".equals(req.param("boughtOrder"))) {
                found.sort(Comparator.comparingLong((JSONObject p) -> fen(p.getString("boughtNum"))).reversed());
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject product : found) {
                rows.add(row(req.server(), product));
            }
            return page(rows, req);
        });

        // The filter choices of the products that searchName, categoryId, brandId and businessId
        // give; the shopping centers of the province and city.
        server.on("getSearches", req -> {
            ShopServer s = req.server();
            Map<String, JSONObject> centers = new LinkedHashMap<>();
            Map<String, JSONObject> brands = new LinkedHashMap<>();
            Map<String, JSONObject> categories = new LinkedHashMap<>();
            Map<String, JSONObject> materials = new LinkedHashMap<>();
            for (JSONObject product : products(s, req)) {
                JSONObject shop = s.find("businesses", "businessId", product.getString("businessId"));
                if (shop != null && (req.param("province").isEmpty() || req.param("province").equals(shop.getString("province")))
                        && (req.param("city").isEmpty() || req.param("city").equals(shop.getString("city")))) {
                    choice(centers, shop.getString("centerId"), shop.getString("centerName"));
                }
                JSONObject brand = s.find("brands", "brandId", product.getString("brandId"));
                if (brand != null) {
                    choice(brands, brand.getString("brandId"), brand.getString("brandName"));
                }
                JSONObject category = category(s, product.getString("categoryId"));
                if (category != null) {
                    choice(categories, category.getString("id"), category.getString("name"));
                }
                JSONObject material = s.find("materials", "name", product.getString("material"));
                if (material != null) {
                    choice(materials, material.getString("id"), material.getString("name"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("centerList", new ArrayList<>(centers.values()));
            data.put("brandList", new ArrayList<>(brands.values()));
            data.put("categoryList", new ArrayList<>(categories.values()));
            data.put("materialList", new ArrayList<>(materials.values()));
            return data;
        });

        // parentId: none or "-1" the whole tree, else that category's subclasses.
        server.on("selectCategoryList", req -> {
            String parentId = req.param("parentId", "-1");
            if ("-1".equals(parentId)) {
                return req.server().list("categories");
            }
            JSONObject parent = req.server().find("categories", "id", parentId);
            return parent == null ? new JSONArray() : parent.getJSONArray("children");
        });

        // businessId: the tree cut down to the subclasses the shop sells.
        server.on("findShopCommodityData", req -> {
            ShopServer s = req.server();
            List<JSONObject> tree = new ArrayList<>();
            for (Object item : s.list("categories")) {
                JSONObject top = (JSONObject) item;
                JSONArray children = new JSONArray();
                for (Object child : top.getJSONArray("children")) {
                    String id = ((JSONObject) child).getString("id");
                    for (Object p : s.list("products")) {
                        JSONObject product = (JSONObject) p;
                        if (id.equals(product.getString("categoryId"))
                                && req.param("businessId").equals(product.getString("businessId"))) {
                            children.add(child);
                            break;
                        }
                    }
                }
                if (!children.isEmpty()) {
                    JSONObject copy = new JSONObject(true);
                    copy.putAll(top);
                    copy.put("children", children);
                    tree.add(copy);
                }
            }
            return tree;
        });

        // productId. A logged-in user's view goes into the browsing history.
        server.on("getProductById", req -> {
            ShopServer s = req.server();
            JSONObject product = s.find("products", "productId", req.param("productId"));
            if (product == null) {
                return fail(500, "商品不存在");
            }
            JSONObject user = req.user();
            if (user != null) {
                footprint(s, user.getString("userId"), product.getString("productId"));
            }
            JSONObject detail = new JSONObject(true);
            detail.putAll(product);
            detail.put("nowTime", System.currentTimeMillis());
            if (!detail.containsKey("groupUsers")) {
                detail.put("groupUsers", new JSONArray());
            }
            JSONObject shop = s.find("businesses", "businessId", product.getString("businessId"));
            JSONArray business = new JSONArray();
            if (shop != null) {
                business.add(shop);
                detail.put("businessMobile", shop.getString("mobile"));
            }
            detail.put("business", business);
            List<JSONObject> comments = comments(s, product.getString("productId"), "");
            int good = 0;
            for (JSONObject comment : comments) {
                good += score(comment) >= 4 ? 1 : 0;
            }
            detail.put("comments", new ArrayList<>(comments.subList(0, Math.min(2, comments.size()))));
            detail.put("commentNums", String.valueOf(comments.size()));
            detail.put("commentRate", comments.isEmpty() ? "100" : String.valueOf(good * 100 / comments.size()));
            detail.put("recommends", recommends(s, product));
            JSONObject address = user == null ? null : defaultAddress(s, user.getString("userId"));
            if (address != null) {
                detail.put("addressId", address.getString("addressId"));
                detail.put("address", text(address, "provinceCn") + text(address, "cityCn") + text(address, "areaCn"));
                freight(s, product, address.getString("provinceId"), detail);
            }
            return detail;
        });

        // id (productId), provinceId, cityId, areaId: {isFreight, freight}; a free product is free
        // everywhere, else its freight within the shop's province and twice that beyond it.
        server.on("getFreight", req -> {
            JSONObject product = req.server().find("products", "productId", req.param("id"));
            if (product == null) {
                return fail(500, "商品不存在");
            }
            JSONObject data = new JSONObject(true);
            freight(req.server(), product, req.param("provinceId"), data);
            return data;
        });

        // productId: into the logged-in user's own wish list.
        server.onLogin("addBookmark", req -> {
            ShopServer s = req.server();
            String productId = req.param("productId");
            if (s.find("products", "productId", productId) == null) {
                return fail(500, "商品不存在");
            }
            String userId = req.user().getString("userId");
            int next = 1;
            for (Object item : s.list("bookmarks")) {
                JSONObject bookmark = (JSONObject) item;
                next = Math.max(next, (int) fen(bookmark.getString("bookmarkId")) + 1);
                if (userId.equals(bookmark.getString("userId")) && productId.equals(bookmark.getString("productId"))) {
                    if ("0".equals(bookmark.getString("status"))) {
                        return fail(ALREADY, "已在心愿单中");
                    }
                    bookmark.put("status", "0");
                    bookmark.put("createTime", System.currentTimeMillis());
                    return ok().msg("加入心愿单成功");
                }
            }
            JSONObject bookmark = new JSONObject(true);
            bookmark.put("bookmarkId", String.valueOf(next));
            bookmark.put("userId", userId);
            bookmark.put("productId", productId);
            bookmark.put("status", "0");
            bookmark.put("createTime", System.currentTimeMillis());
            s.list("bookmarks").add(bookmark);
            return ok().msg("加入心愿单成功");
        });

        // id (productId): one count per kind of comment; the app puts its own "全部" first.
        server.on("getCountCommentsById", req -> {
            List<JSONObject> counts = new ArrayList<>();
            for (String[] kind : KINDS) {
                JSONObject count = new JSONObject(true);
                count.put("name", kind[1]);
                count.put("type", kind[0]);
                count.put("num", comments(req.server(), req.param("id"), kind[0]).size());
                counts.add(count);
            }
            return counts;
        });

        // id (productId), type (a kind of KINDS, "" all), pageNum, pageSize: newest first.
        server.on("getProductCommentByProductId",
                req -> page(comments(req.server(), req.param("id"), req.param("type")), req));

        server.on("getReportTypeList", req -> req.server().list("reportTypes"));

        // commentId, type (report type names, csv), remark.
        server.on("addReport", req -> {
            ShopServer s = req.server();
            if (s.find("comments", "commentId", req.param("commentId")) == null) {
                return fail(500, "评论不存在");
            }
            if (req.param("type").isEmpty()) {
                return fail(500, "请选择举报类型");
            }
            JSONObject report = new JSONObject(true);
            report.put("reportId", String.valueOf(s.list("reports").size() + 1));
            report.put("commentId", req.param("commentId"));
            report.put("type", req.param("type"));
            report.put("remark", req.param("remark"));
            report.put("userId", req.user() == null ? "" : req.user().getString("userId"));
            report.put("createTime", System.currentTimeMillis());
            s.list("reports").add(report);
            return ok().msg("举报成功");
        });

        // orderId: the product of an order (list "orders") with the name and size it was ordered in.
        server.onLogin("getProductSnapshots", req -> {
            ShopServer s = req.server();
            JSONObject order = s.find("orders", "orderId", req.param("orderId"));
            JSONObject product = order == null ? null : s.find("products", "productId", order.getString("productId"));
            if (product == null) {
                return fail(500, "订单不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("productName", order.getString("productName") != null
                    ? order.getString("productName") : product.getString("productName"));
            data.put("sizeName", order.getString("sizeName"));
            data.put("productPic", product.getString("pics"));
            data.put("productDetail", product.getString("details"));
            data.put("insurance", product.getJSONArray("insurance"));
            data.put("productParams", product.getJSONArray("parameters"));
            return data;
        });
    }

    /**
     * The kinds of comments by score (type, name): 4 and up, from 3 to 4, below 3. They don't
     * overlap: the app's "全部" tab shows the sum of their counts.
     */
    private static final String[][] KINDS = {{"1", "好评"}, {"2", "中评"}, {"3", "差评"}};

    // ---- products ----

    /** The products that the request's keyword, category, brand, shop, price and filters give, in seed order. */
    private static List<JSONObject> products(ShopServer s, Request req) {
        List<String> terms = new ArrayList<>(Arrays.asList(req.param("searchName").trim().split("\\s+")));
        terms.remove("");
        List<String> types = csv(req.param("typeId"));
        List<String> brands = csv(req.param("brandId"));
        List<String> centers = csv(req.param("centerId"));
        List<String> materials = csv(req.param("condition"));
        String categoryId = req.param("categoryId");
        String businessId = req.param("businessId");
        long from = req.param("fromPrice").isEmpty() ? Long.MIN_VALUE : fen(req.param("fromPrice"));
        long to = req.param("toPrice").isEmpty() ? Long.MAX_VALUE : fen(req.param("toPrice"));
        List<JSONObject> found = new ArrayList<>();
        for (Object item : s.list("products")) {
            JSONObject p = (JSONObject) item;
            JSONObject category = category(s, p.getString("categoryId"));
            JSONObject parent = parent(s, p.getString("categoryId"));
            JSONObject shop = s.find("businesses", "businessId", p.getString("businessId"));
            JSONObject brand = s.find("brands", "brandId", p.getString("brandId"));
            String text = p.getString("productName") + " " + p.getString("material") + " "
                    + (category == null ? "" : category.getString("name")) + " "
                    + (brand == null ? "" : brand.getString("brandName"));
            long price = fen(p.getString("discountPrice"));
            if (matches(text, terms)
                    && (categoryId.isEmpty() || categoryId.equals(p.getString("categoryId"))
                        || (parent != null && categoryId.equals(parent.getString("id"))))
                    && (types.isEmpty() || types.contains(p.getString("categoryId")))
                    && (brands.isEmpty() || brands.contains(p.getString("brandId")))
                    && (centers.isEmpty() || (shop != null && centers.contains(shop.getString("centerId"))))
                    && (materials.isEmpty() || materials.contains(p.getString("material")))
                    && (businessId.isEmpty() || businessId.equals(p.getString("businessId")))
                    && price >= from && price <= to) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * True when each search term is in the text, or is two pieces that both are ("实木床" finds
     * a product of 实木 named ...床).
     */
    private static boolean matches(String text, List<String> terms) {
        for (String term : terms) {
            boolean found = text.contains(term);
            for (int cut = 1; !found && cut < term.length(); cut++) {
                found = text.contains(term.substring(0, cut)) && text.contains(term.substring(cut));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** A product as the lists show it (ProductBean), with its shop's and center's names. */
    static JSONObject row(ShopServer s, JSONObject p) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"productId", "productName", "url", "businessId", "type", "oriPrice", "price",
                "discountPrice", "boughtNum", "orderedNum", "startTime", "endTime"}) {
            if (p.containsKey(key)) {
                row.put(key, p.get(key));
            }
        }
        JSONObject shop = s.find("businesses", "businessId", p.getString("businessId"));
        if (shop != null) {
            row.put("businessName", shop.getString("businessName"));
            row.put("centerName", shop.getString("centerName"));
        }
        row.put("nowTime", System.currentTimeMillis());
        return row;
    }

    /** Up to four other products: those of the same top category first. */
    private static List<JSONObject> recommends(ShopServer s, JSONObject product) {
        JSONObject parent = parent(s, product.getString("categoryId"));
        List<JSONObject> near = new ArrayList<>();
        List<JSONObject> far = new ArrayList<>();
        for (Object item : s.list("products")) {
            JSONObject p = (JSONObject) item;
            if (p.getString("productId").equals(product.getString("productId"))) {
                continue;
            }
            (parent != null && parent == parent(s, p.getString("categoryId")) ? near : far).add(row(s, p));
        }
        near.addAll(far);
        return new ArrayList<>(near.subList(0, Math.min(4, near.size())));
    }

    /** Puts isFreight and freight of the product for an address in the province into data. */
    private static void freight(ShopServer s, JSONObject product, String provinceId, JSONObject data) {
        data.put("isFreight", product.getIntValue("isFreight"));
        if (product.getIntValue("isFreight") == 0) {
            data.put("freight", product.getString("freight"));
            return;
        }
        JSONObject shop = s.find("businesses", "businessId", product.getString("businessId"));
        long freight = fen(product.getString("freight"));
        boolean near = shop == null || provinceId == null || provinceId.equals(shop.getString("province"));
        data.put("freight", String.valueOf(near ? freight : freight * 2));
    }

    /** The user's default address (list "addresses"), else the first one, else null. */
    private static JSONObject defaultAddress(ShopServer s, String userId) {
        JSONObject first = null;
        for (Object item : s.list("addresses")) {
            JSONObject address = (JSONObject) item;
            if (userId.equals(address.getString("userId"))) {
                if (address.getIntValue("defaultFlag") == 1) {
                    return address;
                }
                first = first == null ? address : first;
            }
        }
        return first;
    }

    /** Records a view in the browsing history: one entry per user and product, at the latest time. */
    private static void footprint(ShopServer s, String userId, String productId) {
        JSONArray footprints = s.list("footprints");
        footprints.removeIf(item -> userId.equals(((JSONObject) item).getString("userId"))
                && productId.equals(((JSONObject) item).getString("productId")));
        JSONObject footprint = new JSONObject(true);
        footprint.put("userId", userId);
        footprint.put("productId", productId);
        footprint.put("time", System.currentTimeMillis());
        footprints.add(footprint);
    }

    // ---- categories ----

    /** The subclass (or top category) of the id. */
    private static JSONObject category(ShopServer s, String id) {
        JSONObject parent = parent(s, id);
        if (parent != null) {
            return ShopServer.find(parent.getJSONArray("children"), "id", id);
        }
        return s.find("categories", "id", id);
    }

    /** The top category a subclass id is under, or null. */
    static JSONObject parent(ShopServer s, String id) {
        for (Object item : s.list("categories")) {
            JSONObject top = (JSONObject) item;
            for (Object child : top.getJSONArray("children")) {
                if (((JSONObject) child).getString("id").equals(id)) {
                    return top;
                }
            }
        }
        return null;
    }

    // ---- comments ----

    /** The product's comments of a kind ("" all), newest first. */
    private static List<JSONObject> comments(ShopServer s, String productId, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : s.list("comments")) {
            JSONObject comment = (JSONObject) item;
            if (!productId.equals(comment.getString("productId"))) {
                continue;
            }
            double score = score(comment);
            if (type.isEmpty() || ("1".equals(type) && score >= 4) || ("2".equals(type) && score >= 3 && score < 4)
                    || ("3".equals(type) && score < 3)) {
                list.add(comment);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
        return list;
    }

    private static double score(JSONObject comment) {
        try {
            return Double.parseDouble(comment.getString("totalScore"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- values ----

    private static void choice(Map<String, JSONObject> choices, String id, String name) {
        if (id != null && !choices.containsKey(id)) {
            JSONObject choice = new JSONObject(true);
            choice.put("id", id);
            choice.put("name", name);
            choices.put(id, choice);
        }
    }

    private static List<String> csv(String value) {
        List<String> list = new ArrayList<>();
        for (String piece : value.split(",")) {
            if (!piece.trim().isEmpty()) {
                list.add(piece.trim());
            }
        }
        return list;
    }

    /** A whole number from text (fen, counts, ids), 0 when it is none. */
    private static long fen(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(JSONObject object, String key) {
        return object.getString(key) == null ? "" : object.getString(key);
    }
}
