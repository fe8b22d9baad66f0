/*
 * Sends analytics events to an IMagicCameraAppService and keeps any event it cannot deliver in a
 * pending list, which is also saved as a string set in MagicPref under TRACKING_EVENTS. A single
 * shared instance comes from instance(), which rebinds the app helper and the service on every
 * call. trackEvent, trackDataWarehouseEvent and trackPageView all funnel into track(), which
 * either calls the service or queues and saves the event. Queued events survive a restart because
 * the constructor loads and clears the stored set, and consumeEvents replays the queue once a
 * service is passed in. Upsell and permission results are mapped to category, action and label
 * strings before they reach the same path.
 */
package com.evernote.android.multishotcamera.util

import android.content.Context
import android.os.Build
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import com.evernote.android.multishotcamera.IMagicCameraAppService
import com.evernote.android.multishotcamera.magic.data.MagicPref
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.shared.base.core.logging.Logger2
import java.util.Collections
import java.util.HashSet
import java.util.Locale

class TrackingHelper private constructor(context: Context) {

    /**
     * Set by instance() before the helper is returned, and instance() is the only way to get a
     * helper, so the !! reads in canTrackUpsell and upsellTrackerCategory find it set. Its
     * mActivity is the context used to save and clear the stored queue.
     */
    private var mAppHelper: EvernoteAppHelper? = null
    /**
     * Service used by the public track methods; while it is null, every event is queued instead of
     * sent.
     */
    private var mAppService: IMagicCameraAppService? = null

    /**
     * Events not yet delivered, in the order they were queued; track and consumeEvents only change
     * it under the class-level lock.
     */
    private val mPendingEvents: MutableList<TrackingEvent>

    /**
     * Turns permission results into data-warehouse events under the internal permissions category;
     * request starts are ignored.
     */
    internal val mPermissionTracker: PermissionManager.PermissionListener = object : PermissionManager.PermissionListener {

        override fun onRequestStarted() {
        }

        override fun onPermissionResult(permission: Permission, result: PermissionManager.PermissionResult) {
            val label = gaTrackerValue(permission)
            // Permissions without a label are dropped, and only GRANTED and DENIED results are
            // tracked. For example, a granted CAMERA permission sends action permission_granted
            // with label permissions_camera.
            if (!TextUtils.isEmpty(label)) {
                when (result) {
                    PermissionManager.PermissionResult.GRANTED -> trackDataWarehouseEvent(Category.INTERNAL_ANDROID_PERMISSIONS, Action.GRANTED_PERMISSIONS, label)

                    PermissionManager.PermissionResult.DENIED -> trackDataWarehouseEvent(Category.INTERNAL_ANDROID_PERMISSIONS, Action.DENIED_PERMISSIONS, label)

                    else -> {
                    }
                }
            }
        }

        private fun gaTrackerValue(permission: Permission): String? {
            return when (permission) {
                Permission.CAMERA -> Label.PERMISSIONS_CAMERA
                Permission.CONTACTS -> Label.PERMISSIONS_READ_CONTACTS
                Permission.CALENDAR -> Label.PERMISSIONS_READ_CALENDAR
                Permission.SMS -> Label.PERMISSIONS_SMS
                Permission.STORAGE -> Label.PERMISSIONS_STORAGE
                Permission.MICROPHONE -> Label.PERMISSIONS_VOICE
                Permission.PHONE -> Label.PERMISSIONS_PHONE_STATE
                Permission.LOCATION -> Label.PERMISSIONS_LOCATION
                Permission.SENSORS -> Label.PERMISSIONS_SENSORS
                else -> null
            }
        }
    }

    /**
     * Null when the service level is null or is past the first two ordinals, and then trackUpSell
     * sends nothing.
     */
    private val upsellTrackerCategory: String?
        get() = mAppHelper!!.run {
            serviceLevel?.let {
                // ordinal 0 is the basic level, 1 the plus level
                when (it.ordinal) {
                    0 -> Category.UPGRADE_BASIC
                    1 -> Category.UPGRADE_PLUS
                    else -> null
                }
            }
        }

    object Category {
        const val UPGRADE_PLUS = "upgrade_plus"
        const val UPGRADE_BASIC = "upgrade_basic"
        const val MAGIC_MODE = "magic_mode"
        const val INTERNAL_ANDROID_PERMISSIONS = "internal_android_permissions"

        @Deprecated("")
        const val CAMERA = "camera"
    }

