/*
 * Lets the signed-in user edit their profile: it loads the profile, shows the head picture,
 * nickname, signature and sex, and saves changes. Every server reply comes back through
 * handleMessage, keyed by the request code: 0 fills userBean and the rows, 1 is a picture upload,
 * and 2 is a profile save. A new head picture runs from the gallery crop through an upload, then a
 * save of the returned picture id. A sex choice in the popup is saved directly. Nickname and
 * signature are edited on their own screens, and onResume reloads the profile so their changes
 * show on return.
 */
package com.online.decoration.ui.my.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.bean.UploadPicBean;
import com.online.decoration.bean.my.UserBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.ToastStyleView;
import com.online.decoration.widget.popup.SexPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class MySettingActivity extends BaseActivity {

    private LinearLayout headLl;
    private TextView headText;
    private LinearLayout nicknameLl;
    private TextView nicknameText;
    private TextView nicknameNoteText;
    private LinearLayout signatureLl;
    private TextView signatureText;
    private TextView signatureNoteText;
    private LinearLayout sexLl;
    private TextView sexText;
    private TextView sexNoteText;
    private ImageView headImg;

    /**
     * Profile from the last request-code-0 reply. It stays null until a reply parses, and while it
     * is null the nickname and signature rows do nothing.
     */
    private UserBean userBean;

    /**
     * Sex code sent by loadSexData. setViews copies the server value into it, and each popup
     * choice overwrites it before saving.
     */
    private int sexType = 3;//0:女，1：男，2：保密

    private String path = "";
    /**
     * File paths handed to the upload. The crop callback in getPic replaces it with a fresh
     * one-element list holding the cropped image.
     */
    private List<String> strings = new ArrayList<>();

    /**
     * Created once in initObj with itemsOnClick, so every row tapped in the popup lands in that
     * listener.
     */
    private SexPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);

        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        headLl = findViewById(R.id.head_ll);
        headText = findViewById(R.id.head_text);
        nicknameLl = findViewById(R.id.nickname_ll);
        nicknameText = findViewById(R.id.nickname_text);
        nicknameNoteText = findViewById(R.id.nickname_note_text);
        signatureLl = findViewById(R.id.signature_ll);
        signatureText = findViewById(R.id.signature_text);
        signatureNoteText = findViewById(R.id.signature_note_text);
        sexLl = findViewById(R.id.sex_ll);
        sexText = findViewById(R.id.sex_text);
        sexNoteText = findViewById(R.id.sex_note_text);
        headImg = findViewById(R.id.head_img);
    }

    @Override
    protected void initObj() {
        titleTxt.setText("编辑个人资料");

        headLl.setOnClickListener(this);
        nicknameLl.setOnClickListener(this);
        signatureLl.setOnClickListener(this);
        sexLl.setOnClickListener(this);
        popupWindow = new SexPopupWindow(mContext, itemsOnClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not only at creation, refreshes the rows after NicknameActivity or
        // SignatureActivity closes.
        loadData();
    }

    @Override
    protected void loadData() {
        // No request is made without a stored token, so a signed-out user sees empty rows and
        // userBean stays null.
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> headers = new HashMap<>();
            HttpUtil.getData("findUserFirstPageData", mContext, handler, 0, headers);
        }
    }

    /**
     * 提交头像
     */
    private void loadHeadData() {
        Map<String, String> headers = new HashMap<>();
        // Request code 1. The reply is handled by case 1, which chains into loadPicData on
        // success.
        HttpUtil.uploadMethod("common/upload", mContext, handler, 1, headers, strings, true);
    }

    /**
     * 提交性别
     */
    private void loadSexData() {
        Map<String, String> params = new HashMap<>();
        params.put("sex", "" + sexType);
        // Request code 2 is shared with loadPicData, so both saves end in the same success or
        // failure toast.
        HttpUtil.getData("userData", mContext, handler, 2, params, true);
    }

    /**
     * 提交头像
     */
    private void loadPicData(String picId) {
        // Saves the uploaded picture's id as the profile pic. It is called only from case 1, after
        // an upload reply with code 0.
        Map<String, String> params = new HashMap<>();
        params.put("pic", picId);
        HttpUtil.getData("userData", mContext, handler, 2, params, true);
    }


    @Override
    protected void setViews() {
        // Runs only from case 0 once userBean has parsed. An empty pic keeps whatever head image
        // is already shown.
        if (!TextUtils.isEmpty(userBean.getPic())) {
            ImageUtil.displayHead(headImg, userBean.getPic(), true);
        }

        nicknameNoteText.setText(TextUtils.isEmpty(userBean.getNickname()) ? "" : userBean.getNickname());
        signatureNoteText.setText(TextUtils.isEmpty(userBean.getAutograph()) ? "" : userBean.getAutograph());

        if (!TextUtils.isEmpty(userBean.getSex())) {
            // The sex string is read both as a number for sexType and as text for the label. For
            // example, "1" sets sexType to 1 and shows 男, while "5" sets sexType to 5 and blanks
            // the label. An empty value leaves both sexType and the label unchanged.
            sexType = Integer.valueOf(userBean.getSex());
            switch (userBean.getSex()) {
                case "0":
                    sexNoteText.setText("女");
                    break;
                case "1":
                    sexNoteText.setText("男");
                    break;
                case "2":
                    sexNoteText.setText("保密");
                    break;
                default:
                    sexNoteText.setText("");
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // The raw reply goes through CodeManage.getString before it is parsed into
                    // UserBean. If parsing yields null, the screen is left as it was.
                    userBean = JSONHelper.parseObject(CodeManage.getString(msg.obj), UserBean.class);
                    if (userBean != null) {
                        setViews();
                    }
                }
                break;
            case 1:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObjectNews = new JSONObject(msg.obj.toString());
                        // Code 0 means the upload was accepted. The new head is shown at once from
                        // the returned url, before the pic is saved to the profile. data lists the
                        // uploaded pictures; the one picture sent is the first.
                        if (jsonObjectNews.getInt("code") == 0) {
                            UploadPicBean pic = new UploadPicBean().getList(msg.obj.toString()).get(0);
                            ImageUtil.displayHead(headImg, pic.getUrl(), true);
                            loadPicData(pic.getPicId());
                        } else {
                            // On a non-zero code the server's msg text is shown as is, and no
                            // profile save follows.
                            CustomToast.showToast(mContext, jsonObjectNews.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 2:
                if (msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getInt("code") == 0) {//0表示成功
                            ToastStyleView.showToastSucces(mContext, "提交成功");
                        } else {
                            ToastStyleView.showToastFail(mContext, "提交失败");
                        }
                        // The server message is only logged, whatever the code.
                        Logs.w(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //隐藏弹出窗口
            popupWindow.dismiss();
            // The label and sexType change before the save reply arrives, so the label shows the
            // choice even if case 2 then reports failure. Cancel and unknown ids only dismiss the
            // popup.
            switch (v.getId()) {
                case R.id.popup_cancel_text:
                    Logs.w("popup_cancel_text");
                    break;
                case R.id.sex_boy_text:
                    Logs.w("sex_boy_text");
                    sexNoteText.setText("男");
                    sexType = 1;
                    loadSexData();
                    break;
                case R.id.sex_girl_text:
                    Logs.w("sex_girl_text");
                    sexNoteText.setText("女");
                    sexType = 0;
                    loadSexData();
                    break;
                case R.id.other_text:
                    Logs.w("other_text");
                    sexNoteText.setText("保密");
                    sexType = 2;
                    loadSexData();
                    break;
                default:
                    Logs.w("default");
                    break;
            }
        }

    };


    @Override
    public void onClick(View v) {
        // The bundle carries userBean under BEAN to the nickname and signature screens, which read
        // it to prefill their fields.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BEAN", userBean);
        switch (v.getId()) {
            case R.id.head_ll:
                Logs.w("head_ll");
                // A head change does not need userBean, so this row works even before the profile
                // has loaded.
                getPic();
                break;
            case R.id.nickname_ll:
                Logs.w("nickname_ll");
                if (userBean == null) {
                    break;
                }
                Go(NicknameActivity.class, bundle, false);
                break;
            case R.id.signature_ll:
                Logs.w("signature_ll");
                if (userBean == null) {
                    break;
                }
                Go(SignatureActivity.class, bundle, false);
                break;
            case R.id.sex_ll:
                // The popup is anchored to the head row's view with bottom and horizontal-center
                // gravity at zero offset.
                Logs.w("sex_ll");
                //显示窗口
                popupWindow.showAtLocation((View) MySettingActivity.this.findViewById(R.id.head_ll),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            default:
                break;

        }
    }


    private void getPic() {
        // Opens the single-image gallery. The selection event only logs; work starts only when
        // cropping finishes in cropAfter.
        RxGalleryFinalApi rxGalleryFinal = RxGalleryFinalApi.getInstance(MySettingActivity.this);
        rxGalleryFinal
                .openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        Logs.i("只要选择图片就会触发");
                    }
                }).onCropImageResult(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                Logs.w("裁剪完成" + t.toString());
                // A new list on each crop means only the latest cropped image is uploaded. The
                // string form of t is used as its path.
                strings = new ArrayList<>();
                strings.add(t.toString());
                loadHeadData();
            }

            @Override
            public boolean isActivityFinish() {
                Logs.i("返回false不关闭，返回true则为关闭");
                return true;
            }

        });
    }

}
