package com.evernote.shared.base.arch.component.core

import android.content.Context
import com.evernote.android.ce.formdialogrequest.FormDialogRequestComponent

/**
 * Hands screens the components they ask for by type. Only the components listed here exist;
 * asking for any other type throws.
 */
object ComponentProvider {
    private val factories: Map<Class<*>, (Context) -> Any> = mapOf(
        FormDialogRequestComponent::class.java to { _ -> FormDialogRequestComponent() }
    )

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(context: Context, type: Class<T>): T =
        (factories[type] ?: throw IllegalArgumentException("No component of type $type"))(context) as T
}
