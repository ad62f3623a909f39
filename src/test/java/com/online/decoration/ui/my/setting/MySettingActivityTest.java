/*
 * Tests the profile settings screens against the test server. The first test changes the picture,
 * nickname, signature and sex, then resumes the profile and checks every new value. The picture
 * test writes a small file to the pictures folder and picks it from the gallery dialog, then
 * downloads the upload and compares its bytes. The second test checks that a blank nickname or
 * empty signature shows a toast, keeps its screen open and leaves the server's user unchanged.
 */
package com.online.decoration.ui.my.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.my.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    /**
     * Touching server() starts it before any test runs.
     */
    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    @Test
    public void pictureNicknameSignatureAndSexAreSavedAndShown() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030201");
        ActivityController<MySettingActivity> controller = Robolectric.buildActivity(MySettingActivity.class).setup();
        MySettingActivity profile = controller.get();
        // A new account's nickname ends in its phone's last four digits: 13800030201 gives
        // "用户0201".
        TestShop.waitFor(() -> Screens.text(profile, R.id.nickname_note_text).equals("用户0201"));

        // The picture: chosen in the gallery, uploaded, then saved on the profile.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist on the test device, so it is made before writing.
        pictures.mkdirs();
        // A few bytes are enough, because the test compares the upload byte for byte rather than
        // as an image.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(pictures, "me.png").toPath(), png);
        Screens.click(profile.findViewById(R.id.head_ll));
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first item of the gallery dialog.
        shadowOf(gallery).clickOnItem(0);
        Screens.waitForToast("提交成功");
        // The saved picture is a path under "/files/" on the server.
        assertTrue(user.getString("pic").startsWith("/files/"));
        // Downloads the stored file through the server's URL, to prove the upload kept the exact
        // bytes.
        try (InputStream in = new URL(TestShop.server().url(user.getString("pic"))).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }

        // The nickname, on its own screen, filled in with the current one.
        Screens.click(profile.findViewById(R.id.nickname_ll));
        Intent started = shadowOf(profile).getNextStartedActivity();
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class, started).setup().get();
        EditText nicknameEdit = nickname.findViewById(R.id.niname_edit);
        // The nickname screen opens filled with the current nickname.
        assertEquals("用户0201", nicknameEdit.getText().toString());
        nicknameEdit.setText("小明");
        Screens.click(nickname.findViewById(R.id.title_right_ll));
        TestShop.waitFor(nickname::isFinishing);

        // The signature, with its character count.
        Screens.click(profile.findViewById(R.id.signature_ll));
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) signature.findViewById(R.id.input_edit)).setText("热爱生活");
        // The count follows the text: four characters give "4".
        assertEquals("4", Screens.text(signature, R.id.num_text));
        Screens.click(signature.findViewById(R.id.title_right_ll));
        TestShop.waitFor(signature::isFinishing);

        // The sex, from its popup.
        Screens.click(profile.findViewById(R.id.sex_ll));
        Screens.tap(Screens.popup(), "男");
        // On the server, "男" is saved as sex "1".
        TestShop.waitFor(() -> "1".equals(user.getString("sex")));

        // Back on the profile, everything saved shows.
        controller.pause().resume();
        TestShop.waitFor(() -> Screens.text(profile, R.id.nickname_note_text).equals("小明"));
        assertEquals("热爱生活", Screens.text(profile, R.id.signature_note_text));
        assertEquals("男", Screens.text(profile, R.id.sex_note_text));
    }

    @Test
    public void anEmptyNicknameOrSignatureIsNotSent() throws Exception {
        JSONObject user = TestShop.login(RuntimeEnvironment.getApplication(), "13800030202");
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        ((EditText) nickname.findViewById(R.id.niname_edit)).setText("  ");
        Screens.click(nickname.findViewById(R.id.title_right_ll));
        // The check happens on the click, so the toast is there at once and nothing is sent.
        assertEquals("请输入昵称", Screens.toast());
        assertFalse(nickname.isFinishing());

        // Opened without an extra, the signature field starts empty.
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        Screens.click(signature.findViewById(R.id.title_right_ll));
        assertEquals("请输入个性签名", Screens.toast());
        assertFalse(signature.isFinishing());
        assertEquals("用户0202", user.getString("nickname"));
        // Neither save reached the server: the nickname is the default, and the signature is still
        // empty.
        assertEquals("", user.getString("autograph"));
    }
}
