/*
 * An LRecyclerView whose measured height ignores the parent's height constraint.
 */
package com.online.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class MaxLRecyclerView extends LRecyclerView {

    public MaxLRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxLRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受限，展开显示全部条目
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting MAX_VALUE right by two keeps the size inside the bits MeasureSpec leaves after
        // its two mode bits, and the incoming heightSpec is ignored.
        super.onMeasure(widthSpec, measureSpec);
    }
}
