/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/main/frament/MainCollectFragment, ui/collect/FootPrintActivity,
 * ui/my/BrowseActivity, ui/my/family/FamilyWishActivity).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * The wish list, its recycle bin, the family members whose lists one may see, and the browsing
 * history. Bookmarks: list "bookmarks" {bookmarkId, userId (the owner), productId, status "0"
 * listed / "1" removed, createTime (set when added), updateTime (set here when moved)}. Browsing history: list
 * "footprints" {userId, productId, time}. Family groups: list "families", each with "members"
 * [{memberId (a userId), memberTag, ...}].
 */
public class WishApi {

    public static void register(ShopServer server) {
        // pageNum, pageSize, status ("0" the list, "1" the recycle bin), ownerId ("" = the user's own),
        // categoryId (comma-separated; a top category takes in its subclasses; "" = all).
        server.onLogin("getBookmarks", req -> {
            String me = req.user().getString("userId");
            String owner = req.param("ownerId", me);
            if (!owner.equals(me) && !members(req.server(), me).contains(owner)) {
                return fail(500, "只能查看家人的心愿单");
            }
            String status = req.param("status", "0");
            Set<String> categories = new HashSet<>();
            for (String id : req.param("categoryId").split(",")) {
                if (!id.trim().isEmpty()) {
                    categories.add(id.trim());
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : req.server().list("bookmarks")) {
                JSONObject bookmark = (JSONObject) item;
                if (!owner.equals(bookmark.getString("userId")) || !status.equals(bookmark.getString("status"))) {
                    continue;
                }
                JSONObject product = req.server().find("products", "productId", bookmark.getString("productId"));
                JSONObject top = product == null ? null : CatalogApi.parent(req.server(), product.getString("categoryId"));
                if (product == null || !categories.isEmpty() && !categories.contains(product.getString("categoryId"))
                        && (top == null || !categories.contains(top.getString("id")))) {
                    continue;
                }
                JSONObject row = CatalogApi.row(req.server(), product);
                row.put("bookmarkId", bookmark.getString("bookmarkId"));
                row.put("updateTime", Math.max(bookmark.getLongValue("createTime"), bookmark.getLongValue("updateTime")));
                rows.add(row);
            }
            // Newest first; the list groups its rows under their centre, the recycle bin under the day.
            Comparator<JSONObject> order = Comparator.comparingLong(row -> -row.getLongValue("updateTime"));
            if (status.equals("0")) {
                order = Comparator.<JSONObject, String>comparing(row -> row.getString("centerName"),
                        Comparator.nullsLast(Comparator.naturalOrder())).thenComparing(order);
            }
            rows.sort(order);
            return page(rows, req);
        });

        // bookmarkId: moves one of the user's listed bookmarks to the recycle bin.
        server.onLogin("removeBookmark", req -> {
            JSONObject bookmark = own(req, "0");
            if (bookmark == null) {
                return fail(500, "心愿单中没有这件商品");
            }
            bookmark.put("status", "1");
            bookmark.put("updateTime", System.currentTimeMillis());
            return ok();
        });

        // bookmarkId (and productId): back from the recycle bin; 204 when it is listed already (added
        // again from the product since the recycle bin was shown).
        server.onLogin("recoverBookmark", req -> {
            JSONObject bookmark = own(req, null);
            if (bookmark == null) {
                return fail(500, "回收站中没有这件商品");
            }
            if (bookmark.getString("status").equals("0")) {
                return fail(204, "已经在心愿单中");
            }
            bookmark.put("status", "0");
            bookmark.put("updateTime", System.currentTimeMillis());
            return ok();
        });

        // bookmarkId: gone for good.
        server.onLogin("deleteBookmark", req -> {
            JSONObject bookmark = own(req, null);
            if (bookmark == null) {
                return fail(500, "没有这件商品");
            }
            req.server().list("bookmarks").remove(bookmark);
            return ok();
        });

        // The other members of the user's family group [{userId, nickname}]; none without a login.
        server.on("getRelationshipsByUserId", req -> {
            JSONArray list = new JSONArray();
            if (req.user() == null) {
                return list;
            }
            JSONObject family = family(req.server(), req.user().getString("userId"));
            for (Object item : family == null ? new JSONArray() : family.getJSONArray("members")) {
                JSONObject member = (JSONObject) item;
                JSONObject user = req.server().users().byId(member.getString("memberId"));
                if (user == null || user.getString("userId").equals(req.user().getString("userId"))) {
                    continue;
                }
                JSONObject relation = new JSONObject(true);
                relation.put("userId", user.getString("userId"));
                String tag = member.getString("memberTag");
                relation.put("nickname", tag == null || tag.isEmpty() ? user.getString("nickname") : tag);
                list.add(relation);
            }
            return list;
        });

        // pageNum, pageSize: the products the user opened (getProductById keeps the latest visit of
        // each), newest first.
        server.onLogin("footPrintPage", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : req.server().list("footprints")) {
                JSONObject footprint = (JSONObject) item;
                JSONObject product = req.server().find("products", "productId", footprint.getString("productId"));
                if (footprint.getString("userId").equals(req.user().getString("userId")) && product != null) {
                    JSONObject row = CatalogApi.row(req.server(), product);
                    row.put("updateTime", footprint.getLongValue("time"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong(row -> -row.getLongValue("updateTime")));
            return page(rows, req);
        });
    }

    /** The user's bookmark named by the bookmarkId parameter, in that status (null = any). */
    private static JSONObject own(Request req, String status) {
        JSONObject bookmark = req.server().find("bookmarks", "bookmarkId", req.param("bookmarkId"));
        if (bookmark == null || !req.user().getString("userId").equals(bookmark.getString("userId"))
                || status != null && !status.equals(bookmark.getString("status"))) {
            return null;
        }
        return bookmark;
    }

    /** The family group the user is a member of, or null. */
    static JSONObject family(ShopServer server, String userId) {
        for (Object item : server.list("families")) {
            JSONObject family = (JSONObject) item;
            if (members(family).contains(userId)) {
                return family;
            }
        }
        return null;
    }

    /** The userIds of the user's family group (none when in no group). */
    private static Set<String> members(ShopServer server, String userId) {
        JSONObject family = family(server, userId);
        return family == null ? new HashSet<>() : members(family);
    }

    private static Set<String> members(JSONObject family) {
        Set<String> ids = new HashSet<>();
        JSONArray members = family.getJSONArray("members");
        for (Object item : members == null ? new JSONArray() : members) {
            ids.add(((JSONObject) item).getString("memberId"));
        }
        return ids;
    }
}
