package account;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * Small window and toolbar settings shared by screens.
 */
public final class ActivityUiHelper {

    private ActivityUiHelper() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Shows the title; a navigation listener, when given, handles the toolbar's back button. */
    public static void setupToolbarTitle(Activity activity, Toolbar toolbar, String title,
            @Nullable View.OnClickListener navigationListener) {
        toolbar.setTitle(title);
        if (navigationListener != null) {
            toolbar.setNavigationOnClickListener(navigationListener);
        }
    }
}
