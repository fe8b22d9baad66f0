/*
 * Shares notes and notebooks and shows an app chooser for a share intent. Static helpers and the
 * note methods read and write each note's share date and key through the account's content
 * provider, and call a sync session to share or unshare the note. Notebook and note membership
 * changes are built as share-update requests and run inside RxJava observables. The chooser path
 * works like this: showShareDialog stores the intent and options in instance fields and shows a
 * progress dialog, then a background task builds a sorted adapter of matching apps, and onClick
 * launches the chosen one. onCancel and destroy both cancel that task, and destroy also sets a
 * flag that stops showShareDialog from starting again.
 */
package com.evernote.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.api.error.MemberAlreadyExists;
import com.evernote.api.error.MemberInvitationAlreadyExists;
import com.evernote.api.error.PermissionDenied;
import com.evernote.api.sharing.NoteInvitation;
import com.evernote.api.sharing.NoteMembership;
import com.evernote.api.sharing.NoteShareError;
import com.evernote.api.sharing.NoteShareUpdate;
import com.evernote.api.sharing.NoteShareUpdateResult;
import com.evernote.api.sharing.NotebookInvitation;
import com.evernote.api.sharing.NotebookMembership;
import com.evernote.api.sharing.NotebookShareUpdate;
import com.evernote.api.sharing.NotebookShareUpdateResult;
import com.evernote.api.type.ContactType;
import com.evernote.edam.type.NoteAttributes;
import com.evernote.edam.type.NotebookRestrictions;
import com.evernote.api.type.UserIdentity;
import com.evernote.api.type.UserIdentityType;
import com.evernote.client.Account;
import com.evernote.client.BaseEvernoteClient;
import com.evernote.client.SyncConnection;
import com.evernote.client.SyncService;
import com.evernote.exceptions.OfflineException;
import com.evernote.publicinterface.NotesContract;
import com.evernote.thrift.type.NotePrivilegeLevel;
import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.evernote.thrift.types.Contact;
import com.evernote.share.channel.ShareChannel;
import com.evernote.share.model.ShareInfo;
import com.evernote.ui.ShareDialogActivity;
import com.evernote.ui.notebook.NotebookPublisher;
import com.evernote.util.ArrayUtils;
import com.evernote.util.DeviceHelper;
import com.evernote.util.LogUtil;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import io.reactivex.Observable;
import lib.common.social.share.ShareManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Helpers for sharing notes and notebooks, plus a chooser dialog that lists the apps
 * able to handle a share intent.
 */
