package dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.rpc.SessionListener
import com.obnevio.verse.R

/**
 * The AI disclaimer: [listener] hears it shown (event 1), the terms opened (onStart) and the
 * agreement (event 3, then onStop). [workspaceType] is the workspace the AI is opened from.
 */
class PopupDialog(
    activity: FragmentActivity,
    private val listener: SessionListener,
    val workspaceType: Int
) : AlertDialog(activity) {

    init {
        setMessage(activity.getString(R.string.registration_disclaimer))
        setButton(BUTTON_NEUTRAL, activity.getString(R.string.terms_of_service)) { _, _ -> listener.onStart() }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel)) { _, _ -> dismissPopup(this) }
        setButton(BUTTON_POSITIVE, activity.getString(R.string.txt_agree_use)) { _, _ ->
            listener.onEvent(3)
            listener.onStop()
        }
        setOnShowListener { listener.onEvent(1) }
    }

    companion object {
        @JvmStatic
        fun dismissPopup(dialog: PopupDialog) {
            dialog.dismiss()
        }
    }
}
