// Stands in for android-job's JobApi (the platform scheduler a job runs on), under the shortened name (e) the code uses.
package com.evernote.android.job;

public enum e {
    V_26, V_24, V_21, V_19, V_14, GCM
}
