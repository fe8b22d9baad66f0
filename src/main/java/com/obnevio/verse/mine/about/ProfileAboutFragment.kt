/*
 * Shows the about screen and opens dialogs from its rows. onViewCreated blanks the toolbar's
 * built-in title, puts the screen title into the custom TextView inside the toolbar, and attaches
 * click listeners to four rows. The privacy and contact rows open AlertDialogs built in the
 * private show methods; each dialog is built fresh on every tap and nothing is kept between taps.
 */
package com.obnevio.verse.mine.about

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment

class ProfileAboutFragment : VerseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_profile_about, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Blanking the built-in title keeps it from showing beside the custom title TextView set
        // on the next line.
        requireView().findViewById<Toolbar>(R.id.mine_toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.mine_toolbar)
                .findViewById<TextView>(R.id.mine_toolbar_title).text = resources.getString(R.string.title_profile_about)

        requireView().findViewById<LinearLayout>(R.id.task_profile_service_terms)
                .setOnClickListener {
                    showServiceTerms()
                }
        requireView().findViewById<LinearLayout>(R.id.task_profile_privacy)
                .setOnClickListener {
                    showPrivacyDialog()
                }
        requireView().findViewById<LinearLayout>(R.id.task_profile_log)
                .setOnClickListener {
                }
        requireView().findViewById<LinearLayout>(R.id.task_profile_contact)
                .setOnClickListener {
                    showContactDialog()
                }
    }

    private fun showServiceTerms() {
        activity
    }

    private fun showContactDialog() {
        // Wrapping the activity in StandardDialogTheme makes the contact dialog take that style
        // instead of the activity's own theme.
        val wrapper = ContextThemeWrapper(activity, R.style.StandardDialogTheme)
        AlertDialog.Builder(wrapper)
                .setMessage(R.string.contact_us_info)
                .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                .create()
                .show()
    }

    private fun showPrivacyDialog() {
        // The string resource is a format string whose placeholder is filled with the privacy
        // policy address through String.format.
        val privacyMsg: String = getString(R.string.privacy_policy_msg).run {
            format("https://www.company.example/legal-privacy/android")
        }

        // Cancelable false means back presses and outside taps do not close the dialog; it closes
        // only through OK or cancel, and both simply dismiss it.
        val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.activity_log)
                .setMessage(Html.fromHtml(privacyMsg))
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                .create()
        // The message TextView exists only once the dialog is shown, so links are enabled in the
        // show listener; without LinkMovementMethod the anchors from Html.fromHtml would render
        // but not respond to taps.
        dialog.setOnShowListener {
            dialog.findViewById<TextView>(android.R.id.message)
                    ?.movementMethod = LinkMovementMethod.getInstance()
        }
        dialog.show()

    }
}
