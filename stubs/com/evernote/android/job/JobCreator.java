// Stands in for android-job's JobCreator (makes the Job for a request's tag, or null).
package com.evernote.android.job;

public interface JobCreator {

    Job create(String tag);
}
