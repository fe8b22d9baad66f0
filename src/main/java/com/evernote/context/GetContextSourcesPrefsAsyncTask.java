/*
 * Loads the account's related-content source preferences off the main thread and reports the
 * result through a Callback held by weak reference. doInBackground fetches through the
 * ContextManager singleton. onPostExecute runs on the main thread and drops the result if the task
 * was cancelled or the callback was collected. A null list is reported as an error, and any other
 * list, including an empty one, is reported as loaded.
 */
package com.evernote.context;

import android.os.AsyncTask;

import com.evernote.client.Account;
import com.evernote.service.context.RelatedContentSourcePreference;
import com.evernote.shared.base.core.logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.List;

public class GetContextSourcesPrefsAsyncTask extends AsyncTask<Void, Void, List<RelatedContentSourcePreference>> {

    public interface Callback {
        public void onSourcePrefsLoaded(List<RelatedContentSourcePreference> sourcePrefsList);
        public void onSourcePrefsError();
    }

    protected static final Logger2 logger = new Logger2(GetContextSourcesPrefsAsyncTask.class.getSimpleName(), null);

    private Account account;
    /**
     * Weak so a finished or closed host can be collected while the task is still running.
     */
    private WeakReference<Callback> callbackReference;

    /************************
     * Public class members
     ************************/

    public GetContextSourcesPrefsAsyncTask(Account account, Callback callback) {
        this.callbackReference = new WeakReference<>(callback);
        this.account = account;
    }

    @Override
    protected void onCancelled() {
        logger.debug("onCancelled - called", null);
        super.onCancelled();
    }

    @Override
    protected List<RelatedContentSourcePreference> doInBackground(Void... voids) {
        // Runs on the background thread. A null return is the only error signal onPostExecute
        // recognises.
        return ContextManager.getInstance().getSourcePreferences(this.account);

    }

    @Override
    protected void onPostExecute(List<RelatedContentSourcePreference> relatedContentSourcePreferenceList) {

        // Kept as a guard even though AsyncTask normally routes cancelled tasks to onCancelled
        // instead of here.
        if (isCancelled()) {
            logger.debug("onPostExecute - isCancelled() is true; returning now", null);
            return;
        }

        Callback theSearchActivity = callbackReference.get();

        if (theSearchActivity == null) {
            logger.warn("onPostExecute - interface in mCallbackInterfaceWeakRef is null; returning now", null);
            return;
        }

        if (relatedContentSourcePreferenceList == null) {
            logger.debug("onPostExecute - passed parameter relatedContentSourcePreferenceList is null; calling errorFetchingSourcePrefs()", null);
            theSearchActivity.onSourcePrefsError();
            return;
        }

        theSearchActivity.onSourcePrefsLoaded(relatedContentSourcePreferenceList);
    }

    /**
     * Private so the task cannot be built without an account and a callback.
     */
    private GetContextSourcesPrefsAsyncTask() {
    }
}
