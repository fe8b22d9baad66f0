// Stands in for android-job's JobApi (the platform scheduler a job runs on).
package com.evernote.android.job;

public enum JobApi {
    V_26, V_24, V_21, V_19, V_14, GCM
}
