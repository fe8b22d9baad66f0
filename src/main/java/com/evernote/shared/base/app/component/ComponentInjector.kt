package com.evernote.shared.base.app.component

import android.content.Context
import com.evernote.android.ce.formdialogrequest.FormDialogRequestComponent
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.messages.card.HvaComponent
import com.evernote.messaging.notesoverview.SharedWithMeComponentProvider
import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterComponent
import com.evernote.ui.HomeComponent
import com.evernote.ui.templates.gallery.InputTypeHelper

/**
 * Hands screens the app-wide components they ask for by type. Only the components listed here
 * exist; asking for any other type throws.
 */
object ComponentInjector {
    private val factories: Map<Class<*>, (Context) -> Any> = mapOf(
        PluralFormatterProvider::class.java to { context -> PluralFormatterProvider(context) },
        FormDialogRequestComponent::class.java to { _ -> FormDialogRequestComponent() },
        HomeComponent::class.java to { _ -> HomeComponent() },
        HvaComponent::class.java to { _ -> HvaComponent() },
        SharedWithMeFilterComponent::class.java to { _ -> SharedWithMeFilterComponent() },
        SharedWithMeComponentProvider::class.java to { _ -> SharedWithMeComponentProvider() },
        InputTypeHelper::class.java to { _ -> InputTypeHelper() }
    )

    @JvmStatic
    fun <T> get(context: Context, type: Class<T>): T {
        val factory = factories[type] ?: throw IllegalArgumentException("No component of type ${type.name}")
        return type.cast(factory(context.applicationContext))!!
    }
}
