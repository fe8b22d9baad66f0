package scheduling;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SchedulerSource {

    private SchedulerSource() {
    }

    /** The scheduler that account change events are delivered on: the main thread. */
    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
