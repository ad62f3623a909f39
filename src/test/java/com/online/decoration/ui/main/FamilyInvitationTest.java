/*
 * Checks how the home tab handles family-group invitations for the invited user, with groups and
 * invitations built on the test server through FamilyActivityTest's helpers. Each test builds
 * masters and groups with user, group and invite. invitedBy then logs the invited phone in, opens
 * the main screen, checks the dialog's message and returns the dialog. The tests press dialog
 * buttons and check the returned JSON objects for member lists and invitation status numbers. The
 * group list is cleared before each test so that earlier groups do not show.
 */
package com.online.decoration.ui.main;

import static com.online.decoration.ui.my.family.FamilyActivityTest.dialog;
import static com.online.decoration.ui.my.family.FamilyActivityTest.group;
import static com.online.decoration.ui.my.family.FamilyActivityTest.invite;
import static com.online.decoration.ui.my.family.FamilyActivityTest.text;
import static com.online.decoration.ui.my.family.FamilyActivityTest.user;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's dialogs of an invitation to a family group, answered by the invited user. */
@RunWith(RobolectricTestRunner.class)
public class FamilyInvitationTest {

    /** Also starts the server before the app first asks it. */
    @Before
    public void noGroups() {
        TestShop.server().list("families").clear();
    }

    /** The invited user logs in and opens the home tab: the dialog shows who invites. */
    private static Dialog invitedBy(JSONObject master, String phone) {
        TestShop.login(RuntimeEnvironment.getApplication(), phone);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = dialog(master.getString("nickname"));
        assertEquals("邀请你加入TA的家庭组", text(dialog.getWindow().getDecorView(), R.id.message));
        return dialog;
    }

    private static String memberIds(JSONObject family) {
        // Builds a space-separated id list in member order and trims the last space. For members
        // "a" and "b" it returns "a b"; with no members it returns an empty string.
        StringBuilder ids = new StringBuilder();
        for (Object member : family.getJSONArray("members")) {
            ids.append(((JSONObject) member).getString("memberId")).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void oneInvitationIsRefusedAndTheNextOneAccepted() {
        JSONObject uncle = user("13800000923");
        // The first visit is expected to show this uncle's invitation; the master's comes next.
        JSONObject refused = invite(group(uncle), "13800000922", "侄子");
        JSONObject master = user("13800000921");
        JSONObject family = group(master);
        JSONObject accepted = invite(family, "13800000922", "妈妈");

        invitedBy(uncle, "13800000922").findViewById(R.id.positive_btn).performClick();
        // Here positive_btn refuses, and the refused invitation's status becomes 2.
        TestShop.waitFor(() -> refused.getIntValue("status") == 2);

        // The next visit shows the other invitation.
        invitedBy(master, "13800000922").findViewById(R.id.negative_btn).performClick();
        // negative_btn accepts, and a second dialog confirms the join.
        Dialog joined = dialog(master.getString("nickname"));
        assertEquals("您已成功加入TA的家庭组", text(joined.getWindow().getDecorView(), R.id.message));
        JSONObject me = user("13800000922");
        // The invited user is listed after the master.
        assertEquals(master.getString("userId") + " " + me.getString("userId"), memberIds(family));
        // The member tag comes from the accepted invitation, whose status becomes 1.
        assertEquals("妈妈", family.getJSONArray("members").getJSONObject(1).getString("memberTag"));
        assertEquals(1, accepted.getIntValue("status"));
    }

    @Test
    public void aMemberOfAnotherGroupQuitsItAndJoins() {
        JSONObject master = user("13800000925");
        JSONObject family = group(master);
        invite(family, "13800000926", "女儿");
        JSONObject other = user("13800000927");
        JSONObject me = user("13800000926");
        JSONObject old = group(other, me, "妹妹");
        JSONObject oldInvitation = invite(old, "13800000926", "妹妹");
        oldInvitation.put("status", 1);
        // Links the member entry at index 1 to the old invitation through inviteId.
        old.getJSONArray("members").getJSONObject(1).put("inviteId", oldInvitation.getString("itemId"));

        invitedBy(master, "13800000926").findViewById(R.id.negative_btn).performClick();
        Dialog oneGroup = dialog("一个账号只能加入一个家庭组");
        // Before the second answer, the user is still the second member of the old group.
        assertEquals(me.getString("userId"), memberIds(old).split(" ")[1]);
        // negative_btn on this dialog leaves the old group and then joins the new one.
        oneGroup.findViewById(R.id.negative_btn).performClick();
        Dialog joined = dialog(master.getString("nickname"));
        assertEquals("您已成功加入TA的家庭组", text(joined.getWindow().getDecorView(), R.id.message));
        assertEquals(master.getString("userId") + " " + me.getString("userId"), memberIds(family));
        assertEquals(other.getString("userId"), memberIds(old));
        // The old group's master sees the invitation it came by as exited.
        assertEquals(5, oldInvitation.getIntValue("status"));
    }

    @Test
    public void aFullGroupIsAnsweredAndTheInvitationFails() {
        JSONObject master = user("13800000930");
        // The master plus five members makes six entries, the limit the message states.
        JSONObject family = group(master, user("13800000931"), "爸爸", user("13800000932"), "妈妈",
                user("13800000933"), "老婆", user("13800000934"), "儿子", user("13800000935"), "女儿");
        JSONObject invitation = invite(family, "13800000936", "哥哥");

        invitedBy(master, "13800000936").findViewById(R.id.negative_btn).performClick();
        Dialog full = dialog("家庭组成员已满");
        assertEquals("一个组最多可以添加5个家庭成员",
                text(full.getWindow().getDecorView(), R.id.message));
        assertEquals(6, family.getJSONArray("members").size());
        // The members stay at six and the invitation's status becomes 4.
        assertEquals(4, invitation.getIntValue("status"));
    }
}
