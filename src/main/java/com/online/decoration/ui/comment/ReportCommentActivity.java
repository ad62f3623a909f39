/*
 * Lets the user report a comment: it loads the report types into a single-column list, counts the
 * characters of a remark as they are typed, and sends the report when the title's right button is
 * tapped. Both requests go through HttpUtil to handleMessage, code 0 for the type list and code 1
 * for the submit. A reply with code 0 to the submit closes the screen; any other code shows a
 * failure toast and keeps the input.
 */
package com.online.decoration.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.comment.ItemCommentReportRvAdapter;
import com.online.decoration.bean.comment.ReportTypeBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.ToastStyleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报留言页面
 */
public class ReportCommentActivity extends BaseActivity {
    private MaxRecyclerView recyclerView;
    private ItemCommentReportRvAdapter adapter;
    private LinearLayout inputEditLl;
    private EditText inputEdit;
    private TextView numText;
    /**
     * Types from response 0; loadAddData reads the select flags of these entries to build the
     * reported types.
     */
    private List<ReportTypeBean> list = new ArrayList<>();
    /**
     * Taken from the "ID" extra. It stays empty if the extra is missing and is still sent.
     */
    private String commentId = "";//评论id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_comment);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigth();
        recyclerView = (MaxRecyclerView) findViewById(R.id.recycler_view);
        inputEditLl = (LinearLayout) findViewById(R.id.input_edit_ll);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        numText = (TextView) findViewById(R.id.num_text);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initObj() {
        titleTxt.setText("举报");
        textRight.setText("提交");
        Intent intent = getIntent();
        if (intent.hasExtra("ID")) {
            commentId = intent.getStringExtra("ID");
        }
        textRight.setTextColor(getResources().getColor(R.color.main));
        // A tap on the right title area reaches onClick, which starts the submit.
        rightLL.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence , int i , int i1 , int i2 ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence , int i , int i1 , int i2 ) {
                // Shows the current length over 100, e.g. 37 characters show "37/100"; nothing
                // here stops input beyond 100.
                numText.setText(charSequence.toString().length() + "/100");
            }

            @Override
            public void afterTextChanged( Editable editable ) {

            }

        });
        adapter = new ItemCommentReportRvAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        HttpUtil.getData("getReportTypeList", mContext, handler, 0, map, false, true);
    }

    protected void loadAddData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("commentId",commentId);
        map.put("remark",inputEdit.getText().toString());
        // If the type list is null, the report is sent with no "type" and no check that a type is
        // selected.
        if (list!=null){
            // Joins the names of the selected types, each followed by a comma, e.g. "A," then
            // "A,C,"; the result goes through removeEnd, and if it is empty the submit stops with
            // a toast.
            String type="";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    type+=list.get(i).getName()+",";
                }
            }
            type=StringUtil.removeEnd(type);
            if (TextUtils.isEmpty(type)){
                CustomToast.showToast(mContext,"请至少选择一条举报类型");
                return;
            }
            map.put("type",type);

        }
        HttpUtil.getData("addReport", mContext, handler, 1, map, true, true);
    }
    @Override
    public boolean handleMessage( @NonNull Message msg ) {
        switch (msg.what) {
            case 0:
                if (msg.obj!=null){
                    // Replaces the type list; a null reply keeps the list shown before.
                    list= JSON.parseArray(CodeManage.getString(msg.obj),ReportTypeBean.class);
                    adapter.setDataList(list);
                }
                break;
            case 1:
                if (msg.obj!=null){
                    try {
                        // The raw reply is parsed here; a code of 0 means success and closes the
                        // screen, any other code keeps it open so the user can try again.
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code")==0){
                            ToastStyleView.showToastSucces(mContext, "举报成功");
                            finish();
                        }else {
                            ToastStyleView.showToastFail(mContext, "举报失败");
                        }
                        // A missing "code" or "msg" throws JSONException, which is printed and
                        // leaves the screen as it is.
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
    public void onClick( View view ) {
        switch (view.getId()) {
            // Only the right title area is handled; other clicks do nothing.
            case R.id.title_right_ll:
                loadAddData();
                break;
        }

    }
}
