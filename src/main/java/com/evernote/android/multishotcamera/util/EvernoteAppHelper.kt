/*
 * Connects an Activity to the camera app service over a bound AIDL interface and exposes the
 * service's settings. When the service is not bound, it answers from a parcelable snapshot of
 * those settings. The constructor registers Application lifecycle callbacks, a service-level
 * broadcast receiver and the binding. After that, the activity's start binds again, its stop
 * unbinds, and its destroy unregisters the receiver and the callbacks. Each connection takes a
 * fresh snapshot into mCache and into a shared static, so helpers created later start with values.
 * Service-level changes, from the snapshot or from broadcasts, reach the optional Callback on the
 * UI thread.
 */
package com.evernote.android.multishotcamera.util

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import logging.Logger
import com.evernote.android.multishotcamera.IMagicCameraAppService
import com.evernote.android.multishotcamera.MagicCameraAppService
import com.evernote.android.multishotcamera.ResultType
import com.evernote.android.multishotcamera.ServiceLevelReceiver
import com.obnevio.permission.PermissionManager
import com.evernote.client.AccountUtils
import com.evernote.AppComponent
import com.evernote.shared.base.app.component.ComponentInjector
import billing2.ServiceLevel
import com.evernote.shared.base.core.logging.Logger2

/**
 * The class is open and its lifecycle methods are protected, so subclasses can reuse the bind and
 * receiver logic.
 */
open class EvernoteAppHelper {

    internal val mActivity: Activity
    protected val mCallback: Callback?
    protected var mServiceLevel: ServiceLevel

    /**
     * Holds the last snapshot, whether it came from the bundle, the shared static or a connection;
     * a non-null value is what isInitialized reports.
     */
    private var mCache: PrefetchedCache? = null
    /**
     * The live binder proxy, set in onServiceConnected and cleared in unbindService; every getter
     * asks it first and uses the snapshot only while it is null or throws.
     */
    private var mEvernoteAppService: IMagicCameraAppService? = null
    /**
     * True from bindService until onServiceConnected; it stops a second bind and makes
     * unbindService defer instead of unbinding a binding that is not finished.
     */
    private var mEvernoteAppServiceConnecting: Boolean = false
    /**
     * Set when an unbind is asked for while the bind is still pending; onServiceConnected checks
     * it and unbinds at once instead of using the service.
     */
    private var mEvernoteAppServiceDisconnecting: Boolean = false
    /**
     * When true, the pin lock start and stop calls to the service are skipped on connect and on
     * unbind.
     */
    private var mIsFromWidget: Boolean = false
    /**
     * A local override that the trial and signed-in getters check before the service; it is saved
     * and restored with the instance state.
     */
    private var mLinkedInTrialActive: Boolean = false
    protected var mServiceLevelReceiver: ServiceLevelReceiver? = null

    protected val mEvernoteAppServiceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger2.log("Service connected")

            mEvernoteAppServiceConnecting = false
            mEvernoteAppService = IMagicCameraAppService.Stub.asInterface(service)

            // Hands the new binder to TrackingHelper.instance; unbindService does the same with
            // null, so tracking follows the binding state.
            TrackingHelper.instance(this@EvernoteAppHelper, mEvernoteAppService)

