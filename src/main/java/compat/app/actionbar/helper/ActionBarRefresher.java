package compat.app.actionbar.helper;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.widget.ViewStubCompat;

/**
 * Puts the action bar back in order after an action mode ends.
 */
public final class ActionBarRefresher {

    private ActionBarRefresher() {
    }

    /** Takes the kept action mode stub out of the view tree. */
    public static void clear(Activity activity, ViewStubCompat stubCopy) {
        if (stubCopy != null && stubCopy.getParent() instanceof ViewGroup) {
            ((ViewGroup) stubCopy.getParent()).removeView(stubCopy);
        }
    }

    /** Redraws the options menu; the stub is spent, so no copy is kept. */
    public static ViewStubCompat refresh(Activity activity, ViewStubCompat stubCopy) {
        activity.invalidateOptionsMenu();
        return null;
    }
}
