/*
 * Builds a product review screen for an order item, either a first review or a follow-up review,
 * chosen by the FLAG extra. The user writes text, rates the product, and for a first review also
 * rates logistics and service, and may pick up to six photos. Pressing submit uploads any picked
 * photos first (reply what=1); that reply swaps listPic for the server's result, and loadData then
 * posts the review (reply what=0). On success the screen closes. The gallery selection in list and
 * the tiles in listPic are kept at matching indexes, with an "add" tile at the end.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.comment.ItemCommentAddPicMrvAdapter;
import com.online.decoration.bean.UploadPicBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.RatingBar;
import com.online.decoration.widget.ToastStyleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overridden hooks initViews, initObj, loadData and setViews plug into BaseActivity. onCreate
 * sets the layout before calling init so the findViewById lookups have views to find.
 */
public class CommentAddActivity extends BaseActivity {
    private String orderId = "";
    private String productId = "";
    private String parentId = "";
    private int flag = 0;//0是初次评论，1 为追评
    private String pic = "";
    private String name = "";
    private String size = "";
    private String shop = "";

    private LinearLayout itemContentLl;
    private ImageView productImg;
    private LinearLayout contentLl;
    private TextView productNameText;
    private TextView sizeNameText;
    private LinearLayout desLl;
    private TextView desText;
    private RatingBar userShopNumRb;
    private TextView desLevelText;
    private LinearLayout inputEditLl;
    private EditText inputEdit;
    private TextView numText;
    private MaxRecyclerView recyclerView;
    private ItemCommentAddPicMrvAdapter adapter;
    private LinearLayout shopLl;
    private TextView shopNameText;
    private LinearLayout serverLl;
    private TextView serverText;
    private RatingBar serverRb;
    private TextView serverLevelText;
    private LinearLayout logisticsLl;
    private TextView logisticsText;
    private RatingBar logisticsRb;
    private TextView logisticsLevelText;

    /**
     * This one instance is the "add" tile, with url "add" and an empty id. It is appended to the
     * end of listPic whenever fewer than six photos are shown. Clicks compare getUrl() to "add" to
     * tell it apart from a real photo.
     */
    private UploadPicBean picBean;
    /**
     * Local file paths handed to the upload call. loadPicData rebuilds the list from the gallery
     * selection right before uploading.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Data shown by the adapter. Before upload it holds one bean per picked photo path plus the
     * trailing "add" tile. After a successful upload it holds the parsed server beans, whose
     * getPicId values loadData joins.
     */
    private List<UploadPicBean> listPic = new ArrayList<>();
    private int index = 0;

