/*
 * Builds the profile "about" screen. After the view is inflated, onViewCreated sets the toolbar
 * title and attaches click handlers to four rows. The rows open the agreement URL in an external
 * viewer, show the privacy dialog, start sending logs, or show the contact dialog. The dialog and
 * log helpers sit in the companion object and take the fragment as a parameter, reading its host
 * activity, account and resources at the moment of each tap. The privacy dialog's OK button leads
 * into the same log-sending path as the log row.
 */
package com.obnevio.task.mine.about

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.evernote.text.EmailFormatter
import com.evernote.ui.ActivityHost
import com.evernote.util.SendLogTask
import com.obnevio.base.BaseFragment
import com.obnevio.verse.R

class ProfileAboutFragment : BaseFragment() {
    companion object {
        /**
         * Does nothing when the host activity is not an ActivityHost, so the tap is
         * silently ignored.
         */
        private fun sendLog(profileAboutFragment: ProfileAboutFragment) {
            // Sending logs needs a host activity that can own the task
            if (profileAboutFragment.getHostActivity() is ActivityHost) {
                // The host is given to the task twice: once in the constructor and once through
                // attachActivity. THREAD_POOL_EXECUTOR lets the task run alongside other
                // AsyncTasks instead of waiting on the serial default executor.
                val sendLogTask = SendLogTask(profileAboutFragment.getHostActivity() as ActivityHost)
                sendLogTask.attachActivity(profileAboutFragment.getHostActivity() as ActivityHost)
                sendLogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

        private fun showContactDialog(profileAboutFragment: ProfileAboutFragment) {
            // Wrapping the host activity applies StandardDialogTheme to the dialog; its single OK
            // button only cancels it.
            AlertDialog.Builder(
                ContextThemeWrapper(
                    profileAboutFragment.getHostActivity(),
                    R.style.StandardDialogTheme
                )
            )
                .setMessage(R.string.contact_us_info)
                .setPositiveButton(
                    R.string.ok
                ) { dialog, _ ->
                    dialog.cancel()
                }
                .create().show()
        }

        private fun showPrivacyPolicy(profileAboutFragment: ProfileAboutFragment) {
            // The account email, run through EmailFormatter, fills the format placeholder in the
            // privacy message; the result is then parsed as HTML so markup in the string resource
            // renders.
            val dialogMsg =
                java.lang.String.format(
                    profileAboutFragment.getString(R.string.privacy_policy_msg),
                    EmailFormatter.format(profileAboutFragment.getAccount().info().getEmail())
                )
            // Because the dialog is not cancelable, it closes only through a button: OK sends logs
            // and closes, Cancel just closes.
            val dialog = AlertDialog.Builder(profileAboutFragment.requireContext())
                .setTitle(R.string.activity_log)
                .setMessage(Html.fromHtml(dialogMsg))
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    sendLog(profileAboutFragment)
                    dialog.cancel()
                }
                .setNegativeButton(
                    R.string.cancel
                ) { dialog, _ ->
                    dialog.cancel()
                }
                .create()
            // getButton returns null until the dialog has been shown, so the negative button
            // colour is set in the show listener.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(dialog.context, R.color.tc_time_after))
            }
            dialog.show()
        }
    }

    fun setupToolbarAndClicks() {
        // The framework title is blanked so that only the custom title TextView inside the toolbar
        // shows text.
        var toolbar = requireView().findViewById<Toolbar>(R.id.mine_toolbar)
        setToolbar(toolbar)
        this.getToolbar().setTitle("")
        getToolbar().findViewById<TextView>(R.id.mine_toolbar_title)
            .setText(resources.getString(R.string.title_profile_about))

        // Opens the agreement URL with ACTION_VIEW, started from the clicked view's context.
        requireView().findViewById<LinearLayout>(R.id.task_profile_agreement).setOnClickListener { v ->
            v.context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(requireContext().getString(R.string.help_center_profile_agreement_url))
                )
            )
        }

        requireView().findViewById<LinearLayout>(R.id.task_profile_privacy).setOnClickListener { v ->
            showPrivacyPolicy(this)
        }

        requireView().findViewById<LinearLayout>(R.id.task_profile_log).setOnClickListener { v ->
            sendLog(this)
        }

        requireView().findViewById<LinearLayout>(R.id.task_profile_contact).setOnClickListener {
            showContactDialog(this)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile_about, container, false)
    }

    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after onCreateView has returned a view, because every lookup in
        // setupToolbarAndClicks uses requireView.
        setupToolbarAndClicks()
    }
}