    object Action {
        const val CAMERA_ACTIONS = "camera_actions"
        const val AUTO_CAPTURE = "auto_capture"
        const val GRANTED_PERMISSIONS = "permission_granted"
        const val DENIED_PERMISSIONS = "permission_denied"
        const val PICTURE_FORMAT = "picture_format"
        const val PREVIEW_FORMAT = "preview_format"
        const val PICTURE_TAKEN = "picture_taken"
        const val PICTURE_PROCESSED = "picture_processed"
        const val PICTURE_MODE_CHANGED = "picture_mode_changed"
        const val BLACK_IMAGE_ISSUE = "black_image_issue_2"

        const val PHOTO_PROCESSING_TIME_MS = "photo_processing_time_ms"
        const val DOCUMENT_PROCESSING_TIME_MS = "document_processing_time_ms"
        const val PHOTOS_PER_MINUTE = "photos_per_minute"
        const val DOCUMENTS_PER_MINUTE = "documents_per_minute"
    }

    /**
     * Each constant fixes whether its action goes out as a data-warehouse event or as a plain
     * event with value 0.
     */
    enum class UpSellEvent(val action: String, val isDataWarehouseEvent: Boolean) {
        SAW_UPSELL("saw_upsell", true), ACCEPTED_UPSELL("accepted_upsell", true), UNLOCKED_FEATURE("unlocked_feature", true), CLICKED_LINKEDIN(
                "clicked_linkedin", false);

        /**
         * Every constant shares this one label.
         */
        val label: String? = "ctxt_businesscard_overlay_unlock"
    }

    /**
     * Each constant carries a fixed category, action, label and value that track() hands to
     * trackEvent; the value defaults to 0.
     */
    enum class Event @JvmOverloads constructor(
            private val mCategory: String, private val mAction: String, labelOverride: String? = null, private val mValue: Long = 0L) {

        SWITCH_TO_FRONT_CAM(Category.MAGIC_MODE, Action.CAMERA_ACTIONS), SWITCH_TO_BACK_CAM(Category.MAGIC_MODE, Action.CAMERA_ACTIONS), SWITCH_TO_MAGIC_MODE(Category.MAGIC_MODE, Action.CAMERA_ACTIONS), SWITCH_TO_MANUAL_MODE(Category.MAGIC_MODE, Action.CAMERA_ACTIONS), PICTURE_TAKEN_MANUAL_MODE(Category.MAGIC_MODE, Action.PICTURE_TAKEN, "manual_mode"), PICTURE_TAKEN_AUTO_CAPTURE(Category.MAGIC_MODE, Action.PICTURE_TAKEN, "auto_capture"), PICTURE_TAKEN_MAGIC_MODE_MANUAL(Category.MAGIC_MODE, Action.PICTURE_TAKEN, "magic_mode_manual"), PICTURE_TAKEN_FRONT_CAMERA(Category.MAGIC_MODE, Action.PICTURE_TAKEN, "front_camera"), AUTO_CAPTURE_CAPABLE(Category.MAGIC_MODE, Action.AUTO_CAPTURE, "capable"), AUTO_CAPTURE_NOT_CAPABLE_SDK_VERSION(Category.MAGIC_MODE, Action.AUTO_CAPTURE, "not_capable_sdk_version"), AUTO_CAPTURE_NOT_CAPABLE_HEAP(Category.MAGIC_MODE, Action.AUTO_CAPTURE, "not_capable_heap"), AUTO_CAPTURE_NOT_CAPABLE_CPU_FREQUENCY(Category.MAGIC_MODE, Action.AUTO_CAPTURE, "not_capable_cpu_frequency"), BLACK_IMAGE_ISSUE(Category.MAGIC_MODE, Action.BLACK_IMAGE_ISSUE, Build.MANUFACTURER + "_" + Build.MODEL), BLACK_IMAGE_ISSUE_WORKING(Category.MAGIC_MODE, Action.BLACK_IMAGE_ISSUE, "working");

        /**
         * Without an explicit label, the lowercased constant name is used, so SWITCH_TO_FRONT_CAM
         * sends label switch_to_front_cam. BLACK_IMAGE_ISSUE's label is built from the device
         * manufacturer and model when the enum is initialised.
         */
        private val mLabel: String = labelOverride ?: name.lowercase(Locale.US)

        fun track(helper: TrackingHelper?) {
            // A null helper drops the event without any error.
            helper?.trackEvent(mCategory, mAction, mLabel, mValue)
        }
    }

