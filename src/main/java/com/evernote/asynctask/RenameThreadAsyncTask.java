package com.evernote.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.SyncConnection;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.ServiceException;
import com.evernote.thrift.messagestore.MessageStoreClient;
import com.evernote.exceptions.OfflineException;
import com.evernote.ui.helper.DisplayUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renames a message thread on the server and returns a RenameResult, with any exception passed on
 * to the optional listener.
 */
public class RenameThreadAsyncTask extends AsyncTask<Void, Void, RenameThreadAsyncTask.RenameResult>
{
  protected static final Logger2 log = Logger2.create(RenameThreadAsyncTask.class);

  /**
   * Valid thread names: 1 to 64 characters.
   */
  private static final Pattern namePattern = Pattern.compile(
      "^[^\\p{Cc}\\p{Z}]"  // first is not a control character or space
      // rest are not control characters and not line or paragraph separators
          + "([^\\p{Cc}\\p{Zl}\\p{Zp}]{0,62}[^\\p{Cc}\\p{Z}])?$"); // last is not a space or control character

  /**
   * Characters that are replaced with an underscore before the thread is renamed.
   */
  private static final Pattern invalidCharsPattern = Pattern.compile("[\\['\"\\\\\\<\\>\\]]");

  private AsyncTaskCallback listener;

  private long threadId;
  private String name;
  Account account;

  private Context context;

  private Exception exception;

  public enum RenameResult
  {
    SUCCESS,
    /**
     * The rename succeeded, but invalid characters in the name were replaced with underscores.
     */
    REPLACED_INVALID_CHARS,
    ERROR_NOT_LOGGED_IN,
    ERROR_INVALID_NAME,
    ERROR_NO_NETWORK,
    ERROR_INVALID_THREAD,
    ERROR_UNKNOWN,
    ERROR_NO_NAME
  }

  /**
   * Constructor for rename thread method on MessageStoreSyncService
   *
   * @param threadId  the id of the thread to rename
   * @param name      the new name of the thread
   * @param listener  an optional callback.
   */
  public RenameThreadAsyncTask(Account account, long threadId, String name, AsyncTaskCallback listener)
  {
    this.threadId = threadId;
    this.name = name;
    this.context = Evernote.getAppContext();
    this.listener = listener;
    this.account = account;
  }

  private boolean isValid(final String nameToCheck)
  {
    if (nameToCheck == null) {
      return false;
    }
    // Code points are counted rather than chars, so a name of 64 emoji, which is 128 chars, still
    // passes the length check.
    final int len = nameToCheck.codePointCount(0, nameToCheck.length());
    return (len >= 1 && len <= 64 && namePattern.matcher(nameToCheck).matches());
  }

  @Override
  protected RenameResult doInBackground(Void... aVoid)
  {
    RenameResult returnStatus = RenameResult.SUCCESS;
    if (account == null) {
      // A missing account is thrown rather than returned as a result; AsyncTask then fails, and
      // onPostExecute never runs.
      throw new NullPointerException();
    }

    if (DisplayUtils.isOffline(context)) {
      return RenameResult.ERROR_NO_NETWORK;
    }

    if (threadId < 0) {
      return RenameResult.ERROR_INVALID_THREAD;
    }

    if (name == null) {
      return RenameResult.ERROR_NO_NAME;
    }
    // Trimming happens before validation, so "  a  " is checked and sent as "a".
    name = name.trim(); // Trim leading and trailing whitespace
    if (name.isEmpty()) { // Don't allow thread names full of whitespace.
      return RenameResult.ERROR_NO_NAME;
    }

    if (!isValid(name)) {
      return RenameResult.ERROR_INVALID_NAME;
    }

    // Replacement comes after validation, so a name can pass isValid and still be changed, for
    // example a"b becomes a_b.
    Matcher matcher = invalidCharsPattern.matcher(name);
    if (matcher.find()) {
      name = matcher.replaceAll("_");
      returnStatus = RenameResult.REPLACED_INVALID_CHARS;
    }

    SyncConnection<MessageStoreClient> msgStoreSyncService = null;
    try {
      msgStoreSyncService = EvernoteService.getSessionForAccount(account).getMessageStoreSyncConnection();
      msgStoreSyncService.getClient().renameThread(account.getInfo().getAuthToken(), threadId, name);

    } catch (Exception e) {
      log.error("Failed to rename thread", e);
      exception = e;
      if (e instanceof ServiceException) {
        ServiceException ex = (ServiceException) e;
        // When the server rejects the threadName field, the result is an invalid name instead of
        // an unknown error.
        if (ex.getErrorCode() == ErrorCode.BAD_DATA_FORMAT &&
            "threadName".equals(ex.getParameter())) {
          return RenameResult.ERROR_INVALID_NAME;
        }
      }

      if (e instanceof OfflineException) {
        // An offline failure counts as no network only if the device still reports itself offline;
        // otherwise it falls through to unknown.
        if (DisplayUtils.isOffline(Evernote.getAppContext())) {
          return RenameResult.ERROR_NO_NETWORK;
        }
      }

      return RenameResult.ERROR_UNKNOWN;
    } finally {
      if (msgStoreSyncService != null) {
        // The connection is closed on every path out of the try block, including the early returns
        // in the catch.
        msgStoreSyncService.close();
      }
    }

    return returnStatus;
  }

  @Override
  protected void onPostExecute(RenameResult result)
  {
    // The listener is optional, so without one the result is simply dropped.
    if (listener == null) {
      return;
    }

    listener.onResult(exception, result);
  }
}
