/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (utils/HttpUtil, common/CodeManage and the screens).
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's accounts, held in memory: user records (the fields the app's UserBean reads, plus
 * userId, account, openId and unionId), the tokens handed out at login, and the last SMS code
 * sent to each phone.
 */
public class Users {

    private final Map<String, JSONObject> byId = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1001;

    /** Makes a new 6-digit code for the phone, keeps it and prints it: the SMS stand-in. */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[shopserver] SMS to " + mobile + ": verification code " + code);
        return code;
    }

    /** The last code sent to the phone, or null when none is pending. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** True when the code is the one last sent to the phone; a matching code is used up. */
    public synchronized boolean useCode(String mobile, String code) {
        String sent = codes.get(mobile);
        if (sent != null && sent.equals(code)) {
            codes.remove(mobile);
            return true;
        }
        return false;
    }

    public synchronized JSONObject byId(String userId) {
        return userId == null ? null : byId.get(userId);
    }

    public synchronized JSONObject byMobile(String mobile) {
        return findBy("mobile", mobile);
    }

    /** The user a third-party login id (unionId, openId) is bound to. */
    public synchronized JSONObject findBy(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JSONObject user : byId.values()) {
            if (value.equals(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    public synchronized JSONObject byToken(String token) {
        return token == null || token.isEmpty() ? null : byId.get(tokens.get(token));
    }

    public synchronized List<JSONObject> all() {
        return new ArrayList<>(byId.values());
    }

    /** Creates the account of a new phone number. */
    public synchronized JSONObject create(String mobile) {
        String userId = String.valueOf(nextId++);
        JSONObject user = new JSONObject(true);
        user.put("userId", userId);
        user.put("account", mobile);
        user.put("mobile", mobile);
        user.put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.put("pic", "/img/user_" + userId + ".png");
        user.put("autograph", "");
        user.put("sex", "0");
        user.put("followCount", "0");
        user.put("footCount", "0");
        user.put("integralCount", "0");
        user.put("couponCount", "0");
        user.put("coins", "0");
        user.put("unPaidCount", 0);
        user.put("unShareCount", 0);
        user.put("unDeliveredCount", 0);
        user.put("unReceivedCount", 0);
        user.put("commentCount", 0);
        user.put("wechatFlag", "0");
        user.put("qqFlag", "0");
        user.put("microBlogFlag", "0");
        user.put("payFlag", "0");
        user.put("fingerPay", "0");
        user.put("facePay", "0");
        user.put("waterFlag", "0");
        user.put("openId", "");
        user.put("unionId", "");
        user.put("createTime", System.currentTimeMillis());
        byId.put(userId, user);
        return user;
    }

    /** Hands out a new token for the user; later requests carrying it are the user's. */
    public synchronized String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("userId"));
        return token;
    }

    /** Ends the session of a token. */
    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }
}
