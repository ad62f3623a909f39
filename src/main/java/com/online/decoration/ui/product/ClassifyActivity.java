/*
 * Hosts one ClassifyFragment in the fragment_container slot under a title bar with no title.
 * onCreate sets the layout and calls initNoTittle. initViews binds tittle_ll and applies the
 * no-title background. initObj picks the fragment's argument from the launching Intent: the
 * CategoriesBean stored under the "BEAN" extra, or the integer 0 when that extra is absent. The
 * data, message and click hooks are empty, so the fragment does all further work.
 */
package com.online.decoration.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.bean.product.CategoriesBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.ui.shop.fragment.ClassifyFragment;

public class ClassifyActivity extends BaseActivity {

    private CategoriesBean typeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        initNoTittle();
    }

    @Override
    protected void initViews() {
        tittleLl = findViewById(R.id.tittle_ll);
        setNoTittleBg();
    }

    @Override
    protected void initObj() {
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("BEAN")) {
            // The extra is read back as a Serializable and cast, so the sender must have put a
            // CategoriesBean under "BEAN".
            typeBean = (CategoriesBean) mIntent.getSerializableExtra("BEAN");
            Logs.w("typeBean = " + typeBean.getId());
            // replace() swaps out any fragment already in the container, so each call to initObj
            // leaves exactly one fragment there.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ClassifyFragment(typeBean)).commit();
        } else {
            // Without a "BEAN" extra, the fragment is built from the int overload with 0 instead
            // of a category bean.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ClassifyFragment(0)).commit();
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

}
