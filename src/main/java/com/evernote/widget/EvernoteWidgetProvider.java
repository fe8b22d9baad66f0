/*
 * Builds and refreshes the action-bar widgets and keeps their stored notebook choice in step with
 * notebook broadcasts. updateWidgets loads each widget's WidgetSettings from WidgetInfoStore,
 * builds a RemoteViews from them and pushes it through AppWidgetManager. setButtonAction gives
 * each button its PendingIntent, and the list widget provider reuses it together with buttonIds
 * and defaultActions. onReceive sends its own update action, notebook renames and notebook
 * deletions to updateWidgets after changing stored settings where needed; standard callbacks reach
 * onUpdate through the superclass. Failures while receiving are reported or logged rather than
 * thrown.
 */
package com.evernote.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ThemeUtils;
import com.evernote.util.WidgetTracker;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Widget provider for the action bar widgets
 */
public class EvernoteWidgetProvider extends BaseWidgetProvider {
  /**
   * Built from the simple class name, so it differs from the list provider's action; onReceive
   * matches it to rebuild one widget.
   */
  public static final String actionUpdate = EvernoteWidgetProvider.class.getSimpleName() + ".ACTION_UPDATE";
  /**
   * Logger shared by the static and instance methods of this provider.
   */
  protected static final Logger2 logger = Logger2.getLogger(EvernoteWidgetProvider.class);

