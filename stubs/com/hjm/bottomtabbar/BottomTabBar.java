/*
 * Stand-in for the BottomTabBar library's BottomTabBar: a small working replacement written from
 * the app's calls. A fragment container above a divider and a row of tabs (icon over name). The
 * bar hosts the tabs' fragments itself: each is made on first use from its class, and switching
 * tabs hides the shown fragment and shows the chosen one.
 */
package com.hjm.bottomtabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {

    private final FrameLayout container;
    private final View divider;
    private final LinearLayout tabLayout;
    private final List<Tab> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabChangeListener listener;
    private int currentIndex = -1;

    private boolean showSelectBg = true;
    private float imgWidth = 20;
    private float imgHeight = 20;
    private float fontSize = 12;
    private float paddingTop = 6;
    private float imgTextMargin = 2;
    private float paddingBottom = 6;
    private int selectedColor = 0xFF626262;
    private int normalColor = 0xFFBBBBBB;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The fragment manager that the tabs' fragments are added to.
     */
    public BottomTabBar init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Whether the selected tab gets a light background.
     */
    public BottomTabBar setShowSelectBg(boolean showSelectBg) {
        this.showSelectBg = showSelectBg;
        updateTabs();
        return this;
    }

    /**
     * Icon size in dp, for the tabs added after this call.
     */
    public BottomTabBar setImgSize(float width, float height) {
        this.imgWidth = width;
        this.imgHeight = height;
        return this;
    }

    /**
     * Name text size in sp, for the tabs added after this call.
     */
    public BottomTabBar setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * In dp: space above the icon, between icon and name, and below the name; for the tabs added
     * after this call.
     */
    public BottomTabBar setTabPadding(float top, float middle, float bottom) {
        this.paddingTop = top;
        this.imgTextMargin = middle;
        this.paddingBottom = bottom;
        return this;
    }

    /**
     * Name colours (colour values) of the selected tab and of the others.
     */
    public BottomTabBar setChangeColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        updateTabs();
        return this;
    }

    /**
     * Adds a tab: its name, its icons when selected and when not, and the class of the fragment it
     * shows (made with its no-argument constructor). The first tab added is selected.
     */
    public BottomTabBar addTabItem(String name, int selectedIcon, int normalIcon, Class<? extends Fragment> fragmentClass) {
        final Tab tab = new Tab(name, selectedIcon, normalIcon, fragmentClass);
        tab.view = new LinearLayout(getContext());
        tab.view.setOrientation(VERTICAL);
        tab.view.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.view.setPadding(0, dp(paddingTop), 0, dp(paddingBottom));
        tab.view.setClickable(true);
        tab.icon = new ImageView(getContext());
        tab.view.addView(tab.icon, new LayoutParams(dp(imgWidth), dp(imgHeight)));
        tab.name = new TextView(getContext());
        tab.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tab.name.setText(name);
        LayoutParams nameParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(imgTextMargin);
        tab.view.addView(tab.name, nameParams);
        tabLayout.addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
        final int index = tabs.size() - 1;
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != currentIndex) {
                    switchTo(index);
                    if (listener != null) {
                        listener.onTabChange(index, tab.title, tab.view);
                    }
                }
            }
        });
        if (currentIndex == -1) {
            switchTo(index);
        } else {
            updateTabs();
        }
        return this;
    }

    /**
     * Background of the tab row, as a drawable or colour resource.
     */
    public BottomTabBar setTabBarBackgroundResource(int resId) {
        tabLayout.setBackgroundResource(resId);
        return this;
    }

    /**
     * Whether the line between the fragments and the tab row shows.
     */
    public BottomTabBar isShowDivider(boolean showDivider) {
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Colour value of the line between the fragments and the tab row.
     */
    public BottomTabBar setDividerColor(int color) {
        divider.setBackgroundColor(color);
        return this;
    }

    /**
     * Called when a tab other than the selected one is tapped, after its fragment shows.
     */
    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private void switchTo(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentIndex >= 0 && tabs.get(currentIndex).fragment != null) {
            transaction.hide(tabs.get(currentIndex).fragment);
        }
        Tab tab = tabs.get(index);
        if (tab.fragment == null) {
            try {
                tab.fragment = tab.fragmentClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Fragment can't be made: " + tab.fragmentClass, e);
            }
            transaction.add(container.getId(), tab.fragment, tab.title);
        } else {
            transaction.show(tab.fragment);
        }
        transaction.commit();
        currentIndex = index;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            boolean selected = i == currentIndex;
            tab.icon.setImageResource(selected ? tab.selectedIcon : tab.normalIcon);
            tab.name.setTextColor(selected ? selectedColor : normalColor);
            tab.view.setBackgroundColor(selected && showSelectBg ? 0x11000000 : 0);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTabChangeListener {
        /**
         * position counts the tabs from 0 in the order they were added; view is the tab.
         */
        void onTabChange(int position, String name, View view);
    }

    private static class Tab {
        final String title;
        final int selectedIcon;
        final int normalIcon;
        final Class<? extends Fragment> fragmentClass;
        Fragment fragment;
        LinearLayout view;
        ImageView icon;
        TextView name;

        Tab(String title, int selectedIcon, int normalIcon, Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
            this.fragmentClass = fragmentClass;
        }
    }
}
