/*
 * Drives a home-screen app widget. With an account signed in it shows a row of quick-create note
 * shortcuts; otherwise it shows a single open-app button. onUpdate and three broadcast actions all
 * end in updateWidgets, which builds one RemoteViews per widget id and pushes it through
 * AppWidgetManager. Sign-in state comes from a login-result or logout broadcast, or from the
 * account manager on a normal update. The dismissed state of a card is stored in
 * SMART_BULLETIN_PREF, so the card stays hidden on later updates.
 */
package com.evernote.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.evernote.ui.skittles.Skittle;
import com.evernote.ui.widget.EvernoteTextView;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ThemeUtils;
import com.obnevio.verse.R;

/**
 *
 * Implements the Smart Bulletin for widget home
 *
 */
public class LGSmartBulletinWidget extends AppWidgetProvider {
    /**
     * Order matters: the skittle at index i fills slot i of the id arrays below. There are six
     * types and five slots, so the last type, OCR, gets no slot.
     */
    private static final Skittle[] skittleTypes = { Skittle.TEXT, Skittle.CAMERA, Skittle.AUDIO,
            Skittle.HANDWRITING, Skittle.REMINDER, Skittle.OCR };

    /**
     * These ids serve only as a bound in the loop; the click target is the icon image at the same
     * index.
     */
    private static final int[] skittleViewIds = { R.id.skittle_0, R.id.skittle_1,
            R.id.skittle_2, R.id.skittle_3, R.id.skittle_4 };

    private static final int[] iconImageIds = { R.id.icon_img_0, R.id.icon_img_1, R.id.icon_img_2,
            R.id.icon_img_3, R.id.icon_img_4 };

