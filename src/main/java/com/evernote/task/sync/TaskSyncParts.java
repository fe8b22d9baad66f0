/*
 * Pieces of the task sync that TaskSyncService wires together. Once the local tasks and rules
 * load, LocalDataCombiner yields the last sync time, and LocalDataObserver uses it to start the
 * exchange. SyncDataCombiner appends the local changes to the shared service.syncRequest.data, and
 * SyncUploadFunction pushes them only when there are any. With nothing to push, SyncUploadObserver
 * starts the pull at once; after a push, SyncPushCallback first marks the sent items synced.
 * TaskPullCallback pages through the server's changes, and only the last page writes
 * Pref.TASK_LAST_SYNC_TIME and ends the sync; failures along the way end it through
 * onSyncFinished(service, false).
 */
package com.evernote.task.sync;

import com.evernote.Pref;
import com.evernote.task.model.SyncData;
import com.evernote.task.model.SyncRequest;
import com.evernote.task.model.SyncResult;
import com.evernote.task.model.Task;
import com.evernote.task.model.TaskList;
import com.evernote.task.model.TaskRule;
import com.evernote.taskservice.data.TaskListManager;
import com.evernote.taskservice.data.TaskManager;
import com.evernote.taskservice.data.TaskRuleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import lib.core.http.callback.HttpCallback;

/** Items the task server has taken: added, changed or removed. Each answers whether it is recorded. */
interface SyncSource<T> {
    Observable<Boolean> syncNew(List<T> items, boolean once);

    Observable<Boolean> syncModified(List<T> items, boolean once);

    Observable<Boolean> syncDeleted(List<T> items, boolean once);
}

/** The tasks changed here, marked as synced once the server has them. */
class TaskSource implements SyncSource<Task> {
    private final TaskManager manager = new TaskManager();

    /**
     * Loads the tasks the next push carries. The sync methods below record them as synced once the
     * server has taken them.
     */
    Observable<List<Task>> load() {
        return manager.loadTasks();
    }

    @Override
    public Observable<Boolean> syncNew(List<Task> items, boolean once) {
        return manager.markSynced(items);
    }

    @Override
    public Observable<Boolean> syncModified(List<Task> items, boolean once) {
        return manager.markSynced(items);
    }

    @Override
    public Observable<Boolean> syncDeleted(List<Task> items, boolean once) {
        return manager.markSynced(items);
    }
}

/** The task lists changed here, marked as synced once the server has them. */
class TaskListSource implements SyncSource<TaskList> {
    private final TaskListManager manager = new TaskListManager();

    Observable<List<TaskList>> load() {
        return manager.loadDirtyLists();
    }

    @Override
    public Observable<Boolean> syncNew(List<TaskList> items, boolean once) {
        return manager.markSynced(items);
    }

    @Override
    public Observable<Boolean> syncModified(List<TaskList> items, boolean once) {
        return manager.markSynced(items);
    }

    @Override
    public Observable<Boolean> syncDeleted(List<TaskList> items, boolean once) {
        return manager.markSynced(items);
    }
}

/** The repeat rules changed here, marked as synced once the server has them. */
class RuleSource implements SyncSource<TaskRule> {
    private final TaskRuleManager manager = new TaskRuleManager();

    Observable<List<TaskRule>> load() {
        return manager.loadRules();
    }

    @Override
    public Observable<Boolean> syncNew(List<TaskRule> items, boolean once) {
        return manager.markSynced(items);
    }

    @Override
    public Observable<Boolean> syncModified(List<TaskRule> items, boolean once) {
        return manager.markSynced(items);
    }

    @Override
    public Observable<Boolean> syncDeleted(List<TaskRule> items, boolean once) {
        return manager.markSynced(items);
    }
}

/** Puts the local changes into the request being built. */
class SyncDataCombiner implements Function3<List<TaskList>, List<Task>, List<TaskRule>, SyncData> {
    private final TaskSyncService service;

    SyncDataCombiner(TaskSyncService service) {
        this.service = service;
    }

    @Override
    public SyncData apply(List<TaskList> lists, List<Task> tasks, List<TaskRule> rules) {
        // Appends to the request's existing lists rather than replacing them. So data and its
        // three lists must already exist, and a second apply on the same request would add the
        // items twice.
        SyncData data = service.syncRequest.data;
        data.taskLists.addAll(lists);
        data.tasks.addAll(tasks);
        data.rules.addAll(rules);
        return data;
    }
}

