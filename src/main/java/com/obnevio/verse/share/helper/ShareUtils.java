/*
 * Builds a chooser of apps that can take a share intent and launches the one picked. share()
 * stores the intent and URI, fixes the MIME type to application/zip, shows a cancellable progress
 * dialog and starts LoadShareAppsTask. That task queries exported activities off the main thread,
 * drops this app's package, sorts by label and wraps the list in ShareAppAdapter. onPostExecute
 * replaces the progress dialog with an AlertDialog backed by that adapter, with this object as its
 * click and cancel listener. onClick sends non-text WeChat shares to ShareManager and otherwise
 * starts the intent pinned to the chosen activity.
 */
package com.obnevio.verse.share.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import account.ExportedActivityFilter;

import com.evernote.share.channel.ShareChannel;

import lib.common.social.share.ShareManager;

import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;
import com.obnevio.verse.share.model.ShareInfo;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ShareUtils implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    protected static final Logger LOG = Logger.forClass(ShareUtils.class);
    /**
     * Created on the first share() and reused on later calls; onPostExecute detaches its cancel
     * listener once the list is ready.
     */
    protected ProgressDialog barProg;
    protected Context context = null;
    /**
     * Set only when a list finishes loading; onClick looks up the tapped entry in it by position.
     */
    protected ShareAppAdapter adapter = null;
    /**
     * The same Intent object gets its component and grant flags set on every onClick and is then
     * started.
     */
    protected Intent shareIntent;
    /**
     * Taken from context in share() before the task starts, because doInBackground, the sort and
     * getView all load labels and icons through it.
     */
    protected PackageManager packageManager;
    /**
     * Recreated on each share(); onCancel cancels it and clears the reference.
     */
    protected LoadShareAppsTask loadTask;
    protected Activity activity;
    protected boolean excludeOwnApp = false;
    /**
     * Extra listener notified after this class handles a cancel; share() resets it to null, so it
     * fires only if it is assigned afterwards.
     */
    protected DialogInterface.OnCancelListener cancelListener;
    /**
     * Read only by onClick to choose the WeChat route; share() fixes it to application/zip, which
     * contains neither "text" nor "image", so that route sends a file.
     */
    protected String mimeType;
    protected Uri uri;

    public interface ShareCallback {
        void onShareFinished();
    }

    /**
     * Loads and filters the chooser entries on a background thread, then shows the chooser on the
     * main thread.
     */
    private final class LoadShareAppsTask extends AsyncTask<Void, Object, ShareAppAdapter> {
        private LoadShareAppsTask() {
        }

        @Override
        public ShareAppAdapter doInBackground(Void... params) {
            // Matches come from the exact intent passed to share(), so its action and type decide
            // which apps appear.
            List<ResolveInfo> queryExportedActivities = ExportedActivityFilter.queryExportedActivities(ShareUtils.this.shareIntent);
            String packageName = ShareUtils.this.context.getPackageName();
            Logger logger = ShareUtils.LOG;
            logger.debug("Matches for share intent");
            // An explicit iterator is used so that entries can be removed while the list is
            // walked.
            Iterator it = queryExportedActivities.iterator();
            // Leave this app's own entries out of the chooser
            if (ShareUtils.this.excludeOwnApp) {
                while (it.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) it.next();
                    // Entries that resolve to a service have no activityInfo, so their package is
                    // read from serviceInfo instead.
                    String resolvedPackage = resolveInfo.activityInfo == null ? resolveInfo.serviceInfo.packageName : resolveInfo.activityInfo.packageName;
                    logger = ShareUtils.LOG;
                    logger.debug(String.valueOf(resolveInfo.loadLabel(ShareUtils.this.packageManager)) + " package: " + resolvedPackage);
                    // Only entries whose package equals this app's own package name are removed;
                    // for example, two matches where one is this app leave one entry.
                    if (packageName.equals(resolvedPackage)) {
                        Logger removalLogger = ShareUtils.LOG;
                        removalLogger.debug("Removing Quillbox from list");
                        it.remove();
                    }
                }
            }
            ShareUtils.LOG.debug("List to show");
            for (ResolveInfo listedInfo : queryExportedActivities) {
                logger = ShareUtils.LOG;
                logger.debug(listedInfo.loadLabel(ShareUtils.this.packageManager).toString());
            }
            // Sorting uses the label the package manager resolves, so the chooser lists apps
            // alphabetically by name.
            Collections.sort(queryExportedActivities, new ResolveInfo.DisplayNameComparator(ShareUtils.this.packageManager));
            ArrayList<ResolveInfo> arrayList = new ArrayList<>(queryExportedActivities.size());
            arrayList.addAll(queryExportedActivities);
            return new ShareAppAdapter(ShareUtils.this.activity, arrayList);
        }

        @Override
        public void onPostExecute(ShareAppAdapter shareAppAdapter) {
            // Nothing is shown if the task was cancelled or the activity is finishing, which keeps
            // a dialog from being opened over an activity that is going away.
            if (!(isCancelled() || ShareUtils.this.activity.isFinishing())) {
                if (ShareUtils.this.barProg != null) {
                    if (ShareUtils.this.barProg.isShowing()) {
                        ShareUtils.this.barProg.dismiss();
                    }
                    // Clearing the listener means a later cancel of this reused progress dialog no
                    // longer reaches onCancel; share() attaches it again.
                    ShareUtils.this.barProg.setOnCancelListener(null);
                }
                if (shareAppAdapter != null) {
                    ShareUtils.this.adapter = shareAppAdapter;
                    // This object receives onClick with the tapped position, and onCancel if the
                    // chooser is cancelled.
                    new AlertDialog.Builder(ShareUtils.this.activity).setTitle(R.string.share_with).setAdapter(shareAppAdapter, ShareUtils.this).setOnCancelListener(ShareUtils.this).show();
                } else {
                    ToastUtils.show(R.string.share_failure, 0);
                }
            }
        }

        @Override
        public void onPreExecute() {
        }
    }

    /**
     * List adapter that renders each ResolveInfo as a row with an icon and a label.
     */
    private final class ShareAppAdapter extends ArrayAdapter<ResolveInfo> {
        LayoutInflater inflater;

        private final class AppViewHolder {
            ImageView icon;
            TextView label;

            public AppViewHolder(ImageView imageView, TextView textView) {
                this.icon = imageView;
                this.label = textView;
            }
        }

        public ShareAppAdapter(Activity activity, ArrayList<ResolveInfo> arrayList) {
            // A resource id of 0 is passed because getView inflates its own row layout.
            super(activity, 0, arrayList);
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            View inflate;
            AppViewHolder appViewHolder;
            ResolveInfo resolveInfo = getItem(i);
            // New rows are inflated and a holder is stored in their tag; recycled rows reuse that
            // holder and skip the findViewById calls.
            if (view == null) {
                inflate = this.inflater.inflate(R.layout.share_chooser_item, viewGroup, false);
                appViewHolder = new AppViewHolder((ImageView) inflate.findViewById(R.id.app_icon), (TextView) inflate.findViewById(R.id.app_name));
                inflate.setTag(appViewHolder);
            } else {
                inflate = view;
                appViewHolder = (AppViewHolder) view.getTag();
            }
            // Icon and label are reloaded on every bind, because a recycled row may now show a
            // different app.
            appViewHolder.icon.setImageDrawable(resolveInfo.loadIcon(ShareUtils.this.packageManager));
            appViewHolder.label.setText(resolveInfo.loadLabel(ShareUtils.this.packageManager));
            return inflate;
        }
    }

    /**
     * Uses the global context and leaves activity null; share() needs the Activity constructor,
     * because onPostExecute and onClick dereference activity.
     */
    public ShareUtils() {
        this.context = AppGlobals.getContext();
    }

    public ShareUtils(Activity activity) {
        this.context = activity;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LOG.debug("onClick - pos: " + i);
        ResolveInfo resolveInfo = this.adapter.getItem(i);
        if (resolveInfo != null) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            // The WeChat route needs a case-insensitive package match and a MIME type that is set
            // and contains no "text". share()'s application/zip takes this route and, having no
            // "image" in it, is marked as a file; text shares fall through to the intent route.
            if ("com.tencent.mm".equalsIgnoreCase(packageName) && !TextUtils.isEmpty(this.mimeType) && !this.mimeType.contains("text")) {
                ShareInfo shareInfo = new ShareInfo();
                if (this.uri != null) {
                    shareInfo.uri = this.uri;
                }
                // Image shares also store the URI text in image and mark the message as an image.
                if (this.mimeType.contains("image")) {
                    if (this.uri != null) {
                        shareInfo.image = this.uri.toString();
                    }
                    shareInfo.setMsgTypeToImg();
                } else {
                    shareInfo.setMsgTypeToFile();
                }
                // The channel defaults to WECHAT and switches to moments or favourites when the
                // entry's label matches the matching localized string, ignoring case.
                ShareChannel shareChannel = ShareChannel.WECHAT;
                String label = resolveInfo.loadLabel(this.packageManager).toString();
                if (this.activity.getString(R.string.wechat_moments).equalsIgnoreCase(label)) {
                    shareChannel = ShareChannel.MOMENTS;
                } else if (this.activity.getString(R.string.wechat_favorites).equalsIgnoreCase(label)) {
                    shareChannel = ShareChannel.WECHAT_FAVORITE;
                }
                ShareManager.getInstance().share(this.activity, shareChannel, shareInfo);
                return;
            }
            // Pins the intent to the chosen activity, so no system chooser is shown.
            this.shareIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
            // Grant read and write access to the shared URI
            this.shareIntent.addFlags(3);
            this.context.startActivity(this.shareIntent);
        }
    }

    /**
     * All state is stored before the task starts, because doInBackground reads shareIntent,
     * packageManager and excludeOwnApp on another thread.
     */
    public final void share(Intent intent, Uri uri) {
        this.shareIntent = intent;
        this.packageManager = this.context.getPackageManager();
        this.excludeOwnApp = true;
        this.cancelListener = null;
        this.mimeType = "application/zip";
        this.uri = uri;
        if (this.barProg == null) {
            ProgressDialog progressDialog = new ProgressDialog(this.context);
            progressDialog.requestWindowFeature(1);
            progressDialog.setMessage(this.context.getString(R.string.processing));
            progressDialog.setOnCancelListener(this);
            this.barProg = progressDialog;
        }
        // The cancel listener is attached again on every call, because onPostExecute clears it
        // from the reused dialog.
        this.barProg.setOnCancelListener(this);
        if (!this.barProg.isShowing()) {
            this.barProg.show();
        }
        // A fresh task is created on every call because an AsyncTask instance runs only once; an
        // earlier task is not cancelled here.
        this.loadTask = new LoadShareAppsTask();
        this.loadTask.execute(new Void[0]);
    }
}
