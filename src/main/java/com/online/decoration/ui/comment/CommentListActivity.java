/*
 * Opens a product review list screen. It reads the "ID" extra, keeping "0" when the extra is
 * absent, and sets the screen title. It binds the category list and the paged list views from its
 * layout. The data, message and click hooks do nothing yet, so no request is made and the lists
 * stay empty.
 */
package com.online.decoration.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.Logs;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.online.decoration.R;
import com.online.decoration.adapter.brand.ItemBrandRlAdapter;
import com.online.decoration.adapter.main.ItemHomeTypeAdapter;
import com.online.decoration.bean.brand.BrandBean;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity {
    private RecyclerView categoriesRv;
    private LRecyclerView lRecyclerView;

    /**
     * Defaults to "0" so a string is still set when the launching Intent carries no "ID" extra.
     */
    private String id = "0";

    private List<CategoriesBean> typeBeanList = new ArrayList<>();
    private ItemHomeTypeAdapter homeTypeAdapter;
    private int type = 0;
    private List<CategoriesBean> listType = new ArrayList<>();
    private List<BrandBean> listAll = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private int total = 0;
    private int pageNum = 1;
    private int pageSize = 20;
    private ItemBrandRlAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        init();

    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        getNotingView();
        categoriesRv = findViewById(R.id.categories_rv);
        lRecyclerView = findViewById(R.id.l_recycler_view);
    }

    @Override
    protected void initObj() {
        final Intent intent = getIntent();
        // The ID is only logged here; the empty loadData makes no use of it.
        if (intent.hasExtra("ID")) {
            id = intent.getStringExtra("ID");
            Logs.w("ID = " + id);
        }
        titleTxt.setText("商品评价");

    }

    @Override
    protected void loadData() {

    }

    /**
     * Returning false leaves every message unhandled, since no requests are issued here.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setViews() {

    }
}
