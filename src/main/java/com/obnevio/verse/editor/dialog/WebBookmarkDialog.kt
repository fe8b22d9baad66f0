/*
 * Bottom dialog where the user types a web address, the page is fetched, and the result is
 * inserted as a bookmark through the command dispatcher. Tapping insert turns the text into a URL
 * and shows a loading status. It then fetches on an IO thread with a five-second timeout and
 * delivers the result on the main thread. Success passes the page's favicon, title, description,
 * image and id to insertBookmark, hides the status and closes the dialog. Failure keeps the dialog
 * open with a message, and onStop disposes any fetch still running.
 */
package com.obnevio.verse.editor.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import account.LoginUtils
import app.login.ClientUtils
import com.obnevio.verse.R
import com.obnevio.verse.databinding.DialogWebbookmarkVideoBinding
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.utils.WebPageFetcher
import com.obnevio.verse.editor.widget.EmptyTextWatcher as SimpleTextWatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class WebBookmarkDialog(
    context: Context,
    private val dispatcher: CeCommandDispatcher
) : Dialog(context, R.style.SuperNoteFontStyleBottomDialog) {

    private val cancelButton: TextView by lazy { findViewById(R.id.cancel) }
    private val insertButton: TextView by lazy { findViewById(R.id.insert) }
    private val urlInput: TextView by lazy { findViewById(R.id.edt_insert) }
    /**
     * Inflated on first use; onCreate makes its root the dialog content, and status messages go to
     * its status view.
     */
    private val binding: DialogWebbookmarkVideoBinding by lazy {
        DialogWebbookmarkVideoBinding.inflate(layoutInflater)
    }

    /**
     * Holds the subscription of the latest fetch so onStop can cancel it.
     */
    private var fetchDisposable: Disposable? = null

    private fun onInsertClick() {
        // Empty input starts no fetch, so taps on the dimmed insert button do nothing.
        urlInput.text.takeUnless { it.isEmpty() }?.let {
            var webUrl = urlInput.text.toString()
            if (!webUrl.startsWith("http")) {
                webUrl = "https://$webUrl"
            }

            showStatus(R.string.global_loading, true)

            // If no page arrives within five seconds, timeout fails the stream with a
            // TimeoutException, which the error handler maps to the timeout message.
            fetchDisposable = WebPageFetcher(context)
                .fetchPage(webUrl)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        dispatcher.insertBookmark(
                            webUrl,
                            it.favicon,
                            it.title,
                            it.description,
                            it.image,
                            it.id
                        )

                        // The status is hidden before the dialog closes, so it does not show again
                        // if the dialog is reopened.
                        showStatus(null, false)

                        dismiss()
                    },
                    {
                        // A login failure maps to the network message and a timeout to the timeout
                        // message; every other error is reported as an unavailable URL.
                        showMessage(
                            when (it) {
                                is LoginUtils.LoginException -> R.string.insert_bookmark_network_unavailable
                                is TimeoutException -> R.string.timeout
                                else -> R.string.insert_bookmark_url_unavailable
                            }
                        )
                    }
                )
        }
    }

    private fun showMessage(@StringRes messageId: Int) {
        showStatus(messageId, true)
    }

    /**
     * Visibility is written only when it differs. With show true and a null id, the status becomes
     * visible but keeps its previous text.
     */
    private fun showStatus(@StringRes messageId: Int?, show: Boolean) {
        if (show) {
            if (binding.status.visibility != View.VISIBLE) {
                binding.status.visibility = View.VISIBLE
            }
            messageId?.let {
                binding.status.text = context.getString(it)
            }
        } else {
            if (binding.status.visibility != View.GONE) {
                binding.status.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val window: Window? = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (params != null) {
            // The dialog fills the screen minus the status bar; a 2400 px screen with a 96 px
            // status bar gives a height of 2304.
            val screenHeight = ClientUtils.getScreenHeight()
            // status bar height, 0 when the system resource is missing
            val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            params.height = (screenHeight -
                (if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else 0)).toInt()
        }
        window?.attributes = params
        // INVISIBLE reserves the status line's space from the start, while later hides use GONE
        // and collapse it.
        binding.status.visibility = View.INVISIBLE
        cancelButton.setOnClickListener { dismiss() }
        // The insert button starts dimmed at 0.4 alpha, and the watcher restores full alpha
        // whenever the field has text.
        insertButton.setAlpha(0.4f)
        urlInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (urlInput.text.isEmpty()) {
                    insertButton.setAlpha(0.4f)
                } else {
                    insertButton.setAlpha(1f)
                }
            }
        })
        urlInput.requestFocus()
        insertButton.setOnClickListener { onInsertClick() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The post waits 2000 / 10 = 200 ms each time the window gains focus.
        if (hasFocus) urlInput?.postDelayed(
            ViewPostRunnable(urlInput, 1),
            2000L / 10
        )
    }

    override fun onStop() {
        // Disposing prevents a late result from inserting a bookmark or dismissing the dialog
        // after it has stopped.
        fetchDisposable?.dispose()
        fetchDisposable = null
        super.onStop()
    }

    companion object {
        /** The insert button's action. */
        @JvmStatic
        fun handleClick(dialog: WebBookmarkDialog) {
            // Runs the same insert path as the button, so callers outside the class can trigger
            // the private handler.
            dialog.onInsertClick()
        }
    }
}
