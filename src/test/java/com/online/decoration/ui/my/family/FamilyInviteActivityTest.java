/*
 * Checks the contact-book path of FamilyInviteActivity. A stub contacts provider returns one
 * formatted number. The test taps the book icon and expects a READ_CONTACTS request. It grants the
 * permission by hand and delivers the request result, then expects a phone-number pick. It answers
 * that pick with a contact URI and checks that the row shows the number as bare digits.
 */
package com.online.decoration.ui.my.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.bean.my.FamilyTagBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilyInviteActivityTest {

    /** The device's contacts: one number, written as a phone book keeps it. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection and selection, and always returns the same single row
            // with the name and number columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The dash and space are there so the test can check that the screen shows
            // "13900000971" with them removed.
            cursor.addRow(new Object[]{"爸爸", "139-0000 0971"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theContactPickerOpensOnceReadContactsIsGrantedAndFillsTheNumber() {
        // Must be registered before the activity starts, so the app's contact lookup hits this
        // stub.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FamilyTagBean dad = new FamilyTagBean();
        dad.setTagName("爸爸");
        dad.setIsSys("1");
        ArrayList<FamilyTagBean> list = new ArrayList<>();
        list.add(dad);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyInviteActivity.class)
                .putExtra("LIST", list);
        FamilyInviteActivity activity = Robolectric.buildActivity(FamilyInviteActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);

        rows.getChildAt(0).findViewById(R.id.go_book_img).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Tapping the book icon first asks for READ_CONTACTS, and the pick starts only once it is
        // granted.
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // The system's permission dialog.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        // Robolectric does not call back on its own, so the test both grants the permission and
        // delivers the result, using the request's code and permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());

        // The URI's id is not checked by the stub, so any row URI gets the same contact back.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        // Lets the activity handle the result on the main looper before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13900000971", ((TextView) rows.getChildAt(0).findViewById(R.id.phone_text)).getText().toString());
    }
}