public class ShareUtils implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    protected static final Logger2 logger = Logger2.getLogger(ShareUtils.class);

    // Ranking of contact types, a higher value wins
    private static final Map<ContactType, Integer> priorities = Collections.unmodifiableMap(new HashMap<ContactType, Integer>() {{
        // Only these six contact types have a rank, and higherPriority looks up both of its
        // arguments here.
        put(ContactType.EVERNOTE, 4);
        put(ContactType.LINKEDIN, 3);
        put(ContactType.FACEBOOK, 3);
        put(ContactType.TWITTER, 3);
        put(ContactType.EMAIL, 2);
        put(ContactType.SMS, 1);
    }});

    /**
     * Backs the chooser list with one row per resolved activity. getView inflates its own row
     * layout, so the resource id 0 given to the superclass is not used for rows.
     */
    private class ShareChooserAdapter extends ArrayAdapter<ResolveInfo> {
        LayoutInflater inflater;

        public ShareChooserAdapter(Activity ctx, ArrayList<ResolveInfo> pa) {
            super(ctx, 0, pa);

            // Taken from the activity so that rows inflate with the activity's theme.
            inflater = ctx.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChooserViewHolder holder;
            View view = convertView;

            ResolveInfo info = getItem(position);

            // A row is inflated only when no recycled view is offered. Its holder is kept in the
            // view tag so that recycled rows skip the findViewById lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.share_chooser_item, parent, false);
                holder = new ChooserViewHolder((ImageView) view.findViewById(R.id.app_icon), (TextView) view.findViewById(R.id.app_name));
                view.setTag(holder);
            } else {
                holder = (ChooserViewHolder) view.getTag();
            }

            // Icon and label are loaded through the outer packageManager field on every bind, on
            // the UI thread. showShareDialog sets that field before the task that creates this
            // adapter starts.
            holder.iconView.setImageDrawable(info.loadIcon(packageManager));
            holder.labelView.setText(info.loadLabel(packageManager));
            return view;
        }

        /**
         * Caches the two child views of a row so a rebind only sets content.
         */
        private class ChooserViewHolder {
            ImageView iconView;
            TextView labelView;

            public ChooserViewHolder(ImageView icon, TextView label) {
                this.iconView = icon;
                this.labelView = label;
            }
        }

    }

    /**
     * Runs the activity query off the UI thread and returns a ready adapter. onPostExecute then
     * replaces the progress dialog with the chooser dialog.
     */
    private final class LoadShareAppsTask extends AsyncTask<Void, Object, ShareChooserAdapter> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public ShareChooserAdapter doInBackground(Void... arg0) {
            List<ResolveInfo> postActivities = DeviceHelper.queryShareActivities(shareIntent);
            String packageName = context.getPackageName();

            logger.debug("Matches for share intent", null);

            // An explicit iterator is used so entries can be removed during the walk without a
            // ConcurrentModificationException.
            Iterator<ResolveInfo> iterator = postActivities.iterator();
            // Leave this application out of the chooser when requested
            if (removeSelf) {
                while (iterator.hasNext()) {
                    ResolveInfo resInfo = iterator.next();
                    String pkg;
                    // A ResolveInfo that came from resolving a service has a null activityInfo, so
                    // its package is read from serviceInfo instead.
                    if (resInfo.activityInfo == null) {
                        pkg = resInfo.serviceInfo.packageName;
                    } else {
                        pkg = resInfo.activityInfo.packageName;
                    }
                    logger.debug(resInfo.loadLabel(packageManager) + " package: " + pkg, null);
                    // Drops every entry whose package equals this app's own package name.
                    if (packageName.equals(pkg)) {
                        logger.debug("Removing Notekeeper from list", null);
                        iterator.remove();
                    }
                }
            }

            logger.debug("List to show", null);
            for (ResolveInfo info : postActivities) {
                logger.debug(info.loadLabel(packageManager).toString(), null);
            }

            // Sorts alphabetically by display label. The list is then copied into an ArrayList
            // because the adapter constructor takes that type.
            Collections.sort(postActivities, new ResolveInfo.DisplayNameComparator(packageManager));
            ArrayList<ResolveInfo> items = new ArrayList<ResolveInfo>(postActivities.size());
            items.addAll(postActivities);
            return new ShareChooserAdapter(activity, items);
        }

        @Override
        public void onPostExecute(ShareChooserAdapter adapter) {
            // Once the task is cancelled by onCancel or destroy, no dialog appears. A finishing
            // activity also cannot host a new dialog, so the method returns early.
            if (!isCancelled()) {
                if (activity.isFinishing()) {
                    return;
                }
                // After destroy the progress dialog has already been dismissed and detached.
                // Otherwise the cancel listener is cleared here and attached again by the next
                // showShareDialog call, because the dialog object is reused.
                if (!destroyed && progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.setOnCancelListener(null);
                }

                if (adapter != null) {
                    // Stored so that onClick can map the clicked position back to its ResolveInfo.
                    chooserAdapter = adapter;

                    // This instance is both the item-click and the cancel listener, so a pick goes
                    // to onClick and a back press goes to onCancel.
                    new AlertDialog.Builder(activity)
                        .setTitle(R.string.share_with)
                        .setAdapter(adapter, ShareUtils.this)
                        .setOnCancelListener(ShareUtils.this)
                        .show();

                } else {
                    showShareFailure();
                }
            }
        }
    }

    /**
     * Marker type with no members. onClick casts a non-null host to ShareDialogActivity and
     * finishes it after a target is launched.
     */
    public interface ShareDialogHost { }

    /**
     * recipient holds a NotebookMembership when isUser is true and a NotebookInvitation otherwise.
     * buildShareUpdate casts it on that basis.
     */
    public static class ShareRecipient {
        public String label;
        public boolean isUser;
        public Object recipient;
        public String name;

        public ShareRecipient(String label, boolean isUser, Object recipient, String name) {
            this.label = label;
            this.isUser = isUser;
            this.recipient = recipient;
            this.name = name;
        }

    }

    /**
     * Created lazily by showShareDialog and reused across its calls. showProgress replaces it with
     * a new instance on each call.
     */
    protected ProgressDialog progressDialog;
    /**
     * Null until a load task finishes. It is then replaced with each new adapter.
     */
    protected ShareChooserAdapter chooserAdapter = null;
    protected LoadShareAppsTask loadTask;
    protected DialogInterface.OnCancelListener cancelListener;
    protected PackageManager packageManager;

    /**
     * The application context with the no-argument constructor, and the activity with the other
     * constructor.
     */
    protected Context context = null;
    protected Intent shareIntent;
    /**
     * Stays null with the no-argument constructor. The chooser task, onClick and stopSharing all
     * dereference it.
     */
    protected Activity activity = null;
    /**
     * Stays null with the no-argument constructor, so instance methods that read the account need
     * the two-argument form.
     */
    protected Account account;
    /**
     * Copied from showShareDialog and read by the background task when it filters the list.
     */
    protected boolean removeSelf = false;
    /**
     * Set only by destroy and never reset, so this instance cannot show the chooser again.
     */
    protected boolean destroyed = false;
    protected ShareDialogHost dialogHost;

    /**
     * mimeType and shareUri are read only in onClick, by the branch that routes one package
     * through ShareManager.
     */
    protected String mimeType;
    protected Uri shareUri;

    public ShareUtils() {
        context = Evernote.getAppContext();
    }

    public ShareUtils(Activity ctx, Account acct) {
        context = ctx;
        activity = ctx;
        account = acct;
    }

    /**
     * The title feature is requested before the dialog is ever shown, as the window API requires.
     * The message is read from the instance context rather than the parameter.
     */
    private ProgressDialog createProgressDialog(Context context){
        ProgressDialog result = new ProgressDialog(context);
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        result.setMessage(this.context.getString(R.string.processing));
        result.setOnCancelListener(this);

        return result;
    }

    /**
     * Plain holder filled by getNoteShareInfo. Any field can stay null when its column or snippet
     * is missing.
     */
    public static class NoteShareInfo {
        public String name;
        public String link;
        public String pictureUrl;
        public String sourceUrl;
        public String snippet;
        public String registrationLink;

        /**
         * Prints each field on its own line with the platform line separator, and prints "null"
         * for unset fields.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String sep = System.getProperty("line.separator");

            sb.append("NoteShareInfo { ")
                    .append(sep)
                    .append("  name: ");
            sb.append(name).append(sep).append("  link: ");
            sb.append(link).append(sep).append("  pictureUrl: ");
            sb.append(pictureUrl).append(sep).append("  sourceUrl: ");
            sb.append(sourceUrl).append(sep).append("  snippet: ");
            sb.append(snippet).append(sep).append("  registrationLink: ");
            sb.append(registrationLink).append(sep).append("}").append(sep);

            return sb.toString();
        }
    }

    /**
     * Helper function that queries the local database and return the sharing state
     * of a note represented by guid. It reads linked notes when isLinkedGuid is set.
     *
     * @param account account
     * @param session session to use in making this query
     * @param guid guid of note to query
     * @return the sharing state
     */
    @NonNull
    public static SharedNoteState queryShareInfo(Account account, BaseEvernoteClient session, String guid, boolean isLinkedGuid) {
        // The projection order (title, share date, share key) is what the column indexes 0, 1 and
        // 2 below depend on.
        Cursor cursor = null;
        try {
            // isLinkedGuid picks the linked-notes table instead of the notes table. The same guid
            // filter applies to both.
            if(isLinkedGuid) {
                cursor = account.getProvider().query(NotesContract.LinkedNotes.CONTENT_URI,
                        new String[]{"title",
                                "note_share_date",
                                "note_share_key"},
                        "guid=?", new String[]{guid}, null);

            } else {
                cursor = account.getProvider().query(NotesContract.Notes.CONTENT_URI,
                        new String[]{"title",
                                "note_share_date",
                                "note_share_key"},
                        "guid=?", new String[]{guid}, null);
            }

            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                long shareDate = cursor.getLong(1);
                String sk = cursor.getString(2);
                final String shareKey;
                // An empty stored key gives a null share key. Otherwise it becomes a URL: a shard
                // base "S/", guid "g" and key "k" give "S/sh/g/k".
                if (!TextUtils.isEmpty(sk)) {
                    shareKey = String.format(session.getShardBase() + "sh/%s/%s", guid, sk);
                } else {
                    shareKey = null;
                }

                return new SharedNoteState(name, shareDate, shareKey);
            }
        } catch (Exception ex) {
            logger.error("Exception while querying sharing info", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matched or the query failed, so the method never returns null.
        return SharedNoteState.empty();
    }

    /**
     * Tells whether a notebook share update contains any unshares, invitations or membership changes.
     */
    public static boolean hasPendingChanges(NotebookShareUpdate update) {
         // True when any of the three lists has an entry. For example, a single unshare with no
         // invitations or memberships gives true.
         return !(ArrayUtils.isEmpty(update.getUnshares()) &&
                 ArrayUtils.isEmpty(update.getInvitationsToCreateOrUpdate()) &&
                 ArrayUtils.isEmpty(update.getMembershipsToUpdate()));
     }

    /**
     * Reads the note from the local database, shares it when it has no share key yet
     * and builds its share links.
     * @param account
     * @param guid guid of note to query
     * @param stack non-empty if the note is in a linked notebook
     * @return the share info, or null if it could not be built
     */
    public static NoteShareInfo getNoteShareInfo(Account account, @NonNull String guid, @Nullable String stack) {
        Uri uri = null;
        Cursor cursor = null;
        boolean canLoadNoteCache = false;
        ShareUtils.NoteShareInfo info = null;
        try {
            // An empty or null stack reads the notes table, and a non-empty one reads the
            // linked-notes table.
            if(TextUtils.isEmpty(stack)) {
                uri = NotesContract.Notes.CONTENT_URI;
            } else {
                uri = NotesContract.LinkedNotes.CONTENT_URI;
            }

            try {
                // The limit query parameter asks the provider for at most one row.
                final Uri note = uri.buildUpon().appendQueryParameter("limit", "1").build();

                logger.info("URI: " + note, null);

                cursor = account.getProvider().query(note, null, "guid=?", new String[]{guid}, null);
                // dumpCursor prints every row and then restores the position, so the cursor is
                // still on the first row when columns are read below.
                if(cursor != null && cursor.moveToFirst()) {
                    DatabaseUtils.dumpCursor(cursor);
                    canLoadNoteCache = true;
                }
            } catch (Exception ex) {
                logger.error("createList()::error=", ex);
                canLoadNoteCache = false;
            }

            // A missing row or a failed query ends here with null. The outer finally still closes
            // any cursor.
            if(!canLoadNoteCache) {
                logger.error("Some problem in querying to get note info", null);
                return null;
            }

            // getColumnIndex returns -1 when the column is absent, in which case the share key
            // stays null and a new share is requested.
            int index = cursor.getColumnIndex("note_share_key");
            String shareKey = null;
            if (index >= 0) {
                shareKey = cursor.getString(index);
                if (!TextUtils.isEmpty(shareKey)) {
                    logger.debug("Share key is in DB", null);
                } else {
                    logger.debug("Share key is NOT in DB", null);
                }
            }

                BaseEvernoteClient session = null;
                SyncConnection conn = null;
                try {
                    // The session is chosen from where the note is located, not from the stack
                    // argument.
                    session = NoteSessionHelper.sessionFor(NoteSessionHelper.locateNote(account, guid).location, guid, account);
                    if (session == null) {
                        logger.error("Current user does not have permissions to share this note.", null);
                        throw new DisplayUtils.ShareException("Session is null");
                    }
                    // Shares remotely only when no key is stored, then requests a sync. The new
                    // key is not written to the provider in this method.
                    if(TextUtils.isEmpty(shareKey)) {
                        conn = session.getSyncConnection();
                        shareKey = session.shareNote(conn, guid);
                        Evernote.getAppContext();
                        SyncService.requestSync("share note," + ShareUtils.class.getName());
                    }
                } catch (Exception ex) {
                    // Also catches the ShareException thrown for a null session, so this method
                    // returns null rather than throwing.
                    logger.error("Can't Share Note", ex);
                } finally {
                    if(conn != null) {
                        conn.close();
                    }
                }

                // A share info is built only when a key exists and a session was obtained. Without
                // both, the method returns null.
                if(!TextUtils.isEmpty(shareKey) && session != null) {
                    info = new ShareUtils.NoteShareInfo();
                    index = cursor.getColumnIndex("title");
                    if (index >= 0) {
                        info.name = cursor.getString(index);
                    }
                    // %1$s reuses the guid twice: shard base "S/", guid "g" and key "k" give
                    // "S/sh/g/k/thm/note/g".
                    info.pictureUrl = String.format(session.getShardBase() + "sh/%1$s/%2$s/thm/note/%1$s", guid, shareKey);
                    info.link = String.format(session.getShardBase() + "sh/%s/%s", guid, shareKey);
                    info.registrationLink = "https://www.notekeeper.example/Registration.action";

                    // The snippet comes from the account's note cache, not from the cursor. An
                    // empty value leaves the field null.
                    String snippet = account.getNoteCache().getSnippet(guid);
                    if (snippet != null && !TextUtils.isEmpty(snippet)) {
                        info.snippet = snippet;
                    }
                    // Read only when the provider returned a source_url column.
                    index = cursor.getColumnIndex("source_url");
                    if (index >= 0) {
                        info.sourceUrl = cursor.getString(index);
                    }
                }
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        logger.debug("shareNote() - returning info: ", null);
        if (info != null) {
            LogUtil.logDebug(logger, info.toString());
        }
        return info;
    }

    public NotebookRestrictions getShareStatus(String guid){
        // Calls get on the lookup result, so the restrictions are fetched synchronously on the
        // caller's thread.
        return NotebookLookup.fetchRestrictions(account, guid).get();
    }

    @NonNull
    public List<NoteHelper.MemberInfo> getMembers(String notebookGuid) {
        return account.getNoteCache().listMembers(notebookGuid);
    }

    /**
     * When isLinked is true, the method compares the note's remote share date with the stored row
     * and updates the local key and date. It then reads the stored state back. isLinked decides
     * whether this remote refresh happens, and stackGuid decides which table is used.
     */
    public SharedNoteState ensureNoteShared(String guid, boolean isLinked, String stackGuid) throws DisplayUtils.ShareException, SQLiteException {
        SharedNoteState shareState = null;
        SyncConnection conn = null;
        try {
            Context ctx = context;
            Account act = account;
            boolean isLinkedNotebook = !TextUtils.isEmpty(stackGuid);
            BaseEvernoteClient session = NoteSessionHelper.sessionFor(NoteSessionHelper.locateNote(account, guid).location, guid, act);
            if (session == null) {
                logger.error("Current user does not have permissions to share this note.", null);
                // A missing session returns the empty state without throwing.
                return SharedNoteState.empty();
            }

            conn = session.getSyncConnection();
            if (isLinked) {
                // The network is checked only on the refresh path. Otherwise the method reads
                // local data alone.
                if (DisplayUtils.isNetworkUnreachable(ctx)) {
                    throw new DisplayUtils.ShareException("Network Unreachable");
                }
                ContentValues cv = new ContentValues();
                NoteAttributes remoteAttrs = session.getNote(conn, guid, false, false, false, false).getAttributes();
                // When the remote note has a share date, it is compared with the stored one.
                // Remote 1000 against a stored 900, or a missing stored key, causes a re-share and
                // writes the new key and date.
                if (remoteAttrs.isSetShareDate()) {
                    long shareDate = remoteAttrs.getShareDate();
                    SharedNoteState info = queryShareInfo(act, session, guid, isLinkedNotebook);
                    long date = info.getShareDate();
                    if (info.getShareKey() == null || date != shareDate) {
                        String key = session.shareNote(conn, guid);
                        if (isLinkedNotebook) {
                            cv.put("note_share_date", shareDate);
                            cv.put("note_share_key", key);
                        } else {
                            cv.put("note_share_date", shareDate);
                            cv.put("note_share_key", key);
                        }
                    }
                } else {
                    // A remote note with no share date clears the stored date to 0 and the key to
                    // null.
                    if (isLinkedNotebook) {
                        cv.put("note_share_date", 0);
                        cv.put("note_share_key", (String)null);
                    } else {
                        cv.put("note_share_date", 0);
                        cv.put("note_share_key", (String)null);
                    }
                }
                
                // Nothing is written when the dates already match and a key exists, which leaves
                // the values empty.
                if(cv.size() > 0) {
                    try {
                        Uri uri = isLinkedNotebook ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
                        account.getProvider().update(Uri.withAppendedPath(uri, guid), cv, null, null);
                    }
                    catch (Exception ex) {
                        // Any provider failure becomes an SQLiteException, which the later catch
                        // logs and rethrows to the caller.
                        throw new SQLiteException();
                    }
                }
            }
            // Re-reads the table so the returned state reflects any update made above.
            shareState = queryShareInfo(account, session, guid, isLinkedNotebook);
        } catch (MemberInvitationAlreadyExists | MemberAlreadyExists | PermissionDenied ex) {
            logger.error("Can't Share Note", ex);
        } catch (OfflineException ex) {
            logger.error("Can't Share Note", ex);
            throw new DisplayUtils.ShareException("Network Unreachable");
        } catch (DisplayUtils.ShareException | SQLiteException ex) {
            logger.error("Can't Share Note", ex);
            throw ex;
        } catch (Exception ex) {
            logger.error("Can't Share Note", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        // Never returns null. Swallowed failures produce the empty state.
        return shareState != null ? shareState: SharedNoteState.empty();
    }

    /**
     * A strictly lower rank for a selects b, so ties keep a. For example, EMAIL (2) against SMS
     * (1) gives EMAIL, and LINKEDIN against FACEBOOK (both 3) gives LINKEDIN.
     */
    public ContactType higherPriority(ContactType a, ContactType b) {
        return priorities.get(a) < priorities.get(b) ? b : a;
    }


    public NoteHelper.MemberInfo toMember(NoteMembership membership) {
        Account acc = account;
        Contact contact = new Contact();

        String name = null;
        if (membership.isSetRecipientUserId()) {
            name = acc.contacts().getDisplayName(membership.getRecipientUserId(), null);
        }

        // Falls back to the membership's own display name when contacts give no name, or give just
        // the numeric user id as text. For example, user 42 resolving to "42" uses the membership
        // name.
        name = TextUtils.isEmpty(name) || name.equals(Integer.toString(membership.getRecipientUserId())) ?
                membership.getDisplayName() : name;

        contact.setName(name);
        // The photo lookup uses the recipient id even when the membership has no recipient id set.
        contact.setPhotoUrl(acc.contacts().getPhotoUrl(membership.getRecipientUserId()));

        NoteHelper.MemberInfo memberInfo = new NoteHelper.MemberInfo(contact);
        memberInfo.userId = membership.getRecipientUserId();
        // Stores the privilege as its integer value. updateShareAsync compares against that value.
        memberInfo.privilegeLevel = membership.getPrivilege().getValue();
        return memberInfo;
    }



    /**
     * Marks the instance destroyed, closes the progress dialog and cancels the chooser task. A
     * cancelled task skips its post-execute work, so no chooser dialog appears afterwards.
     */
    public void destroy() {
        logger.debug("onDestroy()", null);
        destroyed = true;
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog.setOnCancelListener(null);
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public void showShareFailure() {
        // Shows the share-failure message through the app's toast helper.
        ToastUtils.showToast(R.string.share_failure, 0, 0);
    }

    /**
     * Displays a dialog showing the available sharing targets.
     *
     * @param intent The intent contains the details necessary to share the note.
     * @param removeNativeApplication Set to true to leave this application out of the list
     * @param cancelListener A callback that allows the client to deal with the user canceling
     *                       their operations
     */
    public void showShareDialog(Intent intent, boolean removeNativeApplication, DialogInterface.OnCancelListener cancelListener, ShareDialogHost dialogHost, String mimeType, Uri uri) {
        // Does nothing once destroy has run. Every argument is stored in fields that the task and
        // onClick read later.
        if (destroyed)
            return;
        shareIntent = intent;
        packageManager = context.getPackageManager();
        removeSelf = removeNativeApplication;
        this.cancelListener = cancelListener;
        this.dialogHost = dialogHost;
        this.mimeType = mimeType;
        shareUri = uri;

        // Reuses one progress dialog across calls. The cancel listener is attached again because
        // onPostExecute cleared it.
        if (progressDialog == null) {
            progressDialog = createProgressDialog(context);
        }
        progressDialog.setOnCancelListener(this);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Starts a new task on each call, and the loadTask field then tracks only the latest one.
        loadTask = new LoadShareAppsTask();
        loadTask.execute();
    }

    /**
     * Displays a progress dialog for when a share action is taking place.
     *
     * @param cancelListener A callback that allows the client to deal with the user canceling
     *                       their operations
     */
    public void showProgress(DialogInterface.OnCancelListener cancelListener) {
        // Always creates a new progress dialog and overwrites the field, so an earlier dialog is
        // no longer tracked by destroy or the chooser.
        this.cancelListener = cancelListener;
        progressDialog = createProgressDialog(context);
        progressDialog.show();
    }

    /**
     *
     * Shares the note and returns its public URL, storing the share key in the local database.
     *
     * @param guid guid of the note to share
     * @param stackGuid non-empty if the note is in a linked notebook
     * @return URL of the shared note, or null if it could not be shared
     * @throws DisplayUtils.ShareException if the network is unreachable
     */
    public String startSharing(String guid, @Nullable String stackGuid) throws DisplayUtils.ShareException {
        logger.debug("startSharingNote() guid=" + guid, null);
        Context ctx = context;
        Account act = account;
        
        // Throws before any session work when the network is unreachable. This is the only
        // exception that leaves the method.
        if (DisplayUtils.isNetworkUnreachable(ctx)) {
            logger.debug("startSharingNote() network is unreachable", null);
            throw new DisplayUtils.ShareException("Network Unreachable");
        }

        String shareKey = null;
        boolean isLinked = !TextUtils.isEmpty(stackGuid);
        String url = null;
        BaseEvernoteClient session = null;
        SyncConnection conn = null;
        try {
            session = NoteSessionHelper.sessionFor(NoteSessionHelper.locateNote(act, guid).location, guid, act);
            if (session != null) {
                conn = session.getSyncConnection();
                shareKey = session.shareNote(conn, guid);
            }
        } catch (Exception ex) {
            logger.error("Can't Share Note", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        // The URL is built like queryShareInfo builds it: base "S/", guid "g" and key "k" give
        // "S/sh/g/k".
        if (!TextUtils.isEmpty(shareKey) && session != null) {
            url = String.format(session.getShardBase() + "sh/%s/%s", guid, shareKey);
            ContentValues cv = new ContentValues();
            if (isLinked) {
                cv.put("note_share_key", shareKey);
            } else {
                cv.put("note_share_key", shareKey);
            }

            try {
                Uri uri = isLinked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
                act.getProvider().update(Uri.withAppendedPath(uri, guid), cv, null,
                        null);
            }
            catch (Exception ex) {
                // A failed database write is only logged, and the URL is still returned and a sync
                // still requested.
                logger.error("startSharingNote() - Error while trying to update DB with share key", null);
            }

            SyncService.requestSync("startSharingNote");
        }
        LogUtil.logInfo(logger, "startSharingNote()", "startSharingNote() - returning url: " + url);
        return url;
    }

    public boolean stopSharing(String guid, String stackGuid) throws DisplayUtils.ShareException {
        logger.debug("stopSharingNote() guid=" + guid, null);
        Activity act = activity;
        // Uses the activity as context, so it depends on the constructor that took an activity.
        Context ctx = act;
        
        if (DisplayUtils.isNetworkUnreachable(ctx)) {
            logger.debug("stopSharingNote() network is unrechable", null);
            throw new DisplayUtils.ShareException("Network Unreachable");
        }

        boolean result = false;
        boolean isLinked = !TextUtils.isEmpty(stackGuid);
        SyncConnection conn = null;
        try {
            BaseEvernoteClient session = NoteSessionHelper.sessionFor(NoteSessionHelper.locateNote(account, guid).location, guid, account);
            if (session == null) {
                logger.debug("stopSharingNote() session is null", null);
                // This ShareException is caught below, so a missing session returns false instead
                // of throwing. Only the network check throws to the caller.
                throw new DisplayUtils.ShareException("Session is null");
            }
            conn = session.getSyncConnection();

            // Unshares remotely first, and clears the local key only after that call returns.
            session.stopSharingNote(conn, guid);

            ContentValues cv = new ContentValues();
            if (isLinked) {
                cv.put("note_share_key", (String)null);
            } else {
                cv.put("note_share_key", (String) null);
            }

            try {
                Uri uri = isLinked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
                account.getProvider().update(Uri.withAppendedPath(uri, guid),
                        cv,
                        null, null);
            } catch (Exception ex) {
                // A failed local update is only logged and does not change the result.
                logger.error("stopSharingNote() - Error while trying to remove share key from DB.", null);
            }

            SyncService.requestSync("stopSharingNote");

            // True once the remote unshare succeeded and a sync was requested.
            result = true;
        } catch (Exception ex) {
            logger.error("Can't Share Note", ex);
        } finally {
            if(conn != null) {
                conn.close();
            }
        }
        return result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        logger.debug("onClick - pos: " + pos, null);
        // Maps the position back through the adapter saved by onPostExecute.
        ResolveInfo info = chooserAdapter.getItem(pos);

        if (info != null) {
            String packageName = info.activityInfo.applicationInfo.packageName;
            // On API 24 and later, one package compared by name gets non-text content routed
            // through ShareManager instead of an intent. Text content, or an empty MIME type,
            // still goes through the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if ("com.tencent.mm".equalsIgnoreCase(packageName)) {
                    if (!TextUtils.isEmpty(mimeType) && !mimeType.contains("text")) {
                        ShareInfo info_ = new ShareInfo();
                        if (shareUri != null) {
                            info_.uri = shareUri;
                        }
                        // An image MIME type sends the URI as an image message. Any other non-text
                        // type is sent as a file message.
                        if (mimeType.contains("image")) {
                            if (shareUri != null) {
                                info_.image = shareUri.toString();
                            }
                            info_.setMsgTypeToImg();
                        } else {
                            info_.setMsgTypeToFile();
                        }
                        // The channel is picked by matching the chosen label against two string
                        // resources. Any other label keeps the default channel.
                        ShareChannel cl = ShareChannel.WECHAT;
                        String chooseName = info.loadLabel(packageManager).toString();
                        if (activity.getString(R.string.wechat_moments).equalsIgnoreCase(chooseName)) {
                            cl = ShareChannel.MOMENTS;
                        } else if (activity.getString(R.string.wechat_favorites).equalsIgnoreCase(chooseName)) {
                            cl = ShareChannel.WECHAT_FAVORITE;
                        }
                        ShareManager.getInstance().share(activity, cl, info_);
                    } else {
                        shareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                        // The grant flags let the chosen app read and write content URIs carried
                        // by the intent. They are added to the same stored intent on each click.
                        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(shareIntent);
                    }
                } else {
                    shareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(shareIntent);
                }
            } else {
                shareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(shareIntent);
            }

            // Closes the hosting activity once a target is launched, using the cast described at
            // the host type.
            if (dialogHost != null) {
                ((ShareDialogActivity)dialogHost).finish();
            }
        }
    }

    /**
     * Update a given notebook with a changes set
     *
     * @param publisher NotebookPublisher used to make this call
     * @param update set of changes to make
     * @return observable to track the updated privileges
     */
    public Observable<NotebookShareUpdateResult> buildUpdateObservable(NotebookPublisher publisher, NotebookShareUpdate update) {
        // With nothing to change, no call is made and an empty result is emitted at once.
        // Otherwise the publish call runs when the observable is subscribed.
        if (hasPendingChanges(update)) {
            return Observable.fromCallable(new NotebookPublishCallable(publisher, update));
        } else {
            return Observable.just(new NotebookShareUpdateResult());
        }
    }

    /**
     * Given a privilege and recipient we build up the proper request
     *
     * @param recipient recipient corresponding to a member or invitation
     * @param privilege privilege to change, if null then the privilege is unshared
     * @return a request containing the desired changes
     */
    public NotebookShareUpdate buildShareUpdate(@NonNull ShareRecipient recipient, @Nullable NotebookPrivilegeLevel privilege) {
        // Mutates the given membership or invitation in place when its privilege changes. A null
        // privilege unshares, and an unchanged privilege returns an empty update, which
        // hasPendingChanges reports as false.
        NotebookShareUpdate update = new NotebookShareUpdate();

        if (recipient.isUser) {
            NotebookMembership member =( NotebookMembership) recipient.recipient;
            if (privilege == null) {
                // unshare user
                UserIdentity userId = new UserIdentity();
                // A member is unshared by user id, for example user 7 becomes an identity of the
                // user-id type carrying 7.
                userId.setType(UserIdentityType.EVERNOTE_USERID);
                userId.setLongIdentifier(member.getRecipientUserId());
                update.addToUnshares(userId);
            } else if (privilege != member.getBestPrivilege()) {
                member.setIndividualPrivilege(privilege);
                update.addToMembershipsToUpdate(member);
            }
        } else {
            NotebookInvitation invite =( NotebookInvitation) recipient.recipient;
            if (privilege == null) {
                 update.addToUnshares(invite.getRecipientUserIdentity());
            } else if (privilege != invite.getPrivilege()) {
                invite.setPrivilege(privilege);
                update.addToInvitationsToCreateOrUpdate(invite);
            }
        }

        return update;
    }

    /**
     * Returns an empty result without any call when the new privilege already equals the member's
     * level, for example READ against a stored READ value. A null privilege unshares. Building the
     * request and the remote call happen only when the observable is subscribed.
     */
    public Observable<NoteShareUpdateResult> updateShareAsync(final String noteGuid, final NoteHelper.MemberInfo member, @Nullable final NoteMembership membership, @Nullable final NoteInvitation invitation, final NotePrivilegeLevel privilege) {
        final boolean unshare = privilege == null;
        final boolean changePrivilege = privilege != null && privilege.getValue() != member.privilegeLevel;
        if (privilege != null && !changePrivilege) {
            return Observable.just(new NoteShareUpdateResult());
        }

        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                NoteShareUpdate request = new NoteShareUpdate();
                request.setNoteGuid(noteGuid);
                // A privilege change updates the membership when one is given, else the
                // invitation. When both are null, the request carries only the note guid.
                if (changePrivilege) {
                    if (membership != null) {
                        membership.setPrivilege(privilege);
                        request.addToMembershipsToUpdate(membership);
                    } else if (invitation != null) {
                        invitation.setPrivilege(privilege);
                        request.addToInvitationsToUpdate(invitation);
                    }
                } else if (unshare) {
                    // A positive user id is unshared as a membership, otherwise a positive
                    // invitation id is unshared as an invitation.
                    if (member.userId > 0) {
                        request.addToMembershipsToUnshare(member.userId);
                    } else if (member.invitationId > 0) {
                        request.addToInvitationsToUnshare(member.invitationId);
                    }
                }

                NoteShareUpdateResult response = account.getShareClient().updateShare(request);
                // Per-item errors are only logged, and the response is still emitted. An exception
                // from the call itself reaches subscribers as an error.
                if (response.isSetErrors()) {
                    for (NoteShareError e : response.getErrors()) {
                        if (e.isSetNotFoundException()) {
                                    logger.error("updateShare error: not found", null);
                        } else if (e.isSetUserException()) {
                            logger.error("updateShare error", e.getUserException());
                        }
                    }
                }

                return response;
            }
        });
    }
}
