/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/my: CityActivity, the address screens, CoinHistory and
 * MessagePush; ui/my/setting; utils/OpenCityUtil and RegionUtil).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * The account: cities (opened ones, the region tree, recent choices), delivery addresses, the
 * profile, phone and WeChat binding, the pay password, feedback, coins and push messages.
 * <p>
 * State: list "historyCities" {userId, cityId, name} (userId is what the app sends, its account),
 * "addresses" {addressId, userId, ..AddressBean}, "uploads" {picId, url}, "feedback" {userId,
 * idea, contact, createTime}, "coinHistory" {userId, type, amount, reason, createTime} with the
 * balance in the user's "coins", "pushMessages" {title, msg, createTime, userId (absent: to
 * everyone)}; the pay password ("payPassword", "payFlag") and the key a phone check hands out for
 * setting it ("payKey") on the user record.
 */
public class AccountApi {

    /** Answer code of a wrong pay password: passed on by CodeManage, so the screens show their refusal. */
    public static final int WRONG_PAY_PASSWORD = 1;

    public static void register(ShopServer server) {
        int[] nextId = {1};

        // version (the app's cached one; the list is always sent).
        server.on("getOpenedCity", req -> tree(req.server(), "openedCityVersion", "openedCities"));
        server.on("findAllCityTree", req -> tree(req.server(), "regionVersion", "regions"));

        // userId: the recent cities of that user, latest first.
        server.on("getHistoryCityByUserId", req -> {
            List<Object> mine = new ArrayList<>();
            for (Object item : req.server().list("historyCities")) {
                if (((JSONObject) item).getString("userId").equals(req.param("userId"))) {
                    mine.add(0, item);
                }
            }
            return mine;
        });

        // cityId, userId, name: recorded once, as the latest; with no user logged in, nothing is recorded.
        server.on("addHistoryCity", req -> {
            if (req.param("cityId").isEmpty()) {
                return fail(500, "参数错误");
            }
            if (req.param("userId").isEmpty()) {
                return ok();
            }
            JSONArray list = req.server().list("historyCities");
            list.removeIf(item -> ((JSONObject) item).getString("userId").equals(req.param("userId"))
                    && ((JSONObject) item).getString("cityId").equals(req.param("cityId")));
            JSONObject city = new JSONObject(true);
            city.put("userId", req.param("userId"));
            city.put("cityId", req.param("cityId"));
            city.put("name", req.param("name"));
            list.add(city);
            return ok();
        });

        // The user's addresses, the default one first.
        server.onLogin("findUserAddrAll", req -> {
            List<Object> mine = new ArrayList<>();
            for (Object item : req.server().list("addresses")) {
                JSONObject address = (JSONObject) item;
                if (address.getString("userId").equals(req.user().getString("userId"))) {
                    mine.add(address.getIntValue("defaultFlag") == 1 ? 0 : mine.size(), address);
                }
            }
            return mine;
        });

        // name, mobile, provinceId, cityId, areaId, detailAddr, defaultFlag; addressId (or id) to edit.
        server.onLogin("saveUserAddr", req -> {
            String userId = req.user().getString("userId");
            String addressId = req.param("addressId", req.param("id"));
            JSONObject address;
            if (addressId.isEmpty()) {
                address = new JSONObject(true);
                address.put("addressId", String.valueOf(nextId[0]++));
                address.put("userId", userId);
            } else {
                address = mine(req, "addresses", "addressId", addressId);
                if (address == null) {
                    return fail(500, "地址不存在");
                }
            }
            String[] names = regionNames(req.server(), req.param("provinceId"), req.param("cityId"), req.param("areaId"));
            if (req.param("name").trim().isEmpty() || !req.param("mobile").matches("1\\d{10}")
                    || names == null || req.param("detailAddr").trim().isEmpty()) {
                return fail(500, "请填写完整的地址信息");
            }
            for (String key : new String[]{"name", "mobile", "provinceId", "cityId", "areaId", "detailAddr"}) {
                address.put(key, req.param(key).trim());
            }
            address.put("provinceCn", names[0]);
            address.put("cityCn", names[1]);
            address.put("areaCn", names[2]);
            address.put("defaultFlag", "1".equals(req.param("defaultFlag")) ? 1 : 0);
            if (address.getIntValue("defaultFlag") == 1) {
                for (Object item : req.server().list("addresses")) {
                    if (((JSONObject) item).getString("userId").equals(userId)) {
                        ((JSONObject) item).put("defaultFlag", 0);
                    }
                }
                address.put("defaultFlag", 1);
            }
            if (addressId.isEmpty()) {
                req.server().list("addresses").add(address);
            }
            return ok(address).msg("保存成功");
        });

        // addressId (or id).
        server.onLogin("deleteUserAddr", req -> {
            JSONObject address = mine(req, "addresses", "addressId", req.param("addressId", req.param("id")));
            if (address == null) {
                return fail(500, "地址不存在");
            }
            req.server().list("addresses").remove(address);
            return ok().msg("删除成功");
        });

        // The user record (UserBean); footCount counted from the browsing history.
        server.onLogin("findUserFirstPageData", req -> {
            JSONObject user = (JSONObject) req.user().clone();
            Set<String> products = new HashSet<>();
            for (Object item : req.server().list("footprints")) {
                if (req.user().getString("userId").equals(((JSONObject) item).getString("userId"))) {
                    products.add(((JSONObject) item).getString("productId"));
                }
            }
            user.put("footCount", String.valueOf(products.size()));
            user.remove("payPassword");
            user.remove("payKey");
            return user;
        });

        // Any of: nickname, autograph, sex, pic (a picId from common/upload), openId and unionId (WeChat).
        server.onLogin("userData", req -> {
            JSONObject user = req.user();
            if (req.has("pic")) {
                JSONObject pic = req.server().find("uploads", "picId", req.param("pic"));
                if (pic == null) {
                    return fail(500, "图片不存在");
                }
                user.put("pic", pic.getString("url"));
            }
            if (req.has("sex") && !req.param("sex").matches("[012]")) {
                return fail(500, "参数错误");
            }
            for (String key : new String[]{"nickname", "autograph", "sex"}) {
                if (req.has(key)) {
                    user.put(key, req.param(key).trim());
                }
            }
            if (!req.param("unionId").isEmpty() || !req.param("openId").isEmpty()) {
                user.put("openId", req.param("openId"));
                user.put("unionId", req.param("unionId"));
                user.put("wechatFlag", "1");
            }
            return ok().msg("修改成功");
        });

        // Files under "files" (or "file"); answers [{url, picId}] in their order.
        server.onLogin("common/upload", req -> {
            if (req.files().isEmpty()) {
                return fail(500, "请选择文件");
            }
            JSONArray pics = new JSONArray();
            for (Request.FilePart part : req.files()) {
                JSONObject pic = new JSONObject(true);
                pic.put("picId", "pic" + nextId[0]++);
                pic.put("url", req.server().saveUpload(part));
                req.server().list("uploads").add(pic);
                pics.add(pic);
            }
            return ok(pics);
        });

        // type (0 WeChat).
        server.onLogin("unbindOther", req -> {
            JSONObject user = req.user();
            if (!"0".equals(req.param("type")) || !"1".equals(user.getString("wechatFlag"))) {
                return fail(500, "未绑定");
            }
            user.put("openId", "");
            user.put("unionId", "");
            user.put("wechatFlag", "0");
            return ok().msg("解绑成功");
        });

        // checkType 1: the code sent to the user's phone; 2: mobile, the code sent to the new phone,
        // which becomes the user's; 3: the code sent to the user's phone, answered with the
        // uniqueKey that savePayPassword needs.
        server.onLogin("checkMobleCaptcha", req -> {
            JSONObject user = req.user();
            Users users = req.server().users();
            String checkType = req.param("checkType");
            String mobile = "2".equals(checkType) ? req.param("mobile").trim() : user.getString("mobile");
            if ("2".equals(checkType)) {
                JSONObject owner = users.byMobile(mobile);
                if (owner != null && owner != user) {
                    return fail(500, "该手机号已被绑定");
                }
            }
            if (!users.useCode(mobile, req.param("captcha").trim())) {
                return fail(500, "验证码错误");
            }
            if ("2".equals(checkType)) {
                user.put("mobile", mobile);
                user.put("account", mobile);
                return ok().msg("绑定成功");
            }
            if ("3".equals(checkType)) {
                JSONObject data = new JSONObject(true);
                data.put("uniqueKey", UUID.randomUUID().toString());
                user.put("payKey", data.getString("uniqueKey"));
                return ok(data).msg("验证成功");
            }
            return ok().msg("验证成功");
        });

        // password, uniqueKey (from checkMobleCaptcha 3): sets the pay password, also a forgotten one.
        server.onLogin("savePayPassword", req -> {
            JSONObject user = req.user();
            String key = user.getString("payKey");
            if (key == null || !key.equals(req.param("uniqueKey"))) {
                return fail(500, "请先验证手机");
            }
            if (!req.param("password").matches("\\d{6}")) {
                return fail(500, "请输入6位数字密码");
            }
            user.remove("payKey");
            user.put("payPassword", req.param("password"));
            user.put("payFlag", "1");
            return ok().msg("设置成功");
        });

        server.onLogin("checkPayPassword", req -> checkPassword(req.user(), req.param("password"), ok().msg("验证成功")));

        // oldPassword, password.
        server.onLogin("updatePayPassword", req -> {
            if (!req.param("password").matches("\\d{6}")) {
                return fail(500, "请输入6位数字密码");
            }
            ShopServer.Reply reply = checkPassword(req.user(), req.param("oldPassword"), ok().msg("修改成功"));
            if (reply.getIntValue("code") == 0) {
                req.user().put("payPassword", req.param("password"));
            }
            return reply;
        });

        // idea, contact.
        server.on("saveFeedBackData", req -> {
            if (req.param("idea").trim().isEmpty()) {
                return fail(500, "请输入反馈内容");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("userId", req.user() == null ? "" : req.user().getString("userId"));
            feedback.put("idea", req.param("idea").trim());
            feedback.put("contact", req.param("contact").trim());
            feedback.put("createTime", System.currentTimeMillis());
            req.server().list("feedback").add(feedback);
            return ok().msg("提交成功");
        });

        // pageNum, pageSize: {records, total, amount (the balance)}.
        server.onLogin("getUserCoinHistory", req -> {
            JSONObject page = page(latestFirst(req, "coinHistory", false), req);
            page.put("amount", req.user().getIntValue("coins"));
            return page;
        });

        // pageNum, pageSize: messages to everyone and to this user.
        server.onLogin("getPushList", req -> page(latestFirst(req, "pushMessages", true), req));
    }

    /** {version, citys} of a versioned seed list. */
    private static JSONObject tree(ShopServer server, String version, String list) {
        JSONObject data = new JSONObject(true);
        data.put("version", server.seed().getIntValue(version));
        data.put("citys", server.list(list));
        return data;
    }

    /** The element of a list that belongs to the logged-in user. */
    private static JSONObject mine(Request req, String list, String field, String value) {
        JSONObject item = req.server().find(list, field, value);
        return item != null && item.getString("userId").equals(req.user().getString("userId")) ? item : null;
    }

    /** The names of a province, city and area by their codes, or null when one is unknown. */
    private static String[] regionNames(ShopServer server, String... codes) {
        String[] names = new String[codes.length];
        JSONArray level = server.list("regions");
        for (int i = 0; i < codes.length; i++) {
            JSONObject found = ShopServer.find(level, "code", codes[i]);
            if (found == null) {
                return null;
            }
            names[i] = found.getString("name");
            level = found.getJSONArray("child");
        }
        return names;
    }

    /** The user's entries of a list (with toAll, also those without a userId), newest first. */
    private static List<Object> latestFirst(Request req, String list, boolean toAll) {
        List<Object> mine = new ArrayList<>();
        for (Object item : req.server().list(list)) {
            String userId = ((JSONObject) item).getString("userId");
            if (req.user().getString("userId").equals(userId) || (toAll && userId == null)) {
                mine.add(item);
            }
        }
        mine.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createTime"),
                ((JSONObject) a).getLongValue("createTime")));
        return mine;
    }

    private static ShopServer.Reply checkPassword(JSONObject user, String password, ShopServer.Reply reply) {
        if (!"1".equals(user.getString("payFlag"))) {
            return fail(500, "请先设置支付密码");
        }
        return password.equals(user.getString("payPassword")) ? reply : fail(WRONG_PAY_PASSWORD, "支付密码错误");
    }
}