/** Sends the local changes when there are any; emits whether it did. */
class SyncUploadFunction implements Function<SyncData, ObservableSource<Boolean>> {
    private final TaskSyncService service;
    private final long lastSyncTime;

    SyncUploadFunction(TaskSyncService service, long lastSyncTime) {
        this.service = service;
        this.lastSyncTime = lastSyncTime;
    }

    @Override
    public ObservableSource<Boolean> apply(SyncData data) {
        // An empty request skips the network. Emitting false makes SyncUploadObserver pull
        // straight away, while true leaves the pull to the push's callback.
        if (data.taskLists.isEmpty() && data.tasks.isEmpty() && data.rules.isEmpty()) {
            return Observable.just(false);
        }
        TaskSyncService.pushTasks(service, lastSyncTime);
        return Observable.just(true);
    }
}

/** With nothing to send the server's changes are fetched right away; a push fetches them after it lands. */
class SyncUploadObserver implements Observer<Boolean> {
    private final TaskSyncService service;
    private final long lastSyncTime;

    SyncUploadObserver(TaskSyncService service, long lastSyncTime) {
        this.service = service;
        this.lastSyncTime = lastSyncTime;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean pushed) {
        // Only the no-push case pulls here. Offsets 0, 0, 0 ask for the first page of each kind of
        // change since lastSyncTime.
        if (!pushed) {
            TaskSyncService.pullTasks(service, lastSyncTime, 0, 0, 0);
        }
    }

    @Override
    public void onError(Throwable e) {
        TaskSyncService.onSyncFinished(service, false);
    }

    @Override
    public void onComplete() {
    }
}

/** After a push the sent items are recorded as synced, then the server's changes are fetched. */
class SyncPushCallback implements HttpCallback {
    private final TaskSyncService service;

    SyncPushCallback(TaskSyncService service) {
        this.service = service;
    }

    @Override
    public void onFailure(int code, String response) {
        TaskSyncService.showSyncErrorDialog(service);
        TaskSyncService.onSyncFinished(service, false);
    }

    @Override
    public void onSuccess(int code, String response) {
        // Read before the marking runs. The stored time only changes on the last pull page, so
        // this is still the time of the previous sync.
        long lastSyncTime = LocalDataCombiner.lastSyncTime();
        // Marks the items just sent, from the same request data, as synced, with once false. The
        // pull starts only when that completes, and an error ends the sync without pulling.
        TaskSyncService.buildSyncObservable(service, service.syncRequest.data, false).subscribe(
                done -> {
                },
                error -> TaskSyncService.onSyncFinished(service, false),
                () -> TaskSyncService.pullTasks(service, lastSyncTime, 0, 0, 0));
    }
}

/** Stores a page of the server's changes and asks for the next one; the last page ends the sync. */
class TaskPullCallback implements HttpCallback {
    private final TaskSyncService service;
    private final long offsetTask;
    private final long offsetTaskList;
    private final long offsetRule;
    private final long lastSyncTime;

    TaskPullCallback(TaskSyncService service, long offsetTask, long offsetTaskList, long offsetRule, long lastSyncTime) {
        this.service = service;
        this.offsetTask = offsetTask;
        this.offsetTaskList = offsetTaskList;
        this.offsetRule = offsetRule;
        this.lastSyncTime = lastSyncTime;
    }

    @Override
    public void onFailure(int code, String response) {
        TaskSyncService.showSyncErrorDialog(service);
        TaskSyncService.onSyncFinished(service, false);
    }

