package lib.android.async.task;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import net.vrallev.android.task.Task;
import net.vrallev.android.task.TaskExecutor;

/**
 * A task started from an activity or fragment: it runs on the shared TaskExecutor and its result
 * goes to the starter's @TaskResult method with the given id.
 */
public abstract class SharingProviderComponent<RESULT> extends Task<RESULT> {

    private Context applicationContext;

    /** The application context of whoever started the task. */
    protected final Context getApplicationContext() {
        return applicationContext;
    }

    public final int start(Activity activity) {
        return start(activity, null);
    }

    public final int start(Fragment fragment) {
        return start(fragment, null);
    }

    public final int start(Activity activity, String annotationId) {
        applicationContext = activity.getApplicationContext();
        return TaskExecutor.getInstance().g(this, activity, annotationId);
    }

    public final int start(Fragment fragment, String annotationId) {
        applicationContext = fragment.requireContext().getApplicationContext();
        return TaskExecutor.getInstance().g(this, fragment, annotationId);
    }
}
