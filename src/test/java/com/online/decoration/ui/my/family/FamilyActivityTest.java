package com.online.decoration.ui.my.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FamilyActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    @Before
    public void noGroups() {
        TestShop.server().list("families").clear();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest dialog, once it shows this title. */
    static Dialog dialog(String title) {
        TestShop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_content)));
        return ShadowDialog.getLatestDialog();
    }

    /** The row of a list whose user_name_text reads name, or null. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.user_name_text))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void createsAGroupFromThePromptAndShowsTheExplanation() {
        JSONObject me = TestShop.login(RuntimeEnvironment.getApplication(), "13800000901");
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        Dialog prompt = dialog("您还没有家庭组，快来创建吧");
        prompt.findViewById(R.id.negative_btn).performClick();

        RecyclerView members = activity.findViewById(R.id.family_mrlv);
        TestShop.waitFor(() -> row(members, "我") != null);
        assertEquals(View.VISIBLE, row(members, "我").findViewById(R.id.create_img).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.family_invite_ll).getVisibility());
        JSONArray families = TestShop.server().list("families");
        assertEquals(1, families.size());
        assertEquals(me.getString("userId"), families.getJSONObject(0).getString("masterId"));

        activity.findViewById(R.id.title_right_ll).performClick();
        Dialog tips = dialog("家庭组说明");
        String explain = text(tips.getWindow().getDecorView(), R.id.message);
        assertEquals(String.join("\n", TestShop.server().list("familyExplains").toJavaList(String.class)), explain);
    }

    /** The popup on screen, with its tag list laid out. */
    static View popup() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestShop.waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        View content = app.getLatestPopupWindow().getContentView();
        RecyclerView tags = content.findViewById(R.id.recycler_view);
        TestShop.waitFor(() -> tags.getChildCount() == tags.getAdapter().getItemCount());
        return content;
    }

    /** The tag of this name in a popup's list. */
    static CheckBox tag(View popup, String name) {
        RecyclerView tags = popup.findViewById(R.id.recycler_view);
        for (int i = 0; i < tags.getChildCount(); i++) {
            CheckBox tag = tags.getChildAt(i).findViewById(R.id.title_text);
            if (name.contentEquals(tag.getText())) {
                return tag;
            }
        }
        throw new AssertionError("no tag " + name);
    }

    @Test
    public void invitesChosenRelationsByPhoneAndCancelsAndDeletesInvitations() {
        TestShop.login(RuntimeEnvironment.getApplication(), "13800000911");
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        dialog("您还没有家庭组，快来创建吧").findViewById(R.id.negative_btn).performClick();
        View inviteEntry = activity.findViewById(R.id.family_invite_ll);
        TestShop.waitFor(() -> inviteEntry.getVisibility() == View.VISIBLE);

        inviteEntry.performClick();
        View popup = popup();
        assertEquals("当前最多可选5个标签", text(popup, R.id.select_num_text));
        tag(popup, "爸爸").performClick();
        tag(popup, "妈妈").performClick();
        popup.findViewById(R.id.confirm_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamilyInviteActivity.class.getName(), next.getComponent().getClassName());

        FamilyInviteActivity invite = Robolectric.buildActivity(FamilyInviteActivity.class, next).setup().get();
        RecyclerView rows = invite.findViewById(R.id.recycler_view);
        TestShop.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("爸爸", text(rows.getChildAt(0), R.id.user_name_text));
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).findViewById(R.id.phone_text).performClick();
            TestShop.waitFor(() -> true);
            ((EditText) rows.getChildAt(i).findViewById(R.id.phone_edit)).setText("1390000091" + i);
        }
        invite.findViewById(R.id.confirm_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("爸爸  13900000910\n妈妈  13900000911", text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.confirm_text).performClick();
        dialog("邀请成功，待对方登录确认").findViewById(R.id.negative_btn).performClick();
        assertTrue(invite.isFinishing());

        // Back on the group: both invitations wait.
        FamilyActivity again = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        RecyclerView invites = again.findViewById(R.id.invite_mrlv);
        TestShop.waitFor(() -> invites.getChildCount() == 2);
        View dad = invites.getChildAt(0);
        assertEquals("13900000910", text(dad, R.id.phone_text));
        assertEquals("爸爸", text(dad, R.id.tag_text));
        assertEquals(R.mipmap.state_waiting, shadowOf(((ImageView) dad.findViewById(R.id.status_img)).getDrawable()).getCreatedFromResId());

        dad.findViewById(R.id.cancel_text).performClick();
        TestShop.waitFor(() -> invites.getChildAt(0).findViewById(R.id.del_text).getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.state_cancel, shadowOf(((ImageView) invites.getChildAt(0).findViewById(R.id.status_img)).getDrawable()).getCreatedFromResId());
        invites.getChildAt(0).findViewById(R.id.del_text).performClick();
        TestShop.waitFor(() -> invites.getChildCount() == 1);
        assertEquals("13900000911", text(invites.getChildAt(0), R.id.phone_text));
        JSONArray sent = TestShop.server().list("families").getJSONObject(0).getJSONArray("invites");
        assertEquals(1, sent.size());
        assertEquals(0, sent.getJSONObject(0).getIntValue("status"));
    }
}
