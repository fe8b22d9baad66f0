/*
 * Turns a click on a widget list item into an action. The action is chosen by which extra the
 * broadcast carries, checked in this order: a wrapped original intent, a note view uri, a reminder
 * date change, a reminder done or undone toggle, and a quick reminder request. The account comes
 * from the broadcast, or is the current account if the broadcast names none, and it is attached to
 * each intent built here. Any exception is logged and the click is dropped.
 */
package com.evernote.widget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.evernote.client.ReminderService;
import com.evernote.publicinterface.content.ContentClass;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ThemeUtils;

public class EvernoteWidgetListClickActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            AccountManager accountManager = AppGlobals.accountManager();
            Account account;
            account = accountManager.getAccountFromIntent(intent);
            if (account == null) {
                account = accountManager.getAccount();
            }

            Intent originalIntent = (Intent) intent.getParcelableExtra("EXTRA_ORIGINAL_INTENT");
            if (originalIntent != null) {
                ComponentName target = originalIntent.resolveActivity(context.getPackageManager());
                // The wrapped intent is launched only if it resolves to an activity in this app's
                // own package; otherwise the click is logged and dropped.
                if (target == null || !context.getPackageName().equals(target.getPackageName())) {
                    Log.e("ListClickActionService", "original intent does not resolve to this application");
                    return;
                }
                // Pins the resolved component, drops any selector and clears the URI grant flags,
                // so the launch goes to the checked activity and passes on no URI permissions.
                originalIntent.setComponent(target);
                originalIntent.setSelector(null);
                originalIntent.setFlags(originalIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // When the wrapped intent needs another account than the one found above, the
                // account it names is activated before the launch.
                if (AppGlobals.accountManager().isSwitchNeeded(originalIntent, account)) {
                    AppGlobals.accountManager().activate(AppGlobals.accountManager().getAccountFromIntent(originalIntent));
                }
                context.startActivity(originalIntent);
            } else {
                String uri = intent.getStringExtra("EXTRA_VIEW_NOTE");
                if (!TextUtils.isEmpty(uri)) {
                    Uri viewUri = Uri.parse(uri);

                    // A receiver has no activity task, so the viewer starts in a new task, and
                    // clear top removes any activities stacked above a running viewer.
                    Intent widgetIntent = new Intent(Intent.ACTION_VIEW)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .setData(viewUri);

                    AppGlobals.accountManager().putAccountExtra(widgetIntent, account);
                    widgetIntent.putExtra("EXTRA_DISMISS_KEYGUARD", true);
                    int noteListType = intent.getIntExtra("WIDGET_NOTE_LIST_TYPE", -1);
                    // The -1 default and a value of 0 both add no list types; only positive types
                    // are mapped to a name.
                    if (noteListType > 0) {
                        String[] types = { WidgetUpdateController.getListTypeName(noteListType) };
                        widgetIntent.putExtra("WIDGET_LIST_TYPES", types);
                    }
                    // The content class carried by the broadcast is copied onto the view intent.
                    ContentClass contentClass = ContentClass.fromIntent(intent);
                    contentClass.addToIntent(widgetIntent);
                    context.startActivity(widgetIntent);
                } else {
                    uri = intent.getStringExtra("EXTRA_CHANGE_DATE");
                    if (!TextUtils.isEmpty(uri)) {
                        Intent reminderIntent = new Intent("com.evernote.ui.datetimepicker.action.HEADLESS_MODE")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppGlobals.accountManager().putAccountExtra(reminderIntent, account);
                        // A value of -1 means no date was given, and then the headless date picker
                        // gets no EXTRA_DATE.
                        long newDate = intent.getLongExtra("EXTRA_DATE", -1);
                        if (newDate != -1) {
                            reminderIntent.putExtra("EXTRA_DATE", newDate);
                        }
                        // The change-date extra's value is passed on as the note guid.
                        reminderIntent.putExtra("EXTRA_NOTE_GUID", uri);
                        context.startActivity(reminderIntent);
                    } else {
                        uri = intent.getStringExtra("EXTRA_REMINDER_DONE_UNDONE");
                        if (!TextUtils.isEmpty(uri)) {
                            Intent reminderIntent = new Intent();

                            // A missing complete flag defaults to false, so the service is asked
                            // to mark the reminder undone.
                            if (intent.getBooleanExtra("EXTRA_REMINDER_MARK_COMPLETE", false)) {
                                reminderIntent.setAction("com.evernote.client.ReminderService.action.MARK_DONE");
                            } else {
                                reminderIntent.setAction("com.evernote.client.ReminderService.action.MARK_UNDONE");
                            }

                            AppGlobals.accountManager().putAccountExtra(reminderIntent, account);

                            reminderIntent.putExtra("EXTRA_REMINDER_NOTE_GUID", uri);
                            // The linked notebook guid is copied under the service's own key, and
                            // only when present.
                            if (intent.hasExtra("EXTRA_LINKED_NOTEBOOK_GUID")) {
                                reminderIntent.putExtra("EXTRA_REMINDER_NOTE_LINKEDNB_GUID",
                                        intent.getStringExtra("EXTRA_LINKED_NOTEBOOK_GUID"));
                            }

                            // Done and undone toggles are queued to ReminderService rather than
                            // opening an activity.
                            ReminderService.enqueue(reminderIntent);
                        } else if (intent.getBooleanExtra("EXTRA_QUICK_REMINDER", false)) {
                            Intent quickReminderActivity = new Intent("com.evernote.widget.action.CREATE_NEW_QUICK_REMINDER")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            AppGlobals.accountManager().putAccountExtra(quickReminderActivity, account);
                            // The widget type and theme from the broadcast are copied onto the
                            // quick reminder intent.
                            quickReminderActivity.putExtra("WIDGET_TYPE", intent.getStringExtra("WIDGET_TYPE"));
                            ThemeUtils.copyTheme(intent, quickReminderActivity);
                            context.startActivity(quickReminderActivity);
                        }
                    }
                }

            }

        } catch (Exception e) {
            Log.e("ListClickActionService", "exception in EvernoteWidgetListClickActionService", e);
        }
    }



}