    /**
     * The product score starts at 5, so it is always sent even if that bar is untouched. Logistics
     * and service start at 0, which loadData treats as not yet rated.
     */
    private int commentScore = 5;
    private int logisticsScore = 0;
    private int serviceScore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_add);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getRigth();
        itemContentLl = findViewById(R.id.item_content_ll);
        productImg = findViewById(R.id.product_img);
        contentLl = findViewById(R.id.content_ll);
        productNameText = findViewById(R.id.product_name_text);
        sizeNameText = findViewById(R.id.size_name_text);
        desLl = findViewById(R.id.des_ll);
        desText = findViewById(R.id.des_text);
        userShopNumRb = findViewById(R.id.user_shop_num_rb);
        desLevelText = findViewById(R.id.des_level_text);
        inputEditLl = findViewById(R.id.input_edit_ll);
        inputEdit = findViewById(R.id.input_edit);
        numText = findViewById(R.id.num_text);
        recyclerView = findViewById(R.id.recycler_view);
        shopLl = findViewById(R.id.shop_ll);
        shopNameText = findViewById(R.id.shop_name_text);
        serverLl = findViewById(R.id.server_ll);
        serverText = findViewById(R.id.server_text);
        serverRb = findViewById(R.id.server_rb);
        serverLevelText = findViewById(R.id.server_level_text);
        logisticsLl = findViewById(R.id.logistics_ll);
        logisticsText = findViewById(R.id.logistics_text);
        logisticsRb = findViewById(R.id.logistics_rb);
        logisticsLevelText = findViewById(R.id.logistics_level_text);
    }

    @Override
    protected void initObj() {
        // Fields keep their empty defaults unless the "ID" extra is present. FLAG defaults to 0,
        // which means a first review.
        final Intent intent = getIntent();
        if (intent.hasExtra("ID")) {
            orderId = intent.getStringExtra("ID");
            productId = intent.getStringExtra("PID");
            pic = intent.getStringExtra("PIC");
            name = intent.getStringExtra("NAME");
            size = intent.getStringExtra("SIZE");
            shop = intent.getStringExtra("SHOP");
            flag = intent.getIntExtra("FLAG", 0);
        }
        picBean = new UploadPicBean("add", "");
        textRight.setText("提交");
        textRight.setTextColor(getResources().getColor(R.color.main));
        rightLL.setOnClickListener(this);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against 150; for example, 12 typed characters display
                // "12/150".
                numText.setText(s.toString().length() + "/" + 150);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called here, after the extras are read, because setViews needs pic, name, shop and flag
        // to fill the header and pick the title.
        setViews();

    }

    @Override
    protected void loadData() {
        // Builds the form for the "commentOrder" request. It returns early with a toast if the
        // text is empty, or, on a first review, if logistics or service is still 0. In that case
        // no request is sent.
        final Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("productId", productId);
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            CustomToast.showToast(mContext, "请添加评论内容");
            return;
        }
        map.put("detail", inputEdit.getText().toString());
        // Joins each picture id followed by a comma, then passes the result through
        // StringUtil.removeEnd. For example, ids "a" and "b" give "a,b," before that call.
        String imgStr = "";
        for (int i = 0; i < listPic.size(); i++) {
            imgStr = imgStr + listPic.get(i).getPicId() + ",";
        }
        map.put("pics", StringUtil.removeEnd(imgStr));
        // Follow-up reviews (flag 1) send only order, product, text and pics, with no score
        // fields.
        if (flag == 0) {
            map.put("commentScore", commentScore + "");
            if (logisticsScore == 0) {
                CustomToast.showToast(mContext, "请选择物流服务评分");
                return;
            }
            map.put("logisticsScore", logisticsScore + "");
            if (serviceScore == 0) {
                CustomToast.showToast(mContext, "请选择服务态度评分");
                return;
            }
            map.put("serviceScore", serviceScore + "");
        }
        // Request code 0 routes the server reply to the case 0 branch of handleMessage.
        HttpUtil.getData("commentOrder", mContext, handler, 0, map, true, true);

    }

    /**
     * Submit entry point. With no gallery selection it goes straight to loadData. Otherwise it
     * gathers the original paths of the selected photos and uploads them with request code 1. Once
     * the upload succeeds, handleMessage calls loadData to post the review.
     */
    private void loadPicData() {
        if (list == null || list.size() == 0) {
            loadData();
            return;
        }
        strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            strings.add(list.get(i).getOriginalPath());
        }
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            CustomToast.showToast(mContext, "请添加评论内容");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.uploadMethod("common/upload", mContext, handler, 1, map, strings, true);
    }

    @Override
    protected void setViews() {
        ImageUtil.display(productImg, pic, 4);
        shopNameText.setText(TextUtils.isEmpty(shop) ? "" : shop);
        productNameText.setText(TextUtils.isEmpty(name) ? "" : name);
        sizeNameText.setText(TextUtils.isEmpty(size) ? "" : size);
        if (flag == 0) {
            titleTxt.setText("评价");
            shopLl.setVisibility(View.VISIBLE);
            desLl.setVisibility(View.VISIBLE);
        } else {
            titleTxt.setText("追加评价");
            shopLl.setVisibility(View.GONE);
            desLl.setVisibility(View.GONE);
        }

        // A three-column grid of photo tiles. At first it holds only the "add" tile.
        adapter = new ItemCommentAddPicMrvAdapter(mContext, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        listPic.add(picBean);
        adapter.setDataList(listPic);
        adapter.setViewOnChangeListener(new ItemCommentAddPicMrvAdapter.OnViewChangeListener() {
            @Override
            public void OnClick(int position, int viewType) {
                index = position;
                // Tapping the "add" tile opens the gallery. Tapping a photo removes it from both
                // listPic and list at the same index, which works because the "add" tile is always
                // last.
                if (adapter.mDataList.get(index).getUrl().equals("add")) {
                    openMulti();

                } else {
                    listPic.remove(index);
                    list.remove(index);
                    Logs.w("listPic = " + listPic.size());
                    // When a full set of six photos drops to five, no "add" tile is present yet,
                    // so it is appended again. For example, 6 photos become 5 photos plus "add".
                    if (listPic.size() == 5 && !listPic.get(listPic.size() - 1).getUrl().equals("add")) {
                        listPic.add(picBean);
                    }
                    adapter.setDataList(listPic);
                }
            }
        });
        userShopNumRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The float rating is cut down to an int, so 3.5 becomes 3.
                commentScore = (int) ratingCount;
                setStartText(commentScore, desLevelText);
            }
        });
        serverRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                serviceScore = (int) ratingCount;
                setStartText(serviceScore, serverLevelText);
            }
        });
        logisticsRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                logisticsScore = (int) ratingCount;
                setStartText(logisticsScore, logisticsLevelText);
            }
        });
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        final JSONObject object = new JSONObject(msg.obj.toString());
                        // A code of 0 means the review was accepted. The screen shows a success
                        // toast and closes. Any other code shows a failure toast and stays open.
                        if (object.getInt("code") == 0) {
                            ToastStyleView.showToastSucces(mContext, "评论成功");
                            finish();
                        } else {
                            ToastStyleView.showToastFail(mContext, "评论失败");
                        }
                        Logs.w(object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (msg.obj != null) {
                    try {
                        final JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getInt("code") == 0) {
                            // The uploaded pictures replace the local-path beans, so the ids
                            // loadData joins come from the server reply.
                            listPic = picBean.getList(msg.obj.toString());
                            loadData();
                        } else {
                            CustomToast.showToast(mContext, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Returning false reports the message as unhandled to the caller of this Handler callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_ll:
                // Submit always goes through loadPicData, so photos are uploaded before the review
                // is posted.
                loadPicData();
                break;
        }
    }

    /**
     * Maps a score from 1 to 5 onto its label. Any other value, such as 0, leaves the text as it
     * is.
     */
    private void setStartText(int num, TextView textView) {
        switch (num) {
            case 1:
                textView.setText("很差");
                break;
            case 2:
                textView.setText("差");
                break;
            case 3:
                textView.setText("一般");
                break;
            case 4:
                textView.setText("很好");
                break;
            case 5:
                textView.setText("非常好");
                break;
        }
    }

    /**
     * 单选图片并且可裁剪
     */
    private void getPic() {
        // Single-image pick with cropping. The cropped file path goes into strings, and then the
        // submit path in loadPicData runs.
        RxGalleryFinalApi.getInstance(this).openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent event) throws Exception {
                Logs.i("只要选择图片就会触发");
            }
        }).onCropImageResult(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object o) {
                Logs.w("裁剪完成" + o.toString());
                strings = new ArrayList<>();
                strings.add(o.toString());
                loadPicData();
            }

            @Override
            public boolean isActivityFinish() {  //返回false不关闭，返回true则为关闭
                Logs.i("返回false不关闭，返回true则为关闭");
                return true;
            }
        });
    }

    /**
     * 多选图片
     */
    private void getPics() {
        // Opens a multi-select gallery whose result callback only logs.
        RxGalleryFinalApi.getInstance(this).setImageMultipleResultEvent(new RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                Logs.w("多选图片的回调");
            }
        })
                .open();
    }

    /**
     * The current gallery selection, null until the first pick. Its order matches the photo tiles
     * in listPic.
     */
    private List<MediaBean> list = null;

    private void openMulti() {
        RxGalleryFinal rgf = RxGalleryFinal
                .with(this)
                .image()
                .multiple();
        // Passing the earlier selection back in keeps those photos checked when the gallery
        // reopens.
        if (list != null && !list.isEmpty())
            rgf.selected(list);
        // Caps the selection at six, the same limit that decides whether the "add" tile is shown.
        rgf.maxSize(6)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        list = imageMultipleResultEvent.getResult();
                        listPic = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // This local picBean hides the field only inside the loop. The add on
                            // the following lines uses the field's "add" tile.
                            UploadPicBean picBean = new UploadPicBean(list.get(i).getOriginalPath(), "");
                            listPic.add(picBean);
                        }
                        // The "add" tile is appended only below six photos. For example, 4 picks
                        // give 5 tiles, and 6 picks give 6 tiles with no "add".
                        if (listPic.size() < 6) listPic.add(picBean);
                        adapter.setDataList(listPic);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                })
                .openGallery();
    }

}
