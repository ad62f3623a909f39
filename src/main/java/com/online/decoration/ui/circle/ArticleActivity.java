/*
 * Shows the article screen: it inflates the article layout, calls BaseActivity's title and back
 * helpers, and sets the title text to "文章". It loads no data, handles no messages and reacts to no
 * clicks, so those overrides are empty or return false.
 */
package com.online.decoration.ui.circle;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;

public class ArticleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        init();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
    }

    @Override
    protected void initObj() {
        titleTxt.setText("文章");
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
