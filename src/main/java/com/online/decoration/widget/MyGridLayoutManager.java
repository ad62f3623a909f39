/*
 * A GridLayoutManager whose vertical scrolling can be switched off at runtime, while horizontal
 * scrolling is left to the superclass.
 */
package com.online.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    /**
     * Starts true, so it behaves like a plain GridLayoutManager until setScrollEnabled(false) is
     * called.
     */
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    /**
     * Both conditions must hold, so a horizontal grid still reports false here whatever the flag.
     */
    @Override
    public boolean canScrollVertically() {
        //这个属性是你当前recyclerview的滑动方向是否可以滑动
        return isScrollEnabled && super.canScrollVertically();
    }
}
