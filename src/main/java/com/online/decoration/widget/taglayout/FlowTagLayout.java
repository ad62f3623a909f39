/*
 * Lays out tags from a ListAdapter in wrapped rows. setAdapter registers a DataSetObserver whose
 * callbacks, like setAdapter itself, call reloadData. reloadData discards all children and asks
 * the adapter for a fresh view per item. onMeasure and onLayout walk the children with the same
 * wrap rule, so the rows that are measured are the rows that are placed. In single-check mode,
 * mCheckedPosition is shared by the click handlers and reloadData, so a selection survives a data
 * reload by position.
 */
package com.online.decoration.widget.taglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签布局
 * Shows one view per adapter item, left to right, starting a new row when the next tag does not
 * fit. The tags are rebuilt whenever the adapter reports a data change. A click on a tag goes to
 * the OnTagClickListener; in single-check mode the clicked tag also becomes the only selected
 * one (View.setSelected), which a selector background can show.
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Tags are only clicked, never checked.
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /**
     * One tag at a time is checked.
     */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;

    private ListAdapter mAdapter;
    /**
     * Kept so setAdapter can unregister it from the old adapter.
     */
    private DataSetObserver mDataSetObserver;
    private OnTagClickListener mOnTagClickListener;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Adapter position of the checked tag in single mode, -1 for none.
     */
    private int mCheckedPosition = -1;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 0 no checking, 1 single check.
     */
    public void setTagCheckedMode(int tagMode) {
        // Any value other than 1 behaves like 0, because the code only compares against
        // FLOW_TAG_CHECKED_SINGLE; setting the mode does not rebuild the tags by itself.
        this.mTagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    /**
     * Shows the adapter's items as tags and follows its later changes; the previous adapter is
     * let go.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            // Without this, the old adapter would keep triggering reloadData on this layout.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        // Reset before rebuilding, so no tag of the new adapter starts selected.
        mCheckedPosition = -1;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Also runs for a null adapter, which just clears the tags.
        reloadData();
    }

    private void reloadData() {
        // Each rebuild drops the old views, so state held only in them, such as selection, is
        // restored below from mCheckedPosition.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so every rebuild asks the adapter for new views.
            final View childView = mAdapter.getView(i, null, this);
            addView(childView);
            if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                // If the data shrank so that mCheckedPosition lies past the end, no tag is
                // selected, but the stored position remains.
                childView.setSelected(position == mCheckedPosition);
            }
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                        mCheckedPosition = position;
                        // Child index j equals adapter position because reloadData adds one child
                        // per item in order; clicking position 2 deselects 0, 1 and 3 and selects
                        // 2.
                        for (int j = 0; j < getChildCount(); j++) {
                            getChildAt(j).setSelected(j == position);
                        }
                    }
                    // Called after the selection is updated, so the listener already sees the
                    // clicked tag as selected.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onItemClick(FlowTagLayout.this, childView, position);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each tag is measured against the full width spec, not against the space left on its
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: with an inner width of 280 and tags 100 wide including margins, the third
            // gives 200 + 100 > 280, so it starts row two and usedWidth becomes 200. The lineWidth
            // > 0 test keeps a tag wider than the row on its own row instead of leaving an empty
            // row.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // next row
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the given width, AT_MOST takes the content width capped at it, and
        // UNSPECIFIED takes the content width.
        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Mirrors the wrap rule in onMeasure; left at the padding means the row is still
            // empty.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams, so the
        // MarginLayoutParams casts in onMeasure and onLayout hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used when children are inflated from XML into this layout, so their layout_margin
        // attributes are read.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
