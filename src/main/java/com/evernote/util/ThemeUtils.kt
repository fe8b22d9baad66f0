package com.evernote.util

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.login.ClientUtils
import com.evernote.ui.ContractNoUiActivity
import com.evernote.ui.skittles.Skittle
import com.evernote.widget.EvernoteWidgetProvider
import com.evernote.widget.WidgetActionsSettingsActivity
import com.evernote.widget.WidgetSettings
import com.obnevio.login.AppGlobals

/** The home-screen widgets' intents: what their buttons start, for which account and notebook. */
object ThemeUtils {

    private const val EXTRA_WIDGET_TYPE = "WIDGET_TYPE"
    private const val EXTRA_THEME = "EXTRA_WIDGET_THEME"

    @Volatile
    private var context: Context? = null

    /** Remembers the app context the widget intents are built with. */
    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    private fun context(): Context = context ?: AppGlobals.appContext

    /**
     * Takes over a screen request made while nobody is signed in: the sign-in flow starts instead
     * and true is returned.
     */
    @JvmStatic
    fun interceptIntent(intent: Intent, activity: Activity): Boolean = !ClientUtils.ensureLoggedIn(activity, false)

    /** Redraws the placed action-bar widgets, e.g. once the app has started. */
    @JvmStatic
    fun preload() {
        val context = context()
        val manager = AppWidgetManager.getInstance(context) ?: return
        val ids = manager.getAppWidgetIds(ComponentName(context, EvernoteWidgetProvider::class.java))
        if (ids.isNotEmpty()) {
            EvernoteWidgetProvider.updateWidgets(context, manager, ids)
        }
    }

    /** Whether a widget button started this screen. */
    @JvmStatic
    fun isWidgetAction(intent: Intent?): Boolean = !intent?.getStringExtra(EXTRA_WIDGET_TYPE).isNullOrEmpty()

    /** Makes the widget's account the active one. */
    @JvmStatic
    fun checkWidgetAccount(intent: Intent, activity: Activity) {
        val account = AppGlobals.accountManager().getAccountFromIntent(intent) ?: return
        if (account != AppGlobals.accountManager().account) {
            AppGlobals.accountManager().activateForWidget(account)
        }
    }

    /** The notebook the widget saves new notes in. */
    @JvmStatic
    fun getNotebookGuid(intent: Intent): String? =
        intent.getStringExtra("LINKED_NOTEBOOK_GUID") ?: intent.getStringExtra("NOTEBOOK_GUID")

    /**
     * Gives a screen started from a widget the widget's look (the theme carried in the intent);
     * called before the activity's super.onCreate.
     */
    @JvmStatic
    fun applyTheme(intent: Intent?, activity: Activity) {
        val theme = intent?.getIntExtra(EXTRA_THEME, 0) ?: 0
        if (theme != 0) {
            activity.setTheme(theme)
        }
    }

    /** Carries the widget's look over to the screen it starts. */
    @JvmStatic
    fun copyTheme(from: Intent, to: Intent) {
        if (from.hasExtra(EXTRA_THEME)) {
            to.putExtra(EXTRA_THEME, from.getIntExtra(EXTRA_THEME, 0))
        }
    }

    /** The app's launcher icon, which the widgets show. */
    @JvmStatic
    fun getWidgetIcon(context: Context): android.graphics.drawable.Drawable =
        context.packageManager.getApplicationIcon(context.applicationInfo)

    @JvmStatic
    fun isBusinessWidget(settings: WidgetSettings): Boolean = settings.account?.isBusiness == true

    /** A widget whose account is not signed in sends every button to the app instead. */
    @JvmStatic
    fun needsRedirect(settings: WidgetSettings): Boolean = settings.account?.isLoggedIn() != true

    @JvmStatic
    fun getRedirectPendingIntent(): PendingIntent {
        val context = context()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        return PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /** What an action-bar button (by its action id) starts, for the widget's account and notebook. */
    @JvmStatic
    fun getActionIntent(action: Int, settings: WidgetSettings): Intent {
        val widgetAction = when (action) {
            1 -> "com.evernote.widget.action.NEW_SNAPSHOT"
            2 -> "com.evernote.widget.action.NEW_VOICE_NOTE"
            3 -> "com.evernote.widget.action.NEW_HANDWRITING"
            4 -> "com.evernote.widget.action.CREATE_NEW_QUICK_REMINDER"
            5 -> "com.evernote.widget.action.CREATE_NEW_NOTE"
            9 -> "com.obnevio.action.SEARCH"
            11 -> "com.evernote.widget.action.NEW_ATTACHMENT"
            15 -> "com.evernote.widget.action.WIDGET_OCR"
            else -> "com.evernote.widget.action.CREATE_QUICK_NOTE"
        }
        val intent = Intent(widgetAction).setClass(context(), ContractNoUiActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("NOTEBOOK_GUID", settings.saveInGuid)
        if (settings.saveInLinked) {
            intent.putExtra("LINKED_NOTEBOOK_GUID", settings.saveInGuid)
        }
        AppGlobals.accountManager().putAccount(intent, settings.account)
        return intent
    }

    /** The settings button opens the widget's settings. */
    @JvmStatic
    fun setSettingsButtonAction(context: Context, views: RemoteViews, settings: WidgetSettings, viewId: Int) {
        val intent = WidgetActionsSettingsActivity.createIntent(context, settings).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, settings.widgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    /** A new note of the button's kind, started from a launcher widget. */
    @JvmStatic
    fun getWidgetNewNoteIntent(context: Context, intent: Intent, skittle: Skittle): Intent {
        val action = when (skittle) {
            Skittle.CAMERA -> "com.evernote.widget.action.NEW_SNAPSHOT"
            Skittle.AUDIO -> "com.evernote.widget.action.NEW_VOICE_NOTE"
            Skittle.OCR -> "com.evernote.widget.action.WIDGET_OCR"
            Skittle.HANDWRITING -> "com.evernote.widget.action.NEW_HANDWRITING"
            Skittle.ATTACHMENT -> "com.evernote.widget.action.NEW_ATTACHMENT"
            Skittle.REMINDER -> "com.evernote.widget.action.CREATE_NEW_QUICK_REMINDER"
            Skittle.MIND_MAP -> "com.evernote.widget.action.NEW_MINDMAP_NOTE"
            Skittle.SUPER_NOTE -> "com.evernote.widget.action.SUPER_NOTE"
            Skittle.TEXT -> "com.evernote.widget.action.CREATE_QUICK_NOTE"
        }
        return intent.setAction(action).setClass(context, ContractNoUiActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
