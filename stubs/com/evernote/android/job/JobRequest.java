// Stands in for android-job's JobRequest and its Builder (a job to run by tag after a delay); members under the names the code calls.
package com.evernote.android.job;

import android.os.Bundle;

import com.evernote.android.job.util.support.PersistableBundleCompat;

public final class JobRequest {

    public enum NetworkType {
        ANY, CONNECTED, UNMETERED, NOT_ROAMING, METERED
    }

    int id;
    final String tag;
    final PersistableBundleCompat extras;
    final Bundle transientExtras;
    final long startMs;
    final long endMs;
    final NetworkType networkType;

    private JobRequest(Builder builder) {
        this.tag = builder.tag;
        this.extras = builder.extras;
        this.transientExtras = builder.transientExtras;
        this.startMs = builder.startMs;
        this.endMs = builder.endMs;
        this.networkType = builder.networkType;
    }

    public String getTag() {
        return tag;
    }

    public int getJobId() {
        return id;
    }

    /** schedule: hands the request to the JobManager and returns its id. */
    public int F() {
        return JobManager.t().schedule(this);
    }

    public int schedule() {
        return F();
    }

    public static class Builder {
        private final String tag;
        private PersistableBundleCompat extras = new PersistableBundleCompat();
        private Bundle transientExtras = Bundle.EMPTY;
        private long startMs;
        private long endMs;
        private NetworkType networkType = NetworkType.ANY;

        public Builder(String tag) {
            if (tag == null || tag.isEmpty()) {
                throw new IllegalArgumentException("tag must not be empty");
            }
            this.tag = tag;
        }

        public Builder setExtras(PersistableBundleCompat extras) {
            this.extras = new PersistableBundleCompat(extras);
            return this;
        }

        /** setExtras */
        public Builder z(PersistableBundleCompat extras) {
            return setExtras(extras);
        }

        public Builder setTransientExtras(Bundle extras) {
            this.transientExtras = extras == null ? Bundle.EMPTY : new Bundle(extras);
            return this;
        }

        public Builder setExact(long exactInMs) {
            return setExecutionWindow(exactInMs, exactInMs);
        }

        /** setExact */
        public Builder x(long exactInMs) {
            return setExact(exactInMs);
        }

        /**
         * The stub stores the end of the window, but its JobManager always starts the job at
         * startMs, while android-job may run it anywhere in the window.
         */
        public Builder setExecutionWindow(long startInMs, long endInMs) {
            if (startInMs < 0 || endInMs < startInMs) {
                throw new IllegalArgumentException("bad execution window " + startInMs + ".." + endInMs);
            }
            this.startMs = startInMs;
            this.endMs = endInMs;
            return this;
        }

        /** setExecutionWindow */
        public Builder y(long startInMs, long endInMs) {
            return setExecutionWindow(startInMs, endInMs);
        }

        /**
         * The stub only stores this and never waits for a network, unlike android-job, which holds
         * the job until the required network is present.
         */
        public Builder setRequiredNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        public JobRequest build() {
            return new JobRequest(this);
        }

        /** build */
        public JobRequest w() {
            return build();
        }
    }
}