  /** button view ids and their default actions */
  public static final int[] buttonIds  = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
      R.id.btn_5
  };
  /**
   * Positions line up with buttonIds. In updateWidgets, codes 0 to 3 pick the quick note, camera,
   * audio and handwriting icons, and 13 picks the settings icon and the settings click handler.
   */
  public static final int[] defaultActions = {
      0,
      1,
      2,
      3,
      13
  };

  /**
   * Attaches a click PendingIntent for one action to one button view. Normally it opens the intent
   * that ThemeUtils builds for the action; for a business widget still on DEFAULT_GUID it opens a
   * notebook-choosing settings screen that carries that intent along.
   */
  public static void setButtonAction(Context context, RemoteViews widgetViews, int viewId, int action, WidgetSettings widgetSettings) {
    // some widgets only get the redirect intent on their buttons
    if (ThemeUtils.needsRedirect(widgetSettings)) {
      // The redirect replaces any action-specific intent, so neither the action nor the notebook
      // setting is looked at.
      widgetViews.setOnClickPendingIntent(viewId, ThemeUtils.getRedirectPendingIntent());
      return;
    }

    Intent clickActionIntent = ThemeUtils.getActionIntent(action, widgetSettings);
    // The tracker name for these settings is attached to every action intent built past the
    // redirect check.
    clickActionIntent.putExtra("WIDGET_TYPE", WidgetTracker.trackerNameForSettings(widgetSettings));

    // When a business widget still saves to DEFAULT_GUID, the click opens a settings screen that
    // forces a business notebook choice, and the built action intent travels with it as
    // POSTPONED_ACTION_INTENT.
    if ("DEFAULT_GUID".equalsIgnoreCase(widgetSettings.saveInGuid)
        && ThemeUtils.isBusinessWidget(widgetSettings)) {
      Intent chooseIntent = new Intent();
      IntentUtil.putWidgetId(chooseIntent, widgetSettings.widgetId);
      Class<? extends Activity> settingsActivityClass = null;
      // widgetType 0 opens WidgetActionsSettingsActivity and widgetType 3 opens
      // Widget4x2SettingsActivity.
      if (widgetSettings.widgetType == 0) {
        settingsActivityClass = WidgetActionsSettingsActivity.class;
      } else if (widgetSettings.widgetType == 3) {
        settingsActivityClass = Widget4x2SettingsActivity.class;
      }
      chooseIntent.setClass(context, settingsActivityClass);
      chooseIntent.putExtra("settings_button_clicked", WidgetTracker.trackerNameForSettings(widgetSettings));

      AppGlobals.accountManager().putAccountExtra(chooseIntent, widgetSettings.account);
      chooseIntent.putExtra("FORCE_BUSINESS_NOTEBOOK_SELECT", true);
      chooseIntent.putExtra("POSTPONED_ACTION_INTENT", clickActionIntent);
      // From here on the PendingIntent wraps the settings intent instead of the action intent.
      clickActionIntent = chooseIntent;
    }

    // the request code combines the widget id and the action so the PendingIntents stay distinct
    int requestCode = (widgetSettings.widgetId << 6) + action;
    // Example of the request code: widget 5 with action 2 gives 5 * 64 + 2 = 322, and with action
    // 13 it gives 333, so codes differ per widget and action while actions stay below 64 (the
    // codes shown go up to 15). FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces
    // its extras.
    PendingIntent pi = PendingIntent.getActivity(context, requestCode, clickActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    widgetViews.setOnClickPendingIntent(viewId, pi);
  }

  /**
   * rebuilds and pushes the views of the given widgets
   */
  public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {

    // A null id array does nothing.
    if (appWidgetIds == null) {
      return;
    }

    for (int appWidgetId : appWidgetIds) {
      WidgetSettings widgetSettings = WidgetInfoStore.load(context, appWidgetId);
      // Only widgets whose stored variant is 12 are rebuilt; ids with no stored settings or
      // another variant get no update from this method.
      if (widgetSettings != null && widgetSettings.variant == 12) {
        // 4x1 layout
        int layoutId = ThemeUtils.isBusinessWidget(widgetSettings) ? R.layout.button_layout_list_4x1_biz : R.layout.button_layout_list_4x1;

        // The settings are loaded again after the layout is created; if that second load returns
        // null, the bare layout is still pushed below.
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), layoutId);
        widgetSettings = WidgetInfoStore.load(context, appWidgetId);

        if (widgetSettings != null) {
          final int[] buttonActions;
          // An actionIds[0] of -1 selects defaultActions; otherwise a copy of the stored ids is
          // used, and it must hold at least five entries for the loop.
          if (widgetSettings.actionIds[0] == -1) {
            logger.debug("using default btn actions", null);
            buttonActions = defaultActions;
          } else {
            logger.debug("using btn actions from settings", null);
            buttonActions = Arrays.copyOf(widgetSettings.actionIds, widgetSettings.actionIds.length);
          }

          // The logo button opens whatever IntentUtil builds for these settings.
          widgetViews.setOnClickPendingIntent(R.id.icon_btn, IntentUtil.getLogoClickIntent(context, widgetSettings));

          // configure the action bar button icons and button click actions
          int btnIndex = 0;
          for (int id : buttonIds) {
            // determine icon resource for button id
            int resource = 0;
            // There is no default case: an unknown code leaves resource at 0 and the visibility
            // unchanged, and code -1 hides the slot.
            switch (buttonActions[btnIndex]) {
              case -1:
                widgetViews.setViewVisibility(id, View.INVISIBLE);
                break;
              case 0:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.QUICK_NOTE.mDrawableId;
                break;
              case 1:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.CAMERA.mDrawableId;
                break;
              case 2:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.AUDIO.mDrawableId;
                break;
              case 3:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.HANDWRITING.mDrawableId;
                break;
              case 4:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.REMINDER.mDrawableId;
                break;
              case 5:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.TEXT_NOTE.mDrawableId;
                break;
              case 9:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.SEARCH.mDrawableId;
                break;
              case 11:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.ATTACHMENT.mDrawableId;
                break;
              case 13:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.SETTINGS.mDrawableId;
                break;
              case 14:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = R.drawable.ic_list_bar_camera;
                break;
              case 15:
                widgetViews.setViewVisibility(id, View.VISIBLE);
                resource = WidgetActionsSettingsActivity.ActionBarIconType.OCR.mDrawableId;
                break;
            }

            // Only a positive resource is applied, so a slot with an unknown code or code -1 keeps
            // its layout image.
            if (resource > 0) {
              widgetViews.setImageViewResource(id, resource);
            }

            // Code 13 gets the settings click handler; every other code, including -1, gets
            // setButtonAction.
            if (buttonActions[btnIndex] == 13) {
              ThemeUtils.setSettingsButtonAction(context, widgetViews, widgetSettings, id);
            } else {
              setButtonAction(context, widgetViews, id, buttonActions[btnIndex], widgetSettings);
            }
            btnIndex++;
          }

          // widget title/business widget
          Account account = widgetSettings.account;
          // The business name is shown with an em dash in front, and only when the account has a
          // business and the name is not empty; otherwise the layout's text stays.
          if (account != null && account.hasBusiness()) {
            String businessName = account.info().getBusinessName();
            if (!TextUtils.isEmpty(businessName)) {
              businessName = String.format("\u2014%s", businessName);
              widgetViews.setTextViewText(R.id.business_name, businessName);
            }
          }

          String title = widgetSettings.saveInName;
          // An empty notebook name leaves the layout's default title.
          if (!TextUtils.isEmpty(title)) {
            widgetViews.setTextViewText(R.id.title, title);
          }

          // change action bar drawables based on theme
          if (widgetSettings.theme != 1) {
            // Theme 1 selects the dark backgrounds, logo and settings icon; any other value
            // selects the green set.
            widgetViews.setInt(R.id.bg_widget_action_bar_top, "setBackgroundResource",
                R.drawable.bg_widget_green_action_bar_top);
            widgetViews.setInt(R.id.bg_widget_action_bar_bottom, "setBackgroundResource",
                R.drawable.bg_widget_green_action_bar_bottom);

            // set logo drawable
            widgetViews.setImageViewResource(R.id.icon_btn, R.drawable.ic_list_evernote_logo);

            // set settings icon
            widgetViews.setImageViewResource(R.id.settings, R.drawable.ic_settings_4x1widget);
          } else {
            widgetViews.setInt(R.id.bg_widget_action_bar_top, "setBackgroundResource",
                R.drawable.widget_top_background_dark);
            widgetViews.setInt(R.id.bg_widget_action_bar_bottom, "setBackgroundResource",
                R.drawable.widget_bottom_background_dark);

            // set logo drawable
            widgetViews.setImageViewResource(R.id.icon_btn, R.drawable.ic_list_evernote_logo_darktheme);

            // set settings icon
            widgetViews.setImageViewResource(R.id.settings, R.drawable.ic_settings_4x1darkwidget);
          }

          // settings button click action
          ThemeUtils.setSettingsButtonAction(context, widgetViews, widgetSettings, R.id.settings);
        }

        // The views are pushed for each variant-12 widget, including when the second settings load
        // returned null.
        appWidgetManager.updateAppWidget(appWidgetId, widgetViews);
      }
    }
  }

  // ============================
  //
  // Methods to handle widget lifecycle callbacks
  //
  // ============================

  @Override
  public void onDeleted(final Context context, final int[] appWidgetIds) {
    // clean up the stored widget settings on a background thread
    super.onDeleted(context, appWidgetIds);

    // Only the stored settings are removed, on a new thread that is not awaited.
    new Thread(new Runnable() {
      @Override
      public void run() {
        for (int appWidgetId : appWidgetIds) {
          WidgetInfoStore.delete(context, appWidgetId);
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
  public void onReceive(Context context, Intent intent) {
    // A null context or missing resources falls back to the application context; if that is also
    // unusable, the failure is reported and the broadcast is dropped.
    if (context == null || context.getResources() == null) {
      context = Evernote.getAppContext();
    }

    if (context == null || context.getResources() == null) {
      ErrorReporter.report(new IllegalArgumentException("context.getResources() is still null even after using application context"));
      return;
    }

    // A NullPointerException from the superclass's dispatch is reported and stops the handling of
    // this broadcast.
    try {
      super.onReceive(context, intent);
    } catch (NullPointerException e) {
      ErrorReporter.report(e);
      return;
    }

    try {
      final String action = intent.getAction();
      // Unlike the list provider, this rebuilds the single widget right away in the receiver
      // instead of queuing a job.
      if (actionUpdate.equals(action)) {
        // update of a single widget requested
        int widgetId = IntentUtil.getWidgetId(intent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateWidgets(context, appWidgetManager, new int[]{widgetId});
      } else if ("com.obnevio.action.NOTEBOOK_RENAMED".equals(action)) {
        String notebook_guid = intent.getStringExtra("notebook_guid");
        String renamedNotebookName = intent.getStringExtra("notebook_new_name");
        // The rename is handed to NotebookRenameHandler together with this provider class.
        NotebookRenameHandler.updateNotebookName(context, notebook_guid, renamedNotebookName, EvernoteWidgetProvider.class);
      } else if ("com.obnevio.action.NOTEBOOK_LOCAL_DELETED".equals(action) || "com.obnevio.action.NOTEBOOK_DELETED".equals(action)) {
        Bundle intentExtras = intent.getExtras();
        if (intentExtras != null) {
          // Every entry that loadAll returns whose saveInGuid appears in the deleted list is reset
          // to DEFAULT_GUID with the default notebook name, saved, and then rebuilt. A missing
          // list or settings map does nothing.
          ArrayList<String> deletedNotebookGuids = intentExtras.getStringArrayList("notebook_guids");
          Map<Integer, WidgetSettings> settingsMap = WidgetInfoStore.loadAll(context);
          if (settingsMap != null && deletedNotebookGuids != null) {
            for (Integer key : settingsMap.keySet()) {
              WidgetSettings value = settingsMap.get(key);
              if (value != null && deletedNotebookGuids.contains(value.saveInGuid)) {
                value.saveInGuid = "DEFAULT_GUID";
                value.saveInName = context.getString(R.string.default_notebook);
                WidgetInfoStore.save(context, value);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                updateWidgets(context, widgetManager, new int[]{key});
              }
            }
          }
        }
      }
    } catch (Throwable t) {
      // Any Throwable from handling the action is logged at info level and not rethrown.
      logger.info("Couldn't update widget", t);
    }
  }

  @Override
  public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
    // Every id the system passes is handed to updateWidgets, which skips the ones that are not
    // variant 12.
    updateWidgets(context, appWidgetManager, appWidgetIds);
  }
}
