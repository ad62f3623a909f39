/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/my/LoginActivity and the setting screens that send codes).
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Login: SMS codes (printed on the console instead of sent), phone login and the third-party
 * (WeChat) login. The code last sent to a phone: {@code server.users().lastCode(mobile)}.
 */
public class LoginApi {

    /** Answer code of toLoginOther for an account no phone is bound to (LoginActivity asks for one). */
    public static final int NOT_BOUND = 777;

    public static void register(ShopServer server) {
        // mobile, type (1 login, 2/4 the logged-in user's phone, 3 a new phone to bind).
        server.on("userCaptchaSend", req -> {
            String mobile = req.param("mobile").trim();
            if (mobile.isEmpty()) {
                if (req.user() == null) {
                    return fail(ShopServer.NEED_LOGIN, "请先登录");
                }
                mobile = req.user().getString("mobile");
            }
            if (!mobile.matches("1\\d{10}")) {
                return fail(500, "请输入正确的手机号");
            }
            req.server().users().sendCode(mobile);
            return ok().msg("验证码已发送");
        });

        // mobile, captcha; openId and unionId when a WeChat account is being bound.
        server.on("doLogin", req -> {
            String mobile = req.param("mobile").trim();
            Users users = req.server().users();
            if (!users.useCode(mobile, req.param("captcha").trim())) {
                return fail(500, "验证码错误");
            }
            JSONObject user = users.byMobile(mobile);
            if (user == null) {
                user = users.create(mobile);
            }
            if (!req.param("unionId").isEmpty()) {
                user.put("openId", req.param("openId"));
                user.put("unionId", req.param("unionId"));
                user.put("wechatFlag", "1");
            }
            return ok(session(users, user)).msg("登录成功");
        });

        // type (0 WeChat), openId, unionId.
        server.on("toLoginOther", req -> {
            Users users = req.server().users();
            JSONObject user = !req.param("unionId").isEmpty()
                    ? users.findBy("unionId", req.param("unionId"))
                    : users.findBy("openId", req.param("openId"));
            if (user == null) {
                return fail(NOT_BOUND, "请绑定手机号");
            }
            return ok(session(users, user)).msg("登录成功");
        });
    }

    /** What LoginActivity keeps: data.token and data.account. */
    private static JSONObject session(Users users, JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("token", users.newToken(user));
        data.put("account", user.getString("account"));
        return data;
    }
}
