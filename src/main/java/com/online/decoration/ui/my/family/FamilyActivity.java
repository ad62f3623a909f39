/*
 * Shows the user's family group as a member list and an invite list, both filled from one server
 * reply, with actions to create a group, delete or cancel an invite, remove a member and change a
 * member's relation tag. Each action goes through HttpUtil with its own what code, and
 * handleMessage branches on that code to update the lists and show a toast. The shared field index
 * holds the row last tapped in either list; the request methods read it and keep that row in
 * inviteBean or memberBean for the reply. The group reloads on every onResume and on
 * pull-to-refresh.
 */
package com.online.decoration.ui.my.family;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.my.ItemMyFamilyMrlvAdapter;
import com.online.decoration.adapter.my.ItemMyInviteMrlvAdapter;
import com.online.decoration.bean.my.FamilyBean;
import com.online.decoration.bean.my.FamilyTagBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.ToastStyleView;
import com.online.decoration.widget.dialog.FamilyDialog;
import com.online.decoration.widget.dialog.FamilyEditTagDialog;
import com.online.decoration.widget.popup.FamilyChangeRelationPopupWindow;
import com.online.decoration.widget.popup.FamilyManagePopupWindow;
import com.online.decoration.widget.popup.FamilySelectRelationPopupWindow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的家庭组
 */
public class FamilyActivity extends BaseActivity {

    /**
     * Optional keys in the group reply: the member array and the invite array.
     */
    private static final String FAMILY_KEY  = "memberList";
    private static final String INVITER_KEY = "inviteList";

    private RefreshLayout refreshLayout;
    private LinearLayout  contentLl, familyLl, inviteLl, familyInviteLl;
    private MaxRecyclerView familyMrlv, inviteMrlv;
    private TextView        familyText, reCreateText, inviteText, familyInviteText;

    private ItemMyFamilyMrlvAdapter adapter;
    private ItemMyInviteMrlvAdapter adapterInvite;

    /**
     * Both lists are reassigned by each group reply, not edited in place here; single-row removals
     * go through the adapters' mDataList instead.
     */
    private List<FamilyBean> listAll = new ArrayList<>();
    private List<FamilyBean> listInviter = new ArrayList<>();

    /**
     * The group reply normalises this value: any non-empty value other than "0" is kept as it
     * came, and anything else becomes "0". Member-row taps compare it to both "0" and "1".
     */
    private String       isMaster   = "0";//0不是家主，1是家主
    /**
     * Built only once. The group reply fills it only while it is still empty, so reloads and
     * pull-to-refresh don't append the lines a second time.
     */
    private String       explain    = "";
    private List<String> explainList;

    /**
     * Row position shared by both lists. It is set by a click in either the member list or the
     * invite list, and read when a request is sent. The rows a request acts on are kept below for
     * its reply.
     */
    private int                 index;
    /**
     * inviteBean serves both the delete reply (what 1) and the cancel reply (what 2); memberBean
     * serves the removal reply (what 4). Each reply removes or edits the object itself, not the
     * row at a position.
     */
    private FamilyBean          inviteBean, memberBean;
    private FamilyManagePopupWindow popupWindow;
    private FamilyChangeRelationPopupWindow popupWindowChange;
    private FamilySelectRelationPopupWindow popupWindowTag;
    /**
     * listTags holds every tag from getRelationTags and feeds the change-relation popup, and a tag
     * tap may append a "自定义" entry to it. listTagsTemp holds only the tags whose isSys is "1" and
     * feeds the invite popup.
     */
    private List<FamilyTagBean> listTags      = new ArrayList<>();
    private List<FamilyTagBean> listTagsTemp  = new ArrayList<>();
    /**
     * The number of relations the invite popup lets the user pick. The group reply recomputes it
     * as 6 minus the member count, so 3 members give 3 and 5 members give 1.
     */
    private int                 selectNumber  = 5;//可以选择的关系个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigthImg();

