/*
 * A RecyclerView that drops the parent's height constraint, so it measures up to the height of all
 * its items while width measuring is unchanged.
 */
package com.online.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MaxRecyclerView extends RecyclerView {

    public MaxRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受限，展开显示全部条目
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is MAX_VALUE >> 2 so it fits MeasureSpec's size bits without spilling into the
        // mode bits.
        super.onMeasure(widthSpec, measureSpec);
    }
}
