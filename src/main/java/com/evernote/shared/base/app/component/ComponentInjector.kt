/*
 * Builds the components that screens ask for, using a table of factories keyed by exact class.
 * Each lookup runs the matching factory with the application context. Most factories make a new
 * object on every call, but the activity component and the version codes are made once and then
 * shared. The fragment and getComponent overloads all go through get(Context, Class), so they find
 * and fail in the same way.
 */
package com.evernote.shared.base.app.component

import android.content.Context
import androidx.fragment.app.Fragment
import com.evernote.AppComponent
import com.evernote.PaymentManager
import com.evernote.android.account.FileSharingAppAdapter
import com.evernote.android.ce.formdialogrequest.FormDialogRequestComponent
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.base.biometrics.fingerprint.FingerprintSubjectHolder
import com.evernote.ui.pinlock.DeviceFingerprintAuthenticator
import com.evernote.ui.pinlock.FingerprintFragmentComponent
import com.evernote.ui.pinlock.PinLockComponent
import com.evernote.ui.SplitTestPreferenceComponent
import com.evernote.ui.securitypreference.SecurityPreferenceComponent
import com.evernote.android.multishotcamera.magic.MagicCameraComponentCreator
import com.evernote.android.multishotcamera.magic.MagicCameraComponents
import com.evernote.messages.card.HvaComponent
import com.evernote.messaging.notesoverview.SharedWithMeComponentProvider
import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterComponent
import com.evernote.ui.HomeComponent
import com.evernote.ui.NoteListFragmentComponent
import com.evernote.ui.templates.gallery.InputTypeHelper

/**
 * Hands screens the app-wide components they ask for by type. Only the components listed here
 * exist; asking for any other type throws.
 */
object ComponentInjector {
    /**
     * Keys match by exact Class, not by subtype: asking for a parent or child type of a listed key
     * finds no factory. Lambdas that ignore their argument build the same object whatever context
     * is passed.
     */
    private val factories: Map<Class<*>, (Context) -> Any> = mapOf(
        PluralFormatterProvider::class.java to { context -> PluralFormatterProvider(context) },
        FormDialogRequestComponent::class.java to { _ -> FormDialogRequestComponent() },
        AppComponent::class.java to { context -> AppComponent(context) },
        com.evernote.DiAndroidActivityComponent::class.java to { _ -> activityComponent },
        FileSharingAppAdapter::class.java to { _ -> FileSharingAppAdapter() },
        com.evernote.android.log.FileSharingAppAdapter::class.java to { context -> com.evernote.android.log.FileSharingAppAdapter(context) },
        SecurityPreferenceComponent::class.java to { context -> SecurityPreferenceComponent(context) },
        SplitTestPreferenceComponent::class.java to { _ -> SplitTestPreferenceComponent() },
        PaymentManager::class.java to { _ -> PaymentManager() },
        PinLockComponent::class.java to { context ->
            PinLockComponent { activity -> activity.mBiometricsAuthenticator = DeviceFingerprintAuthenticator(context) }
        },
        FingerprintFragmentComponent::class.java to { context ->
            FingerprintFragmentComponent { fragment -> fragment.mFingerprintSubjectHolder = FingerprintSubjectHolder.getInstance(context) }
        },
        MagicCameraComponentCreator::class.java to { _ -> MagicCameraComponents() },
        HomeComponent::class.java to { _ -> HomeComponent() },
        NoteListFragmentComponent::class.java to { _ -> NoteListFragmentComponent() },
        HvaComponent::class.java to { _ -> HvaComponent() },
        SharedWithMeFilterComponent::class.java to { _ -> SharedWithMeFilterComponent() },
        SharedWithMeComponentProvider::class.java to { _ -> SharedWithMeComponentProvider() },
        InputTypeHelper::class.java to { _ -> InputTypeHelper() },
        com.evernote.client.gtm.tests.GtmTestsComponent::class.java to { _ -> com.evernote.client.gtm.tests.GtmTestsComponent() },
        com.evernote.client.AccountComponent::class.java to { _ -> com.evernote.client.AccountComponent() },
        com.evernote.android.permission.sharing.SharingProviderComponent::class.java to { _ ->
            com.evernote.android.permission.sharing.SharingProviderComponent()
        },
        com.evernote.android.arch.appstart.VersionCodeComponent::class.java to { context -> versionCodes(context) },
        com.evernote.android.arch.common.visibility.ComponentLookup::class.java to { _ ->
            com.evernote.android.arch.common.visibility.ProcessVisibility
        }
    )

    /**
     * Stays null until the first VersionCodeComponent request builds it.
     */
    private var versionCodes: com.evernote.android.arch.appstart.AppVersionCodes? = null

    /**
     * Synchronized so that two threads asking at once still build only one AppVersionCodes. Only
     * the first caller's context reaches its constructor; later contexts are ignored.
     */
    @Synchronized
    private fun versionCodes(context: Context) =
        versionCodes ?: com.evernote.android.arch.appstart.AppVersionCodes(context).also { versionCodes = it }

    /**
     * Created on the first DiAndroidActivityComponent request and then returned to every caller;
     * Kotlin's default lazy guards the creation with a lock.
     */
    private val activityComponent by lazy { com.evernote.DiAndroidActivityComponent() }

    @JvmStatic
    fun <T> get(context: Context, type: Class<T>): T {
        // An unlisted type fails here, before any factory runs.
        val factory = factories[type] ?: throw IllegalArgumentException("No component of type ${type.name}")
        // A factory always sees the application context, whichever activity or fragment asked.
        // type.cast checks the product at run time and throws ClassCastException if it is not a T.
        return type.cast(factory(context.applicationContext))!!
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so call this
     * only while the fragment is attached.
     */
    @JvmStatic
    fun <T> get(fragment: Fragment, type: Class<T>): T = get(fragment.requireContext(), type)

    /**
     * An alias of get, with the same lookup and failures, like the Context overload below.
     */
    @JvmStatic
    fun <T> getComponent(fragment: Fragment, type: Class<T>): T = get(fragment, type)

    @JvmStatic
    fun <T> getComponent(context: Context, type: Class<T>): T = get(context, type)
}
