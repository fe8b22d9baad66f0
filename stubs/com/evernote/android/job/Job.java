// Stands in for android-job's Job (the work a scheduled request runs); members under the names the code calls.
package com.evernote.android.job;

import android.content.Context;
import android.os.Bundle;

import com.evernote.android.job.util.support.PersistableBundleCompat;

/**
 * runJob stores the context and params that getContext and getParams later return, then passes the
 * params to onRunJob and returns its result.
 */
public abstract class Job {

    public enum Result {
        SUCCESS, FAILURE, RESCHEDULE
    }

    public static final class Params {
        private final JobRequest request;

        Params(JobRequest request) {
            this.request = request;
        }

        /** getExtras */
        public PersistableBundleCompat a() {
            return request.extras;
        }

        /** getId */
        public int c() {
            return request.id;
        }

        /** getTransientExtras */
        public Bundle f() {
            return request.transientExtras;
        }

        public String getTag() {
            return request.tag;
        }
    }

    private Context context;
    private Params params;

    protected abstract Result onRunJob(Params params);

    final Result runJob(Context context, Params params) {
        this.context = context;
        this.params = params;
        return onRunJob(params);
    }

    protected final Context getContext() {
        return context;
    }

    protected final Params getParams() {
        return params;
    }
}
