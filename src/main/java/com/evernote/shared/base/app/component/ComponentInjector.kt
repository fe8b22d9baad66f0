package com.evernote.shared.base.app.component

import android.content.Context
import androidx.fragment.app.Fragment
import com.evernote.AppComponent
import com.evernote.android.ce.formdialogrequest.FormDialogRequestComponent
import com.evernote.android.plurals.PluralFormatterProvider

/**
 * Hands screens the app-wide components they ask for by type. Only the components listed here
 * exist; asking for any other type throws.
 */
object ComponentInjector {
    private val factories: Map<Class<*>, (Context) -> Any> = mapOf(
        PluralFormatterProvider::class.java to { context -> PluralFormatterProvider(context) },
        FormDialogRequestComponent::class.java to { _ -> FormDialogRequestComponent() },
        AppComponent::class.java to { context -> AppComponent(context) },
        com.evernote.DiAndroidActivityComponent::class.java to { _ -> activityComponent }
    )

    private val activityComponent by lazy { com.evernote.DiAndroidActivityComponent() }

    @JvmStatic
    fun <T> get(context: Context, type: Class<T>): T {
        val factory = factories[type] ?: throw IllegalArgumentException("No component of type ${type.name}")
        return type.cast(factory(context.applicationContext))!!
    }

    @JvmStatic
    fun <T> get(fragment: Fragment, type: Class<T>): T = get(fragment.requireContext(), type)

    @JvmStatic
    fun <T> getComponent(fragment: Fragment, type: Class<T>): T = get(fragment, type)

    @JvmStatic
    fun <T> getComponent(context: Context, type: Class<T>): T = get(context, type)
}
