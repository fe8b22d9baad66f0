package com.evernote.asynctask;

import android.os.AsyncTask;

/**
 * Moves a reminder in the background using the owner's note, linked notebook and listener;
 * moveReminder exceptions are reported rather than thrown.
 */
class ReminderAsyncTaskClosure5 extends AsyncTask<Void, Void, Void>
{
  final ReminderAsyncTask owner;
  final ReminderAsyncTask.MoveDirection direction;
  final boolean doSync;
  final boolean sendBroadcast;
  final long date;
  final String swapGuid;
  final long newDate;
  Exception exception;

  /**
   * The owner supplies the context, account, guids and listener, so it must have been built with
   * non-null values.
   */
  ReminderAsyncTaskClosure5(ReminderAsyncTask owner, ReminderAsyncTask.MoveDirection direction,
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
    // Called on the UI thread; exception is null when the move succeeded.
    owner.listener.onResult(exception, null);

  }
}
