/*
 * Stand-in for the SmartRefreshLayout 1.x library's SmartRefreshLayout: a small working replacement
 * written from the app's calls. It holds one content view (from the layout XML) below a refresh
 * header of its own. Pulling the content down while it is scrolled to its top opens the header;
 * letting go past the header's height starts a refresh, which calls the listener; finishRefresh
 * closes the header.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The header's height carries the pull. onInterceptTouchEvent takes a downward move once the
 * content can't scroll up. onTouchEvent then sets the header to half the finger's travel. On
 * release it either pins the header at full height with refreshing set, or closes it. The finish
 * runnable clears refreshing and closes the header when finishRefresh's delay ends, and canPull
 * stops new pulls in the meantime.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final int headerHeight;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private float downY;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            setHeaderHeight(0);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerText.setText(TEXT_PULL);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = headerHeight / 6;
        header.addView(headerText, textParams);
        // The header comes first; the content view from the layout XML is added after it.
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /**
     * There is no load-more footer in this stand-in; the app only ever turns load-more off.
     */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(finish);
        // When the delay ends the header snaps shut at once, with no closing animation, unlike the
        // library, which animates its header back up.
        postDelayed(finish, delayed);
        return this;
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private boolean canPull() {
        View content = getContent();
        return enableRefresh && !refreshing && (content == null || !content.canScrollVertically(-1));
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
        if (params.height == 0) {
            headerProgress.setVisibility(View.GONE);
            headerText.setText(TEXT_PULL);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - downY > touchSlop) {
                    // From here on the pull is this layout's; the starting point skips the slop.
                    downY += touchSlop;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!canPull()) {
                    return false;
                }
                // Half of the finger's travel opens the header.
                setHeaderHeight((int) ((ev.getY() - downY) / 2));
                headerText.setText(header.getLayoutParams().height >= headerHeight ? TEXT_RELEASE : TEXT_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canPull()) {
                    if (header.getLayoutParams().height >= headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        headerProgress.setVisibility(View.VISIBLE);
                        headerText.setText(TEXT_REFRESHING);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
