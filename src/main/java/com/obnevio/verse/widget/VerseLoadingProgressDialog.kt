/*
 * Shows a Compose loading indicator as a DialogFragment. LoadingBuilder collects two cancel flags,
 * which both default to false, so by default the dialog ignores back presses and outside taps. Its
 * show creates the fragment, shows it and returns it, so the caller keeps the handle needed to
 * dismiss it. Unlike the alert builder, show does not dismiss an existing loading dialog, so each
 * call adds another one.
 */
package com.obnevio.verse.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseLoadingProgressDialog as VerseLoadingProgress

/**
 * Params are held in the constructor, not in arguments, so they are not restored if the fragment
 * is recreated from saved state; a dialog recreated that way gets default params and dismisses
 * itself.
 */
class VerseLoadingProgressDialog(private val params: LoadingParams) : DialogFragment() {
    /**
     * The fragment manager needs a no-argument constructor to re-instantiate the fragment.
     */
    constructor() : this(LoadingParams())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.verse_dialog_style)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The flags are applied to the platform Dialog here and to the Compose DialogProperties
        // below, so both layers agree.
        dialog?.run {
            setCancelable(params.cancelable)
            setCanceledOnTouchOutside(params.canceledOnTouchOutside)
        }
        return ComposeView(requireContext()).apply {
            setContent {
                VerseLoadingProgress(
                    dialogProperties = DialogProperties(
                        dismissOnBackPress = params.cancelable,
                        dismissOnClickOutside = params.canceledOnTouchOutside,
                        usePlatformDefaultWidth = false
                    )
                )
            }
        }
    }

    /**
     * Both flags start false and can only be turned on, the reverse of the alert's defaults.
     */
    class LoadingParams {
        var cancelable: Boolean = false
            private set
        var canceledOnTouchOutside: Boolean = false
            private set

        fun enableCancelable() {
            cancelable = true
        }

        fun enableCanceledOnTouchOutside() {
            canceledOnTouchOutside = true
        }
    }

    class LoadingBuilder {
        private val params = LoadingParams()

        fun enableCancelable() {
            params.enableCancelable()
        }

        fun enableCanceledOnTouchOutside() {
            params.enableCanceledOnTouchOutside()
        }

        fun show(manager: FragmentManager): VerseLoadingProgressDialog {
            return VerseLoadingProgressDialog(params).apply { show(manager, null) }
        }
    }
}