        refreshLayout = findViewById(R.id.refreshLayout);
        contentLl = findViewById(R.id.content_ll);
        familyLl = findViewById(R.id.family_ll);
        familyText = findViewById(R.id.family_text);
        reCreateText = findViewById(R.id.re_create_text);
        familyMrlv = findViewById(R.id.family_mrlv);
        familyInviteLl = findViewById(R.id.family_invite_ll);
        familyInviteText = findViewById(R.id.family_invite_text);
        inviteLl = findViewById(R.id.invite_ll);
        inviteText = findViewById(R.id.invite_text);
        inviteMrlv = findViewById(R.id.invite_mrlv);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("家庭组");
        imgRight.setImageResource(R.mipmap.btn_prompt);

        rightLL.setOnClickListener(this);
        familyInviteLl.setOnClickListener(this);
        reCreateText.setOnClickListener(this);

        // The manage popup and the invite popup are built once here. The what-5 reply passes tags
        // to popupWindowTag, so popupWindowTag must exist before loadTagsData below is called. The
        // change-relation popup is built anew on each tag tap.
        popupWindow = new FamilyManagePopupWindow(mContext, itemsOnClick);
        popupWindowTag = new FamilySelectRelationPopupWindow(mContext, itemsOnClickTag);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();

                // The refresh animation ends after a fixed 2000 ms delay, not when the reply
                // arrives, because loadData only sends the request.
                refreshlayout.finishRefresh(2000);
                Logs.w("onRefresh");
            }
        });

        loadTagsData();
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group reloads each time the screen comes back into view, for example after returning
        // from FamilyInviteActivity, which is opened from the invite popup.
        loadData();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // The reply arrives as what 0 and can fill both lists, the master flag and the explanation
        // text.
        HttpUtil.getData("getRelationGroupByUserId", mContext, handler, 0, map);
    }

    /**
     * Deletes the invite at index. The what-1 reply removes that invite.
     */
    private void loadDelData() {
        Map<String, String> map = new HashMap<>();
        inviteBean = adapterInvite.mDataList.get(index);
        map.put("itemId", inviteBean.getItemId());

        HttpUtil.getData("deleteInvite", mContext, handler, 1, map, true);
    }

    /**
     * Cancels the invite at index. The what-2 reply keeps that invite in the list and sets its
     * status to 3 instead of removing it.
     */
    protected void loadCancelData() {
        Map<String, String> map = new HashMap<>();
        inviteBean = adapterInvite.mDataList.get(index);
        map.put("itemId", inviteBean.getItemId());

        HttpUtil.getData("cancelInvite", mContext, handler, 2, map, true);
    }

    /**
     * Creates a group with no parameters. On success the what-3 reply reloads the group, and that
     * reload fills the lists.
     */
    protected void loadCreateData() {
        HashMap<String, String> map = new HashMap<>();

        HttpUtil.getData("addRelationshipGroup", mContext, handler, 3, map, true);
    }

    /**
     * Removes the member at index from the group. The what-4 reply drops that row, and it closes
     * the screen if the removed member is the user.
     */
    protected void loadCancelBindingData() {
        Map<String, String> map = new HashMap<>();
        memberBean = adapter.mDataList.get(index);
        map.put("itemId", memberBean.getItemId());

        HttpUtil.getData("expelRelation", mContext, handler, 4, map, true);
    }

    /**
     * The what-5 reply replaces listTags with the full tag list and rebuilds the system-only
     * subset.
     */
    protected void loadTagsData() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.getData("getRelationTags", mContext, handler, 5, map);
    }

    /**
     * Sets the relation tag of toUserId to newTag. On success (what 6) it reloads the group and
     * the tags. The tag reload reassigns listTags, which drops any "自定义" entry that was appended
     * to it.
     */
    protected void loadModifyRelationData(String toUserId, String newTag) {
        Map<String, String> map = new HashMap<>();
        map.put("toUserId", toUserId);
        map.put("newTag", newTag);

        HttpUtil.getData("modifyRelation", mContext, handler, 6, map, true);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Each case matches the what code of one request method. The method returns false in every
        // case.
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    JSONObject object = null;
                    try {
                        // Each key below is optional. A key missing from the reply leaves the
                        // views and fields tied to it unchanged.
                        object = new JSONObject(CodeManage.getString(msg.obj));

                        if (object.has(FAMILY_KEY)) {
                            listAll = JSON.parseArray(CodeManage.getString(msg.obj, FAMILY_KEY), FamilyBean.class);

                            // No members means there is no group, so the content is hidden, the
                            // re-create link is shown and the create dialog opens.
                            if(listAll == null || listAll.size() < 1){
                                contentLl.setVisibility(View.GONE);
                                reCreateText.setVisibility(View.VISIBLE);

                                createFamily();
                            }else {
                                adapter.setDataList(listAll);

                                // The invite entry is hidden when there are more than 5 members.
                                // The isMaster block further down runs after this and sets the
                                // visibility of the same view again.
                                if(listAll.size() > 5){
                                    familyInviteLl.setVisibility(View.GONE);
                                }else {
                                    familyInviteLl.setVisibility(View.VISIBLE);
                                }
                                contentLl.setVisibility(View.VISIBLE);
                                reCreateText.setVisibility(View.GONE);

                                selectNumber = 5 - listAll.size()+1;
                            }
                        }

                        if (object.has(INVITER_KEY)) {
                            listInviter = JSON.parseArray(CodeManage.getString(msg.obj, INVITER_KEY), FamilyBean.class);
                            // An empty or missing invite array hides the invite section and leaves
                            // the adapter's rows as they were.
                            if(listInviter == null || listInviter.size() < 1){
                                inviteLl.setVisibility(View.GONE);
                            }else {
                                inviteLl.setVisibility(View.VISIBLE);
                                adapterInvite.setDataList(listInviter);
                            }
                        }

                        if (object.has("isMaster")) {
                            isMaster = CodeManage.getString(msg.obj, "isMaster");
                            // A non-master never sees the invite section or the invite entry,
                            // whatever the lists above set.
                            if(!TextUtils.isEmpty(isMaster) && !isMaster.equals("0")){
                                familyInviteLl.setVisibility(View.VISIBLE);
                            }else {
                                isMaster = "0";
                                inviteLl.setVisibility(View.GONE);
                                familyInviteLl.setVisibility(View.GONE);
                            }
                        }

                        // An empty explainList also hides the invite section.
                        if (object.has("explainList") && TextUtils.isEmpty(explain)) {
                            explainList = JSON.parseArray(CodeManage.getString(msg.obj, "explainList"), String.class);
                            if(explainList == null || explainList.size() < 1){
                                inviteLl.setVisibility(View.GONE);
                            }else {
                                for (String str: explainList) {
                                    // Each line gets a trailing newline, so ["a","b"] gives
                                    // "a\nb\n" before StringUtil.removeEnd is applied to the
                                    // result.
                                    explain += str+"\n";
                                }
                                explain = StringUtil.removeEnd(explain);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    reCreateText.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (msg.obj != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(msg.obj.toString());
                        // A code of 0 means success, and the reply's msg is logged in both
                        // outcomes. A missing code or msg lands in the JSONException branch.
                        if (object.getInt("code") == 0) {
                            // The invite is removed by object, so the invite captured when the
                            // request was sent is the one that goes.
                            adapterInvite.mDataList.remove(inviteBean);
                            adapterInvite.notifyDataSetChanged();

                            ToastStyleView.showToastSucces(mContext, "删除成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "删除失败");
                        }

                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (msg.obj != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(msg.obj.toString());
                        if (object.getInt("code") == 0) {
                            // A cancelled invite stays in the list, marked with status 3, and the
                            // list is redrawn.
                            inviteBean.setStatus(3);
                            adapterInvite.notifyDataSetChanged();

                            ToastStyleView.showToastSucces(mContext, "取消成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "取消失败");
                        }

                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (msg.obj != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(msg.obj.toString());
                        if (object.getInt("code") == 0) {
                            // On success the whole group is reloaded instead of being patched
                            // locally.
                            loadData();

                            ToastStyleView.showToastSucces(mContext, "创建成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "创建失败");
                        }

                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                if (msg.obj != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(msg.obj.toString());
                        if (object.getInt("code") == 0) {
                            // Removing yourself means leaving the group, so the screen is closed.
                            // The row is still removed from the adapter afterwards in the same
                            // call.
                            if(memberBean.getIsSelf() == 1){
                                finish();
                            }
                            adapter.mDataList.remove(memberBean);
                            adapter.notifyDataSetChanged();

                            ToastStyleView.showToastSucces(mContext, "解绑成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "解绑失败");
                        }

                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                if (msg.obj != null) {
                    // The body of this reply is the tag array itself, not a field under a key.
                    listTags = JSON.parseArray(CodeManage.getString(msg.obj), FamilyTagBean.class);
                    if(listTags != null && listTags.size() >= 1){
                        Logs.w("listTags = "+listTags.size());
                        listTagsTemp = new ArrayList<>();
                        for (int i = 0; i < listTags.size(); i++) {
                            // Only system tags, with isSys "1", go to the invite popup, while
                            // listTags keeps them all.
                            if(listTags.get(i).getIsSys().equals("1")){
                                listTagsTemp.add(listTags.get(i));
                            }
                        }

                        popupWindowTag.setAdapter(listTagsTemp);
                    }
                }
                break;
            case 6:
                if (msg.obj != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(msg.obj.toString());
                        if (object.getInt("code") == 0) {
                            loadData();
                            loadTagsData();

                            ToastStyleView.showToastSucces(mContext, "修改成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "修改失败");
                        }

                        Logs.w(object.getString("msg"));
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

    /**
     * Handles the manage popup. Confirm removes the member at index, and every click, confirm
     * included, dismisses the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_text:
                    Logs.w("confirm_text");
                    loadCancelBindingData();
                    break;
                default:
                    Logs.w("default");
                    break;
            }

            popupWindow.dismiss();
        }
    };

    /**
     * Handles the invite popup. Confirm needs at least one chosen relation: it opens
     * FamilyInviteActivity with the choices under "LIST" and dismisses the popup. With nothing
     * chosen it shows a toast and leaves the popup open. Any other click just dismisses it.
     */
    private View.OnClickListener itemsOnClickTag = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_text:
                    Logs.w("confirm_text");
                    if(popupWindowTag.getData().size() > 0){
                        Bundle bundle = new Bundle();
                        // The cast means the list the popup returns must be serializable,
                        // otherwise a ClassCastException is thrown here.
                        bundle.putSerializable("LIST", (Serializable) popupWindowTag.getData());

                        Go(FamilyInviteActivity.class, bundle, false);

                        popupWindowTag.dismiss();
                    }else {
                        CustomToast.showToast(mContext, "请先选择关系");
                    }
                    break;
                default:
                    Logs.w("default");
                    popupWindowTag.dismiss();
                    break;
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.family_invite_ll:
                Logs.w("family_invite_ll");
                // Earlier selections are cleared and the limit is reset before each showing, so
                // every invite starts from an empty choice.
                for (int i = 0; i < listTagsTemp.size(); i++) {
                    Logs.w("family_invite_ll i = "+i);
                    listTagsTemp.get(i).setSelect(false);
                }
                popupWindowTag.setTagNum(selectNumber);
                popupWindowTag.setAdapter(listTagsTemp);
                popupWindowTag.showAtLocation((View) findViewById(R.id.family_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.family_invite_text:
                Logs.w("family_invite_text");
                createFamily();
                break;
            case R.id.re_create_text:
                Logs.w("re_create_text");
                createFamily();
                break;
            case R.id.title_right_ll:
                Logs.w("title_right_ll");
                showTips();
                break;
            default:
                break;
        }
    }

    private void initRecycler() {
        adapter = new ItemMyFamilyMrlvAdapter(mContext);
        // The grid has one column and reports that it can't scroll vertically, so the list does no
        // vertical scrolling of its own.
        familyMrlv.setLayoutManager(new GridLayoutManager(mContext, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        familyMrlv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemMyFamilyMrlvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("ItemMyFamilyMrlvAdapter id ");
                // The manage popup opens only for a master, or for a non-master's own row. index
                // is set only in that case, so the popup's confirm acts on this row.
                if((adapter.mDataList.get(position).getIsSelf() == 1 && isMaster.equals("0")) || isMaster.equals("1")){//是家主或是自己
                    index = position;
                    popupWindow.setData(adapter.mDataList.get(position), isMaster);
                    popupWindow.showAtLocation((View) findViewById(R.id.content_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

            @Override
            public void onTagClick(int position) {
                index = position;
                // index is set before this return. With no tags loaded, nothing opens.
                if (listTags == null || listTags.isEmpty()) {
                    return;
                }
                Logs.w("listTags.size() - popupWindowTag.getAdapter().mDataList.size() "+(listTags.size() - popupWindowTag.getAdapter().mDataList.size()));
                // Appends a "自定义" entry only when the last tag isn't already one and listTags has
                // fewer than 3 more entries than the invite popup's list. For example, 8 tags
                // against 6 system tags differ by 2, so the entry is added.
                if(!listTags.get(listTags.size()-1).getTagName().equals("自定义") && (listTags.size() - popupWindowTag.getAdapter().mDataList.size() < 3)){
                    FamilyTagBean tagBean = new FamilyTagBean();
                    tagBean.setTagName("自定义");
                    listTags.add(tagBean);
                }
                // A new popup on each tap, so it carries this member and its own listener.
                popupWindowChange = new FamilyChangeRelationPopupWindow(mContext);

                popupWindowChange.setUser(adapter.mDataList.get(position));

                // Only the tag whose name equals the member's current tag is marked selected. If
                // none matches, none is marked.
                for (int i = 0; i < listTags.size(); i++) {
                    if(listTags.get(i).getTagName().equals(adapter.mDataList.get(position).getMemberTag())){
                        listTags.get(i).setSelect(true);
                    }else {
                        listTags.get(i).setSelect(false);
                    }
                }
                popupWindowChange.setAdapter(listTags);

                popupWindowChange.showAtLocation((View) findViewById(R.id.content_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                popupWindowChange.setOnItemClickListener(new FamilyChangeRelationPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(FamilyTagBean bean, int position) {
                        // This position is the popup's action code: 0 applies the chosen tag's
                        // name, and 1 opens a dialog to enter a custom name.
                        switch (position){
                            case 0:
                                loadModifyRelationData(adapter.mDataList.get(index).getMemberId(), bean.getTagName());
                                break;
                            case 1:
                                new FamilyEditTagDialog.Builder(mContext).setTextClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The custom name is read back from SharedPreferences
                                        // under "EDIT_TAG" when the dialog's click fires. If that
                                        // key is absent, an empty string is sent as the tag.
                                        loadModifyRelationData(adapter.mDataList.get(index).getMemberId(),
                                                SharedPreferencesUtils.getString(mContext, "EDIT_TAG", ""));
                                    }
                                }).setCancelable(false).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        adapterInvite = new ItemMyInviteMrlvAdapter(mContext);
        inviteMrlv.setLayoutManager(new GridLayoutManager(mContext, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        inviteMrlv.setAdapter(adapterInvite);
        adapterInvite.setOnItemClickListener(new ItemMyInviteMrlvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("ItemMyFamilyMrlvAdapter id ");
            }

            // Type 0 deletes and type 1 cancels the invite at this position. Other types only
            // update index.
            @Override
            public void onItemClick(int type, int position) {
                index = position;
                switch (type){
                    case 0:
                        loadDelData();
                        break;
                    case 1:
                        loadCancelData();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A dialog the user can't cancel: the positive button labelled "取消" closes the screen. The
     * negative button labelled "去创建" shows the content and sends the create request.
     */
    private void createFamily(){
        new FamilyDialog.Builder(mContext).setTitleContent("您还没有家庭组，快来创建吧").
                setMessageImg(R.mipmap.icon_family).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton("去创建", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        contentLl.setVisibility(View.VISIBLE);
                        reCreateText.setVisibility(View.GONE);

                        loadCreateData();

                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Shows explain, which stays empty until a group reply has carried a non-empty explainList.
     */
    private void showTips(){
        new FamilyDialog.Builder(mContext).setTitleContent("家庭组说明").
                setMessage(explain).setMessageLeft(true).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
    }
}
