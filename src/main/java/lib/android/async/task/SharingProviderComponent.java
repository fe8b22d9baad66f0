package lib.android.async.task;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import net.vrallev.android.task.Task;
import net.vrallev.android.task.TaskExecutor;

/**
 * A task started from an activity or fragment: it runs on the shared TaskExecutor and its result
 * goes to the starter's @TaskResult method with the given id.
 */
public abstract class SharingProviderComponent<RESULT> extends Task<RESULT> {

    public final int start(Activity activity) {
        return start(activity, null);
    }

    public final int start(Fragment fragment) {
        return start(fragment, null);
    }

    public final int start(Activity activity, String annotationId) {
        return TaskExecutor.getInstance().g(this, activity, annotationId);
    }

    public final int start(Fragment fragment, String annotationId) {
        return TaskExecutor.getInstance().g(this, fragment, annotationId);
    }
}