            try {
                if (!mIsFromWidget) {
                    // A failed pin lock call is only logged; the connection setup goes on.
                    mEvernoteAppService!!.pinLockOnStart(mActivity.localClassName)
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            // This listener is added before the pending-disconnect check, so the unbindService
            // call below also runs its matching removeListener.
            PermissionManager.getInstance().addListener(trackingHelper.mPermissionTracker)

            // An unbind was asked for while connecting. Because connecting is now false and this
            // flag is cleared first, unbindService takes its real unbind branch and the snapshot
            // and callback are skipped.
            if (mEvernoteAppServiceDisconnecting) {
                mEvernoteAppServiceDisconnecting = false
                unbindService()
                return
            }

            try {
                // The snapshot reads every value over IPC. If any read throws, mCache keeps its
                // old value and the callback is not told. On success, the shared static is updated
                // for helpers created without a saved bundle.
                mCache = PrefetchedCache(mEvernoteAppService!!)
                prefetchedCache = mCache

                // Called on every connect, even when the level is unchanged. For example, a helper
                // built with BASIC whose service reports PREMIUM sets mServiceLevel to PREMIUM and
                // posts onServiceLevelChanged(PREMIUM, BASIC).
                onNewServiceLevel(mCache!!.mServiceLevel!!, mServiceLevel)
                trackingHelper.consumeEvents(mEvernoteAppService)

                if (mCallback != null) {
                    mCallback.onServiceConnectionChanged(true)
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

        }

        // Only the callback is told; the binder and the snapshot fields are left as they are.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger2.log("Service disconnected")

            if (mCallback != null) {
                mCallback.onServiceConnectionChanged(false)
            }
        }
    }

    /**
     * These callbacks are registered on the Application, so they see every activity; each handler
     * acts only when the activity is mActivity.
     */
    protected val mLifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            if (activity == mActivity) {
                // The constructor has already registered and bound. Both calls do nothing while
                // the receiver exists and while a bind is pending or held, so they only act after
                // a stop has unbound.
                registerReceiver(mServiceLevel)
                bindService()
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            if (activity == mActivity) {
                // The receiver is kept across stop and start; only the binding is dropped here.
                unbindService()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity == mActivity) {
                unregisterReceiver()

                // Removes itself so the Application stops calling into a helper whose activity is
                // gone.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    val isInitialized: Boolean
        get() = mCache != null

    /**
     * Only PREMIUM, BUSINESS and PRO count; BASIC and any other level do not.
     */
    val isPremium: Boolean
        get() = ServiceLevel.PREMIUM == mServiceLevel || ServiceLevel.BUSINESS == mServiceLevel || ServiceLevel.PRO == mServiceLevel

    val isBusinessCardAllowed: Boolean
        get() = isPremium || isLinkedInTrialActive

    /**
     * Checks in this order: the local flag, then the live service, then the snapshot, and finally
     * false when none of these applies.
     */
    val isLinkedInTrialActive: Boolean
        get() {
            if (mLinkedInTrialActive) {
                return true
            }

            try {
                if (mEvernoteAppService != null) {
                    return mEvernoteAppService!!.isLinkedInTrialActive
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            return mCache != null && mCache!!.mLinkedInTrialActive
        }

    /**
     * Uses the same order as isLinkedInTrialActive, with the local trial flag standing in for
     * signed in.
     */
    val isLinkedInSignedIn: Boolean
        get() {
            if (mLinkedInTrialActive) {
                // an active trial also counts as signed in
                return true
            }

            try {
                if (mEvernoteAppService != null) {
                    return mEvernoteAppService!!.isLinkedInSignedIn
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            return mCache != null && mCache!!.mLinkedInSignedIn
        }

    val smartTagNames: Bundle?
        get() {
            try {
                if (mEvernoteAppService != null) {
                    return mEvernoteAppService!!.smartTagNames
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            // This is null only with no service and no snapshot; a snapshot never holds null,
            // because both of its constructors put in an empty Bundle.
            return if (mCache != null) mCache!!.mSmartTagNames else null
        }

    val isSaveToGalleryEnabled: Boolean
        get() {
            try {
                if (mEvernoteAppService != null) {
                    return mEvernoteAppService!!.isSaveToGalleryEnabled
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            return mCache != null && mCache!!.mSaveToGalleryEnabled
        }

    val maxNoteSize: Long
        get() {
            try {
                if (mEvernoteAppService != null) {
                    return mEvernoteAppService!!.maxNoteSize
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            // With neither service nor snapshot, this returns Long.MAX_VALUE / 2 rather than zero.
            return if (mCache != null) mCache!!.mMaxNoteSize else Long.MAX_VALUE / 2
        }

    val isAutoCaptureEnabled: Boolean
        get() {
            try {
                if (mEvernoteAppService != null) {
                    return mEvernoteAppService!!.isAutoCaptureEnabled
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            // Unlike the other flags, this defaults to true when there is no snapshot.
            return mCache == null || mCache!!.mAutoCaptureEnabled
        }

    val preferredResultType: ResultType
        get() {
            try {
                if (mEvernoteAppService != null) {
                    // The service returns an int id, which ResultType.fromId maps back to an enum
                    // value.
                    return ResultType.fromId(mEvernoteAppService!!.preferredResultTypeValue)
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            return if (mCache != null) mCache!!.mResultType else ResultType.DEFAULT
        }

    val isPdfCreationAllowed: Boolean
        get() {
            try {
                if (mEvernoteAppService != null) {
                    return mEvernoteAppService!!.isPdfCreationAllowed
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            return mCache != null && mCache!!.mPdfCreationAllowed
        }

    fun hideLinkedIn(): Boolean {
        try {
            if (mEvernoteAppService != null) {
                return mEvernoteAppService!!.hideLinkedIn()
            }
        } catch (ex: RemoteException) {
            Logger.log(6, null, ex, null)
        }

        return mCache != null && mCache!!.mHideLinkedIn
    }

    fun showIncentive(): Boolean {
        try {
            if (mEvernoteAppService != null) {
                return mEvernoteAppService!!.showIncentive()
            }
        } catch (ex: RemoteException) {
            Logger.log(6, null, ex, null)
        }

        return mCache != null && mCache!!.mShowIncentive
    }

    /**
     * Calls TrackingHelper.instance on every access, passing the current binder, which is null
     * while unbound.
     */
    val trackingHelper: TrackingHelper
        get() = TrackingHelper.instance(this, mEvernoteAppService)

    val serviceLevel: ServiceLevel
        get() = mServiceLevel

    /**
     * Restore order: the bundle's snapshot first, then the bundle's service level overriding
     * initialServiceLevel, then the shared static only if the bundle gave no snapshot.
     * Registration and binding come last, so they see the restored level.
     */
    constructor(activity: Activity, callback: Callback?, initialServiceLevel: ServiceLevel, bundle: Bundle?, isFromWidget: Boolean) {
        mActivity = activity
        mCallback = callback
        mServiceLevel = initialServiceLevel
        mIsFromWidget = isFromWidget

        if (bundle != null) {
            mCache = bundle.getParcelable(KEY_CACHE)
            (bundle.getSerializable(KEY_SERVICE_LEVEL) as ServiceLevel?)?.let {
                mServiceLevel = it
            }
            mLinkedInTrialActive = bundle.getBoolean(KEY_LINKED_IN_TRIAL_ACTIVE, false)
        }

        if (mCache == null) {
            mCache = prefetchedCache
        }

        Logger2.log("Created with serviceLevel %s", mServiceLevel)

        mActivity.application.registerActivityLifecycleCallbacks(mLifecycleCallbacks)
        registerReceiver(mServiceLevel)
        bindService()
    }

    /**
     * Defaults isFromWidget to false, so the pin lock calls are made.
     */
    constructor(activity: Activity, callback: Callback?, initialServiceLevel: ServiceLevel, bundle: Bundle?) : this(activity, callback, initialServiceLevel, bundle, false) {}

    /**
     * Uses no callback and starts at BASIC unless the bundle holds a saved level.
     */
    constructor(activity: Activity, bundle: Bundle?) : this(activity, null, ServiceLevel.BASIC, bundle) {}

    protected fun bindService() {
        // Calling this while a bind is pending or a service is held does not bind again, so
        // onActivityStarted and the constructor can both call it. A pending unbind is cancelled.
        mEvernoteAppServiceDisconnecting = false
        if (!mEvernoteAppServiceConnecting && mEvernoteAppService == null) {
            val intent = Intent(MagicCameraAppService::class.java.name)
            // Setting the package makes the action intent explicit enough to bind on current
            // Android versions, which reject fully implicit service intents.
            intent.`package` = mActivity.packageName
            ComponentInjector.get(mActivity, AppComponent::class.java)
            // Copies the account details from the activity's launch intent onto the bind intent.
            AccountUtils.copyAccountInfo(mActivity.intent, intent)
            mActivity.bindService(intent, mEvernoteAppServiceConnection, Context.BIND_AUTO_CREATE)
            mEvernoteAppServiceConnecting = true

            Logger2.log("Service start connection")
        }
    }

    /**
     * Handles four cases. A pending bind is marked to be dropped in onServiceConnected. An unbind
     * already marked does nothing. A bound service gets a pin lock notice, loses its permission
     * listener, is unbound and is nulled. With no service, nothing happens.
     */
    protected fun unbindService() {
        if (mEvernoteAppServiceConnecting) {
            mEvernoteAppServiceDisconnecting = true
        } else if (!mEvernoteAppServiceDisconnecting && mEvernoteAppService != null) {
            try {
                if (!mIsFromWidget) {
                    mEvernoteAppService!!.pinLockOnStop(mActivity.localClassName)
                }
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

            PermissionManager.getInstance().removeListener(trackingHelper.mPermissionTracker)
            mActivity.unbindService(mEvernoteAppServiceConnection)

            Logger2.log("Service stop connection")

            mEvernoteAppService = null

            TrackingHelper.instance(this, mEvernoteAppService)
        }
    }

    protected fun registerReceiver(initialServiceLevel: ServiceLevel) {
        if (mServiceLevelReceiver == null) {
            // The inner callback forwards only level changes; connection changes from the receiver
            // are ignored.
            mServiceLevelReceiver = ServiceLevelReceiver(initialServiceLevel, object : Callback {
                override fun onServiceLevelChanged(newServiceLevel: ServiceLevel, previousServiceLevel: ServiceLevel?) {
                    this@EvernoteAppHelper.onNewServiceLevel(newServiceLevel, previousServiceLevel)
                }

                override fun onServiceConnectionChanged(connected: Boolean) {
                }
            })

            mActivity.registerReceiver(mServiceLevelReceiver, IntentFilter("com.obnevio.action.ACTION_SERVICE_LEVEL_CHANGED"))
            Logger2.log("Receiver registered")
        }
    }

    protected fun unregisterReceiver() {
        if (mServiceLevelReceiver != null) {
            mActivity.unregisterReceiver(mServiceLevelReceiver)
            mServiceLevelReceiver = null

            Logger2.log("Receiver unregistered")
        }
    }

    /**
     * This may run on the binder thread or the broadcast thread. mServiceLevel is written on the
     * caller's thread, and only the callback is posted to the UI thread.
     */
    protected fun onNewServiceLevel(newServiceLevel: ServiceLevel, previousServiceLevel: ServiceLevel?) {
        Logger2.log("onNewServiceLevel %s, old %s", newServiceLevel, previousServiceLevel)

        mServiceLevel = newServiceLevel

        if (mCallback != null) {
            mActivity.runOnUiThread { mCallback.onServiceLevelChanged(newServiceLevel, previousServiceLevel) }
        }
    }

    /**
     * Does nothing when resultType is null or no service is bound, and the snapshot is not
     * updated. It sends the enum ordinal.
     */
    fun setPreferredResultType(resultType: ResultType?) {
        if (resultType != null && mEvernoteAppService != null) {
            try {
                mEvernoteAppService!!.setPreferredResultType(resultType.ordinal)
            } catch (ex: RemoteException) {
                Logger.log(6, null, ex, null)
            }

        }
    }

    fun setLinkedInTrialActive(linkedInTrialActive: Boolean) {
        mLinkedInTrialActive = linkedInTrialActive
    }

    /**
     * The snapshot is written only when present; the constructor reads back all three keys.
     */
    fun onSaveInstanceState(bundle: Bundle) {
        if (mCache != null) {
            bundle.putParcelable(KEY_CACHE, mCache)
        }
        bundle.putSerializable(KEY_SERVICE_LEVEL, mServiceLevel)
        bundle.putBoolean(KEY_LINKED_IN_TRIAL_ACTIVE, mLinkedInTrialActive)
    }

    /**
     * Both methods are called on the main thread: level changes through runOnUiThread, and
     * connection changes from ServiceConnection callbacks.
     */
    interface Callback {

        fun onServiceLevelChanged(newServiceLevel: ServiceLevel, previousServiceLevel: ServiceLevel?)

        fun onServiceConnectionChanged(connected: Boolean)
    }

    /**
     * An immutable copy of the service settings, Parcelable so that it can travel in saved
     * instance state.
     */
    private class PrefetchedCache : Parcelable {

        val mServiceLevel: ServiceLevel?
        val mLinkedInTrialActive: Boolean
        val mLinkedInSignedIn: Boolean
        val mSmartTagNames: Bundle?
        val mSaveToGalleryEnabled: Boolean
        val mMaxNoteSize: Long
        val mAutoCaptureEnabled: Boolean
        val mResultType: ResultType
        val mPdfCreationAllowed: Boolean
        val mHideLinkedIn: Boolean
        val mShowIncentive: Boolean

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the Parcel constructor field by field. Nullable fields get a
         * marker byte, 1 or 0, before their value. Booleans are written as ints, except the PDF
         * flag, which is a single byte. So a PREMIUM snapshot starts with byte 1 and then the
         * level's int value.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (mServiceLevel != null) {
                dest.writeByte(1.toByte())
                dest.writeInt(mServiceLevel.value)
            } else {
                dest.writeByte(0.toByte())
            }
            dest.writeInt(if (mLinkedInTrialActive) 1 else 0)
            dest.writeInt(if (mLinkedInSignedIn) 1 else 0)
            if (mSmartTagNames != null) {
                dest.writeByte(1.toByte())
                dest.writeBundle(mSmartTagNames)
            } else {
                dest.writeByte(0.toByte())
            }
            dest.writeInt(if (mSaveToGalleryEnabled) 1 else 0)
            dest.writeLong(mMaxNoteSize)
            dest.writeInt(if (mAutoCaptureEnabled) 1 else 0)
            dest.writeInt(mResultType.ordinal)
            dest.writeByte((if (mPdfCreationAllowed) 1 else 0).toByte())
            dest.writeInt(if (mHideLinkedIn) 1 else 0)
            dest.writeInt(if (mShowIncentive) 1 else 0)
        }

        internal constructor(service: IMagicCameraAppService) {
            // An unrecognised level value falls back to BASIC.
            mServiceLevel = ServiceLevel.findByValue(service.serviceLevelValue) ?: DEFAULT_SERVICE_LEVEL
            mLinkedInTrialActive = service.isLinkedInTrialActive
            mLinkedInSignedIn = service.isLinkedInSignedIn
            mSmartTagNames = service.smartTagNames
                    ?: Bundle()
            mSaveToGalleryEnabled = service.isSaveToGalleryEnabled
            mMaxNoteSize = service.maxNoteSize
            mAutoCaptureEnabled = service.isAutoCaptureEnabled
            mResultType = ResultType.fromId(service.preferredResultTypeValue)
            mPdfCreationAllowed = service.isPdfCreationAllowed
            mHideLinkedIn = service.hideLinkedIn()
            mShowIncentive = service.showIncentive()
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift
         * every later field.
         */
        private constructor(parcel: Parcel) {
            if (parcel.readByte().toInt() == 1) {
                mServiceLevel = ServiceLevel.findByValue(parcel.readInt())
            } else {
                // A 0 marker means the level was null when written, and it comes back as BASIC.
                mServiceLevel = DEFAULT_SERVICE_LEVEL
            }
            mLinkedInTrialActive = parcel.readInt() == 1
            mLinkedInSignedIn = parcel.readInt() == 1
            if (parcel.readByte().toInt() == 1) {
                mSmartTagNames = parcel.readBundle(PrefetchedCache::class.java.classLoader)
            } else {
                mSmartTagNames = Bundle()
            }
            mSaveToGalleryEnabled = parcel.readInt() == 1
            mMaxNoteSize = parcel.readLong()
            mAutoCaptureEnabled = parcel.readInt() == 1
            mResultType = ResultType.fromId(parcel.readInt())
            // Read as a byte to match the single byte that writeToParcel writes for this flag.
            mPdfCreationAllowed = parcel.readByte().toInt() == 1
            mHideLinkedIn = parcel.readInt() == 1
            mShowIncentive = parcel.readInt() == 1
        }

        companion object {

            private val DEFAULT_SERVICE_LEVEL = ServiceLevel.BASIC

            @JvmField
            val CREATOR: Parcelable.Creator<PrefetchedCache> = object : Parcelable.Creator<PrefetchedCache> {

                override fun createFromParcel(parcel: Parcel): PrefetchedCache {
                    return PrefetchedCache(parcel)
                }

                override fun newArray(size: Int): Array<PrefetchedCache?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {

        /**
         * Bundle keys, shared by onSaveInstanceState and the constructor.
         */
        private const val KEY_CACHE = "KEY_CACHE"
        private const val KEY_SERVICE_LEVEL = "KEY_SERVICE_LEVEL"
        private const val KEY_LINKED_IN_TRIAL_ACTIVE = "KEY_LINKED_IN_TRIAL_ACTIVE"

        // shared cache used to init new helpers that have no saved cache
        private var prefetchedCache: PrefetchedCache? = null
    }
}
