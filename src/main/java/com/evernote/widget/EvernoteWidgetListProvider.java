/*
 * Receives lifecycle callbacks and broadcasts for the list widget and turns each one into an
 * ACTION_RUN intent queued on EvernoteWidgetListService, which does the loading and rendering;
 * only bindListViews edits RemoteViews here. Size changes arrive either as standard option changes
 * or as two launcher-specific resize broadcasts, and each is reduced to a show-list or hide-list
 * cause. A per-widget WidgetLoadState, shared with the service, carries a refreshing flag: one
 * resize broadcast sets it, and the next options change for that widget clears it and returns, so
 * a single resize queues a single job. Deleting a widget clears its stored settings, error state
 * and load state.
 */
package com.evernote.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.util.LogUtil;
import com.evernote.util.ThemeUtils;
import com.evernote.widget.EvernoteWidgetListService.WidgetLoadState;
import com.obnevio.verse.R;

import java.util.Arrays;

/**
 * Widget provider for the list widget
 */
public class EvernoteWidgetListProvider extends BaseWidgetProvider {
  /**
   * Logger shared by the static and instance methods of this provider.
   */
  protected static final Logger2 logger = Logger2.getLogger(EvernoteWidgetListProvider.class);
  /**
   * Built from the simple class name, so it differs from EvernoteWidgetProvider.actionUpdate;
   * onReceive matches it to queue an update for one widget.
   */
  public static final String   actionUpdate   = EvernoteWidgetListProvider.class.getSimpleName() + ".ACTION_UPDATE";

  /** button view ids and their default actions */
  static final int[]                              buttonIds            = EvernoteWidgetProvider.buttonIds;
  /**
   * Both arrays are taken from EvernoteWidgetProvider, so this widget uses the same five button
   * views and the same defaults {0, 1, 2, 3, 13}; changing either array there changes this widget
   * too.
   */
  static final int[]                              defaultActions       = EvernoteWidgetProvider.defaultActions;

  /**
   * shows or hides the note list depending on the widget's height
   */
  @Override
  public void onAppWidgetOptionsChanged(Context context, final AppWidgetManager appWidgetManager, final int widgetId, Bundle newOptions) {
    // The superclass runs first, so its handling is done before this method decides whether to
    // queue a job.
    super.onAppWidgetOptionsChanged(context, appWidgetManager, widgetId, newOptions);

    // a launcher resize event already queued the update, so skip this one options change
    WidgetLoadState loadState = EvernoteWidgetListService.getWidgetLoadState(widgetId);
    // The flag is checked and cleared under the load state's lock as one step. In this class it is
    // set only by the resize branch of onReceive, so the options change that follows such a resize
    // returns here without queuing a second show/hide job.
    synchronized (loadState) {
      if (loadState.refreshing) {
        loadState.refreshing = false;
        return;
      }
    }

    final int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
    final int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

    final int nRows;
    // Only minHeight decides the row count. For example, 150 gives 2 rows and therefore
    // EXTRA_SHOW_LIST, while 100 gives 1 row and EXTRA_HIDE_LIST; beyond that split the row count
    // does not affect the intent.
    if (minHeight >= 250) {
      nRows = 4;
    } else if (minHeight >= 180) {
      nRows = 3;
    } else if (minHeight >= 110) {
      nRows = 2;
    } else {
      nRows = 1;
    }

    logger.debug("onAppWidgetOptionsChanged called for " + widgetId, null);

    // The same three extras are built in both resize branches of onReceive, so their keys and
    // cause values must stay in step with these.
    Intent onAppWidgetOptionsChangedBroadcast = new Intent(Intent.ACTION_RUN);
    onAppWidgetOptionsChangedBroadcast.putExtra("WidgetProviderClass", EvernoteWidgetListProvider.class.getName());
    onAppWidgetOptionsChangedBroadcast.putExtra("WIDGET_ID", widgetId);
    if (nRows <= 1) {
      onAppWidgetOptionsChangedBroadcast.putExtra("CAUSE_OF_UPDATE", "EXTRA_HIDE_LIST");
    } else {
      onAppWidgetOptionsChangedBroadcast.putExtra("CAUSE_OF_UPDATE", "EXTRA_SHOW_LIST");
    }

    // Here the job goes straight through EvernoteJobIntentService.enqueueJob, while onReceive uses
    // EvernoteWidgetListService.enqueueWidgetWork.
    EvernoteJobIntentService.enqueueJob(EvernoteWidgetListService.class, onAppWidgetOptionsChangedBroadcast);
  }

