/*
 * Changes a note's reminder fields (due date, task_date, completion date) in the account's local
 * note store, then optionally broadcasts the change. The instance methods use the context,
 * account, note guid and optional linked notebook guid given to the constructor. Each one runs its
 * write on an AsyncTask and hands the captured exception, or null on success, to the callback in
 * onPostExecute. linkedGuid picks the table (LinkedNotes or Notes), and every database write is
 * preceded by ReminderChangeTracker.track. The static helpers do the same work on the caller's
 * thread, while snoozeReminder and fetchReminder go through TaskManager as RxJava streams on the
 * io scheduler.
 */
package com.evernote.asynctask;

import shared.helpers.common.text.ErrorLogger;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.android.room.model.enums.SubscriptionSettings;
import com.evernote.client.Account;
import com.evernote.publicinterface.NoteIntentBuilder;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.engine.reminders.tracking.ReminderChangeTracker;
import com.evernote.task.model.Task;
import com.evernote.taskservice.data.TaskManager;
import com.evernote.util.NotificationHelper;
import com.evernote.util.ToastUtils;
import helper.android.display.DensityUtils;
import com.obnevio.verse.R;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Calendar;
import java.util.Date;

public class ReminderAsyncTask
{
  protected static final Logger2 log = Logger2.create(ReminderAsyncTask.class);

  // the context from which the reminder operations will take place
  protected Context context;
  // the account all note db io will happen on
  protected Account account;
  // the guid of the note to remind on
  protected String guid;
  // guid of the linked notebook the note comes from; null if the note is not in a linked notebook
  protected String linkedGuid;
  // listener is a callback to the ui when all db io is done
  protected AsyncTaskCallback listener;
  // number of linked notebook rows whose subscription settings were updated
  protected int updatedCount;

  /**
   * Fails fast with IllegalArgumentException if the listener, context, account or note guid is
   * null; only linkedGuid may be null, and a null value sends every write to the own-notes table.
   */
  public ReminderAsyncTask(Context context, Account account, String guid, String linkedGuid, AsyncTaskCallback listener)
  {
    if (listener == null
        || context == null
        || account == null
        || guid == null)
    {
      throw new IllegalArgumentException();
    }

    this.context = context;
    this.account = account;
    this.guid = guid;
    this.linkedGuid = linkedGuid;
    this.listener = listener;
    // Only setReminder's linked-notebook path writes this, and only its onPostExecute reads it.
    this.updatedCount = 0;
  }

