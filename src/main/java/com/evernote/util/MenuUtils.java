/*
 * Static helpers that act on an activity's window, content view, menu and toolbar; several methods
 * just forward to another with the same effect. The size constants are computed once, when the
 * class loads, from the system display metrics rather than from any activity's resources. A bar
 * from createSmoothProgressBar is removed again through releaseProgressBar, and menu refreshes end
 * in invalidateOptionsMenu.
 */
package com.evernote.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.evernote.ui.actionbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu, toolbar and status bar helpers.
 */
public final class MenuUtils {

    /** The toolbar's height in pixels (56dp). */
    public static final int TOOLBAR_HEIGHT = (int) (56 * android.content.res.Resources.getSystem().getDisplayMetrics().density);

    /** The toolbar's elevation in pixels (4dp). */
    public static final float DEFAULT_ELEVATION = 4 * android.content.res.Resources.getSystem().getDisplayMetrics().density;

    /** Toolbar title size in pixels (16sp) when the title stands alone. */
    public static final float smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
            android.content.res.Resources.getSystem().getDisplayMetrics());

    /** Toolbar title size in pixels (20sp) above a subtitle. */
    public static final float largeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
            android.content.res.Resources.getSystem().getDisplayMetrics());

    private MenuUtils() {
    }

    /**
     * Takes a colour value, not a resource id; the window call needs API level 21 or later.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Puts a hidden progress bar at the top of the activity's content. */
    public static SmoothProgressBar createSmoothProgressBar(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // An activity with no content view gives null, so callers must check the result before
        // showing the bar.
        if (content == null) {
            return null;
        }
        SmoothProgressBar bar = new SmoothProgressBar(activity);
        bar.setVisibility(View.GONE);
        // Added as the content's last child, so it draws above the existing content; GONE keeps it
        // from taking space until the caller shows it.
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public static SmoothProgressBar createProgressBar(Activity activity) {
        return createSmoothProgressBar(activity);
    }

    public static void releaseProgressBar(SmoothProgressBar bar) {
        // A bar that was never attached, or was already removed, has no parent and is skipped, so
        // a second release does nothing.
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    public static void destroyProgressBar(SmoothProgressBar bar) {
        releaseProgressBar(bar);
    }

    public static void setStatusColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no such dimension, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // The attribute holds a dimension such as 56dp, which at density 3 comes to 168
            // pixels.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // A theme without the attribute gives 0 rather than a default height.
        return 0;
    }

    public static List<MenuItem> getItems(Menu menu) {
        List<MenuItem> items = new ArrayList<>();
        if (menu != null) {
            // Only top-level items are collected, not items inside submenus; a null menu gives an
            // empty list.
            for (int i = 0; i < menu.size(); i++) {
                items.add(menu.getItem(i));
            }
        }
        return items;
    }

    public static List<MenuItem> getMenuItems(Menu menu) {
        return getItems(menu);
    }

    public static void hideAll(Menu menu) {
        for (MenuItem item : getItems(menu)) {
            item.setVisible(false);
        }
    }

    public static void refreshMenu(Activity activity, Object fragment) {
        if (activity != null) {
            // Invalidation makes the activity rebuild its options menu before it is next shown; a
            // null activity skips it.
            activity.invalidateOptionsMenu();
        }
    }

    public static void refreshOptionsMenu(Activity activity, Object fragment) {
        refreshMenu(activity, fragment);
    }

    public static void initToolbar(Activity activity, Toolbar toolbar, CharSequence title, View.OnClickListener onNavigationClick) {
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(onNavigationClick);
    }

    public static void setupToolbar(Activity activity, Toolbar toolbar, CharSequence title, View.OnClickListener onNavigationClick) {
        initToolbar(activity, toolbar, title, onNavigationClick);
    }

    /** Has the activity rebuild its toolbar menu for the fragment's current state. */
    public static void updateToolbar(android.app.Activity activity, androidx.fragment.app.Fragment fragment) {
        // The fragment must not be null; if it is not attached to its activity, the menu is left
        // as it is.
        if (activity != null && fragment.isAdded()) {
            activity.invalidateOptionsMenu();
        }
    }
}
