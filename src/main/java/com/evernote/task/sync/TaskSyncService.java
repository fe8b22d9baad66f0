/*
 * Background job that syncs tasks, task lists and rules with a task server, and that can also sync
 * paywall info and cache a yearly holiday list. onHandleWork refreshes the holiday cache when it
 * is missing, stale or unparsable, and then zips the locally loaded tasks and rules into
 * LocalDataCombiner and LocalDataObserver. The static helpers take the service explicitly and read
 * or fill its managers, sources, Gson and syncRequest. startSync builds syncRequest, which
 * pushTasks later serializes, so startSync has to run first. Two static AtomicBoolean flags stop a
 * one-time rule push and a paywall job from starting twice at once, and onSyncFinished clears the
 * paywall flag and broadcasts the result.
 */
package com.evernote.task.sync;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.Pref;
import com.evernote.android.encryption.EncryptionHelper;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.config.TaskServerConfig;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.encoding.HashCodec;
import com.evernote.taskservice.data.TaskManager;
import com.evernote.taskservice.data.TaskRuleManager;
import com.evernote.task.model.SyncData;
import com.evernote.task.model.SyncRequest;
import com.evernote.task.model.SyncResult;
import com.evernote.task.model.TaskItem;
import com.evernote.task.model.TaskRule;
import com.evernote.task.paywall.PaywallSync;
import com.evernote.task.ui.widget.SyncErrorDialogActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ArrayUtils;
import com.evernote.util.StringUtils2;
import com.evernote.util.network.UserAgent;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.GetRequest;
import lib.core.http.request.HttpRequest;
import lib.core.http.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskSyncService extends EvernoteJobIntentService {
    /**
     * startSyncOnce sets this with compareAndSet, so further calls do nothing while it stays true.
     * It is package-private, so other classes in this package can read or reset it.
     */
    static final AtomicBoolean syncRunning = new AtomicBoolean(false);
    /**
     * requestPayWallSync sets this and onSyncFinished clears it, so only one paywall job is queued
     * until a sync finishes.
     */
    private static final AtomicBoolean payWallSyncRunning = new AtomicBoolean(false);
    static final Logger2 logger = Logger2.forClass(TaskSyncService.class);

    /**
     * Created lazily in onHandleWork. Helpers that use this or syncApi, such as startSyncOnce and
     * onSyncFinished, need onHandleWork to have run on the same instance first.
     */
    TaskManager taskSyncClient;
    private TaskRuleManager syncApi;

    /**
     * Null until startSync replaces it with a fresh request; pushTasks reads it.
     */
    SyncRequest syncRequest;

    private final TaskSource taskSource = new TaskSource();
    private final TaskListSource taskListSource = new TaskListSource();
    private final RuleSource ruleSource = new RuleSource();
    private final Gson gson = new Gson();
    /**
     * Read anew from each job's intent and true by default. showSyncErrorDialog checks it.
     */
    private boolean showErrorDialog;


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The paywall sync runs before the task sync only when this extra is true; it is false by
        // default.
        boolean payWallSync = intent.getBooleanExtra("sync_pay_wall_info_extra", false);
        showErrorDialog = intent.getBooleanExtra("show_error_dialog", true);
        if (payWallSync) {
            PaywallSync.instance().syncPayWall(getAuthorization());
        }
        if (taskSyncClient == null) {
            taskSyncClient = new TaskManager();
        }

        if (syncApi == null) {
            syncApi = new TaskRuleManager();
        }
        // The cache is JSON holding a year and a data field. It is refetched when it is empty,
        // when its year differs from the current calendar year, when data is empty, or when the
        // JSON cannot be parsed.
        String holiday = Pref.TASK_HOLIDAY.getValue();
        if (TextUtils.isEmpty(holiday)) {
            fetchHoliday();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(holiday);
                int lastSyncYear = jsonObject.optInt("year");
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                if (lastSyncYear != currentYear || TextUtils.isEmpty(jsonObject.optString("data"))) {
                    fetchHoliday();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fetchHoliday();
            }
        }
        // The combiner and observer receive this service. The subscription runs on the
        // io.reactivex.schedulers.Schedulers.io() scheduler.
        Observable.zip(taskSyncClient.loadTasks(), syncApi.loadRules(), new LocalDataCombiner(this))
                .retry(0L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new LocalDataObserver(this));
    }

    static void pullTasks(TaskSyncService service, long lastSyncTime, long offsetTask, long offsetTaskList,
            long offsetRule) {
        // Paging is sent in headers: one offset each for tasks, task lists and rules, with page
        // sizes of 500, 200 and 200. The callback receives the same offsets and lastSyncTime, so
        // it knows which page this response belongs to.
        PostRequest request = HttpManager.getInstance().post();
        request.url(TaskServerConfig.getServerUrl() + "/third/tasks/sync/taskSyncPull");
        request.addHeader("lastSyncTime", String.valueOf(lastSyncTime));
        request.addHeader("userAgent", UserAgent.get());
        request.addHeader("userId", "" + AppGlobals.accountManager().getAccount().getUser().getUserId());
        request.addHeader("authorization", getAuthorization());
        request.addHeader("offsetTask", String.valueOf(offsetTask));
        request.addHeader("offsetTaskList", String.valueOf(offsetTaskList));
        request.addHeader("taskClientVersion", String.valueOf(1));
        request.addHeader("offsetRule", String.valueOf(offsetRule));
        request.addHeader("sizeTask", "500");
        request.addHeader("sizeTaskList", "200");
        request.addHeader("sizeRule", "200");
        request.execute(new TaskPullCallback(service, offsetTask, offsetTaskList, offsetRule, lastSyncTime));
    }

    static void startSync(TaskSyncService service, long lastSyncTime) {
        // A new request with empty lists is built each time, so nothing gathered by an earlier
        // sync is sent again.
        service.syncRequest = new SyncRequest();
        service.syncRequest.userAgent = UserAgent.get();
        service.syncRequest.userId = AppGlobals.accountManager().getAccount().getUser().getUserId();
        service.syncRequest.authorization = getAuthorization();
        service.syncRequest.data = new SyncData();
        service.syncRequest.data.taskLists = new ArrayList<>();
        service.syncRequest.data.tasks = new ArrayList<>();
        service.syncRequest.data.rules = new ArrayList<>();

        // zip emits once all three local sources have produced a value. flatMap with
        // Integer.MAX_VALUE places no limit on concurrent inner streams, and delayErrors false
        // ends the chain on the first error.
        Observable.zip(
                service.taskListSource.load(),
                service.taskSource.load(),
                service.ruleSource.load(),
                new SyncDataCombiner(service)
        ).flatMap(new SyncUploadFunction(service, lastSyncTime), false, Integer.MAX_VALUE)
                .retry(0L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new SyncUploadObserver(service, lastSyncTime));
    }

    // Created items go out as new ones only when isSyncOnce is set, otherwise as modifications.
    static Observable<Boolean> buildSyncObservable(
            TaskSyncService service,
            final SyncData syncData,
            final boolean isSyncOnce
    ) {
        // Rules are split the same way as in buildSyncSources, but go through ruleSource.
        // Operation 0 counts as new only when isSyncOnce is set, 1 means modified and 2 means
        // deleted; null entries and any other operation value are dropped.
        List<TaskRule> ruleList = syncData.rules;
        List<Observable<Boolean>> ruleSync = new ArrayList<>();

        if (!ArrayUtils.isEmpty(ruleList)) {
            List<TaskRule> addItems = new ArrayList<>();
            List<TaskRule> updateItems = new ArrayList<>();
            List<TaskRule> deleteItems = new ArrayList<>();
            for (TaskRule item : ruleList) {
                if (item == null) {
                    continue;
                }
                switch (item.getOperation()) {
                    case 0:
                        if (isSyncOnce) {
                            addItems.add(item);
                        } else {
                            updateItems.add(item);
                        }
                        break;
                    case 1:
                        updateItems.add(item);
                        break;
                    case 2:
                        deleteItems.add(item);
                        break;
                }
            }
            if (addItems.size() > 0) {
                Observable<Boolean> newRule = service.ruleSource.syncNew(addItems, isSyncOnce);
                ruleSync.add(newRule);
            }
            if (updateItems.size() > 0) {
                Observable<Boolean> modifiedRule = service.ruleSource.syncModified(updateItems, isSyncOnce);
                ruleSync.add(modifiedRule);
            }
            if (deleteItems.size() > 0) {
                Observable<Boolean> deletedRule = service.ruleSource.syncDeleted(deleteItems, isSyncOnce);
                ruleSync.add(deletedRule);
            }
        }

        // Each group runs at most 3 sources at once. Rules, tasks and lists are then run in
        // sequence with Observable.concat.
        Observable<Boolean> ruleObservables = Observable.merge(ruleSync, 3);
        Observable<Boolean> taskObservables = Observable.merge(
                service.buildSyncSources(syncData.tasks, service.taskSource, isSyncOnce), 3
        );
        Observable<Boolean> listObservables = Observable.merge(
                service.buildSyncSources(syncData.taskLists, service.taskListSource, isSyncOnce), 3
        );

        // Subscription and emission both run on the io.reactivex.schedulers.Schedulers.io() scheduler.
        return Observable.concat(ruleObservables, taskObservables, listObservables)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io());
    }

    // Pushes the pending rule changes; skipped while such a push is already running.
    static void startSyncOnce(TaskSyncService service) {
        // Only the caller that flips the flag from false to true starts the push. A concurrent or
        // repeated call returns without doing anything.
        if (syncRunning.compareAndSet(false, true)) {
            service.syncApi.loadPendingRules()
                    .flatMap(new SyncOnceFunction(service), false, Integer.MAX_VALUE)
                    .subscribe(new SyncOnceObserver(service));
        }
    }

    /**
     * Splits items by operation into at most three observables: new, modified and deleted, in that
     * order. For example, with isSyncOnce false, items with operations 0, 1 and 2 yield one
     * modified stream holding two items and one deleted stream. The list is empty when itemList is
     * empty or syncSource is null, and merging an empty list completes at once.
     */
    private <T extends TaskItem> List<Observable<Boolean>> buildSyncSources(
            List<T> itemList,
            SyncSource syncSource,
            boolean isSyncOnce
    ) {
        List<Observable<Boolean>> syncSources = new ArrayList<>();
        if (!ArrayUtils.isEmpty(itemList) && syncSource != null) {
            List<T> addItems = new ArrayList<>();
            List<T> updateItems = new ArrayList<>();
            List<T> deleteItems = new ArrayList<>();
            for (T item : itemList) {
                if (item == null) {
                    continue;
                }
                switch (item.getOperation()) {
                    case 0:
                        if (isSyncOnce) {
                            addItems.add(item);
                        } else {
                            updateItems.add(item);
                        }
                        break;
                    case 1:
                        updateItems.add(item);
                        break;
                    case 2:
                        deleteItems.add(item);
                        break;
                }
            }
            if (addItems.size() > 0) {
                Observable<Boolean> newItems = syncSource.syncNew(addItems, isSyncOnce);
                syncSources.add(newItems);
            }
            if (updateItems.size() > 0) {
                Observable<Boolean> modifiedItems = syncSource.syncModified(updateItems, isSyncOnce);
                syncSources.add(modifiedItems);
            }
            if (deleteItems.size() > 0) {
                Observable<Boolean> deletedItems = syncSource.syncDeleted(deleteItems, isSyncOnce);
                syncSources.add(deletedItems);
            }
        }
        return syncSources;
    }


    static void pushTasks(TaskSyncService service, long lastSyncTime) {
        // The request is wrapped in a one-element list, so the body is a JSON array, and the type
        // token keeps Gson's generic type for List<SyncRequest>.
        Type syncRequestType = new SyncRequestType(service).getType();
        List<SyncRequest> requestList = new ArrayList<>();
        requestList.add(service.syncRequest);

        PostRequest request = HttpManager.getInstance().post();
        request.url(TaskServerConfig.getServerUrl() + "/third/tasks/sync/taskNewSyncPush");
        request.addHeader("userAgent", service.syncRequest.userAgent);
        request.addHeader("lastSyncTime", String.valueOf(lastSyncTime));
        request.addHeader("userId", String.valueOf(service.syncRequest.userId));
        request.addHeader("authorization", service.syncRequest.authorization);
        request.addHeader("taskClientVersion", String.valueOf(1));

        request.setJson(true);
        String body = service.gson.toJson(requestList, syncRequestType);
        request.body(body);

        request.execute(new SyncPushCallback(service));
    }

    /**
     * Returns an empty string when the user has no auth token. Otherwise the token bytes, taken
     * with the platform default charset, are passed to EncryptionHelper.encrypt with argument 2,
     * and the result is encoded with HashCodec.
     */
    public static String getAuthorization() {
        String authorization = "";
        if (!StringUtils2.isEmpty(AppGlobals.accountManager().getAccount().getUser().getAuthToken())) {
            byte[] authTokenString = AppGlobals.accountManager().getAccount().getUser().getAuthToken().getBytes();
            byte[] eStrAuthString = EncryptionHelper.encrypt(authTokenString, 2);
            String base64String = HashCodec.encode(eStrAuthString);
            authorization = base64String;
        }

        return authorization;
    }

    private void fetchHoliday() {
        HttpRequest request = HttpManager.getInstance().get();
        request.url(TaskServerConfig.getServerUrl() + "/third/tasks/sync/holiday");
        GetRequest getRequest = (GetRequest) request;
        getRequest.addHeader("userAgent", UserAgent.get());
        getRequest.addHeader("authorization", getAuthorization());
        getRequest.addParam("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        // On failure the response is only logged and the cache is left as it was, so the next job
        // tries again. On success the body is stored only if it has a data array. The code field
        // is removed and the current year added, so onHandleWork can later judge whether the cache
        // is fresh.
        getRequest.execute(new HttpCallback() {

            @Override
            public void onFailure(int code, String response) {
                logger.debug(response, null);
            }

            @Override
            public void onSuccess(int code, String response) {
                logger.debug("holiday = " + response, null);
                if (code == 200 && !TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optJSONArray("data") != null) {
                            jsonObject.remove("code");
                            jsonObject.put("year", Calendar.getInstance().get(Calendar.YEAR));
                            Pref.TASK_HOLIDAY.setValue(jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Broadcasts the action sync_task_complete with the boolean extra sync_task_success. Any
     * exception is logged and swallowed so that it does not escape the sync.
     */
    final void sendSyncBroadcast(boolean success) {
        try {
            Intent taskCompleteIntent = new Intent("sync_task_complete");
            taskCompleteIntent.putExtra("sync_task_success", success);
            Evernote.getAppContext().sendBroadcast(taskCompleteIntent);
        } catch (Exception e) {
            e.printStackTrace();
            logger.exception(e, null);
        }
    }

    /**
     * The broadcast goes out right away and does not wait for finishSync, which runs on the io
     * scheduler.
     */
    static void onSyncFinished(TaskSyncService service, boolean success) {
        service.syncApi.finishSync().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new RuleFinishObserver(service));
        payWallSyncRunning.compareAndSet(true, false);
        service.sendSyncBroadcast(success);
    }

    /**
     * Tries the plain intent first. If starting the activity throws, it retries once with the
     * intent from createNewTaskIntent, and a second failure is only logged.
     */
    static void showSyncErrorDialog(TaskSyncService service) {
        if (service.showErrorDialog) {
            try {
                Evernote.getAppContext().startActivity(SyncErrorDialogActivity.createIntent(Evernote.getAppContext()));
            } catch (Exception ex) {
                logger.error("Start TaskSyncService failed, exceptionWithoutNewTask: " + ex, null);
                try {
                    Evernote.getAppContext().startActivity(SyncErrorDialogActivity.createNewTaskIntent(Evernote.getAppContext(), true));
                } catch (Exception ex2) {
                    logger.error("Start TaskSyncService failed, exceptionWithNewTask: " + ex2, null);
                }
            }
        }
    }

    /**
     * Returns true and enqueues a job only when the user is logged in, the paywall is enabled and
     * no paywall job is pending. Otherwise it returns false and enqueues nothing.
     */
    public static boolean requestPayWallSync(boolean payWall, boolean showErrorDialog) {
        if (AppGlobals.accountManager().isLoggedIn()
                && TaskServerConfig.isPayWallEnabled()
                && payWallSyncRunning.compareAndSet(false, true)) {
            Intent payWallIntent = new Intent();
            payWallIntent.putExtra("sync_pay_wall_info_extra", payWall);
            payWallIntent.putExtra("show_error_dialog", showErrorDialog);
            EvernoteJobIntentService.enqueueJob(TaskSyncService.class, payWallIntent);
            return true;
        }
        return false;
    }

    /**
     * Returns the first SyncResult of the parsed array. It returns null for a null input, an empty
     * or null list, or any parse error, which is logged.
     */
    static SyncResult parseTaskSyncData(TaskSyncService service, String result) {
        SyncResult syncResult = null;
        if (result != null) {
            try {
                Type removeListType = new SyncResultListType(service).getType();
                List<SyncResult> list = service.gson.fromJson(result, removeListType);
                if (list != null && list.size() != 0) {
                    syncResult = list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(new StringBuilder("TaskSyncServicegetTaskSyncData error :").append(e.getMessage()).toString(), null);
            }
        }
        return syncResult;
    }


}