    private static final int[] iconTextIds = { R.id.icon_text_0, R.id.icon_text_1, R.id.icon_text_2,
            R.id.icon_text_3, R.id.icon_text_4 };

    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean loggedIn)
    {
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetIds) {
            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            final RemoteViews views;

            // Signed-in layout: each skittle's icon text is drawn into an off-screen text view and
            // copied to the widget as a bitmap, because RemoteViews cannot host a custom view
            // class.
            if(loggedIn)
            {
                // show logged in view
                views = new RemoteViews(context.getPackageName(), R.layout.lg_smart_bulletin_signed_in);

                // show the appropriate skittles
                int count = 0;

                LayoutInflater inflater = LayoutInflater.from(context);
                EvernoteTextView v;
                // A throwaway parent lets inflate apply the item's layout parameters without
                // attaching the view anywhere.
                LinearLayout linearLayout = new LinearLayout(context);
                for (Skittle skittle : skittleTypes) {
                    v = (EvernoteTextView) inflater.inflate(R.layout.lg_smart_bulletin_skittle_text, linearLayout, false);
                    // init the text view
                    v.setText(skittle.getIcon());
                    v.setGravity(Gravity.CENTER);

                    // build the layout
                    v.measure(0, 0);
                    // measure(0, 0) passes UNSPECIFIED specs, so the view takes its natural size,
                    // and layout gives it those bounds. Without both steps the view stays 0 by 0
                    // and the drawing cache has nothing to capture.
                    v.layout( 0,0,v.getMeasuredWidth(),v.getMeasuredHeight());
                    // take a picture of it
                    v.setDrawingCacheEnabled(true);

                    if (count < iconImageIds.length) {
                        // getDrawingCache renders the laid-out view into a bitmap for this slot's
                        // image.
                        views.setImageViewBitmap(iconImageIds[count], v.getDrawingCache());
                    }

                    if (count < iconTextIds.length) {
                        views.setTextViewText(iconTextIds[count], context.getResources()
                                .getText(
                                        skittle.getTextRes()));
                    }

                    // Each slot's image opens the new-note intent that ThemeUtils builds for its
                    // skittle type, with the active account added as an extra.
                    if (count < skittleViewIds.length && count < skittleTypes.length) {
                        int index = count;
                        Intent cameraIntent = ThemeUtils.getWidgetNewNoteIntent(context, new Intent(), skittleTypes[index]);
                        AppGlobals.accountManager().addAccountExtra(cameraIntent, AppGlobals.accountManager().getActiveAccount());

                        if (cameraIntent != null) {
                            PendingIntent pendingCameraIntent = PendingIntent.getActivity(context, 0, cameraIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            views.setOnClickPendingIntent(iconImageIds[index], pendingCameraIntent);
                        } else {
                            ErrorReporter.report(new Exception("Somehow got a null intent from getWidgetNewNoteIntent: "
                                    + "index:" + index + " with skittle config:" + skittleTypes[index].name()));
                        }
                    }
                    count++;
                }

                // The card stays visible until the dismiss broadcast sets PREF_KEY_CARD_DISMISSED;
                // the card's button sends that broadcast back to this provider.
                SharedPreferences prefs = context.getSharedPreferences("SMART_BULLETIN_PREF", Context.MODE_PRIVATE);
                boolean dismissed = prefs.getBoolean("PREF_KEY_CARD_DISMISSED", false);
                if(dismissed) {
                    views.setViewVisibility(R.id.lg_smart_bulletin_card, View.GONE);
                } else {
                    views.setViewVisibility(R.id.lg_smart_bulletin_card, View.VISIBLE);

                    // on-click
                    // fire the dismiss card action
                    Intent intent = new Intent(context, LGSmartBulletinWidget.class)
                            .setAction("com.evernote.ui.LGSmartBulletinWidget.DISMISS_CARD_ACTION");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.smart_bulletin_card_button, pendingIntent);
                }
            }
            else
            {
                //show logged out view
                views = new RemoteViews(context.getPackageName(),
                        R.layout.lg_smart_bulletin_signed_out);
                // open the app's home screen
                Intent intent = new Intent(context, HomeActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Signed-out layout: the single button launches HomeActivity in a new task, which
                // a start from outside an activity requires.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.button, pendingIntent);
            }

            // Tell the AppWidgetManager to perform an update on the current app
            // widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      super.onReceive(context, intent);

      // Broadcasts with no action or no usable context are ignored once the base class has handled
      // them.
      if (intent == null || TextUtils.isEmpty(intent.getAction()) || context == null || context.getResources() == null) {
        return;
      }

      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      ComponentName thisAppWidget = new ComponentName(context.getPackageName(), LGSmartBulletinWidget.class.getName());
      int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

      // With no placed widgets there is nothing to redraw, so the custom actions are dropped and
      // the dismiss flag is not written.
      if (appWidgetIds == null || appWidgetIds.length == 0) {
        return;
      }

      // A login result counts only when its status extra is 1. Any other status, and a missing
      // extra, which defaults to 0, leave the widgets unchanged.
      if ("com.obnevio.action.LOGIN_RESULT".equals(intent.getAction()) &&
          intent.getIntExtra("status", 0) == 1)
      {
        updateWidgets(context, appWidgetManager, appWidgetIds, true);
      }
      else if("com.obnevio.action.LOGOUT_DONE.V2".equals(intent.getAction()))
      {
        updateWidgets(context, appWidgetManager, appWidgetIds, false);
      }
      else if("com.evernote.ui.LGSmartBulletinWidget.DISMISS_CARD_ACTION".equals(intent.getAction()))
      {
          // set shared pref for dismiss
          SharedPreferences.Editor editor = context.getSharedPreferences("SMART_BULLETIN_PREF", Context.MODE_PRIVATE).edit();
          // commit writes synchronously, so the flag is stored before onUpdate rebuilds the views
          // and reads it.
          editor.putBoolean("PREF_KEY_CARD_DISMISSED", true).commit();

          // refresh
          onUpdate(context, appWidgetManager, appWidgetIds);

      }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // A normal update takes the signed-in state from the account manager, not from a
        // broadcast.
        updateWidgets(context, appWidgetManager, appWidgetIds, AppGlobals.accountManager().isLoggedIn());
    }
}
