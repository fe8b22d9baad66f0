package com.evernote.android.collect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.evernote.android.collect.image.CollectBitmapCache
import com.evernote.android.collect.image.CollectImageController
import com.evernote.android.collect.image.CollectImageStore
import com.evernote.android.collect.image.ImageSizeCache
import com.evernote.android.collect.notification.NotificationHelper
import com.evernote.android.collect.session.CollectSession
import com.evernote.android.collect.tracking.CollectEvent
import com.evernote.android.media.processor.MediaProcessor
import com.evernote.client.Tracker
import com.evernote.util.CollectLauncherFactory
import com.evernote.util.DefaultCollectSession
import logging.Logger

/**
 * Entry point of the collect feature: one per process, holding the image store, its caches, the
 * scanner, the settings and the app's collect session.
 */
class CollectManager private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: CollectManager? = null

        @JvmStatic
        fun from(context: Context): CollectManager = getInstance(context)

        @JvmStatic
        fun getInstance(context: Context): CollectManager = instance ?: synchronized(this) {
            instance ?: CollectManager(context.applicationContext).also { instance = it }
        }

        /** The manager made earlier by [from]. */
        @JvmStatic
        fun getInstance(): CollectManager = instance ?: throw IllegalStateException("CollectManager not created")
    }

    internal val appContext = context
    private val settings = CollectSettings(context)
    private val imageSizeCache = ImageSizeCache(context)
    val imageStore = CollectImageStore()
    val bitmapCache = CollectBitmapCache(context, imageSizeCache)
    private val imageScanner = CollectImageScanner(context, imageStore, settings)
    @get:JvmName("sessionInstance")
    private val session: CollectSession by lazy {
        (appContext as? CollectSession.Provider)?.createCollectConfig() ?: DefaultCollectSession()
    }

    private val notificationHelper by lazy { NotificationHelper(appContext) }

    /** The collected images as files to hand out ([CollectContentProvider]). */
    val mediaProcessor by lazy { MediaProcessor(appContext, imageStore) }

    init {
        // The media store job hands each new picture to collect; it schedules itself again after every run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CollectImageUriJob.schedule(appContext)
        }
    }

    fun getSettings() = settings

    fun settings() = settings

    fun session() = session

    fun notificationHelper() = notificationHelper

    /** Reads the images of the collect jobs. */
    fun imageController() = imageScanner

    /** Keeps the images the collect jobs found. */
    fun repository() = imageStore

    /** The session's launcher of the screen a notification's "skip" opens. */
    fun getLauncherFactory(): CollectLauncherFactory? = session as? CollectLauncherFactory

    /** Runs a collect job of the type for the image uris. */
    fun handleImageUris(type: CollectImagesJobType, uris: List<Uri>) = ImageJobDispatcher.enqueue(type, uris)

    fun reportError(e: Throwable) = Logger.e(e, "Collect failed")

    fun post(event: CollectEvent) = trackEvent(event)

    fun getImageLoader() = bitmapCache

    fun getImageScanner() = imageScanner

    fun getImageSizeCache() = imageSizeCache

    fun getSession() = session

    fun trackEvent(event: CollectEvent) = Tracker.trackEvent(event.category, event.action, event.label, event.value)

    /** Keeps the image for the account of the launching intent until a note is made of it. */
    fun saveImage(activity: Activity, image: CollectImageController, launchIntent: Intent) {
        settings.addSavedImage(image.uri.toString())
    }
}
