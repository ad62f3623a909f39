/*
 * A ScrollView that forwards every vertical scroll change to one optional listener, passing the
 * previous and new top offsets.
 */
package com.online.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public interface OnScrollistener {
        /**
         * Receives the old scroll Y first, then the new one.
         */
        void onScroll(int oldT, int t);
    }

    private OnScrollistener onScrollistener;

    public OnScrollistener getOnScrollistener() {
        return onScrollistener;
    }

    public void setOnScrollistener(OnScrollistener onScrollistener) {
        this.onScrollistener = onScrollistener;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With no listener set it scrolls like a plain ScrollView, and horizontal offsets are
        // never passed on.
        if (onScrollistener != null) {
            onScrollistener.onScroll(oldt, t);
        }
        // The listener runs before the superclass handles the change.
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
