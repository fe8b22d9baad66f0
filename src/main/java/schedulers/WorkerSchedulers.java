package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class WorkerSchedulers {

    private WorkerSchedulers() {
    }

    /** Runs blocking background work off the main thread. */
    public static Scheduler background() {
        return Schedulers.io();
    }
}
