/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (ui/my/family/FamilyActivity, FamilyInviteActivity and the
 * invitation dialogs of ui/main/frament/MainHomeFragment).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Family groups: list "families" {familyId, masterId, createTime, members [{itemId, memberId (a
 * userId), memberTag, inviteId (the invitation it came by)}], invites [{itemId, memberTel,
 * memberTag, status (0 waiting, 1 accepted, 2 refused, 3 cancelled, 4 failed, 5 exited),
 * createTime}]}. A group holds its master and up to five family members. An invitation waits for
 * the user who logs in with its phone number. A member's tag is the group's name for that member;
 * the relation tags are the seed's "relationTags" and the group's own (custom) tags. The group a
 * user is in: WishApi.family.
 */
public class FamilyApi {

    /** The master and five family members. */
    static final int GROUP_SIZE = 6;
    /** acceptInvite/quitAndJoin: the group is full. */
    static final int FULL = 901;
    /** acceptInvite: the user is in a group already. */
    static final int IN_A_GROUP = 902;

    public static void register(ShopServer server) {
        int[] nextId = {1};

        // The user's group: memberList (the master first), inviteList (the invitations the master
        // sent, but those accepted), isMaster "1"/"0", explainList.
        server.onLogin("getRelationGroupByUserId", req -> {
            String me = req.user().getString("userId");
            JSONObject family = WishApi.family(req.server(), me);
            JSONArray members = new JSONArray();
            JSONArray invites = new JSONArray();
            boolean master = family != null && me.equals(family.getString("masterId"));
            if (family != null) {
                for (Object item : family.getJSONArray("members")) {
                    JSONObject member = (JSONObject) item;
                    JSONObject row = person(req.server().users().byId(member.getString("memberId")));
                    row.put("itemId", member.getString("itemId"));
                    row.put("memberId", member.getString("memberId"));
                    row.put("memberTag", member.getString("memberTag"));
                    row.put("isSelf", me.equals(member.getString("memberId")) ? 1 : 0);
                    row.put("isMaster", member.getString("memberId").equals(family.getString("masterId")) ? 1 : 0);
                    members.add(row);
                }
                for (Object item : master ? invites(family) : new JSONArray()) {
                    JSONObject invite = (JSONObject) item;
                    if (invite.getIntValue("status") == 1) {
                        continue;
                    }
                    JSONObject row = person(req.server().users().byMobile(invite.getString("memberTel")));
                    row.put("itemId", invite.getString("itemId"));
                    row.put("memberTag", invite.getString("memberTag"));
                    row.put("memberTel", invite.getString("memberTel"));
                    row.put("status", invite.getIntValue("status"));
                    row.put("tips", "等待对方登录确认");
                    invites.add(row);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("memberList", members);
            data.put("inviteList", invites);
            data.put("isMaster", master ? "1" : "0");
            data.put("explainList", req.server().list("familyExplains"));
            return data;
        });

        // The system tags, then the custom tags the user's group gives its members.
        server.onLogin("getRelationTags", req -> {
            JSONArray tags = new JSONArray();
            Set<String> names = new LinkedHashSet<>();
            for (Object item : req.server().list("relationTags")) {
                tags.add(item);
                names.add(((JSONObject) item).getString("tagName"));
            }
            JSONObject family = WishApi.family(req.server(), req.user().getString("userId"));
            for (Object item : family == null ? new JSONArray() : family.getJSONArray("members")) {
                String name = ((JSONObject) item).getString("memberTag");
                if (name != null && !name.isEmpty() && names.add(name)) {
                    JSONObject tag = new JSONObject(true);
                    tag.put("tagName", name);
                    tag.put("isSys", "0");
                    tags.add(tag);
                }
            }
            return tags;
        });

        // A new group with the user as its master.
        server.onLogin("addRelationshipGroup", req -> {
            String me = req.user().getString("userId");
            if (WishApi.family(req.server(), me) != null) {
                return fail(500, "您已加入家庭组");
            }
            JSONObject family = new JSONObject(true);
            family.put("familyId", String.valueOf(nextId[0]++));
            family.put("masterId", me);
            family.put("createTime", System.currentTimeMillis());
            family.put("members", new JSONArray());
            family.put("invites", new JSONArray());
            join(family, me, "", null, nextId);
            req.server().list("families").add(family);
            return ok().msg("创建成功");
        });

        // toUserId (a member of the user's group), newTag.
        server.onLogin("modifyRelation", req -> {
            JSONObject family = WishApi.family(req.server(), req.user().getString("userId"));
            JSONObject member = member(family, "memberId", req.param("toUserId"));
            if (member == null) {
                return fail(500, "不是您的家人");
            }
            if (req.param("newTag").trim().isEmpty()) {
                return fail(500, "请输入关系");
            }
            member.put("memberTag", req.param("newTag").trim());
            return ok().msg("修改成功");
        });

        // itemId of a member row: the master dissolves the group (own row) or removes a member; a
        // member leaves (own row).
        server.onLogin("expelRelation", req -> {
            String me = req.user().getString("userId");
            JSONObject family = WishApi.family(req.server(), me);
            JSONObject member = member(family, "itemId", req.param("itemId"));
            if (member == null) {
                return fail(500, "不是您的家人");
            }
            boolean master = me.equals(family.getString("masterId"));
            if (!master && !me.equals(member.getString("memberId"))) {
                return fail(500, "只有家主可以解绑家人");
            }
            if (master && me.equals(member.getString("memberId"))) {
                req.server().list("families").remove(family);
                return ok().msg("已解散家庭组");
            }
            leave(family, member);
            return ok();
        });

        // inviteList: JSON [{memberTag, memberTel}], sent by the master.
        server.onLogin("addInviteList", req -> {
            JSONObject family = WishApi.family(req.server(), req.user().getString("userId"));
            if (family == null || !req.user().getString("userId").equals(family.getString("masterId"))) {
                return fail(500, "只有家主可以邀请家人");
            }
            JSONArray list = JSON.parseArray(req.param("inviteList", "[]"));
            for (Object item : list) {
                JSONObject invite = new JSONObject(true);
                invite.put("itemId", String.valueOf(nextId[0]++));
                invite.put("memberTel", ((JSONObject) item).getString("memberTel"));
                invite.put("memberTag", ((JSONObject) item).getString("memberTag"));
                invite.put("status", 0);
                invite.put("createTime", System.currentTimeMillis());
                invites(family).add(invite);
            }
            return ok().msg("邀请成功");
        });

        // itemId of a waiting invitation the master sent.
        server.onLogin("cancelInvite", req -> {
            JSONObject invite = sent(req);
            if (invite == null || invite.getIntValue("status") != 0) {
                return fail(500, "邀请不能取消");
            }
            invite.put("status", 3);
            return ok();
        });

        // itemId of an invitation the master sent.
        server.onLogin("deleteInvite", req -> {
            JSONObject invite = sent(req);
            if (invite == null) {
                return fail(500, "邀请不存在");
            }
            invites(WishApi.family(req.server(), req.user().getString("userId"))).remove(invite);
            return ok();
        });

        // The invitations waiting for the user's phone, with who invites; none without a login
        // (the home tab asks on every visit).
        server.on("listInvitedInfo", req -> {
            JSONArray list = new JSONArray();
            if (req.user() == null) {
                return list;
            }
            for (Object item : req.server().list("families")) {
                JSONObject family = (JSONObject) item;
                JSONObject inviter = req.server().users().byId(family.getString("masterId"));
                for (Object one : invites(family)) {
                    JSONObject invite = (JSONObject) one;
                    if (invite.getIntValue("status") == 0
                            && invite.getString("memberTel").equals(req.user().getString("mobile"))) {
                        JSONObject row = new JSONObject(true);
                        row.put("itemId", invite.getString("itemId"));
                        row.put("memberTag", invite.getString("memberTag"));
                        row.put("inviterNickname", inviter.getString("nickname"));
                        row.put("inviterAvatar", inviter.getString("pic"));
                        list.add(row);
                    }
                }
            }
            return list;
        });

        // itemId: joins the inviting group; 901 when it is full (the invitation fails), 902 when
        // the user is in a group.
        server.onLogin("acceptInvite", req -> accept(req, false, nextId));

        // itemId: leaves the user's group (a master dissolves it) and joins the inviting one.
        server.onLogin("quitAndJoin", req -> accept(req, true, nextId));

        // itemId: the user refuses a waiting invitation.
        server.onLogin("refuseInvite", req -> {
            JSONObject invite = received(req);
            if (invite == null) {
                return fail(500, "邀请已失效");
            }
            invite.put("status", 2);
            return ok();
        });
    }

    private static Object accept(Request req, boolean quit, int[] nextId) {
        JSONObject invite = received(req);
        if (invite == null) {
            return fail(500, "邀请已失效");
        }
        String me = req.user().getString("userId");
        JSONObject target = null;
        for (Object item : req.server().list("families")) {
            if (invites((JSONObject) item).contains(invite)) {
                target = (JSONObject) item;
            }
        }
        if (target.getJSONArray("members").size() >= GROUP_SIZE) {
            invite.put("status", 4);
            return fail(FULL, "家庭组成员已满");
        }
        JSONObject current = WishApi.family(req.server(), me);
        if (current != null && !quit) {
            return fail(IN_A_GROUP, "您已加入家庭组");
        }
        if (current != null && me.equals(current.getString("masterId"))) {
            req.server().list("families").remove(current);
        } else if (current != null) {
            leave(current, member(current, "memberId", me));
        }
        invite.put("status", 1);
        join(target, me, invite.getString("memberTag"), invite.getString("itemId"), nextId);
        return ok().msg("加入成功");
    }

    /** The waiting invitation of the itemId parameter sent to the user's phone, or null. */
    private static JSONObject received(Request req) {
        for (Object item : req.server().list("families")) {
            for (Object one : invites((JSONObject) item)) {
                JSONObject invite = (JSONObject) one;
                if (invite.getString("itemId").equals(req.param("itemId")) && invite.getIntValue("status") == 0
                        && invite.getString("memberTel").equals(req.user().getString("mobile"))) {
                    return invite;
                }
            }
        }
        return null;
    }

    /** The invitation of the itemId parameter that the user, as master, sent; or null. */
    private static JSONObject sent(Request req) {
        JSONObject family = WishApi.family(req.server(), req.user().getString("userId"));
        if (family == null || !req.user().getString("userId").equals(family.getString("masterId"))) {
            return null;
        }
        return ShopServer.find(invites(family), "itemId", req.param("itemId"));
    }

    private static void join(JSONObject family, String userId, String tag, String inviteId, int[] nextId) {
        JSONObject member = new JSONObject(true);
        member.put("itemId", String.valueOf(nextId[0]++));
        member.put("memberId", userId);
        member.put("memberTag", tag);
        member.put("inviteId", inviteId);
        family.getJSONArray("members").add(member);
    }

    /** Takes the member out; the invitation it came by shows as exited. */
    private static void leave(JSONObject family, JSONObject member) {
        family.getJSONArray("members").remove(member);
        for (Object item : invites(family)) {
            if (((JSONObject) item).getString("itemId").equals(member.getString("inviteId"))) {
                ((JSONObject) item).put("status", 5);
            }
        }
    }

    /** The group's invitations (none yet in a group written without them). */
    private static JSONArray invites(JSONObject family) {
        if (!family.containsKey("invites")) {
            family.put("invites", new JSONArray());
        }
        return family.getJSONArray("invites");
    }

    private static JSONObject member(JSONObject family, String field, String value) {
        return family == null ? null : ShopServer.find(family.getJSONArray("members"), field, value);
    }

    /** A row with the user's avatar, nickname and phone (an empty row for no user). */
    private static JSONObject person(JSONObject user) {
        JSONObject row = new JSONObject(true);
        if (user != null) {
            row.put("memberAvatar", user.getString("pic"));
            row.put("memberNickname", user.getString("nickname"));
            row.put("memberTel", user.getString("mobile"));
        }
        return row;
    }
}
