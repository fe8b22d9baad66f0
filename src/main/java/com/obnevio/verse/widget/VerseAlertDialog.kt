/*
 * Shows a Compose alert as a DialogFragment whose content is driven by an AlertParams object.
 * AlertBuilder fills that object with texts, colours, listeners and cancel flags. Its show
 * supplies default button labels, dismisses the first VerseAlertDialog already in the manager and
 * shows a new one. The fragment then copies the cancel flags onto its platform dialog and hands
 * the params to VerseAlertDialogContent. Setting a single-button listener switches the alert from
 * the cancel/confirm pair to one button.
 */
package com.obnevio.verse.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obnevio.login.appContext as getAppContext
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette

/**
 * Params are held in the constructor, not in arguments, so they are not restored if the fragment
 * is recreated from saved state; a dialog recreated that way gets default params and dismisses
 * itself.
 */
class VerseAlertDialog(private val params: AlertParams) : DialogFragment() {
    /**
     * The fragment manager needs a no-argument constructor to re-instantiate the fragment.
     */
    constructor() : this(AlertParams())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.verse_dialog_style)
        // dismissAllowingStateLoss does not throw if the host's state is already saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Keeps the soft keyboard hidden when the dialog window opens.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The flags go onto the platform Dialog; with no dialog the safe call skips them.
        dialog?.run {
            setCancelable(params.cancelable)
            setCanceledOnTouchOutside(params.canceledOnTouchOutside)
        }
        return ComposeView(requireContext()).apply {
            setContent {
                VerseAlertDialogContent(params, this@VerseAlertDialog)
            }
        }
    }

    /**
     * Empty strings mean "not set", and AlertBuilder.show fills in defaults for the labels it
     * needs. The cancel flags start true and can only be turned off.
     */
    class AlertParams {
        var title: String = ""
        var message: String = ""
        var cancelText: String = ""
        var confirmText: String = ""
        var confirmColor: Color = VerseColorPalette.getDefaultColor()
        var cancelColor: Color = VerseColorPalette.getDefaultColor()
        var singleText: String = ""

        var cancelListener: (() -> Unit)? = null
        var confirmListener: (() -> Unit)? = null
        var singleListener: (() -> Unit)? = null

        var cancelable: Boolean = true
            private set
        var canceledOnTouchOutside: Boolean = true
            private set

        fun disableCancelable() {
            cancelable = false
        }

        fun disableCanceledOnTouchOutside() {
            canceledOnTouchOutside = false
        }
    }

    class AlertBuilder {
        /**
         * Each builder owns one params object and passes that same object to the dialog it shows.
         */
        private val params = AlertParams()

        /**
         * Resolves text through the application context at the moment the setter runs.
         */
        private fun getString(@StringRes id: Int): String = getAppContext().getString(id)

        fun setTitle(title: String) {
            params.title = title
        }

        fun setTitle(@StringRes id: Int) {
            params.title = getString(id)
        }

        fun setMessage(@StringRes id: Int) {
            params.message = getString(id)
        }

        /**
         * Non-empty text wins over buttonTextId; with text "" and id 0, cancelText keeps its
         * value, and show may default it.
         */
        fun setCancelButton(
            text: String = "",
            @StringRes buttonTextId: Int = 0,
            listener: () -> Unit
        ) {
            when {
                text.isNotEmpty() -> params.cancelText = text
                buttonTextId != 0 -> params.cancelText = getString(buttonTextId)
            }
            params.cancelListener = listener
        }

        /**
         * The colour is always overwritten, so calling this without one resets it to the palette
         * default.
         */
        fun setConfirmButton(
            text: String = "",
            @StringRes buttonTextId: Int = 0,
            color: Color = VerseColorPalette.getDefaultColor(),
            listener: (() -> Unit)?
        ) {
            when {
                text.isNotEmpty() -> params.confirmText = text
                buttonTextId != 0 -> params.confirmText = getString(buttonTextId)
            }
            params.confirmColor = color
            params.confirmListener = listener
        }

        /**
         * A non-null singleListener is what makes show pick single-button mode.
         */
        fun setSingleButton(
            text: String = "",
            @StringRes buttonTextId: Int = 0,
            listener: () -> Unit
        ) {
            when {
                text.isNotEmpty() -> params.singleText = text
                buttonTextId != 0 -> params.singleText = getString(buttonTextId)
            }
            params.singleListener = listener
        }

        fun disableCancelable() {
            params.disableCancelable()
        }

        fun disableCanceledOnTouchOutside() {
            params.disableCanceledOnTouchOutside()
        }

        /**
         * With no singleListener, only the cancel and confirm labels are defaulted. Otherwise,
         * only singleText is, and the pair stays as set.
         */
        fun show(manager: FragmentManager) {
            if (params.singleListener == null) {
                if (params.cancelText.isEmpty()) {
                    params.cancelText = getString(R.string.alert_dialog_btn_cancel)
                }
                if (params.confirmText.isEmpty()) {
                    params.confirmText = getString(R.string.alert_dialog_btn_confirm)
                }
            } else {
                if (params.singleText.isEmpty()) {
                    params.singleText = getString(R.string.alert_dialog_btn_single)
                }
            }

            // Only the first VerseAlertDialog found among the manager's fragments is dismissed
            // before the new one is shown.
            manager.fragments.firstOrNull { it is VerseAlertDialog }
                ?.let { (it as VerseAlertDialog).dismissAllowingStateLoss() }

            VerseAlertDialog(params).show(manager, null)
        }
    }
}
