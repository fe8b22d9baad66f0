// Stands in for android-job's JobManager: keeps the job creators and runs each scheduled request once its delay is over (on a worker thread); members under the names the code calls.
package com.evernote.android.job;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JobManager {

    private static final String TAG = "JobManager";
    private static volatile JobManager instance;

    private final Context context;
    private final List<JobCreator> creators = new CopyOnWriteArrayList<>();
    private final Map<Integer, Runnable> pending = new HashMap<>();
    private final Map<Integer, JobRequest> requests = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "android-job");
        thread.setDaemon(true);
        return thread;
    });
    private int nextId = 1;

    private JobManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static JobManager create(Context context) {
        if (instance == null) {
            synchronized (JobManager.class) {
                if (instance == null) {
                    instance = new JobManager(context);
                }
            }
        }
        return instance;
    }

    /** instance: the manager made by create(). */
    public static JobManager t() {
        if (instance == null) {
            throw new IllegalStateException("You need to call create() at least once to create the singleton");
        }
        return instance;
    }

    /** addJobCreator */
    public void c(JobCreator creator) {
        creators.add(creator);
    }

    synchronized int schedule(JobRequest request) {
        final int id = nextId++;
        request.id = id;
        Runnable start = () -> {
            synchronized (JobManager.this) {
                if (pending.remove(id) == null) {
                    return;
                }
                requests.remove(id);
            }
            executor.execute(() -> run(request));
        };
        pending.put(id, start);
        requests.put(id, request);
        // The request is only kept in memory and posted on the main looper, so pending requests
        // end with the process, unlike android-job, which stores requests and hands them to a
        // platform scheduler.
        handler.postDelayed(start, request.startMs);
        JobConfig.log(Log.DEBUG, TAG, "Scheduled " + request.tag + " #" + id + " in " + request.startMs + " ms", null);
        return id;
    }

    private void run(JobRequest request) {
        Job job = null;
        for (JobCreator creator : creators) {
            job = creator.create(request.tag);
            if (job != null) {
                break;
            }
        }
        if (job == null) {
            JobConfig.log(Log.WARN, TAG, "No job for tag " + request.tag, null);
            return;
        }
        Job.Result result;
        try {
            result = job.runJob(context, new Job.Params(request));
        } catch (RuntimeException e) {
            JobConfig.log(Log.ERROR, TAG, "Job " + request.tag + " crashed", e);
            result = Job.Result.FAILURE;
        }
        JobConfig.log(Log.DEBUG, TAG, "Finished " + request.tag + " #" + request.id + ": " + result, null);
        // The stub reschedules with the same delay, a new id and no backoff, unlike android-job,
        // which applies the request's backoff policy.
        if (result == Job.Result.RESCHEDULE) {
            schedule(request);
        }
    }

    /** cancel: drops the pending request with this id. */
    public synchronized boolean d(int jobId) {
        Runnable start = pending.remove(jobId);
        requests.remove(jobId);
        if (start == null) {
            return false;
        }
        handler.removeCallbacks(start);
        return true;
    }

    /** cancelAllForTag: drops every pending request of this tag and returns how many. */
    public synchronized int e(String tag) {
        int count = 0;
        Iterator<Map.Entry<Integer, JobRequest>> it = requests.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, JobRequest> entry = it.next();
            if (entry.getValue().tag.equals(tag)) {
                Runnable start = pending.remove(entry.getKey());
                if (start != null) {
                    handler.removeCallbacks(start);
                }
                it.remove();
                count++;
            }
        }
        return count;
    }
}