  @Override
  public void onDeleted(final Context context, final int[] appWidgetIds) {
    // clean up the stored widget state on a background thread
    super.onDeleted(context, appWidgetIds);

    // Cleanup runs on a new thread after super.onDeleted returns and is not awaited. Each id gets
    // all three cleanups: stored settings, error state and load state.
    new Thread(new Runnable() {
      @Override
      public void run() {
        for (int appWidgetId : appWidgetIds) {
          WidgetInfoStore.delete(context, appWidgetId);
          EvernoteWidgetListService.clearWidgetErrorState(appWidgetId);
          EvernoteWidgetListService.removeWidgetLoadState(appWidgetId);
        }
      }
    }).start();
  }

  @Override
  public void onDisabled(final Context context) {
    // Turns the update controller off once the system reports that no widget of this provider is
    // left.
    WidgetUpdateController.setEnabled(context, false);
  }

  @Override
  public void onReceive(final Context context, Intent intent) {
    // The superclass dispatches standard widget broadcasts to callbacks such as onUpdate and
    // onDeleted; only custom actions are handled below.
    super.onReceive(context, intent);
    final String action = intent.getAction();
    logger.debug("action " + action + " called", null);
    if (actionUpdate.equals(action)) {
      // update of a single widget requested
      final int widgetId = IntentUtil.getWidgetId(intent);

      logger.info("ACTION_UPDATE received for mWidgetId=" + widgetId, null);

      // The single-widget update carries WIDGET_ID but no CAUSE_OF_UPDATE.
      Intent onUpdateBroadcast = new Intent(Intent.ACTION_RUN);
      onUpdateBroadcast.putExtra("WidgetProviderClass", EvernoteWidgetListProvider.class.getName());
      onUpdateBroadcast.putExtra("WIDGET_ID", widgetId);

      EvernoteWidgetListService.enqueueWidgetWork(onUpdateBroadcast);
    } else if ("com.sec.android.widgetapp.APPWIDGET_RESIZE".equals(action)) {
      Bundle extras = intent.getExtras();
      if (extras != null) {
        // Both keys must be present, otherwise the broadcast is ignored. This branch does not set
        // the refreshing flag, unlike the branch below.
        if (extras.containsKey("widgetspany") && extras.containsKey("mWidgetId")) {
          int widgetSpanY = extras.getInt("widgetspany");
          int theWidgetId = extras.getInt("mWidgetId");

          // shows or hides the note list depending on the widget's row span
          Intent onAppWidgetOptionsChangedBroadcast = new Intent(Intent.ACTION_RUN);
          onAppWidgetOptionsChangedBroadcast.putExtra("WidgetProviderClass", EvernoteWidgetListProvider.class.getName());
          onAppWidgetOptionsChangedBroadcast.putExtra("WIDGET_ID", theWidgetId);
          // Only a span of exactly 1 hides the list; any other span shows it.
          if (widgetSpanY == 1) {
            onAppWidgetOptionsChangedBroadcast.putExtra("CAUSE_OF_UPDATE", "EXTRA_HIDE_LIST");
          } else {
            onAppWidgetOptionsChangedBroadcast.putExtra("CAUSE_OF_UPDATE", "EXTRA_SHOW_LIST");
          }

          EvernoteWidgetListService.enqueueWidgetWork(onAppWidgetOptionsChangedBroadcast);
        }
      }
    } else if ("com.motorola.blur.home.ACTION_SET_WIDGET_SIZE".equals(action)) {
      // Motorola launcher resize events
      Bundle extras = intent.getExtras();
      if (extras != null) {
        // Without both spanY and appWidgetId the broadcast is ignored and the flag stays
        // untouched.
        if (extras.containsKey("spanY") && extras.containsKey("appWidgetId")) {
          int spanY = extras.getInt("spanY");
          int appWidgetId = extras.getInt("appWidgetId");
          Intent onAppWidgetOptionsChangedBroadcast = new Intent(Intent.ACTION_RUN);
          onAppWidgetOptionsChangedBroadcast.putExtra("WidgetProviderClass", EvernoteWidgetListProvider.class.getName());
          onAppWidgetOptionsChangedBroadcast.putExtra("WIDGET_ID", appWidgetId);
          if (spanY == 1) {
            onAppWidgetOptionsChangedBroadcast.putExtra("CAUSE_OF_UPDATE", "EXTRA_HIDE_LIST");
          } else {
            onAppWidgetOptionsChangedBroadcast.putExtra("CAUSE_OF_UPDATE", "EXTRA_SHOW_LIST");
          }

          EvernoteWidgetListService.enqueueWidgetWork(onAppWidgetOptionsChangedBroadcast);

          // the options change that follows this resize is skipped
          WidgetLoadState loadState = EvernoteWidgetListService.getWidgetLoadState(appWidgetId);
          // The flag is set after the job is queued, so the next onAppWidgetOptionsChanged for
          // this widget clears it and skips its own job.
          synchronized (loadState) {
            loadState.refreshing = true;
          }
        }
      }
    }
  }

