/*
 * Serves note data, files and bundled images to other apps and to its own process, and runs every
 * insert, update, delete, query and file open through checkCallerAccess before doing any work.
 * Each such call resolves an account from the user id embedded in the uri, strips that id, and
 * hands the stripped uri to the account's write, delete, query or file helper. Change
 * notifications go out on the stripped uri. Access decisions share static state: a cache of
 * approved uids, a map of whitelisted uri strings with their insertion times mirrored into the
 * "whitelist_uri" preferences file, and per-uid times of recent reads of those uris. onCreate
 * loads the persisted whitelist into memory, and addWhitelistedUri keeps both copies in step.
 * getType maps matcher codes to MIME types, looking up stored resource rows where the type depends
 * on the attachment.
 */
package com.evernote.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.android.room.entity.types.SyncMode;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.FileCopyUtil;
import com.evernote.util.MimeUtil;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EvernoteProvider extends ContentProvider {

    protected static final Logger2 logger;

    static {
        // The simple class name serves both as the logger name and as its tag value.
        String simpleName = EvernoteProvider.class.getSimpleName();
        logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Maps a uid to the millisecond time it last read a whitelisted uri; checkCallerAccess honours
     * an entry for at most 60000 ms and drops it when it is older or dated in the future.
     */
    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, Long> recentGrantTimes = new HashMap<>();
    /**
     * Maps a full uri string to the time it was added; the same pairs live in the whitelist_uri
     * preferences so they outlive the process, and entries at least 14400000 ms old are pruned
     * from both.
     */
    private static final HashMap<String, Long> whitelistedUris = new HashMap<>();
    /**
     * Uid of this process; calls from it skip every other check.
     */
    private static final int ownUid = Process.myUid();
    /**
     * Holds uids that passed a package or signature check or were added by allowUid; once added, a
     * uid stays approved until the process ends. Guarded by synchronizing on the set itself.
     */
    private static final HashSet<Integer> allowedUids = new HashSet<>();
    private static final HashSet<String> whitelistedPackages;
    /**
     * Column order matters: getType reads mime at index 1 and filename at index 2 from cursors
     * built with this projection.
     */
    private static final String[] RESOURCE_COLUMNS = {"guid", "mime", "filename"};
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.evernote.provider");
    /**
     * SQL fragment keeping remote notebook rows whose sync mode is either the ALL or the META
     * value, built from the enum values at class load.
     */
    public static final String SYNC_MODE_SELECTION = "remote_notebooks.sync_mode IN(" + SyncMode.ALL.getValue() + "," + SyncMode.META.getValue() + ")";

    static {
        // packages that may access the provider without a matching signature
        HashSet<String> packages = new HashSet<>();
        // Matching is on exact package name, and a uid passes if any one of its packages is
        // listed.
        whitelistedPackages = packages;
        packages.add("com.evernote.widget");
        packages.add("com.evernote.food");
        packages.add("com.evernote.skitch");
        packages.add("com.evernote.skitch.dev");
        packages.add("com.evernote.skitch.beta");
        packages.add("com.evernote.hello");
        packages.add("com.mobisystems.editor.office_with_reg");
        packages.add("com.mobisystems.office");
        packages.add("com.samsung.android.snote");
        packages.add("com.sec.android.Kies");
        packages.add("com.sec.android.app.popupuireceiver");
        packages.add("com.sec.android.inputmethod");
        packages.add("com.samsung.android.app.galaxyfinder");
        packages.add("com.google.android.googlequicksearchbox");
        packages.add("com.android.quicksearchbox");
        packages.add("com.evernote.example.intents");
        packages.add("com.lge.qmemoplus");
        packages.add("com.lge.systemservice");
        packages.add("com.lge.qmemoplus.compatible.evernote");
    }

    /**
     * Approves a uid for all later calls in this process, with no package or signature check.
     */
    public static void allowUid(int uid) {
        synchronized (allowedUids) {
            allowedUids.add(uid);
        }
    }

    /**
     * Prunes expired entries through the same preferences editor, so the removals and the new
     * entry are applied together by the single apply below. Adding a uri again refreshes its
     * timestamp and restarts its four-hour life.
     */
    public static void addWhitelistedUri(Uri uri) {
        synchronized (whitelistedUris) {
            SharedPreferences.Editor editor = Evernote.getAppContext().getSharedPreferences("whitelist_uri", 0).edit();
            removeExpiredWhitelist(editor);
            String uriString = uri.toString();
            Long now = Long.valueOf(System.currentTimeMillis());
            whitelistedUris.put(uriString, now);
            editor.putLong(uriString, now.longValue());
            editor.apply();
        }
    }

    /**
     * Returns normally when the caller may proceed and throws SecurityException otherwise; checks
     * run cheapest first and the first pass wins. The order is: own uid, cached approved uid, a
     * read of a whitelisted uri, a listed package name, a package signed like this app, then a
     * recent whitelisted read that lets the uid reach either resources content uri. Mode is the
     * caller's file mode, "r" for queries and empty for writes, so writes never use the uri
     * whitelist.
     */
    static void checkCallerAccess(Context context, Uri uri, String mode) {
        int callingUid = Binder.getCallingUid();
        if (callingUid == ownUid) {
            return;
        }
        // An approved uid returns here and skips everything below, including the whitelist stamp.
        synchronized (allowedUids) {
            if (allowedUids.contains(Integer.valueOf(callingUid))) {
                return;
            }
        }
        // Only read mode consults the uri whitelist, after pruning expired entries. The uri must
        // match a stored string exactly, user id segment included. A hit also stamps the uid so
        // the later grant check can admit follow-up resource requests.
        if ("r".equals(mode)) {
            removeExpiredWhitelist(null);
            if (isWhitelistedUri(uri)) {
                synchronized (recentGrantTimes) {
                    recentGrantTimes.put(Integer.valueOf(callingUid), Long.valueOf(System.currentTimeMillis()));
                }
                return;
            }
        }
        PackageManager packageManager = Evernote.getAppContext().getPackageManager();
        String[] packagesForUid = packageManager.getPackagesForUid(callingUid);
        // A uid with no installed package is denied outright.
        if (packagesForUid == null || packagesForUid.length == 0) {
            throw new SecurityException(ErrorLogger.concatInt("permission denial for uid:", callingUid));
        }
        for (String packageName : packagesForUid) {
            // A name match is cached by uid, so later calls from any package sharing that uid pass
            // at the cached step.
            if (!TextUtils.isEmpty(packageName) && whitelistedPackages.contains(packageName)) {
                ErrorLogger.logConcat("Package: ", packageName, " opening file", logger, null);
                synchronized (allowedUids) {
                    allowedUids.add(Integer.valueOf(callingUid));
                }
                return;
            }
        }
        // The reference is the first signature of this app's own package; if it cannot be read,
        // the caller is denied rather than the comparison being skipped.
        Signature signature;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 64);
            signature = packageInfo.signatures[0];
        } catch (Throwable th) {
            logger.error("", th);
            throw new SecurityException(ErrorLogger.concatInt("permission denial for uid:", callingUid));
        }
        String callerPackage = "";
        // Only the first signature of each package is compared, and a lookup error for one package
        // is logged before the loop moves on. callerPackage ends as the last non-empty name tried
        // and is used only in the denial report.
        for (String packageName : packagesForUid) {
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    PackageInfo callerInfo = packageManager.getPackageInfo(packageName, 64);
                    Signature[] signatures = callerInfo.signatures;
                    if (!(signatures == null || signatures.length == 0) && signature.equals(callerInfo.signatures[0])) {
                        synchronized (allowedUids) {
                            allowedUids.add(Integer.valueOf(callingUid));
                        }
                        return;
                    }
                } catch (Exception e) {
                    logger.error("", e);
                }
                callerPackage = packageName;
            }
        }
        // As a last chance, a uid that read a whitelisted uri recently may reach the resources
        // content uris. Example: a stamp 45000 ms old lets a call on the resources uri through; at
        // 70000 ms, or if the clock went backwards, the stamp is dropped and the call is denied.
        // The uri must equal the content uri exactly, so one carrying a user id or a row path does
        // not qualify here.
        synchronized (recentGrantTimes) {
            Long grantTime = recentGrantTimes.get(Integer.valueOf(callingUid));
            if (grantTime != null) {
                long elapsed = System.currentTimeMillis() - grantTime.longValue();
                // a grant from a whitelisted uri stays valid for one minute
                if (elapsed > 60000 || elapsed < 0) {
                    recentGrantTimes.remove((Object) Integer.valueOf(callingUid));
                } else if (NotesContract.NoteResources.CONTENT_URI.equals(uri) || NotesContract.LinkedNoteResources.CONTENT_URI.equals(uri)) {
                    return;
                }
            }
        }
        // Each denial that reaches this point is tracked with the caller's package before the
        // exception is thrown.
        EventTracker2.trackEvent("internal_android", "invalid_access", callerPackage, 0L);
        StringBuilder message = ErrorLogger.newBuilder("permission denial for caller uid:");
        message.append(callingUid);
        message.append(" caller package:");
        message.append(callerPackage);
        message.append(" uri: ");
        message.append(uri);
        throw new SecurityException(message.toString());
    }

    /**
     * Drops whitelist entries at least 14400000 ms old, or dated after now, from both the map and
     * the preferences, and returns whether any were dropped. With a null editor, one is opened
     * only when something expires and is applied here; a supplied editor is left for the caller to
     * apply. Example: an entry added at time 0 is still valid at 14399999 and removed at 14400000.
     * Any error is logged and swallowed, so pruning never makes the caller fail.
     */
    private static boolean removeExpiredWhitelist(SharedPreferences.Editor editor) {
        SharedPreferences sharedPreferences = null;
        boolean removed = false;
        try {
            long now = System.currentTimeMillis();
            synchronized (whitelistedUris) {
                Iterator<Map.Entry<String, Long>> it = whitelistedUris.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> entry = it.next();
                    long age = now - entry.getValue().longValue();
                    // whitelisted uris expire after four hours
                    if (age >= 14400000 || age < 0) {
                        if (editor == null) {
                            sharedPreferences = Evernote.getAppContext().getSharedPreferences("whitelist_uri", 0);
                            editor = sharedPreferences.edit();
                        }
                        editor.remove(entry.getKey());
                        // Removing through the iterator keeps the loop valid while entries are
                        // removed.
                        it.remove();
                        removed = true;
                    }
                }
            }
            if (sharedPreferences != null) {
                editor.apply();
            }
        } catch (Throwable th) {
            logger.error("", th);
        }
        return removed;
    }

    /**
     * Picks the account named by the uri's user id, falling back to the default account when the
     * uri is null, has no id, or names an unknown id. A missing account is reported as an error
     * only when the call comes from this process; other callers fall back silently.
     */
    private Account getAccountForUri(@Nullable Uri uri) {
        if (uri == null) {
            return AppGlobals.defaultAccount();
        }
        Account account = null;
        int userId = UriMatcherHelper.matcher.accountId(uri);
        if (userId != -1) {
            account = AppGlobals.accountManager().getAccount(userId);
        }
        if (account == null) {
            if (Binder.getCallingUid() == ownUid) {
                StringBuilder message = ErrorLogger.newBuilder("user id was omitted: ");
                message.append(uri.toString());
                ErrorReporter.reportException(new IllegalArgumentException(message.toString()));
            }
            return AppGlobals.defaultAccount();
        }
        return account;
    }

    /**
     * The match is on the exact string, so the same resource reached through a differently written
     * uri is not whitelisted.
     */
    private static boolean isWhitelistedUri(Uri uri) {
        String uriString = uri.toString();
        synchronized (whitelistedUris) {
            return whitelistedUris.containsKey(uriString);
        }
    }

    /**
     * With no observer to skip, every observer registered for the uri hears the change.
     */
    public static void notifyUriChanged(Uri uri, Context context) {
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * Answers keys known to PreferenceUtil.keyTypes. A uri that does not match code 100, or that
     * names an unknown key, yields null. Path segment 1 holds the key, so the uri must have at
     * least two segments.
     */
    static Cursor queryUserInfo(Uri uri) {
        int match = UriMatcherHelper.matcher.match(uri);
        if (match != 100) {
            return null;
        }
        List<String> pathSegments = uri.getPathSegments();
        String key = pathSegments.get(1);
        if (!PreferenceUtil.keyTypes.containsKey(key)) {
            return null;
        }
        int type = PreferenceUtil.keyTypes.get(key).intValue();
        // Both account keys need a current, valid account, and without one the result is null.
        // is_loggedin passes 1 to createCursor and username passes the account's username, while
        // every other known key passes 0 and no string.
        if (key.equals("is_loggedin") || key.equals("username")) {
            Account account = AppGlobals.accountManager().getCurrentAccount();
            if (account == null || !account.isValid()) {
                return null;
            }
            if (!key.equals("is_loggedin")) {
                if (!key.equals("username")) {
                    return null;
                }
                return NoteCacheManager.createCursor(type, 0, 0L, account.getInfo().getUsername());
            }
            return NoteCacheManager.createCursor(type, 1, 0L, null);
        }
        return NoteCacheManager.createCursor(type, 0, 0L, null);
    }

    /**
     * Always notifies observers after delegating, even when nothing was inserted, unlike delete
     * and update, which notify only on a positive count.
     */
    @Override
    public int bulkInsert(Uri uri, @NonNull ContentValues[] valuesArray) {
        checkCallerAccess(getContext(), uri, "");
        Account account = getAccountForUri(uri);
        Uri strippedUri = NotesContract.stripUserId(uri);
        int inserted = account.getWriteHelper().bulkInsert(strippedUri, valuesArray);
        notifyUriChanged(strippedUri, getContext());
        return inserted;
    }

    /**
     * Observers hear about the change only when at least one row was deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkCallerAccess(getContext(), uri, "");
        Account account = getAccountForUri(uri);
        Uri strippedUri = NotesContract.stripUserId(uri);
        int deleted = account.getDeleteHelper().delete(strippedUri, selection, selectionArgs);
        if (deleted > 0) {
            notifyUriChanged(strippedUri, getContext());
        }
        return deleted;
    }

    /**
     * Resolves the account first because a few resource cases query its data; the remaining cases
     * map matcher codes on the stripped uri to fixed types. Unknown codes throw
     * IllegalArgumentException, while resource lookups that find no row return null.
     */
    @Override
    public String getType(Uri uri) {
        Account account = getAccountForUri(uri);
        Uri strippedUri = NotesContract.stripUserId(uri);
        int match = UriMatcherHelper.matcher.match(strippedUri);
        if (match == 1024 || match == 1025) {
            return "vnd.android.cursor.dir/note";
        }
        if (match == 2000) {
            return "vnd.android.cursor.dir/notebook";
        }
        if (match == 2001) {
            return "vnd.android.cursor.item/notebook";
        }
        if (match == 3000) {
            return "vnd.android.cursor.dir/tag";
        }
        if (match == 3001) {
            return "vnd.android.cursor.item/tag";
        }
        if (match == 4000) {
            return "vnd.android.cursor.dir/savedsearch";
        }
        if (match == 4001) {
            return "vnd.android.cursor.item/savedsearch";
        }
        if (match == 5007) {
            return "image/jpeg";
        }
        if (match == 5008) {
            return "vnd.android.cursor.item/notethumbnail";
        }
        if (match == 7000 || match == 7001) {
            return "vnd.android.cursor.dir/note";
        }
        switch (match) {
            case 1000:
            case 1030:
                return "vnd.android.cursor.dir/note";
            case 1001:
                return "vnd.android.cursor.item/note";
            case 1002:
                return "vnd.android.cursor.dir/tag";
            case 1003:
            case 13007:
                return "text/enml";
            case 1004:
            case 1005:
            case 1022:
            case 13008:
            case 13009:
            case 13025:
                return "text/html";
            case 1008:
                return "vnd.android.cursor.item/notethumbnail";
            case 1009:
                return "image/jpeg";
            case 1010:
                return "vnd.android.cursor.dir/resource";
            case 1011: {
                // Path segments 1 and 3 carry the note guid and the resource hash. The hash must
                // be lowercase hex because the stored hash is compared as lower(hex(hash)); for
                // example, stored bytes 0xAB 0x01 compare as ab01.
                String noteGuid = strippedUri.getPathSegments().get(1);
                String hash = strippedUri.getPathSegments().get(3);
                Cursor cursor = null;
                try {
                    cursor = account.getQueryHelper().query(NotesContract.NoteResources.CONTENT_URI, RESOURCE_COLUMNS, "note_guid=? AND lower(hex(hash)) =?", new String[]{noteGuid, hash}, null);
                    // Only the first matching row is used.
                    if (cursor == null || !cursor.moveToFirst()) {
                        return null;
                    }
                    String mime = cursor.getString(1);
                    // fall back to a type guessed from the file name
                    return TextUtils.isEmpty(mime) || "application/octet-stream".equalsIgnoreCase(mime) ? MimeUtil.guessMimeType(cursor.getString(2)) : mime;
                } finally {
                    // The cursor is closed on every path, including the early null return.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            case 1012:
            case 1013:
                return "vnd.android.cursor.dir/note";
            case 2003:
            case 3003:
                return "vnd.android.cursor.dir/note";
            case 3008:
                return "vnd.android.cursor.dir/remindernotes";
            case 5000:
                return "vnd.android.cursor.dir/resource";
            case 5001:
                return "vnd.android.cursor.item/resource";
            case 5002: {
                // Segment 1 is the resource guid, appended to the resources content uri to fetch
                // that one row; the mime fallback matches the hash-based case above.
                String resourceGuid = strippedUri.getPathSegments().get(1);
                Uri resourceUri = Uri.parse(NotesContract.NoteResources.CONTENT_URI + "/" + resourceGuid);
                Cursor cursor = null;
                try {
                    cursor = account.getQueryHelper().query(resourceUri, RESOURCE_COLUMNS, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        return null;
                    }
                    String mime = cursor.getString(1);
                    return TextUtils.isEmpty(mime) || "application/octet-stream".equalsIgnoreCase(mime) ? MimeUtil.guessMimeType(cursor.getString(2)) : mime;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            case 5005:
            case 14003:
                return "image/png";
            case 6000:
                return "vnd.android.cursor.dir/errorlog";
            case 8000:
                return "vnd.android.cursor.dir/snippets";
            case 9000:
                return "vnd.android.cursor.dir/notetag";
            case 10000:
                return "vnd.android.cursor.dir/searchfilter";
            case 10001:
                return "vnd.android.cursor.dir/searchhistory";
            case 10002:
                return "vnd.android.cursor.dir/searchdefinition";
            case 10003:
                return "vnd.android.cursor.dir/searchresult";
            case 10005:
            case 100000:
                return "vnd.android.cursor.dir/searchfilter";
            case 10006:
            case 10015:
                return "vnd.android.cursor.dir/recentsearch";
            case 10007:
            case 10014:
                return "vnd.android.cursor.dir/savedsearch";
            case 10008:
                return "vnd.android.cursor.dir/notebookcontext";
            case 10009:
                return "vnd.android.cursor.dir/tagcontext";
            case 10010:
                return "vnd.android.cursor.dir/businessfilter";
            case 10011:
                return "vnd.android.cursor.dir/businessnotebookcontext";
            case 10012:
                return "vnd.android.cursor.dir/businesstagcontext";
            case 10013:
                return "vnd.android.cursor.dir/searchfilterall";
            case 11000:
                return "vnd.android.cursor.dir/guidupdate";
            case 12000:
                return "vnd.android.cursor.dir/note";
            case 13000:
                return "vnd.android.cursor.dir/linkednotebook";
            case 13002:
                return "vnd.android.cursor.item/linkednotebook";
            case 13005:
                return "vnd.android.cursor.dir/linkednote";
            case 13006:
                return "vnd.android.cursor.item/linkednote";
            case 13012:
            case 13013:
                return "vnd.android.cursor.dir/linkednote";
            case 13014:
            case 14008:
                return "vnd.android.cursor.item/notethumbnail";
            case 13015:
            case 14007:
                return "image/jpeg";
            case 13016:
                return "vnd.android.cursor.dir/linkedresource";
            case 13017: {
                // Same lookup as the hash case above, run against the linked-note resources uri.
                String noteGuid = strippedUri.getPathSegments().get(1);
                String hash = strippedUri.getPathSegments().get(3);
                Cursor cursor = null;
                try {
                    cursor = account.getQueryHelper().query(NotesContract.LinkedNoteResources.CONTENT_URI, RESOURCE_COLUMNS, "note_guid=? AND lower(hex(hash)) =?", new String[]{noteGuid, hash}, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        return null;
                    }
                    String mime = cursor.getString(1);
                    return TextUtils.isEmpty(mime) || "application/octet-stream".equalsIgnoreCase(mime) ? MimeUtil.guessMimeType(cursor.getString(2)) : mime;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            case 13018:
                return "vnd.android.cursor.dir/linkedtag";
            case 13019:
                return "vnd.android.cursor.item/linkedtag";
            case 13028:
                return "vnd.android.cursor.dir/linkednotebook";
            case 13039:
                return "vnd.android.cursor.dir/linkednote";
            case 14000:
                return "vnd.android.cursor.dir/linkedresource";
            case 14001:
                return "vnd.android.cursor.item/linkedresource";
            case 14002: {
                // Linked-resource counterpart of the guid lookup above.
                String resourceGuid = strippedUri.getPathSegments().get(1);
                Uri resourceUri = Uri.parse(NotesContract.LinkedNoteResources.CONTENT_URI + "/" + resourceGuid);
                Cursor cursor = null;
                try {
                    cursor = account.getQueryHelper().query(resourceUri, RESOURCE_COLUMNS, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        return null;
                    }
                    String mime = cursor.getString(1);
                    return TextUtils.isEmpty(mime) || "application/octet-stream".equalsIgnoreCase(mime) ? MimeUtil.guessMimeType(cursor.getString(2)) : mime;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            case 15000:
                return "vnd.android.cursor.dir/linkednotetag";
            case 16001:
                return "vnd.android.cursor.dir/linkedtag";
            case 16002:
                return "vnd.android.cursor.dir/linkednote";
            case 16006:
                return "vnd.android.cursor.dir/searchhistory";
            case 18000:
                return "vnd.android.cursor.dir/syncstate";
            case 18001:
                return "vnd.android.cursor.dir/syncerror";
            case 19000:
                return "vnd.android.cursor.dir/searchindex";
            case 20000:
            case 20001:
                return "text/javascript";
            case 20008:
                return "image/png";
            default:
                throw new IllegalArgumentException(ErrorLogger.concatObject("Unknown URI: ", strippedUri));
        }
    }

    /**
     * Unlike update and delete, no change notification is sent here; the helper's returned uri
     * goes straight back to the caller.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        checkCallerAccess(getContext(), uri, "");
        Account account = getAccountForUri(uri);
        Uri strippedUri = NotesContract.stripUserId(uri);
        return account.getWriteHelper().insert(strippedUri, contentValues);
    }

    /**
     * Installs an application-wide context if none is set yet, preferring the application context,
     * then reloads the persisted uri whitelist into memory. Expired entries stay until the next
     * prune. A stored value that is not a Long stops the load at that entry, and the error is
     * swallowed, so the provider still starts.
     */
    @Override
    public boolean onCreate() {
        if (Evernote.getAppContext() == null) {
            if (getContext().getApplicationContext() != null) {
                Evernote.setAppContext(getContext().getApplicationContext());
            } else {
                Evernote.setAppContext(getContext());
            }
        }
        try {
            SharedPreferences sharedPreferences = Evernote.getAppContext().getSharedPreferences("whitelist_uri", 0);
            synchronized (whitelistedUris) {
                for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                    whitelistedUris.put(entry.getKey(), (Long) entry.getValue());
                }
            }
        } catch (Throwable ignored) {
        }
        logger.debug("Provider+++++onCreate()", null);
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        checkCallerAccess(getContext(), uri, mode);
        // Matches the unstripped uri. Codes 20002 to 20013 return bundled drawables or raw files
        // directly. Codes 20000 and 20001 gain the default account's user id and, like every
        // unlisted code, fall through to openFile.
        int match = UriMatcherHelper.matcher.match(uri);
        Resources resources = getContext().getResources();
        try {
            switch (match) {
                case 20000:
                case 20001:
                    logger.debug("preppending user id", null);
                    // With the id added, getAccountForUri in openFile finds the default account
                    // directly instead of taking its fallback path.
                    uri = NotesContract.addUserId(uri, AppGlobals.defaultAccount().getUserId());
                    break;
                case 20002:
                    logger.debug("opening audio icon resource", null);
                    return resources.openRawResourceFd(R.drawable.ic_attachment_audio);
                case 20003:
                    logger.debug("opening attachment icon resource", null);
                    return resources.openRawResourceFd(R.drawable.ic_attachment_file);
                case 20004:
                    logger.debug("opening video icon resource", null);
                    return resources.openRawResourceFd(R.drawable.ic_attachment_video);
                case 20005:
                    logger.debug("opening video overlay icon resource", null);
                    return resources.openRawResourceFd(R.drawable.videooverlay);
                case 20006:
                    return resources.openRawResourceFd(R.drawable.editor_check_off);
                case 20007:
                    return resources.openRawResourceFd(R.drawable.editor_check_on);
                case 20008:
                    logger.debug("opening overflow icon resource", null);
                    return resources.openRawResourceFd(R.drawable.vd_attachment_more_ic);
                case 20009:
                    logger.debug("opening archive icon resource", null);
                    return resources.openRawResourceFd(R.drawable.ic_attachment_zip);
                case 20010:
                    logger.debug("opening edit icon resource", null);
                    return resources.openRawResourceFd(R.drawable.ic_attachment_edit);
                case 20011:
                    logger.debug("opening open icon resource", null);
                    return resources.openRawResourceFd(R.drawable.ic_attachment_open);
                case 20012:
                    logger.debug("opening play icon resource", null);
                    return resources.openRawResourceFd(R.drawable.ic_attachment_play);
                case 20013:
                    logger.debug("opening post it logo resource", null);
                    return resources.openRawResourceFd(R.raw.post_it_logo_xhdpi);
                default:
                    break;
            }
        } catch (Exception e) {
            // A failure opening a bundled resource surfaces to the caller as
            // FileNotFoundException.
            logger.error("Error opening file", e);
            throw new FileNotFoundException();
        }
        // openFile repeats the access check. A length of -1 leaves the extent unknown, so the
        // whole file from offset 0 is exposed.
        ParcelFileDescriptor descriptor = openFile(uri, mode);
        return new AssetFileDescriptor(descriptor, 0L, -1L);
    }

    /**
     * Returns a descriptor for thumbnails, the two bundled script files, or any path the account's
     * file helper maps the uri to. For helper paths, only modes r and w are accepted and anything
     * else throws IllegalArgumentException; a null path throws FileNotFoundException.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        checkCallerAccess(getContext(), uri, mode);
        Account account = getAccountForUri(uri);
        Uri strippedUri = NotesContract.stripUserId(uri);
        int match = UriMatcherHelper.matcher.match(strippedUri);
        logger.debug("openFile() uri=" + strippedUri + "::mode=" + mode, null);
        String path;
        // Thumbnail codes render the cached bitmap, or the generic attachment icon when none is
        // cached, into a JPEG temp file at quality 100. Only read mode gets a descriptor; other
        // modes, and any write failure, fall through to the null-path FileNotFoundException.
        if (match == 1009 || match == 5007 || match == 13015 || match == 14007) {
            String guid = strippedUri.getPathSegments().get(1);
            Bitmap thumbnail = NoteCacheManager.getThumbnail(guid, account);
            if (thumbnail == null) {
                thumbnail = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_attachment_file);
            }
            File tempFile = null;
            try {
                tempFile = File.createTempFile(guid, ".thumb", getContext().getCacheDir());
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                if (mode.equals("r")) {
                    return ParcelFileDescriptor.open(tempFile, 268435456);
                }
            } catch (IOException e) {
                logger.error("Couldn't generate temp file for thumb view, guid:" + guid, e);
            } finally {
                if (tempFile != null) {
                    // The temp file is deleted even after a descriptor was opened; the open
                    // descriptor keeps the unlinked data readable, and no thumbnail files
                    // accumulate in the cache directory.
                    tempFile.delete();
                }
            }
            path = null;
        } else if (match == 20000) {
            logger.debug("opening note_script file", null);
            try {
                logger.info("jsNote::Start=" + System.currentTimeMillis(), null);
                // The script is copied from the raw resource only when the file is absent, so an
                // existing copy is served as is. It is opened with the same flags as read mode,
                // whatever mode was requested.
                File file = new File(AppGlobals.accountManager().getStorage().getDataDir() + "/.note_script.js");
                if (!file.exists()) {
                    FileCopyUtil.copy(getContext().getResources().openRawResource(R.raw.js_note_script), file);
                }
                logger.info("jsNote::End=" + System.currentTimeMillis(), null);
                return ParcelFileDescriptor.open(file, 268435456);
            } catch (IOException e) {
                logger.error("JS_NOTE", e);
            }
            path = null;
        } else if (match == 20001) {
            logger.debug("opening note_script file", null);
            try {
                logger.info("jsNote::Start=" + System.currentTimeMillis(), null);
                // Same as the note script above, using the edit script file and resource.
                File file = new File(AppGlobals.accountManager().getStorage().getDataDir() + "/.edit_note_script.js");
                if (!file.exists()) {
                    FileCopyUtil.copy(getContext().getResources().openRawResource(R.raw.js_edit_note_script), file);
                }
                logger.info("jsNote::End=" + System.currentTimeMillis(), null);
                return ParcelFileDescriptor.open(file, 268435456);
            } catch (IOException e) {
                logger.error("JS_EDIT_NOTE", e);
            }
            path = null;
        } else {
            // Every other code goes to the account's file helper, which also receives the mode.
            path = account.getFileHelper().getFilePath(strippedUri, mode);
        }
        if (path == null) {
            throw new FileNotFoundException("path is null");
        }
        File file = new File(path);
        switch (mode) {
            case "r":
                logger.info("Reading file: " + file + " with Uri:" + strippedUri, null);
                return ParcelFileDescriptor.open(file, 268435456);
            case "w":
                // Write mode creates a missing file first; if that fails, the error is logged and
                // the open below is still attempted.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        logger.error("Failed to create file:" + file + " from Uri: " + strippedUri, e);
                    }
                }
                logger.info("Writing file: " + file + " with Uri:" + strippedUri, null);
                return ParcelFileDescriptor.open(file, 738197504);
            default:
                throw new IllegalArgumentException(ErrorLogger.concatString("Unsupported mode ", mode));
        }
    }

    /**
     * Runs the check in read mode, so a query on a whitelisted uri also stamps the caller for the
     * one-minute resource grant. Code 100 uris with at least two segments whose key is is_loggedin
     * or username go to queryUserInfo; everything else, including other code 100 keys, goes to the
     * account's query helper.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkCallerAccess(getContext(), uri, "r");
        Account account = getAccountForUri(uri);
        Uri strippedUri = NotesContract.stripUserId(uri);
        boolean isUserInfo = false;
        if (UriMatcherHelper.matcher.match(strippedUri) == 100) {
            List<String> pathSegments = strippedUri.getPathSegments();
            if (pathSegments.size() >= 2) {
                String key = pathSegments.get(1);
                if (TextUtils.equals(key, "is_loggedin") || TextUtils.equals(key, "username")) {
                    isUserInfo = true;
                }
            }
        }
        return isUserInfo ? queryUserInfo(strippedUri) : account.getQueryHelper().query(strippedUri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Same flow as delete: observers are notified only when at least one row changed.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        checkCallerAccess(getContext(), uri, "");
        Account account = getAccountForUri(uri);
        Uri strippedUri = NotesContract.stripUserId(uri);
        int updated = account.getWriteHelper().update(strippedUri, contentValues, selection, selectionArgs);
        if (updated > 0) {
            notifyUriChanged(strippedUri, getContext());
        }
        return updated;
    }
}
