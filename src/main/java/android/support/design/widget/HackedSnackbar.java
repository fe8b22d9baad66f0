package android.support.design.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

/**
 * Snackbar built on the generic base bar, inflating its own content layout so message and action
 * views are reached directly.
 */
public final class HackedSnackbar extends BaseTransientBottomBar<HackedSnackbar> {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final class SnackbarLayout extends BaseTransientBottomBar.SnackbarBaseLayout {

        public SnackbarLayout(Context context) {
            super(context);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * The content layout serves both as the bar's content view and as its animation callback.
     */
    private HackedSnackbar(final ViewGroup parent, final View content,
                           final com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }


    @NonNull
    public static HackedSnackbar make(@NonNull final View view, @StringRes int stringResId, int duration) {
        return createWithText(view, view.getResources().getText(stringResId), duration);
    }

    /**
     * Make a Snackbar to display a message
     *
     * <p>Snackbar will try and find a parent view to hold Snackbar's view from the value given
     * to {@code view}. Snackbar will walk up the view tree trying to find a suitable parent,
     * which is defined as a {@link CoordinatorLayout} or the window decor's content view,
     * whichever comes first. Otherwise the topmost {@link FrameLayout} found is used.
     *
     * @param view     The view to find a parent from.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message.
     */
    @NonNull
    public static HackedSnackbar createWithText(@NonNull final View view, @NonNull final CharSequence text,
                                                int duration) {
        // Walks up from the given view: the first CoordinatorLayout or the decor content view wins
        // at once, while any other FrameLayout is only remembered as a fallback, so the last one
        // seen is the topmost.
        ViewGroup parent = null;
        View viewTree = view;
        do {
            if (viewTree instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                parent = (ViewGroup) viewTree;
                break;
            } else if (viewTree instanceof FrameLayout) {
                if (viewTree.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    parent = (ViewGroup) viewTree;
                    break;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    parent = (ViewGroup) viewTree;
                }
            }

            // Reached when the walk passes the root; parent stays null if no FrameLayout or
            // CoordinatorLayout was found, and that null is passed on to the inflate call.
            if (viewTree == null) {
                break;
            }
            final ViewParent parent2 = viewTree.getParent();
            if (parent2 instanceof View) {
                viewTree = (View) parent2;
            } else {
                viewTree = null;
            }
        } while (true);

        // Inflated with attachToRoot false so the base bar itself controls when the view is added
        // to the parent.
        final SnackbarContentLayout content = (SnackbarContentLayout) ErrorLogger.inflate(
                parent, R.layout.design_layout_snackbar_include, parent, false);
        final HackedSnackbar snackbar = new HackedSnackbar(parent, content, content);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    @NonNull
    public HackedSnackbar setAction(final CharSequence text, final View.OnClickListener listener) {
        final TextView actionView = ((SnackbarContentLayout) view.getChildAt(0)).getActionView();
        // An empty text or a null listener hides the action and clears any earlier listener, so
        // calling this again can remove an action.
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility (View.GONE);
            actionView.setOnClickListener (null);
        } else {
            actionView.setVisibility (View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    // The caller's listener runs first, then the bar is dismissed with the action
                    // event so callbacks can tell it apart from a timeout or swipe.
                    listener.onClick (view);
                    // Now dismiss the Snackbar
                    dispatchDismiss (BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION);
                }
            });
        }
        return this;
    }

    @NonNull
    public HackedSnackbar setActionTextColor(@ColorInt int colors) {
        ((SnackbarContentLayout) view.getChildAt(0)).getActionView().setTextColor(colors);
        return this;
    }
}