  @Override
  public void onRestored(final Context context, final int[] oldWidgetIds, final int[] newWidgetIds) {
    super.onRestored(context, oldWidgetIds, newWidgetIds);
    logger.debug("!!! onRestored called : old = " + LogUtil.arrayToString(oldWidgetIds) + " new = " + Arrays.toString(newWidgetIds), null);
  }

  @Override
  public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
    logger.info("onUpdate received ", null);
    // Error states of all widgets are cleared before the full refresh is queued.
    EvernoteWidgetListService.clearWidgetErrorStates();


    // No WIDGET_ID is put on this intent, unlike the single-widget path in onReceive.
    Intent onUpdateBroadcast = new Intent(Intent.ACTION_RUN);
    onUpdateBroadcast.putExtra("WidgetProviderClass", EvernoteWidgetListProvider.class.getName());

      EvernoteJobIntentService.enqueueJob(EvernoteWidgetListService.class, onUpdateBroadcast);

  }

  /**
   * Fills in a list widget's action bar: logo click, the five action buttons and the themed bar
   * background. It only edits the given views and never pushes them, so the caller must still
   * apply them. Null settings leave the views unchanged.
   */
  public static void bindListViews(Context context, RemoteViews list, @Nullable WidgetSettings widgetSettings) {
    if (widgetSettings == null) {
      return;
    }

    final int[] buttonActions;
    // An actionIds[0] of -1 selects the shared defaults; otherwise a copy of the stored ids is
    // used. Either array needs at least five entries, since the loop indexes it once per entry of
    // buttonIds.
    if (widgetSettings.actionIds[0] == -1) {
      buttonActions = defaultActions;
    } else {
      buttonActions = Arrays.copyOf(widgetSettings.actionIds, widgetSettings.actionIds.length);
    }

    list.setOnClickPendingIntent(R.id.icon_btn, IntentUtil.getLogoClickIntent(context, widgetSettings));

    // configure the action bar button icons and button click actions
    int btnIndex = 0;
    for (int id : buttonIds) {
      // Code -1 hides the slot but keeps its space (INVISIBLE, not GONE). An unknown code clears
      // the image but leaves the slot's visibility as it was.
      switch (buttonActions[btnIndex]) {
        case -1:
          list.setViewVisibility(id, View.INVISIBLE);
          break;
        case 0:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_quick_note);
          break;
        case 1:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_camera);
          break;
        case 2:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_audio);
          break;
        case 3:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_handwriting);
          break;
        case 4:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_reminder);
          break;
        case 5:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_text_note);
          break;
        case 9:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_search);
          break;
        case 11:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_attachment);
          break;
        case 13:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.vd_widget_settings_icon);
          break;
        case 14:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.ic_list_bar_camera);
          break;
        case 15:
          list.setViewVisibility(id, View.VISIBLE);
          list.setImageViewResource(id, R.drawable.vd_ocr);
          break;
        default:
          list.setImageViewResource(id, 0);
          break;
      }

      // Code 13 gets the settings click handler; every other code, including -1, goes through
      // setButtonAction, so a hidden slot still has a click intent.
      if (buttonActions[btnIndex] == 13) {
        ThemeUtils.setSettingsButtonAction(context, list, widgetSettings, id);
      } else {
        EvernoteWidgetProvider.setButtonAction(context, list, id, buttonActions[btnIndex], widgetSettings);
      }
      btnIndex++;
    }

    // Both bar backgrounds are hidden first, so exactly one of them is visible after the theme
    // check.
    list.setViewVisibility(R.id.btn_bar_bg_green, View.GONE);
    list.setViewVisibility(R.id.btn_bar_bg_black, View.GONE);

    // change action bar drawables based on theme
    if (widgetSettings.theme != 1) {
      // Theme 1 selects the black bar and the dark logo, and any other value selects the green
      // bar. Both branches set the fifth button's image to the settings drawable, replacing
      // whatever the loop chose for that slot.
      list.setViewVisibility(R.id.btn_bar_bg_green, View.VISIBLE);
      list.setImageViewResource(EvernoteWidgetProvider.buttonIds[4], R.drawable.vd_widget_settings_icon);
      list.setImageViewResource(R.id.icon_btn, R.drawable.ic_list_evernote_logo);
    } else {
      list.setViewVisibility(R.id.btn_bar_bg_black, View.VISIBLE);
      list.setImageViewResource(EvernoteWidgetProvider.buttonIds[4], R.drawable.vd_widget_settings_icon);
      list.setImageViewResource(R.id.icon_btn, R.drawable.ic_list_evernote_logo_darktheme);
    }

  }
}
