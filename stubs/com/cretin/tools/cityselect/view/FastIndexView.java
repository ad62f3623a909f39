/*
 * Stand-in for the CitySelect library's FastIndexView: a small working replacement written from the
 * app's calls. A column of index letters, evenly spread over the view's height; touching or sliding
 * over it reports the letter under the finger each time it changes.
 */
package com.cretin.tools.cityselect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class FastIndexView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String indexName = "";
    private OnLetterUpdateListener listener;
    /** Index of the letter under the finger, -1 when not touched. */
    private int touchIndex = -1;

    public FastIndexView(Context context) {
        this(context, null);
    }

    public FastIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The index letters, one per character, top to bottom. The view's height is set by its
     * layout params (the app sets them before this call); the view lays itself out again.
     */
    public void setIndexName(String indexName) {
        this.indexName = indexName == null ? "" : indexName;
        touchIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setListener(OnLetterUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, the column is 20dp a letter.
        int height = resolveSize(indexName.length() * dp(20), heightMeasureSpec);
        int width = resolveSize(dp(24), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = indexName.length();
        if (count == 0) {
            return;
        }
        float cellHeight = (float) getHeight() / count;
        paint.setTextSize(Math.min(cellHeight * 0.7f, getWidth() * 0.7f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = (cellHeight - metrics.ascent - metrics.descent) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == touchIndex ? 0xFF3F8EF7 : Color.GRAY);
            canvas.drawText(String.valueOf(indexName.charAt(i)), getWidth() / 2f, i * cellHeight + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = indexName.length();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (count == 0 || getHeight() == 0) {
                    return true;
                }
                int index = (int) (event.getY() / getHeight() * count);
                index = Math.max(0, Math.min(count - 1, index));
                if (index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterUpdate(String.valueOf(indexName.charAt(index)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);
    }
}
