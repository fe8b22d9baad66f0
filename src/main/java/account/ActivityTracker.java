package account;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Follows the application's activities: which one is on top and whether any is visible. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private WeakReference<Activity> top = new WeakReference<>(null);
    private int started;
    private final List<WeakReference<Activity>> alive = new ArrayList<>();

    public ActivityTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isVisible() {
        return started > 0;
    }

    public boolean isAppVisible() {
        return isVisible();
    }

    /** The activity on top while the app is visible, else null. */
    public Activity getVisibleActivity() {
        return isVisible() ? top.get() : null;
    }

    /** The activity on top, as the context dialogs and sign-in SDKs open on. */
    public Activity getCurrentContext() {
        return top.get();
    }

    public Activity getTopActivity() {
        return top.get();
    }

    /** The created, not yet destroyed activities of the given class. */
    public List<Activity> getActivitiesOf(Class<? extends Activity> cls) {
        List<Activity> found = new ArrayList<>();
        for (WeakReference<Activity> ref : alive) {
            Activity activity = ref.get();
            if (activity != null && cls.isInstance(activity)) {
                found.add(activity);
            }
        }
        return found;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
        alive.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The app comes to the foreground: the signed-in account starts a session.
        if (started++ == 0) {
            com.evernote.client.Account account = com.obnevio.login.AppGlobals.accountManager().getAccount();
            if (account != null && account.isLoggedIn()) {
                account.getSessionTracker().startSession();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (int i = alive.size() - 1; i >= 0; i--) {
            Activity a = alive.get(i).get();
            if (a == null || a == activity) {
                alive.remove(i);
            }
        }
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
