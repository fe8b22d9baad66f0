/*
 * Confirms a newly added home-screen widget and completes its configuration. onCreate reads the
 * widget id, prepares widget settings and shows an explanatory dialog only the first time, tracked
 * by a global flag; on later additions it goes straight to dismissDialog. dismissDialog saves the
 * settings, returns RESULT_OK with the widget id, logs the addition and queues a widget refresh
 * before closing.
 */
package com.evernote.messages;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evernote.client.Tracker;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.AppSettings;
import com.evernote.ui.dialog.MaterialLargeDialogActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.widget.SvgImageView;
import com.obnevio.login.AppGlobals;
import com.evernote.widget.EvernoteWidgetListService;
import com.evernote.widget.WidgetInfoStore;
import com.evernote.widget.WidgetSettings;
import com.obnevio.verse.R;

/**
 * Dialog shown after a widget is added. It is shown only once;
 * {@link com.evernote.AppSettings#DialogShownFlag} records that it was shown.
 */
public class WidgetDialogActivity extends MaterialLargeDialogActivity
{

    protected final static Logger2 LOGGER = Logger2.forClass(WidgetDialogActivity.class);

    /*widget config struct*/
    protected WidgetSettings widgetConfig = null;

    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * 12 dp converted to pixels once, when the class loads.
     */
    private static final int padding = DisplayUtils.dpToPx(12);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Starts out cancelled, so leaving before dismissDialog returns RESULT_CANCELED; under the
        // app-widget configuration contract the host then does not keep the widget.
        setResult(RESULT_CANCELED);

        appWidgetId = IntentUtil.getAppWidgetId(getIntent());

        // Falls back to the standard app-widget extra when the helper returns -1.
        if (appWidgetId == -1) {
            appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a widget id there is nothing to configure, so the activity closes with the
        // cancelled result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        widgetConfig = new WidgetSettings(this, appWidgetId, 3, 13);

        // The flag is global, so only the first widget ever added shows the dialog; later ones are
        // confirmed silently through dismissDialog.
        if (AppSettings.DialogShownFlag.getValue()) {
            LOGGER.debug("Already shown dialog activity, skipping.", null);
            dismissDialog();
            return;
        } else {
            AppSettings.DialogShownFlag.setValue(Boolean.TRUE);
        }

        // Make the cover color match the dialog background
        int coverColor = getResources().getColor(R.color.widget_dialog_background);
        setCoverColor(coverColor);

        // No bottom padding, so the artwork reaches the dialog body.
        coverContainer.setPadding(padding, padding, padding, 0);

        // Inflates the cover stub on first use and clears it so it is not inflated a second time.
        if (coverImage == null && coverStub != null) {
            coverImage = (SvgImageView) coverStub.inflate();
            coverStub = null;
        }

        coverImage.setCorners(DisplayUtils.dpToPx(4), true, false);
        coverImage.setAdjustHeight(true);
        FrameLayout.LayoutParams coverImageParam = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        coverImageParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverImageParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        coverImageParam.rightMargin = 0;
        coverImageParam.leftMargin = 0;
        coverImageParam.bottomMargin = 0;
        coverImageParam.topMargin = 0;

        setCoverResource(R.raw.widget_dialog);


        // The multiple-context message is used only when there are several accounts and the
        // current one is a business user.
        if (AppGlobals.accountManager().hasMultipleAccounts() && getAccount().getInfo().isBusinessUser()) {
            setMessageResource(R.string.evernote_widget_dialog_msg_multiple_context);
        } else {
            setMessageResource(R.string.evernote_widget_dialog_msg);
        }


        setPaddingDp(12);
        setPositiveButton(R.string.got_it, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

    }

    @Override
    protected void dismissDialog()
    {
        // Settings are saved before RESULT_OK tells the host the widget is ready.
        WidgetInfoStore.save(this, widgetConfig);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);

        // analytics
        LOGGER.debug("widget-analytics widget 4x2 has been added", null);
        Tracker.EventTracker2.trackEvent("widget", "add_widget", "widget_4x2", 0L);

        // Send update intent
        try {
            // Asks the widget list service to refresh data and buttons for this widget; any
            // failure is logged and does not stop the dialog from closing.
            Intent incomingIntent = new Intent(Intent.ACTION_RUN);
            incomingIntent.putExtra("CAUSE_OF_UPDATE", "com.evernote.WIDGET_SETTINGS_CHANGED");
            incomingIntent.putExtra("WIDGET_ID", widgetConfig.widgetId);
            incomingIntent.putExtra("EXTRA_NOTIFY_DATA_CHANGED", true);
            incomingIntent.putExtra("EXTRA_BUTTON_UPDATE", true);
            EvernoteWidgetListService.enqueueWidgetWork(incomingIntent);
        } catch (Exception e) {
            LOGGER.error("Error updating widgets", e);
        }

        // The base dismissal runs last, after the result has been set.
        super.dismissDialog();
    }

    @Override
    protected boolean isLoginRequired()
    {
        // The dialog can open without a signed-in user.
        return false;
    }

    @Override
    protected boolean isPinLockable() {
        // The dialog is not held behind the PIN lock.
        return false;
    }

    @Override
    public Card.CardType getMessageKey() {
        // Not tied to any message card.
        return null;
    }

}
