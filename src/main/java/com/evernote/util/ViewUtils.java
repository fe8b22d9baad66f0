/*
 * Static helpers that the legacy screens call on their views; most of them read or change one
 * view, its layout params, its padding or its window, and the class keeps no state between calls.
 * Some methods are second names that forward to another method, so both names behave alike. The
 * geometry helpers work in screen pixels taken from getLocationOnScreen. Several size helpers
 * return 0 for a null view instead of throwing. Listeners added here (global layout, window
 * insets, text changes) stay on the view until something removes them.
 */
package com.evernote.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * View helpers of the legacy screens: backgrounds, margins and paddings, layout listeners, geometry.
 */
public final class ViewUtils {

    /**
     * Private so the class, which holds only static helpers, is never instantiated.
     */
    private ViewUtils() {
    }

    /** The account a view shows data of: the signed-in one. */
    public static com.evernote.client.Account accountFor(View view) {
        return com.obnevio.login.AppGlobals.defaultAccount();
    }

    /**
     * Passing null removes the view's current background.
     */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Same effect as setBackground, but through ViewCompat, which picks the platform call that
     * fits the running system.
     */
    public static void setBackgroundCompat(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /**
     * ColorStateList.valueOf gives one colour for every state, so the tint does not change when
     * the view is pressed or disabled.
     */
    public static void applyBackgroundTint(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /**
     * The listener fires on every layout pass of the view tree until removeGlobalLayoutListener
     * takes it off.
     */
    public static void addGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Second name for addGlobalLayoutListener, with the same behaviour.
     */
    public static void addOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        addGlobalLayoutListener(view, listener);
    }

    /** Sets the toolbar's shadow: raised over content, or flat. */
    public static void updateToolbar(android.app.Activity activity, android.view.View toolbar, boolean raised) {
        // A null toolbar is ignored, so screens without one can call this unconditionally.
        if (toolbar != null) {
            // Elevation is in pixels, so the 4dp shadow is scaled by the display density: at
            // density 2.0 a raised toolbar gets 8px and a flat one 0.
            androidx.core.view.ViewCompat.setElevation(toolbar, raised ? 4 * activity.getResources().getDisplayMetrics().density : 0f);
        }
    }

    /** Pads the view's top by the status bar's height when {@code statusBar}, so it is not drawn under it. */
    public static void applyWindowInsets(android.app.Activity activity, View view, boolean statusBar) {
        // With a null view or statusBar false nothing is set, and any insets listener set earlier
        // stays in place.
        if (view == null || !statusBar) {
            return;
        }
        // The top padding is captured once at set-up, so each insets pass adds the inset to this
        // base instead of to its own last result: a base of 8px and a 24px status bar give 32px
        // however often insets arrive.
        final int top = view.getPaddingTop();
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Only the status bar's top inset is used; other system bars do not change the
            // padding.
            int inset = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars()).top;
            v.setPadding(v.getPaddingLeft(), top + inset, v.getPaddingRight(), v.getPaddingBottom());
            // The insets go back unchanged, so they are not consumed here and can still reach
            // child views.
            return insets;
        });
    }

    /**
     * A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so the
     * call is skipped and an old observer makes this a silent no-op.
     */
    public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Second name for removeGlobalLayoutListener.
     */
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeGlobalLayoutListener(observer, listener);
    }

    /**
     * Width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants; the parent may
     * convert these plain params to its own params type while adding.
     */
    public static void addView(ViewGroup parent, View child, int width, int height) {
        parent.addView(child, new ViewGroup.LayoutParams(width, height));
    }

    /** The fragment's child manager, or null while it is not added (asking then would throw). */
    public static FragmentManager getChildFragmentManager(Fragment fragment) {
        return fragment.isAdded() ? fragment.getChildFragmentManager() : null;
    }

    /**
     * Square or undefined orientations count as not landscape.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The direction comes from the resources configuration, not from any view's own
     * layoutDirection attribute.
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * A new two-element array: x at index 0, y at index 1, in screen pixels.
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * The point must be in screen coordinates; left and top edges count as inside, right and
     * bottom edges do not. For a view at (100, 200) sized 50x40, x=149 is inside and x=150 is not.
     */
    public static boolean isPointInView(View view, int x, int y) {
        // A null view contains no point.
        if (view == null) {
            return false;
        }
        int[] location = getLocationOnScreen(view);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    /**
     * Second name for isPointInView.
     */
    public static boolean isPointInsideView(View view, int x, int y) {
        return isPointInView(view, x, y);
    }

    /**
     * The result is true when any part of the child is visible on screen, as getLocalVisibleRect
     * reports; that call also overwrites bounds.
     */
    public static boolean isChildVisible(View scrollView, View child) {
        Rect bounds = new Rect();
        scrollView.getHitRect(bounds);
        return child.getLocalVisibleRect(bounds);
    }

    /**
     * The laid-out height, which stays 0 until the view's first layout.
     */
    public static int getViewHeight(View view) {
        return view == null ? 0 : view.getHeight();
    }

    /**
     * The size from the last measure pass, which can differ from the laid-out height.
     */
    public static int measuredHeight(View view) {
        return view == null ? 0 : view.getMeasuredHeight();
    }

    /**
     * Measures with no limit on either axis, so the result is the height the view wants at its
     * natural width; this replaces its measured size until the next measure.
     */
    public static int measureHeight(View view) {
        if (view == null) {
            return 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** Gives a list row the theme's touch feedback background. */
    public static void setupItemView(View view) {
        if (view == null) {
            return;
        }
        android.util.TypedValue value = new android.util.TypedValue();
        // Resolving with references followed yields the theme drawable's resource id; a theme
        // without the attribute leaves the background unchanged.
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    /** The view drawn into a new bitmap at its laid-out size; null while it has no size. */
    public static android.graphics.Bitmap createBitmap(View view) {
        // A view with no size, before its first layout or while gone, gives null, since a bitmap
        // of zero width or height cannot be created.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 view needs about 8 MB.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // The view and its children draw at the canvas origin, whatever the view's position in its
        // parent.
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public static void removeFromParent(View view) {
        // A null view, one without a parent or one whose parent is not a ViewGroup leaves nothing
        // to do.
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * The margin changes only when the layout params support margins; setLayoutParams is called
     * again so the change causes a new layout.
     */
    public static void setTopMargin(View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = margin;
            view.setLayoutParams(params);
        }
    }

    /**
     * Same rules as setTopMargin, for the bottom margin.
     */
    public static void setBottomMargin(View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = margin;
            view.setLayoutParams(params);
        }
    }

    /**
     * A view with no layout params yet is left unchanged; width is pixels or a MATCH_PARENT or
     * WRAP_CONTENT constant.
     */
    public static void setLayoutWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    public static void setPaddingAll(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * Sets the physical left side whatever the layout direction and keeps the other three
     * paddings.
     */
    public static void setPaddingLeft(View view, int padding) {
        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Keeps the left, right and bottom paddings as they are.
     */
    public static void setPaddingTop(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Gives the view a background of the colour with all corners rounded by the radius (px). */
    public static void applyRoundedBackground(View view, int color, int radius) {
        applyRoundedCorners(view, color, radius, true, true, true, true);
    }

    /** Gives the view a background of the colour with the chosen corners rounded by the radius (px). */
    public static void applyRoundedCorners(View view, int color, int radius, boolean topLeft, boolean topRight,
            boolean bottomRight, boolean bottomLeft) {
        // Corners not chosen get radius 0 and stay square.
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        // Each call makes a new drawable, so views never share one mutable background.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, each corner repeating its value for a circular arc: radius 12 on the top
        // corners only gives {12,12,12,12,0,0,0,0}.
        background.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        view.setBackground(background);
    }

    /** Runs {@code check} through {@code handler} after every change of the text. */
    public static void runOnTextChanged(android.widget.TextView view, Runnable check, android.os.Handler handler) {
        // The watcher stays on the view, and each call adds another, so calling this twice runs
        // check twice per change.
        view.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Removing any queued run before posting folds a burst of edits into one run:
                // three characters typed before the handler's looper gets to check still queue it
                // once.
                handler.removeCallbacks(check);
                handler.post(check);
            }
        });
    }

    /** Gives the view the theme's window background; with opaque, a missing background is filled too. */
    public static void adjustForTheme(android.app.Activity activity, View view, boolean opaque) {
        android.util.TypedValue value = new android.util.TypedValue();
        // Only a colour window background is copied; a drawable background falls through to the
        // opaque fallback.
        if (activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)
                && value.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
            view.setBackgroundColor(value.data);
        } else if (opaque && view.getBackground() == null) {
            // White is used only when opaque is asked for and the view has no background of its
            // own.
            view.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }

    /** The descendants of a group that are of the given class, in layout order; nested groups too when deep. */
    public static <T extends View> List<T> findChildViews(ViewGroup group, Class<T> type, boolean deep) {
        // A null group gives an empty list rather than null, so callers can iterate directly.
        List<T> found = new ArrayList<>();
        if (group == null) {
            return found;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Matches come in depth-first pre-order: a matching group is added before the matches
            // found inside it.
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (deep && child instanceof ViewGroup) {
                found.addAll(findChildViews((ViewGroup) child, type, true));
            }
        }
        return found;
    }

    /** Lays the activity out under a transparent status bar. */
    public static void prepareTransparentStatusBar(android.app.Activity activity) {
        // Existing flags are kept and LAYOUT_STABLE and LAYOUT_FULLSCREEN added, so content lays
        // out behind the status bar and needs top padding, for example through applyWindowInsets
        // or applyStatusBarPadding.
        android.view.Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // A transparent bar lets the content behind it show through.
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** Adds (or takes back) the status bar's height to the view's top padding. */
    public static void applyStatusBarPadding(Context context, View view, boolean add) {
        // Each call shifts the padding again, so calls must pair up: with a 24px bar, add on 0
        // padding gives 24, and add false brings it back to 0.
        int height = MenuUtils.getStatusBarHeight(context);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + (add ? height : -height),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static boolean hasNavigationBar(Context context) {
        // Looks up the system resource config_showNavigationBar in the android package; an id of 0
        // means the device lacks it, which is read as no navigation bar.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    /**
     * The width is in pixels, not dp.
     */
    public static void setMaxWidthPx(android.widget.TextView view, int maxWidthPx) {
        view.setMaxWidth(maxWidthPx);
    }

    /** Puts the banner alone in its area and shows the area. */
    public static void showBanner(ViewGroup bannerParent, View banner) {
        // Removing every child first keeps a single banner, so one shown earlier is replaced.
        bannerParent.removeAllViews();
        bannerParent.addView(banner);
        bannerParent.setVisibility(View.VISIBLE);
    }

    /** Adds the banner below those the area already shows, and shows the area. */
    public static void addBanner(ViewGroup bannerParent, View banner) {
        // Nothing is removed, unlike showBanner; adding a view that already has a parent throws
        // IllegalStateException.
        bannerParent.addView(banner);
        bannerParent.setVisibility(View.VISIBLE);
    }
}
