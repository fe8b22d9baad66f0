// Stands in for android-job's JobManager.create under the shortened name (i) the code uses.
package com.evernote.android.job;

import android.content.Context;

public final class i {

    private i() {
    }

    /** JobManager.create */
    public static JobManager h(Context context) {
        return JobManager.create(context);
    }
}
