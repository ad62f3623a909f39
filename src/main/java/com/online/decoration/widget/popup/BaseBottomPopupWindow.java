/*
 * Provides a full-screen, dimmed popup whose visible panel is the view with id popup_layout inside
 * the given layout. Taps on the half-transparent backdrop above that panel close it. Subclasses
 * pass a layout id, look up their own views through mMenuView, and may cap the panel height with
 * the golden-ratio helpers. The context must be an Activity, because the screen size, the status
 * bar height and the soft-keyboard listener all cast it to one. When the keyboard is being
 * listened for, the panel grows by the keyboard height while the keyboard is shown and shrinks by
 * it when the keyboard hides.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syroro.base.utils.SystemUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.online.decoration.R;
import com.online.decoration.widget.SoftKeyBoardListener;

@SuppressLint("InflateParams")
public class BaseBottomPopupWindow extends PopupWindow {
    protected Context mContext;
    protected View mMenuView;
    protected LinearLayout popupLayout;
    /**
     * When false, backdrop taps no longer dismiss the popup; it is protected so that subclasses
     * can change it.
     */
    protected boolean otherDismiss = true;

    /**
     * 构造函数
     */
    BaseBottomPopupWindow(Context context, int layoutId, boolean isListenSoftInput) {
        super(context);
        mContext = context;
        mMenuView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        popupLayout = mMenuView.findViewById(R.id.popup_layout);
        this.setContentView(mMenuView);

        // With clipping off and a height equal to the screen height plus the status bar height,
        // the window and its 0x80000000 backdrop can extend over the status bar area.
        this.setClippingEnabled(false);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = SystemUtil.getHeightPixels((Activity) context) + ImmersionBar.getStatusBarHeight((Activity) mContext);
        this.setHeight(height);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        // Every touch that reaches mMenuView is consumed. An ACTION_UP above the panel's top edge
        // dismisses the popup: for example, with the panel top at 900 and a release at y 400, the
        // popup closes.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.popup_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height && otherDismiss) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Measures the panel before any layout pass, so getMeasuredHeight already has a value when
        // the keyboard callbacks run.
        initView();
        if (isListenSoftInput) {
            softInputListener((Activity) mContext);
        }
    }

    /**
     * Defaults to resizing the panel for the soft keyboard.
     */
    BaseBottomPopupWindow(Context context, int layoutId) {
        this(context, layoutId, true);
    }


    public void setShowHeight(int height) {
        // popup_layout must sit in a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupLayout.getLayoutParams();
        layoutParams.height = height;
        popupLayout.setLayoutParams(layoutParams);
    }

    public void setGoldenHeight() {
        // Multiplying before dividing keeps integer precision: a 2000 px screen gives 2000 * 618 /
        // 1000 = 1236.
        int golden = SystemUtil.getHeightPixels((Activity) mContext) * 618 / 1000;
        popupLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once, after the first layout pass, then removes itself; the panel
                        // is capped only when its laid-out height exceeds golden, so shorter
                        // content keeps its size.
                        popupLayout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        if (golden < popupLayout.getHeight()) {
                            setShowHeight(golden);
                        }
                    }
                });
    }

    public void setGoldenH() {
        // Applies the same height unconditionally, even to content that is shorter.
        int golden = SystemUtil.getHeightPixels((Activity) mContext) * 618 / 1000;
        setShowHeight(golden);
    }

    private void initView() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupLayout.measure(spec, expandSpec);
    }


    private void softInputListener(Activity activity) {
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ViewGroup.LayoutParams layoutParams = popupLayout.getLayoutParams();
                // Adds the keyboard height to the last measured panel height, for example 600 +
                // 300 = 900 px; keyBoardHide subtracts the keyboard height from whatever height is
                // measured at that moment.
                layoutParams.height = (popupLayout.getMeasuredHeight() + height);
                popupLayout.setLayoutParams(layoutParams);
                popupLayout.invalidate();
            }

            @Override
            public void keyBoardHide(int height) {
                ViewGroup.LayoutParams layoutParams = popupLayout.getLayoutParams();
                layoutParams.height = (popupLayout.getMeasuredHeight() - height);
                popupLayout.setLayoutParams(layoutParams);
                popupLayout.invalidate();
            }
        });
    }
}
