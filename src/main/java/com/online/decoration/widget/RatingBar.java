/*
 * Draws a horizontal row of star images whose fill reflects a float rating, using a half star for
 * a fractional part. The constructor reads sizes, drawables, star count, initial rating, step mode
 * and clickability from XML attributes, creates one ImageView per star, then paints the initial
 * rating. Taps compute a new rating and call setStar, which stores it, notifies the listener and
 * repaints every star. A second setStar overload fills stars from the right end instead.
 */
package com.online.decoration.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.online.decoration.R;

import java.math.BigDecimal;

/**
 * 星级评分控件
 */
public class RatingBar extends LinearLayout {

    private int starCount = 5; //总共的星星数量
    /**
     * The current rating, which is both the initial value from XML and the state the click handler
     * reads.
     */
    private float starStep = 1.0f;

    private Drawable starEmptyDrawable, starFillDrawable, starHalfDrawable; //一颗空星、实星、半星的图片
    private float starImageSize, starImageSizeWidth, starImageSizeHeight, starPadding; //图片的大小, 星星之间的间距
    private StepSize stepSize; //评分方式
    private boolean mClickable; //是否允许点击点亮星星
    private OnRatingChangeListener onRatingChangeListener;
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(LinearLayout.HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // 2000f marks an unset contentSize, and getStarImageView then falls back to the separate
        // width and height attributes.
        starImageSize = a.getDimension(R.styleable.RatingBar_contentSize, 2000f);
        starImageSizeWidth = a.getDimension(R.styleable.RatingBar_contentSizeWidth, 20f);
        starImageSizeHeight = a.getDimension(R.styleable.RatingBar_contentSizeHeight, 20f);
        starPadding = a.getDimension(R.styleable.RatingBar_contentPadding, 10f);
        starStep = a.getFloat(R.styleable.RatingBar_rating, 1.0f);
        // Only 0 (Half) and 1 (Full) are accepted, and any other value makes fromStep throw,
        // failing construction.
        stepSize = StepSize.fromStep(a.getInt(R.styleable.RatingBar_step, 1));
        starCount = a.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = a.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillDrawable = a.getDrawable(R.styleable.RatingBar_starFill);
        starHalfDrawable = a.getDrawable(R.styleable.RatingBar_starHalf);
        mClickable = a.getBoolean(R.styleable.RatingBar_clickable, true);
        a.recycle();

        for (int i = 0; i < starCount; i++) {
            final ImageView imageView = getStarImageView();
            imageView.setImageDrawable(starEmptyDrawable);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        // Finds the index of the last lit star: a whole rating 3.0 gives 3 - 1 =
                        // 2, while 3.5 gives 3, the half-lit star.
                        int temp = (int) starStep;
                        // Going through BigDecimal strings gives the exact fractional part, so 2.5
                        // yields 0.5 and 3.0 yields 0.
                        float f = (new BigDecimal(Float.toString(starStep)).subtract(new BigDecimal(Integer.toString(temp)))).floatValue();

                        if (f == 0) {
                            temp = temp - 1; //最后一颗点亮星星的下标
                        }

                        // Tapping to the right of the last lit star sets the rating to that star's
                        // position, so index 4 gives 5.
                        if (RatingBar.this.indexOfChild(v) > temp) {
                            RatingBar.this.setStar(RatingBar.this.indexOfChild(v) + 1);
                        } else if (RatingBar.this.indexOfChild(v) == temp) {
                            if (stepSize == StepSize.Full) //Full的话就不玩了
                                return;
                            // Tapping the last lit star toggles it: a star showing the half
                            // drawable becomes full, and a full one becomes half.
                            if (imageView.getDrawable().getCurrent().getConstantState().equals(starHalfDrawable.getConstantState())) {
                                RatingBar.this.setStar(RatingBar.this.indexOfChild(v) + 1);
                            } else {
                                RatingBar.this.setStar(RatingBar.this.indexOfChild(v) + 0.5f);
                            }
                        } else {
                            // Tapping left of the last lit star lowers the rating to that star's
                            // position.
                            RatingBar.this.setStar(RatingBar.this.indexOfChild(v) + 1);
                        }
                    }
                }
            });
            this.addView(imageView);
        }
        // Paints the initial rating, and no listener can be registered yet, so no callback fires
        // here.
        setStar(starStep);
    }

    /**
     * 设置点击星星回调事件
     *
     * @param onRatingChangeListener
     */
    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    /**
     * The size setters matter only for stars built afterwards, because sizes are read solely in
     * getStarImageView, which runs from the constructor.
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setStarImageSizeHeight(float starImageSizeHeight) {
        this.starImageSizeHeight = starImageSizeHeight;
    }

    public void setStarImageSizeWidth(float starImageSizeWidth) {
        this.starImageSizeWidth = starImageSizeWidth;
    }

    /**
     * 设置是否允许点击评分
     */

    @Override
    public void setClickable(boolean clickable) {
        // Overrides View's setClickable without calling super, so it only toggles star taps.
        this.mClickable = clickable;
    }

    /**
     * 获得一颗星的ImageView
     */
    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams params;
        // Any contentSize other than the 2000f marker gives square stars; otherwise width and
        // height are set separately.
        if (starImageSize != 2000f) {
            params = new LayoutParams(Math.round(starImageSize),
                    Math.round(starImageSize));
        }else {
            params = new LayoutParams(Math.round(starImageSizeWidth),
                    Math.round(starImageSizeHeight));
        }

        //每颗星的右边距
        params.setMargins(0, 0, Math.round(starPadding), 0);
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    /**
     * 设置评分，星星从右往左点亮
     *
     * @param starStep
     * @param stepSize 未使用
     */
    public void setStar(float starStep, int stepSize) {
        // The listener is notified before repainting, with the raw value passed in.
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(starStep);
        }
        this.starStep = starStep;

        int temp = (int) starStep;
        float f = (new BigDecimal(Float.toString(starStep)).subtract(new BigDecimal(Integer.toString(temp)))).floatValue();

        // Counts empty stars from the left: with 5 stars and 2.5, temp is 2, indices 3 and 4 are
        // filled, 0 to 2 are emptied, then index 2 turns half.
        int reversedStars = starCount - temp;

        for (int i = reversedStars; i < reversedStars + temp; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }

        for (int i = 0; i < reversedStars; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }

        if (f > 0) {
            ((ImageView) getChildAt(reversedStars - 1)).setImageDrawable(starHalfDrawable);
        }
    }

    /**
     * 设置评分
     *
     * @param starStep
     */
    public void setStar(float starStep) {
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(starStep);
        }
        this.starStep = starStep;

        int temp = (int) starStep;
        float f = (new BigDecimal(Float.toString(starStep)).subtract(new BigDecimal(Integer.toString(temp)))).floatValue();

        // With 5 stars and 2.5, indices 0 and 1 are filled, 2 to 4 are emptied, then index 2 is
        // overwritten with the half drawable. The rating must lie within 0 to starCount because
        // these indices come straight from it.
        for (int i = 0; i < temp; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }

        for (int i = temp; i < starCount; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }

        if (f > 0) {
            ((ImageView) getChildAt(temp)).setImageDrawable(starHalfDrawable);
        }
    }

    /**
     * The drawable setters take effect on the next setStar call, and stars already shown keep
     * their image until then.
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    /**
     * 评分步进枚举类
     */
    public enum StepSize {
        /**
         * The XML step attribute defaults to 1, so the mode is Full unless it is set to 0.
         */
        Half(0), Full(1);

        int step;

        StepSize(int step) {
            this.step = step;
        }

        public static StepSize fromStep(int step) {
            for (StepSize stepSize : values()) {
                if (stepSize.step == step)
                    return stepSize;
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * 评分发生变化时的回调函数
     */
    public interface OnRatingChangeListener {

        void onRatingChange(float RatingCount);
    }
}
