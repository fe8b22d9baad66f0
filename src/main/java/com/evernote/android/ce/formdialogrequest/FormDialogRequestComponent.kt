/*
 * Wires a form dialog activity in two steps. formDialogRequestActivityComponent returns a Builder,
 * requestActivity stores the activity, and build wraps it in an ActivityComponent. inject then
 * sets the target's request, view converter and view model factory. build throws if
 * requestActivity was not called first.
 */
package com.evernote.android.ce.formdialogrequest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evernote.android.ce.event.FormDialogRequest

/**
 * Supplies a [FormDialogRequestActivity] with its request (the one it was launched with), the
 * element view converter and the factory of its view model.
 */
class FormDialogRequestComponent {

    fun formDialogRequestActivityComponent() = Builder()

    class Builder {
        private var activity: FormDialogRequestActivity? = null

        fun requestActivity(activity: FormDialogRequestActivity) = apply { this.activity = activity }

        fun build() = ActivityComponent(checkNotNull(activity))
    }

    class ActivityComponent(private val activity: FormDialogRequestActivity) {

        fun inject(target: FormDialogRequestActivity) {
            // The activity's intent must carry EXTRA_FORM_DIALOG_REQUEST; otherwise checkNotNull
            // throws before any field is set.
            val request = checkNotNull(activity.intent.getParcelableExtra<FormDialogRequest>("EXTRA_FORM_DIALOG_REQUEST"))
            target.request = request
            target.viewConverter = FormDialogViewConverter()
            // The factory ignores modelClass and always builds a FormDialogRequestViewModel for
            // this request, hence the unchecked cast.
            target.factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = FormDialogRequestViewModel(request) as T
            }
        }
    }
}