    @Override
    public void onSuccess(int code, String response) {
        // A null result fails the sync without storing anything from this page.
        SyncResult result = TaskSyncService.parseTaskSyncData(service, response);
        if (result == null) {
            TaskSyncService.onSyncFinished(service, false);
            return;
        }
        // Each kind is saved only when the page carries it, so a page may hold any mix of lists,
        // tasks and rules.
        if (result.data != null) {
            if (result.data.taskLists != null) {
                new TaskListManager().saveSynced(result.data.taskLists);
            }
            if (result.data.tasks != null) {
                new TaskManager().saveSynced(result.data.tasks);
            }
            if (result.data.rules != null) {
                new TaskRuleManager().saveSynced(result.data.rules);
            }
        }
        if (result.hasMore) {
            // On each page, offsets grow by 500 for tasks and by 200 for lists and rules. From 0,
            // 0, 0 the next request uses 500, 200, 200, then 1000, 400, 400. lastSyncTime is the
            // same on every page, so all pages read changes since the same point.
            TaskSyncService.pullTasks(service, lastSyncTime, offsetTask + 500, offsetTaskList + 200, offsetRule + 200);
        } else {
            // Only the last page saves the server's syncTime, as decimal text that lastSyncTime
            // parses next time. A sync that fails midway keeps the old time, so the next one
            // starts from it again.
            Pref.TASK_LAST_SYNC_TIME.setValue(String.valueOf(result.syncTime));
            TaskSyncService.onSyncFinished(service, true);
        }
    }
}

/** The time of the last sync, once the local tasks and rules are read. */
class LocalDataCombiner implements BiFunction<List<Task>, List<TaskRule>, Long> {
    private final TaskSyncService service;

    LocalDataCombiner(TaskSyncService service) {
        this.service = service;
    }

    /**
     * A stored value that is not a number, null included, gives 0, so the next sync asks for
     * changes since time 0.
     */
    static long lastSyncTime() {
        try {
            return Long.parseLong(Pref.TASK_LAST_SYNC_TIME.getValue());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The lists themselves are not read. Combining them only makes the time come out once both
     * local loads have given a value.
     */
    @Override
    public Long apply(List<Task> tasks, List<TaskRule> rules) {
        return lastSyncTime();
    }
}

/** Starts the exchange from the last sync time. */
class LocalDataObserver implements Observer<Long> {
    private final TaskSyncService service;

    LocalDataObserver(TaskSyncService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Long lastSyncTime) {
        // Each emitted time starts an exchange, while an error from the local loads ends the sync
        // as failed.
        TaskSyncService.startSync(service, lastSyncTime);
    }

    @Override
    public void onError(Throwable e) {
        TaskSyncService.onSyncFinished(service, false);
    }

    @Override
    public void onComplete() {
    }
}

/** Records the pending rules as synced in one go. */
class SyncOnceFunction implements Function<List<TaskRule>, ObservableSource<Boolean>> {
    private final TaskSyncService service;

    SyncOnceFunction(TaskSyncService service) {
        this.service = service;
    }

    @Override
    public ObservableSource<Boolean> apply(List<TaskRule> rules) {
        // A fresh SyncData, separate from the shared request, holding a copy of the rules and
        // empty task and list lists. once is true for this one-off pass.
        SyncData data = new SyncData();
        data.rules = new ArrayList<>(rules);
        data.tasks = new ArrayList<>();
        data.taskLists = new ArrayList<>();
        return TaskSyncService.buildSyncObservable(service, data, true);
    }
}

/** Lets the next one-off sync start once this one ends. */
class SyncOnceObserver implements Observer<Boolean> {
    private final TaskSyncService service;

    SyncOnceObserver(TaskSyncService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean done) {
    }

    @Override
    public void onError(Throwable e) {
        // The flag is cleared on error just as on completion, so a failed one-off sync still lets
        // the next one start.
        TaskSyncService.syncRunning.set(false);
    }

    @Override
    public void onComplete() {
        TaskSyncService.syncRunning.set(false);
    }
}

/** Logs whether rules are still waiting to be sent when a sync ends. */
class RuleFinishObserver implements Observer<Boolean> {
    private final TaskSyncService service;

    RuleFinishObserver(TaskSyncService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean allSent) {
        // false means some rules are still waiting. It is only logged, and nothing else follows
        // from it.
        if (!allSent) {
            TaskSyncService.logger.info("task rules left to sync", null);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are logged and not passed on.
        TaskSyncService.logger.error("task rule check failed: " + e, null);
    }

    @Override
    public void onComplete() {
    }
}

/**
 * Subclassing TypeToken keeps the generic type List<SyncRequest> at run time, which Gson needs to
 * read or write a typed list.
 */
class SyncRequestType extends TypeToken<List<SyncRequest>> {
    SyncRequestType(TaskSyncService service) {
    }
}

/**
 * Likewise captures List<SyncResult> for Gson.
 */
class SyncResultListType extends TypeToken<List<SyncResult>> {
    SyncResultListType(TaskSyncService service) {
    }
}
