// Stands in for android-job's JobRequest.Builder under the shortened name (m_2.c) the code uses.
package com.evernote.android.job.m_2;

import com.evernote.android.job.JobRequest;

public class c extends JobRequest.Builder {

    public c(String tag) {
        super(tag);
    }
}