    object Label {
        const val PERMISSIONS_READ_CONTACTS = "permissions_contacts"
        const val PERMISSIONS_CAMERA = "permissions_camera"
        const val PERMISSIONS_READ_CALENDAR = "permissions_calendar"
        const val PERMISSIONS_SMS = "permissions_sms"
        const val PERMISSIONS_STORAGE = "permissions_storage"
        const val PERMISSIONS_PHONE_STATE = "permissions_phone_state"
        const val PERMISSIONS_LOCATION = "permissions_location"
        const val PERMISSIONS_VOICE = "permissions_voice"
        const val PERMISSIONS_SENSORS = "permissions_sensors"

        @Deprecated("")
        const val PHOTO = "photo"

        @Deprecated("")
        const val DOCUMENT = "document"

        @Deprecated("")
        const val BUSINESS_CARD = "business_card"
    }

    enum class EventType {
        EVENT, DATA_WAREHOUSE, PAGE_VIEW
    }

    /**
     * Stored form of a queued event; null fields are written as empty text in the saved record.
     */
    private class TrackingEvent(
            val mEventType: EventType?,
            val mCategory: String?,
            val mAction: String?,
            val mLabel: String?,
            val mScreenName: String?,
            val mValue: Long) {

        fun toSimpleString(): String {
            // Joins six comma-separated fields, writing null or empty text as nothing. For
            // example, a front-camera switch becomes
            // EVENT,magic_mode,camera_actions,switch_to_front_cam,,0.
            return (if (mEventType == null) "" else mEventType.toString()) + ',' + (if (TextUtils.isEmpty(mCategory)) "" else mCategory) + ',' + (if (TextUtils.isEmpty(
                            mAction)) "" else mAction) + ',' + (if (TextUtils.isEmpty(mLabel)) "" else mLabel) + ',' + (if (TextUtils.isEmpty(
                            mScreenName)) "" else mScreenName) + ',' + mValue
        }

        companion object {

            @Throws(IllegalArgumentException::class, IndexOutOfBoundsException::class)
            private fun fromSimpleString(s: String?): TrackingEvent? {
                if (TextUtils.isEmpty(s)) {
                    return null
                }
                // Trailing empty fields are dropped before counting, and a record only parses when
                // exactly six fields remain. Empty fields map back to null and an empty value maps
                // back to 0. An unknown type name or a non-numeric value makes valueOf or
                // parseLong throw.
                val split = s!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (split.size != 6) {
                    return null
                }

                return TrackingEvent(if (TextUtils.isEmpty(split[0])) null else EventType.valueOf(split[0]), if (TextUtils.isEmpty(split[1])) null else split[1], if (TextUtils.isEmpty(
                        split[2])) null else split[2], if (TextUtils.isEmpty(split[3])) null else split[3], if (TextUtils.isEmpty(split[4])) null else split[4], if (TextUtils.isEmpty(
                        split[5])) 0L else java.lang.Long.parseLong(split[5]))
            }

            fun load(context: Context): List<TrackingEvent> {
                val set = MagicPref.get(context).getStringSet("TRACKING_EVENTS", null)
                if (set.isNullOrEmpty()) {
                    return Collections.emptyList()
                }

                val events = ArrayList<TrackingEvent>()

                for (s in set) {
                    val event = fromSimpleString(s)
                    if (event != null) {
                        events.add(event)
                    }
                }

                // The stored set is removed once it is read, so the loaded events exist only in
                // memory until track() saves the queue again.
                MagicPref.get(context).edit().remove("TRACKING_EVENTS").apply()
                return events
            }

            /**
             * Replaces the whole stored set with the given list, and null or empty input leaves
             * the stored set untouched. Because the records go into a set, identical events are
             * stored once and their order is not kept.
             */
            fun persist(context: Context, events: List<TrackingEvent>?) {
                if (events.isNullOrEmpty()) {
                    return
                }
                val set: MutableSet<String> = HashSet()
                for (event in events) {
                    set.add(event.toSimpleString())
                }
                MagicPref.get(context).edit().putStringSet("TRACKING_EVENTS", set).apply()
            }
        }
    }

    init {
        // Restores events queued before the process ended; the context comes from the first caller
        // of instance().
        mPendingEvents = ArrayList(TrackingEvent.load(context))
    }

    /**
     * Upsell events are tracked only for users who are not premium.
     */
    private fun canTrackUpsell(): Boolean = !mAppHelper!!.isPremium

