/*
 * Collects a phone number for each family tag passed in through the intent, either typed into a
 * row or picked from the contacts app, and sends the filled rows as an invite list. The adapter's
 * rows carry a tag name, a phone and an edit flag, and the shared index field remembers which row
 * was last tapped, so the text callback and the contact-picker result both write into that row.
 * Pressing confirm gathers the rows whose phone has exactly 11 characters into list and asks for
 * confirmation in a dialog. Its text button calls loadData, and the reply arrives in handleMessage
 * as what 0, where success shows a dialog that closes the screen.
 */
package com.online.decoration.ui.my.family;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemEditPhoneMrlvAdapter;
import com.online.decoration.bean.my.FamilyInviteTagBean;
import com.online.decoration.bean.my.FamilyTagBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.dialog.FamilyDialog;
import com.online.decoration.widget.dialog.FamilySelectTagDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyInviteActivity extends BaseActivity {
    private ItemEditPhoneMrlvAdapter adapter;
    private RecyclerView recyclerView;
    private TextView confirmText;
    /**
     * Replaced by the intent's "LIST" extra in initObj and handed to the adapter; later reads and
     * writes go through adapter.mDataList.
     */
    private List<FamilyTagBean> listAll = new ArrayList<>();

    private FamilyInviteTagBean tagBean;
    /**
     * Rebuilt on every confirm click and serialised by loadData, so it holds only the rows that
     * passed the 11-character check on the latest click.
     */
    private List<FamilyInviteTagBean> list = new ArrayList<>();

    /**
     * Position of the row last reported by onItemClick(int, int), starting at 0; both the
     * typed-text callback and the contact result use it to choose the row to update.
     */
    private int index = 0;

    @Override
    protected void setViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_invite);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        confirmText = (TextView) findViewById(R.id.confirm_text);
    }

    @Override
    protected void initObj() {
        listAll = (List<FamilyTagBean>) getIntent().getSerializableExtra("LIST");

        titleTxt.setText("邀请成员");

        confirmText.setOnClickListener(this);

        adapter = new ItemEditPhoneMrlvAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setDataList(listAll);
        adapter.setOnItemClickListener(new ItemEditPhoneMrlvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

            }

            @Override
            public void onItemClick(int index, int type) {
                FamilyInviteActivity.this.index = index;
                switch (type) {
                    case 0:
                        // Sets editText to 1 on the tapped row and 0 on all the others, so at most
                        // one row counts as editable at a time.
                        for (int i = 0; i < adapter.mDataList.size(); i++) {
                            if (i == FamilyInviteActivity.this.index) {
                                adapter.mDataList.get(i).setEditText(1);
                            } else {
                                adapter.mDataList.get(i).setEditText(0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        Logs.w("index = " + FamilyInviteActivity.this.index);
                        for (int i = 0; i < adapter.mDataList.size(); i++) {
                            adapter.mDataList.get(i).setEditText(0);
                        }
                        adapter.notifyDataSetChanged();

                        // Runtime permissions start at API 23; below that the install-time grant
                        // applies, so the picker opens directly. Request code 200 is matched in
                        // onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mContext,
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        200);
                            } else {
                                intentToContact();
                            }
                        } else {
                            intentToContact();
                        }

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(String text, int index) {
                Logs.w("index = " + FamilyInviteActivity.this.index);
                Logs.w("type = " + index);
                if (adapter.mDataList.get(FamilyInviteActivity.this.index).getEditText() == 1) {
                    if (FamilyInviteActivity.this.index == index) {
                        Logs.w("adapter.mDataList.get(index).getPhone() = " + adapter.mDataList.get(FamilyInviteActivity.this.index).getPhone());
                        adapter.mDataList.get(FamilyInviteActivity.this.index).setPhone(text);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The invite list is serialised to a JSON string under "inviteList", and the reply is
        // delivered to handler with what 0.
        Map<String, String> map = new HashMap<>();
        map.put("inviteList", JSONHelper.toJSONString(list));
        HttpUtil.getData("addInviteList", mContext, handler,
                0, map, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Case 0 is the addInviteList reply. Code 0 shows a non-cancelable dialog whose button
        // dismisses it and finishes the activity; any other code only logs the server's msg.
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // If "code" or "msg" is missing, getInt or getString throws JSONException,
                        // which is caught below, and nothing is shown to the user.
                        if (jsonObject.getInt("code") == 0) {
                            new FamilyDialog.Builder(mContext)
                                    .setTitleContent("邀请成功，待对方登录确认")
                                    .setMessageImg(R.mipmap.icon_success_color)
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_text) {
            // A new list on each click keeps repeated confirms from piling up entries from earlier
            // clicks.
            list = new ArrayList<>();

            String str = "";

            for (int i = 0; i < adapter.mDataList.size(); i++) {
                // Only phones exactly 11 characters long are kept; empty, shorter or longer
                // entries are skipped silently. Each kept row adds "tag  phone" plus a newline to
                // str, which becomes the dialog text.
                if (adapter.mDataList.get(i).getPhone().length() == 11) {
                    FamilyInviteTagBean tagBean = new FamilyInviteTagBean(adapter.mDataList.get(i).getTagName(),
                            adapter.mDataList.get(i).getPhone());
                    str += adapter.mDataList.get(i).getTagName() +
                            "  " + adapter.mDataList.get(i).getPhone() + "\n";

                    list.add(tagBean);
                }
            }
            // list cannot be null at this point; an empty list means no row had a valid phone, so
            // a toast asks the user to fill one in.
            if (list != null && list.size() > 0) {
                Logs.w("str = " + str);
                new FamilySelectTagDialog.Builder(mContext)
                        .setMessage(StringUtil.removeEnd(str))
                        .setTextClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                loadData();
                            }
                        })
                        .setImgClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                CustomToast.showToast(mContext, "请填写对应手机号");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 48 is the request code used by intentToContact. A result with no data intent is ignored,
        // while resultCode itself is not checked.
        if (requestCode == 48 && intent != null) {
            String phoneNum = null;
            String contactName = null;// 联系人名称
            // 查询所选联系人的名称和号码
            ContentResolver cr = getContentResolver();
            Cursor cursor = null;
            Uri result = intent.getData();
            if (result != null) {
                // The picked URI points to a phone data row, because the picker was limited to
                // phone entries, so both the display name and the number can be read from it.
                cursor = cr.query(result, new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            }
            if (cursor != null) {
                // If the cursor returns several rows, the values from the last one are kept.
                while (cursor.moveToNext()) {
                    contactName = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    phoneNum = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close();
            }

            if (phoneNum != null) {
                // Dashes become spaces and then all spaces are removed, so "123-4567-8901" becomes
                // "12345678901". Other characters, such as '+' or parentheses, are kept.
                phoneNum = phoneNum.replaceAll("-", " ");
                phoneNum = phoneNum.replaceAll(" ", "");

                // Anything longer is cut to its last 11 characters, so a leading country code is
                // dropped. For example, a 13-character value keeps only its last 11.
                if (phoneNum.length() > 11) {
                    phoneNum = phoneNum.substring(phoneNum.length() - 11);
                }
            }
            Logs.w("phoneNum index = " + index);
            Logs.w("phoneNum = " + phoneNum);
            // phoneNum stays null when the URI or cursor was null or had no rows, and then the row
            // keeps its current phone.
            if (phoneNum != null) {
                adapter.mDataList.get(index).setPhone(phoneNum);
            }
            // Redraws the list so the picked number appears in its row.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The READ_CONTACTS request (code 200) of the contact-book icon: once granted, the picker opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request or any other request code does nothing, so the picker stays closed.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intentToContact();
        }
    }

    /**
     * Opens the system contact picker limited to phone-number entries; the result comes back
     * through onActivityResult with request code 48.
     */
    private void intentToContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        mContext.startActivityForResult(intent, 48);
    }
}