  @SuppressLint("StaticFieldLeak")
  public void setReminder(final long time, final boolean doSync, final boolean sendBroadcast, final boolean useTaskDate)
  {
    // An exception thrown while building or starting the task is reported to the listener at once
    // on the calling thread, not through onPostExecute.
    try {
      final Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      // Truncates to the whole minute: a time of 10:15:42.500 gives a dueDate of 10:15:00.000.
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      final long dueDate = calendar.getTimeInMillis();
      // Taken once, when setReminder is called, so task_date holds the call time rather than the
      // moment the background work runs.
      final Date now = new Date();

      new AsyncTask<Void, Void, Void>() {
        // Set only when the background work throws, then passed to the listener in onPostExecute;
        // it stays null on success.
        Exception exception;

        @Override
        protected void onCancelled() {
          listener.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
          try {
            ContentValues contentValues = new ContentValues();
            // With useTaskDate the due date is nulled and task_date is set to now; otherwise only
            // task_due_date takes dueDate and task_date is not touched. In both cases the
            // completion date is nulled, which reopens a completed reminder.
            if (linkedGuid != null) {
              if (useTaskDate) {
                contentValues.put("task_due_date", (Integer) null);
                contentValues.put("task_date", now.getTime());
              } else {
                contentValues.put("task_due_date", dueDate);
              }
              contentValues.put("task_complete_date", (Integer) null);
              contentValues.put("dirty", String.valueOf(1));
            } else {
              if (useTaskDate) {
                contentValues.put("task_due_date", (Integer) null);
                contentValues.put("task_date", now.getTime());
              } else {
                contentValues.put("task_due_date", dueDate);
              }
              contentValues.put("task_complete_date", (Integer) null);
              contentValues.put("dirty", String.valueOf(1));
            }
            // Tracked before the provider update, so the tracker is called even if the update then
            // throws.
            ReminderChangeTracker.track(account, guid, linkedGuid != null);
            if (linkedGuid != null) {
              if (null != account) {
                account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI, contentValues, "guid=?", new String[]{guid});
              }
              // The same ContentValues is reused for the notebook row; clearing it keeps the note
              // columns out of the LinkedNotebooks update.
              contentValues.clear();
              contentValues.put("subscription_settings", SubscriptionSettings.NOTIFICATION.getValue());
              contentValues.put("are_subscription_settings_dirty", 1);
              // Matches the linked notebook only while its subscription_settings is still NONE, so
              // updatedCount is the number of rows switched to NOTIFICATION and is 0 when the
              // setting was already something else.
              updatedCount = account.getProvider().update(NotesContract.LinkedNotebooks.CONTENT_URI,
                  contentValues,
                  "guid=? AND subscription_settings="
                      + SubscriptionSettings.NONE.getValue(),
                  new String[]{linkedGuid});
            } else {
              account.getProvider().update(NotesContract.Notes.CONTENT_URI, contentValues, "guid=?", new String[]{guid});
            }

            sendSyncNotification(context, account, doSync, sendBroadcast, guid);

          } catch (Exception e) {
            exception = e;
          }
          return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
          // The toast appears only when a notebook's subscription was switched; a failing toast is
          // swallowed so the listener is still called.
          if (updatedCount > 0) {
            try {
              ToastUtils.show(R.string.reminder_settings_updated, 0, 0);
            } catch (Exception ignore) {
            }
          }

          listener.onResult(exception, null);
        }
      }

          .execute();
    } catch (Exception e) {
      listener.onResult(e, null);
    }
  }

  /**
   * Removes the reminder in the background. With useNullValues only the due and completion dates
   * are nulled and task_date is kept; otherwise task_date is nulled as well.
   */
  public void clearReminder(final boolean doSync, final boolean sendBroadcast, final boolean useNullValues)
  {
    try {
      new AsyncTask<Void, Void, Void>() {
        Exception exception;

        @Override
        protected void onCancelled() {
          listener.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
          try {

            ContentValues contentValues = new ContentValues();
            if (linkedGuid != null) {
              if (useNullValues) {
                contentValues.putNull("task_due_date");
                contentValues.putNull("task_complete_date");
              } else {
                contentValues.put("task_due_date", (Integer) null);
                contentValues.put("task_date", (Integer) null);
                contentValues.put("task_complete_date", (Integer) null);
              }
              contentValues.put("dirty", String.valueOf(1));
            } else {
              if (useNullValues) {
                contentValues.putNull("task_due_date");
                contentValues.putNull("task_complete_date");
              } else {
                contentValues.put("task_due_date", (Integer) null);
                contentValues.put("task_date", (Integer) null);
                contentValues.put("task_complete_date", (Integer) null);
              }
              contentValues.put("dirty", String.valueOf(1));
            }

            ReminderChangeTracker.track(account, guid, linkedGuid != null);

            if (linkedGuid != null) {
              account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI, contentValues, "guid=?", new String[]{guid});
            } else {
              account.getProvider().update(NotesContract.Notes.CONTENT_URI, contentValues, "guid=?", new String[]{guid});
            }

            sendSyncNotification(context, account, doSync, sendBroadcast, guid);
            // Called last, after the row is written and any broadcast is sent.
            NotificationHelper.updateNotification(account, guid, linkedGuid, null);
          } catch (Exception e) {
            exception = e;
          }
          return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
          listener.onResult(exception, null);
        }
      }
          .execute();
    } catch (Exception e) {
      listener.onResult(e, null);
    }

  }

  /**
   * Reopens a completed reminder by nulling only task_complete_date; the due date and task_date
   * keep their values.
   */
  public void undoReminderDone2(final boolean doSync, final boolean sendBroadcast)
  {
    log.info("undoReminderDone()::doSync=" + doSync + "::sendUpdateBroadcast=" + sendBroadcast, null);

    try {
      new AsyncTask<Void, Void, Void>() {
        Exception exception;

        @Override
        protected void onCancelled() {
          listener.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
          try {
            ContentValues contentValues = new ContentValues();
            if (linkedGuid != null) {
              contentValues.put("task_complete_date", (Integer) null);
              contentValues.put("dirty", String.valueOf(1));
            } else {
              contentValues.put("task_complete_date", (Integer) null);
              contentValues.put("dirty", String.valueOf(1));
            }

            ReminderChangeTracker.track(account, guid, linkedGuid != null);

            if (linkedGuid != null) {
              account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI, contentValues, "guid=?", new String[]{guid});
            } else {
              account.getProvider().update(NotesContract.Notes.CONTENT_URI, contentValues, "guid=?", new String[]{guid});
            }

            sendSyncNotification(context, account, doSync, sendBroadcast, guid);
            NotificationHelper.updateNotification(account, guid, linkedGuid, null);

          } catch (Exception e) {
            exception = e;
          }
          return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
          listener.onResult(exception, null);
        }
      }
          .execute();
    } catch (Exception e) {
      listener.onResult(e, null);
    }

  }

  /**
   * Background wrapper around markComplete for this instance's note; anything markComplete throws
   * reaches the listener through onPostExecute.
   */
  public void completeReminder2(final boolean doSync, final boolean sendBroadcast)
  {
    log.info("completeReminder()::doSync=" + doSync + "::sendUpdateBroadcast=" + sendBroadcast, null);
    try {
      new AsyncTask<Void, Void, Void>() {
        Exception exception;

        @Override
        protected void onCancelled() {
          listener.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
          try {
            markComplete(context, account, guid, linkedGuid, doSync, sendBroadcast);
          } catch (Exception e) {
            exception = e;
          }
          return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
          listener.onResult(exception, null);

        }
      }
          .execute();
    } catch (Exception e) {
      listener.onResult(e, null);
    }

  }

  /**
   * Reorders reminders by rewriting task_date, synchronously on the caller's thread. UP and DOWN
   * swap with a neighbour: with date 1000, newTaskDate 2000, guid A and swapNoteGuid B, A gets
   * 2000 and B gets 1000. TOP and BOTTOM only set guid's task_date to newTaskDate and ignore date
   * and swapNoteGuid. A null direction writes nothing but still runs sendSyncNotification.
   */
  public static void moveReminder(
      final Context context, @NonNull final Account account, final String guid, final String linkedGuid,
      MoveDirection moveDirection, final boolean doSync, final boolean sendBroadcast,
      final long date, final String swapNoteGuid, final long newTaskDate)
  {
    if (moveDirection == MoveDirection.UP || moveDirection == MoveDirection.DOWN) {
      // Checked before any write, so an empty swap guid leaves both rows unchanged.
      if (TextUtils.isEmpty(swapNoteGuid)) {
        throw new IllegalArgumentException("swapNoteGuid is null or empty");
      } else {
        ContentValues contentValues = new ContentValues();

        // the moved note takes the new date, the swapped note takes the old one
        for (int index = 0; index < 2; ++index) {
          Long taskDate;
          String targetGuid;
          if (index == 0) {
            taskDate = newTaskDate;
            targetGuid = guid;
          } else {
            taskDate = date;
            targetGuid = swapNoteGuid;
          }

          ReminderChangeTracker.track(account, targetGuid, linkedGuid != null);

          if (linkedGuid != null) {
            contentValues.put("task_date", taskDate);
            contentValues.put("dirty", String.valueOf(1));
            account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI, contentValues, "guid=?", new String[]{targetGuid});
          } else {
            contentValues.put("task_date", taskDate);
            contentValues.put("dirty", String.valueOf(1));
            account.getProvider().update(NotesContract.Notes.CONTENT_URI, contentValues, "guid=?",
                new String[]{targetGuid});
          }

          // Emptied so the next pass starts from fresh values.
          contentValues.clear();
        }
      }
    } else if (moveDirection == MoveDirection.BOTTOM || moveDirection == MoveDirection.TOP) {
      ContentValues contentValues = new ContentValues();
      ReminderChangeTracker.track(account, guid, linkedGuid != null);
      if (linkedGuid != null) {
        contentValues.put("task_date", newTaskDate);
        contentValues.put("dirty", String.valueOf(1));
        account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI, contentValues, "guid=?", new String[]{guid});
      } else {
        contentValues.put("task_date", newTaskDate);
        contentValues.put("dirty", String.valueOf(1));
        account.getProvider().update(NotesContract.Notes.CONTENT_URI, contentValues, "guid=?",
            new String[]{guid});
      }
    }



    // The broadcast names only the moved note guid, never swapNoteGuid.
    sendSyncNotification(context, account, doSync, sendBroadcast, guid);
  }

  /**
   * Stamps task_complete_date with the current time in milliseconds and sets dirty on the caller's
   * thread; completeReminder2 is the background route to the same code.
   */
  public static void markComplete(Context context, Account account, String guid, String linkedGuid, boolean doSync, boolean sendBroadcast)
  {
    ContentValues contentValues = new ContentValues();
    Date now = new Date();

    ReminderChangeTracker.track(account, guid, linkedGuid != null);

    if (linkedGuid != null) {
      contentValues.put("task_complete_date", now.getTime());
      contentValues.put("dirty", String.valueOf(1));
    } else {
      contentValues.put("task_complete_date", now.getTime());
      contentValues.put("dirty", String.valueOf(1));
    }

    if (linkedGuid != null) {
      account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI,
          contentValues, "guid=?", new String[]{guid});
    } else {
      account.getProvider().update(NotesContract.Notes.CONTENT_URI,
          contentValues, "guid=?", new String[]{guid});
    }

    sendSyncNotification(context, account, doSync, sendBroadcast, guid);
    NotificationHelper.updateNotification(account, guid, linkedGuid, null);

  }

  public static void fetchReminder(Account account, String guid)
  {
    final TaskManager taskManager = new TaskManager(account);
    // Loads the task on an io.reactivex.schedulers.Schedulers.io() scheduler and starts it with subscribe(); the call does not wait
    // for a result.
    taskManager.loadTask(guid, true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
  }

  /**
   * Loads the task, moves its reminder time forward and saves it with updateTask, all on the io
   * scheduler; the call neither waits for nor observes the outcome. Example: a reminder time of
   * 1,000,000 ms becomes 4,600,000 ms.
   */
  public static void snoozeReminder(Account account, String guid)
  {
    final TaskManager taskManager = new TaskManager(account);
    // With delayErrors false the first error ends the stream, and a maxConcurrency of
    // Integer.MAX_VALUE puts no limit on concurrent inner update streams.
    taskManager.getTask(guid).flatMap(new Function()
    {
      @Override
      public Object apply(Object o) throws Exception
      {
        final Task t = (Task) o;
        Observable result;
        if (t != null) {
          // push the reminder back by one hour
          t.setReminderTime(t.getReminderTime() + 3600000L);
          result = taskManager.updateTask(t);
        } else {
          // When there is no task, FALSE is emitted and nothing is updated.
          result = Observable.just(Boolean.FALSE);
        }
        return result;
      }
    }, false, Integer.MAX_VALUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
  }

  /**
   * Called by every write path after its database update. With sendBroadcast set, it builds a note
   * intent for this account and guid with action code 2 and the has-reminder flag, and sends it
   * through DensityUtils.sendBroadcast.
   */
  protected static void sendSyncNotification(Context context, Account account, boolean doSync, boolean sendBroadcast, String guid)
  {
    if (doSync) {
      Evernote.getAppContext();
      ErrorLogger.withClassName(ReminderAsyncTask.class, new StringBuilder().append("updateSync,"));
    }

    if (sendBroadcast) {
      NoteIntentBuilder helper = new NoteIntentBuilder();
      helper.setAccount(account);
      helper.setNoteGuid(guid);
      helper.setAction(2);
      helper.setHasReminder(true);
      DensityUtils.sendBroadcast(context, helper.build());
    }
  }

  /**
   * TOP and BOTTOM set one note's date; UP and DOWN swap dates with a neighbour and require a swap
   * guid.
   */
  public enum MoveDirection
  {
    TOP,
    UP,
    DOWN,
    BOTTOM;


  }

  /**
   * Holds the move arguments given at construction and runs moveReminder with the owner's context,
   * account, note and linked guid. Exceptions, including the IllegalArgumentException for an empty
   * swap guid, are captured and reported through owner.listener in onPostExecute.
   */
  static class MoveReminderTask extends AsyncTask<Void, Void, Void>
  {
    final ReminderAsyncTask owner;
    final ReminderAsyncTask.MoveDirection direction;
    final boolean doSync;
    final boolean sendBroadcast;
    final long date;
    final String swapGuid;
    final long newDate;
    Exception exception;

    MoveReminderTask(ReminderAsyncTask owner, ReminderAsyncTask.MoveDirection direction,
                     boolean doSync, boolean sendBroadcast, long date, String swapGuid, long newDate) {
      this.owner = owner;
      this.direction = direction;
      this.doSync = doSync;
      this.sendBroadcast = sendBroadcast;
      this.date = date;
      this.swapGuid = swapGuid;
      this.newDate = newDate;
    }

    @Override
    protected void onCancelled() {
      owner.listener.onCancelled();
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        ReminderAsyncTask.moveReminder(owner.context, owner.account, owner.guid, owner.linkedGuid, direction, doSync,
            sendBroadcast, date, swapGuid, newDate);
      } catch (Exception e) {
        exception = e;
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      owner.listener.onResult(exception, null);

    }
  }
}