    internal fun consumeEvents(service: IMagicCameraAppService?) {
        synchronized(TrackingHelper::class.java) {
            if (mPendingEvents.isNotEmpty()) {

                // The queue is copied and cleared before the replay because track() re-appends any
                // event it cannot send; with a null service, every event lands back in the queue.
                // The class lock is re-entrant, so the nested track() calls do not block.
                val events = ArrayList(mPendingEvents)
                mPendingEvents.clear()
                for (event in events) {
                    track(event.mEventType!!, event.mCategory, event.mAction, event.mLabel, event.mScreenName, event.mValue, service)
                }
                // The stored set is cleared only when every event was delivered; otherwise track()
                // has already saved the refilled queue.
                if (mPendingEvents.isEmpty()) {
                    mAppHelper?.let {
                        MagicPref.get(it.mActivity).edit().remove("TRACKING_EVENTS").apply()
                    }
                }
            }
        }
    }

    /**
     * Returns true when the service accepted the call. On a null service or a RemoteException, the
     * event is queued and saved, and false is returned. The method is synchronised on the class,
     * so queue changes from different threads do not interleave.
     */
    internal fun track(type: EventType, category: String?, action: String?, label: String?, screenName: String?, value: Long, service: IMagicCameraAppService?): Boolean {
        synchronized(TrackingHelper::class.java) {
            if (service != null) {
                try {
                    // Page views send only the screen name, and data-warehouse events leave the
                    // value out.
                    when (type) {
                        EventType.EVENT -> {
                            service.trackEvent(category, action, label, value)
                            return true
                        }

                        EventType.DATA_WAREHOUSE -> {
                            service.trackDataWarehouseEvent(category, action, label)
                            return true
                        }

                        EventType.PAGE_VIEW -> {
                            service.trackPageView(screenName)
                            return true
                        }

                        else -> {
                            throw IllegalStateException("not implemented")
                        }
                    }
                } catch (e: RemoteException) {
                    // After logging, control falls through to the queueing code below, so a failed
                    // remote call is sent again by a later consumeEvents.
                    Logger2.shared.log(Log.ERROR, null, e, null)
                }

            }

            // keep the event until a service is available to send it
            val event = TrackingEvent(type, category, action, label, screenName, value)
            // Each queued event rewrites the stored set with the full queue; without an app
            // helper, the event is kept only in memory.
            mPendingEvents.add(event)
            mAppHelper?.let {
                TrackingEvent.persist(it.mActivity, mPendingEvents)
            }

            return false
        }
    }

    fun trackEvent(category: String?, action: String?, label: String?, value: Long) {
        track(EventType.EVENT, category, action, label, null, value, mAppService)
    }

    fun trackDataWarehouseEvent(category: String?, action: String?, label: String?) {
        // The -1 value is kept in a queued record but is not passed to the service for this event
        // type.
        track(EventType.DATA_WAREHOUSE, category, action, label, null, -1, mAppService)
    }

    fun trackPageView(screen: String?) {
        track(EventType.PAGE_VIEW, null, null, null, screen, -1, mAppService)
    }

    /**
     * Sends nothing for premium users or when no upgrade category applies.
     */
    fun trackUpSell(event: UpSellEvent) {
        if (!canTrackUpsell()) {
            return
        }

        upsellTrackerCategory?.let {
            if (event.isDataWarehouseEvent) {
                trackDataWarehouseEvent(it, event.action, event.label)
            } else {
                trackEvent(it, event.action, event.label, 0)
            }
        }
    }

    /**
     * Goes through the permission listener, so a granted permission gets the same label as a live
     * permission result.
     */
    fun trackPermissionGranted(permission: Permission) {
        mPermissionTracker.onPermissionResult(permission, PermissionManager.PermissionResult.GRANTED)
    }

    companion object {

        /**
         * Shared helper, created once and then reused by every later call to instance().
         */
        private var instance: TrackingHelper? = null

        /**
         * Creates the helper on the first call and replaces its app helper and service on every
         * call, so later events use the service of the latest caller. Passing a null service
         * switches the helper to queueing.
         */
        internal fun instance(appHelper: EvernoteAppHelper, appService: IMagicCameraAppService?): TrackingHelper {
            synchronized(TrackingHelper::class.java) {
                var helper = instance

                if (helper == null) {
                    helper = TrackingHelper(appHelper.mActivity)
                    instance = helper
                }

                helper.mAppHelper = appHelper
                helper.mAppService = appService

                return helper
            }
        }
    }
}
