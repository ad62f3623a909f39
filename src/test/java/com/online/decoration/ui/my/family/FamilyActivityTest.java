/*
 * Robolectric tests of the family-group screens, run against the test server from TestShop. Each
 * test seeds the server's "families" list, or leaves it empty so the app creates a group, then
 * opens FamilyActivity as a logged-in user. It clicks rows, popups and dialogs, then checks both
 * the screen and the server's JSON. The static helpers build users, groups, members and invites,
 * and find dialogs, popups and tags; FamilyWishActivityTest reuses user, group and text. Server
 * data is shared across tests, so each test clears the families first and uses its own phone
 * numbers.
 */
package com.online.decoration.ui.my.family;

import static com.online.decoration.ui.my.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.Screens;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tall screen gives lists room to lay out every row. popup() and tag() need that, since they
 * only see children that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FamilyActivityTest {

    /** Also starts the server before the app first asks it. */
    @Before
    public void noGroups() {
        // With no group on the server, logging in leads FamilyActivity to the prompt that offers
        // to create one.
        TestShop.server().list("families").clear();
    }

    /**
     * One counter for group, member and invite ids alike, so every id made here is unique. It is
     * static and never reset, so ids keep rising from test to test: the first group made gives
     * "t1" for the family and "t2" for its master's member entry.
     */
    private static int ids;

    /** The account of this phone, made when new. */
    public static JSONObject user(String phone) {
        JSONObject user = TestShop.server().users().byMobile(phone);
        // The same phone always yields the same account, so calling this again does not duplicate
        // the user.
        return user != null ? user : TestShop.server().users().create(phone);
    }

    /** A group on the server as FamilyApi keeps it: the master, then (user, tag) pairs. */
    public static JSONObject group(JSONObject master, Object... membersAndTags) {
        // An ordered fastjson object, so keys keep their insertion order.
        JSONObject family = new JSONObject(true);
        family.put("familyId", "t" + ++ids);
        family.put("masterId", master.getString("userId"));
        family.put("members", new JSONArray());
        family.put("invites", new JSONArray());
        // The master always comes first in "members", with an empty tag.
        member(family, master, "");
        // The varargs are read two at a time as (user, tag). An odd count throws
        // ArrayIndexOutOfBoundsException on the last user, and a wrong type throws
        // ClassCastException. For example, group(m, dad, "儿子") gives members [m with "", dad with
        // "儿子"].
        for (int i = 0; i < membersAndTags.length; i += 2) {
            member(family, (JSONObject) membersAndTags[i], (String) membersAndTags[i + 1]);
        }
        // The object itself goes into the server's list, and is also returned. Tests later read
        // this same object (members size, tagOf) to see what the app changed on the server.
        TestShop.server().list("families").add(family);
        return family;
    }

    private static void member(JSONObject family, JSONObject user, String tag) {
        JSONObject member = new JSONObject(true);
        member.put("itemId", "t" + ++ids);
        member.put("memberId", user.getString("userId"));
        member.put("memberTag", tag);
        family.getJSONArray("members").add(member);
    }

    /** A waiting invitation of the group's master to the phone. */
    public static JSONObject invite(JSONObject family, String phone, String tag) {
        JSONObject invite = new JSONObject(true);
        invite.put("itemId", "t" + ++ids);
        invite.put("memberTel", phone);
        invite.put("memberTag", tag);
        // Status 0 is the waiting state. The invitation test expects an uncancelled invitation to
        // keep it.
        invite.put("status", 0);
        family.getJSONArray("invites").add(invite);
        return invite;
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if root
        // has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest dialog, once it shows this title. */
    public static Dialog dialog(String title) {
        // Another dialog (the loading one) may be the latest for a moment.
        TestShop.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The condition holds only while the latest dialog is showing and its title_content
            // view carries exactly this title. A null or hidden dialog simply fails this check.
            TextView shown = latest == null || !latest.isShowing() ? null
                    : latest.getWindow().getDecorView().findViewById(R.id.title_content);
            return shown != null && title.equals(shown.getText().toString());
        });
        // The latest dialog is read again after the wait, so callers get the dialog that matched.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void createsAGroupFromThePromptAndShowsTheExplanation() {
        JSONObject me = TestShop.login(RuntimeEnvironment.getApplication(), "13800000901");
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        // The new account has no group, so this prompt appears. Its negative button is the one
        // that creates the group.
        Dialog prompt = dialog("您还没有家庭组，快来创建吧");
        prompt.findViewById(R.id.negative_btn).performClick();

        RecyclerView members = activity.findViewById(R.id.family_mrlv);
        // "我" is the row of the logged-in user.
        TestShop.waitFor(() -> row(members, "我") != null);
        // create_img is shown on the row of the group's creator.
        assertEquals(View.VISIBLE, row(members, "我").findViewById(R.id.create_img).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.family_invite_ll).getVisibility());
        JSONArray families = TestShop.server().list("families");
        assertEquals(1, families.size());
        assertEquals(me.getString("userId"), families.getJSONObject(0).getString("masterId"));

        activity.findViewById(R.id.title_right_ll).performClick();
        Dialog tips = dialog("家庭组说明");
        String explain = text(tips.getWindow().getDecorView(), R.id.message);
        // The explanation is the server's "familyExplains" entries, joined with newlines.
        assertEquals(String.join("\n", TestShop.server().list("familyExplains").toJavaList(String.class)), explain);
    }

    /** The popup on screen, with its tag list laid out. */
    static View popup() {
        // After the popup appears, this waits until every tag in the adapter has a laid-out row.
        // Otherwise tag() could miss a row that exists in the data.
        TestShop.waitFor(() -> Screens.popup() != null);
        RecyclerView tags = Screens.popup().findViewById(R.id.recycler_view);
        TestShop.waitFor(() -> tags.getChildCount() == tags.getAdapter().getItemCount());
        return Screens.popup();
    }

    /** The tag of this name in a popup's list. */
    static CheckBox tag(View popup, String name) {
        RecyclerView tags = popup.findViewById(R.id.recycler_view);
        for (int i = 0; i < tags.getChildCount(); i++) {
            CheckBox tag = tags.getChildAt(i).findViewById(R.id.title_text);
            // contentEquals compares with the CharSequence as shown, without needing toString on
            // it.
            if (name.contentEquals(tag.getText())) {
                return tag;
            }
        }
        // Fails the test when no laid-out row has this name.
        throw new AssertionError("no tag " + name);
    }

    /** The picture of an invitation's state. */
    private static int state(View invitation) {
        // The shadow records the resource the drawable was made from, so tests compare it with
        // R.mipmap ids directly.
        return shadowOf(((ImageView) invitation.findViewById(R.id.status_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void invitesChosenRelationsByPhoneAndCancelsAndDeletesInvitations() {
        TestShop.login(RuntimeEnvironment.getApplication(), "13800000911");
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        // Creates the group as in the first test, then waits until the invite entry shows.
        dialog("您还没有家庭组，快来创建吧").findViewById(R.id.negative_btn).performClick();
        View inviteEntry = activity.findViewById(R.id.family_invite_ll);
        TestShop.waitFor(() -> inviteEntry.getVisibility() == View.VISIBLE);

        inviteEntry.performClick();
        View popup = popup();
        // A new group holds only its master here, and the cap reads 5.
        assertEquals("当前最多可选5个标签", text(popup, R.id.select_num_text));
        tag(popup, "爸爸").performClick();
        tag(popup, "妈妈").performClick();
        popup.findViewById(R.id.confirm_text).performClick();
        // Confirming the two tags starts FamilyInviteActivity, with the chosen tags as its extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamilyInviteActivity.class.getName(), next.getComponent().getClassName());

        FamilyInviteActivity invite = Robolectric.buildActivity(FamilyInviteActivity.class, next).setup().get();
        RecyclerView rows = invite.findViewById(R.id.recycler_view);
        // One row for each chosen tag, in the order they were picked, so row 0 is "爸爸".
        TestShop.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("爸爸", text(rows.getChildAt(0), R.id.user_name_text));
        for (int i = 0; i < 2; i++) {
            // Tapping the phone text opens the row's edit field. The wait's condition holds at
            // once, and the field is typed into only after it.
            rows.getChildAt(i).findViewById(R.id.phone_text).performClick();
            TestShop.waitFor(() -> true);
            ((EditText) rows.getChildAt(i).findViewById(R.id.phone_edit)).setText("1390000091" + i);
        }
        invite.findViewById(R.id.confirm_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Each invitation appears as tag, two spaces, then phone, one per line. With i = 0 and 1
        // the phones are 13900000910 and 13900000911.
        assertEquals("爸爸  13900000910\n妈妈  13900000911",
                text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.confirm_text).performClick();
        dialog("邀请成功，待对方登录确认").findViewById(R.id.negative_btn).performClick();
        // Closing the success dialog through its negative button finishes the invite screen.
        assertTrue(invite.isFinishing());

        // Back on the group: both invitations wait.
        FamilyActivity again = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        RecyclerView invites = again.findViewById(R.id.invite_mrlv);
        TestShop.waitFor(() -> invites.getChildCount() == 2);
        View dad = invites.getChildAt(0);
        assertEquals("13900000910", text(dad, R.id.phone_text));
        assertEquals("爸爸", text(dad, R.id.tag_text));
        // Both invitations are listed in the order they were sent, and each shows the waiting
        // picture.
        assertEquals(R.mipmap.state_waiting, state(dad));

        dad.findViewById(R.id.cancel_text).performClick();
        // Cancelling keeps the row but shows a delete button and the cancelled picture.
        TestShop.waitFor(() -> invites.getChildAt(0).findViewById(R.id.del_text).getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.state_cancel, state(invites.getChildAt(0)));
        invites.getChildAt(0).findViewById(R.id.del_text).performClick();
        TestShop.waitFor(() -> invites.getChildCount() == 1);
        assertEquals("13900000911", text(invites.getChildAt(0), R.id.phone_text));
        JSONArray sent = TestShop.server().list("families").getJSONObject(0).getJSONArray("invites");
        assertEquals(1, sent.size());
        // Only the other invitation remains on the server, and it is still waiting.
        assertEquals(0, sent.getJSONObject(0).getIntValue("status"));
    }

    /** The group's screen for this user, once its members show and its tags have come. */
    private static FamilyActivity open(JSONObject user, int members) {
        // Logs in with the account's stored mobile, so the screen shows that user's group.
        TestShop.login(RuntimeEnvironment.getApplication(), user.getString("mobile"));
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.family_mrlv);
        // Waits on two conditions: the expected number of member rows, and the private "listTags"
        // list being filled. The field is read by name, so renaming it in FamilyActivity breaks
        // this helper.
        TestShop.waitFor(() -> list.getChildCount() == members
                && !((List<?>) ReflectionHelpers.getField(activity, "listTags")).isEmpty());
        return activity;
    }

    /**
     * Reads the tag straight from the group object that the server holds. Returns null when the
     * user is not a member.
     */
    private static String tagOf(JSONObject family, JSONObject user) {
        for (Object member : family.getJSONArray("members")) {
            if (((JSONObject) member).getString("memberId").equals(user.getString("userId"))) {
                return ((JSONObject) member).getString("memberTag");
            }
        }
        return null;
    }

    @Test
    public void changesAMembersRelationToAListedOrACustomTag() {
        JSONObject master = user("13800000941");
        JSONObject dad = user("13800000942");
        JSONObject family = group(master, dad, "儿子");
        FamilyActivity activity = open(master, 2);
        RecyclerView members = activity.findViewById(R.id.family_mrlv);
        String name = dad.getString("nickname");
        assertEquals("儿子", text(row(members, name), R.id.tag_text));

        row(members, name).findViewById(R.id.tag_text).performClick();
        View popup = popup();
        // The popup marks the member's current tag as checked.
        assertTrue(tag(popup, "儿子").isChecked());
        // A listed tag is applied as soon as it is clicked, with no confirm button.
        tag(popup, "爸爸").performClick();
        TestShop.waitFor(() -> "爸爸".equals(text(row(members, name), R.id.tag_text)));
        assertEquals("爸爸", tagOf(family, dad));

        row(members, name).findViewById(R.id.tag_text).performClick();
        // The "自定义" entry opens a dialog to type a tag, rather than applying one.
        tag(popup(), "自定义").performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.tag_edit)).setText("外公");
        edit.findViewById(R.id.confirm_text).performClick();
        TestShop.waitFor(() -> "外公".equals(text(row(members, name), R.id.tag_text)));
        assertEquals("外公", tagOf(family, dad));
    }

    @Test
    public void theMasterRemovesAMemberAMemberLeavesAndTheMasterDissolves() {
        JSONObject master = user("13800000943");
        JSONObject mum = user("13800000944");
        JSONObject son = user("13800000945");
        JSONObject family = group(master, mum, "妈妈", son, "儿子");

        FamilyActivity byMaster = open(master, 3);
        RecyclerView members = byMaster.findViewById(R.id.family_mrlv);
        row(members, mum.getString("nickname")).performClick();
        // On the master's screen, tapping another member's row opens a popup whose button removes
        // that member.
        View manage = Screens.popup();
        assertEquals("解绑家人", text(manage, R.id.confirm_text));
        manage.findViewById(R.id.confirm_text).performClick();
        // Removing the member drops the row from the screen and the entry from the server's
        // members.
        TestShop.waitFor(() -> members.getChildCount() == 2);
        assertEquals(null, row(members, mum.getString("nickname")));
        assertEquals(2, family.getJSONArray("members").size());

        FamilyActivity bySon = open(son, 2);
        // A non-master tapping their own row gets the leave button. Leaving finishes the screen.
        row(bySon.findViewById(R.id.family_mrlv), "我").performClick();
        manage = Screens.popup();
        assertEquals("退出家庭组", text(manage, R.id.confirm_text));
        manage.findViewById(R.id.confirm_text).performClick();
        TestShop.waitFor(bySon::isFinishing);
        assertEquals(1, family.getJSONArray("members").size());

        byMaster = open(master, 1);
        // Once the master is alone, their own row offers to dissolve the group. Dissolving removes
        // the group from the server's list and finishes the screen.
        row(byMaster.findViewById(R.id.family_mrlv), "我").performClick();
        manage = Screens.popup();
        assertEquals("解散家庭组", text(manage, R.id.confirm_text));
        manage.findViewById(R.id.confirm_text).performClick();
        TestShop.waitFor(byMaster::isFinishing);
        assertTrue(TestShop.server().list("families").isEmpty());
    }

    @Test
    public void relationsToInviteAreCappedByTheFreePlaces() {
        JSONObject master = user("13800000951");
        // Four members, the master included. The popup allows only 2 tags here, against 5 for a
        // master alone; both numbers fit six places less the members present.
        group(master, user("13800000952"), "爸爸", user("13800000953"), "妈妈", user("13800000954"), "儿子");
        FamilyActivity activity = open(master, 4);

        activity.findViewById(R.id.family_invite_ll).performClick();
        View popup = popup();
        assertEquals("当前最多可选2个标签", text(popup, R.id.select_num_text));
        tag(popup, "老公").performClick();
        tag(popup, "老婆").performClick();
        tag(popup, "女儿").performClick();
        // Runs the main looper's pending work, so the refused third pick has settled before its
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, tag(popup, "女儿").isChecked());
        popup.findViewById(R.id.confirm_text).performClick();
        // "LIST" is the extra that carries the chosen tags to FamilyInviteActivity;
        // FamilyInviteActivityTest passes its list under the same key.
        List<?> chosen = (List<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("LIST");
        assertEquals(2, chosen.size());
    }

    @Test
    public void withThreeCustomTagsNoneMoreIsOfferedAndTheLastOneIsAPlainChoice() {
        JSONObject master = user("13800000961");
        JSONObject dad = user("13800000965");
        // Three custom tags and one listed tag, besides the master.
        JSONObject family = group(master, user("13800000962"), "外公", user("13800000963"), "外婆",
                user("13800000964"), "舅舅", dad, "爸爸");
        FamilyActivity activity = open(master, 5);
        RecyclerView members = activity.findViewById(R.id.family_mrlv);

        row(members, dad.getString("nickname")).findViewById(R.id.tag_text).performClick();
        View popup = popup();
        RecyclerView tags = popup.findViewById(R.id.recycler_view);
        // The last laid-out tag is the third custom one, not a "自定义" entry.
        CheckBox last = tags.getChildAt(tags.getChildCount() - 1).findViewById(R.id.title_text);
        assertEquals("舅舅", last.getText().toString());
        // Clicking an existing custom tag applies it directly, like a listed one, with no edit
        // dialog.
        last.performClick();
        TestShop.waitFor(() -> "舅舅".equals(text(row(members, dad.getString("nickname")), R.id.tag_text)));
        assertEquals("舅舅", tagOf(family, dad));
    }
}
