/*
 * An activity for editing a short comment. It loads the current text from the "own_words" extra
 * and opens the keyboard. On finish, non-empty text is sent to a server check before being
 * returned as the result; empty text is returned at once with no network call, and cancel closes
 * without setting a result. onCheckResponse returns ownWords, which checkAndSubmit sets to the
 * submitted text, so that field must not change while the check is pending.
 */
package com.obnevio.discoveryinxiang

import android.content.Intent
import android.os.Bundle
import com.evernote.Evernote
import com.evernote.ui.EvernoteActivity
import com.evernote.ui.helper.DisplayUtils
import account.KeyboardUtils
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.obnevio.login.AppGlobals
import com.evernote.util.ToastUtils
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper
import com.obnevio.verse.R
import app.http.RequestManager as NetworkClient
import org.json.JSONObject

class EverHubOwnWordsEditActivity : EvernoteActivity() {
    private var ownWords: String? = null
    /**
     * These views are looked up on every access, so they are usable only after setContentView in
     * onCreate.
     */
    private val et_content: EditText get() = findViewById(R.id.et_content)
    private val input: TextInputLayout get() = findViewById(R.id.input)
    private val tv_finish: View get() = findViewById(R.id.tv_finish)
    private val tv_cancel: View get() = findViewById(R.id.tv_cancel)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ever_hub_own_words_edit)
        intent?.let {
            ownWords = it.getStringExtra("own_words")
            et_content.setText(ownWords)
        }
        // Puts the cursor after the preloaded text, or at 0 when the extra is missing.
        et_content.setSelection(ownWords?.length ?: 0)
        KeyboardUtils.showSoftKeyboard(et_content, 100)
        input.counterMaxLength = 100
        et_content.maxEms = 100
        input.isErrorEnabled = true

        tv_finish.setOnClickListener {
            ownWords = et_content.text.toString()
            checkAndSubmit(ownWords)
        }
        tv_cancel.setOnClickListener {
            finish()
        }
    }

    fun checkAndSubmit(words: String?) {
        ownWords = words
        // Null or empty text skips the server check and is returned directly (-1 equals
        // RESULT_OK).
        if (words.isNullOrEmpty()) {
            setResult(-1, Intent().putExtra("own_words", ownWords))
            finish()
            return
        }
        // Text over 100 characters returns silently, so nothing is sent and the activity stays
        // open.
        if (words.length > 100) {
            return
        }
        if (DisplayUtils.isNetworkUnreachable(Evernote.getAppContext())) {
            ToastUtils.show(R.string.net_error_retry_later)
        } else {
            IntentBitmapHelper.showProgress(this@EverHubOwnWordsEditActivity, R.string.ever_hub_saving, true, null)
            val builder = NetworkClient.getInstance().createFetcher()
            builder.url("${AppGlobals.accountManager().account.info().serviceUrl}/third/discovery/client/restful/public/share/blog-note/check")
            builder.addHeader("auth", AppGlobals.accountManager().account.authToken)
            builder.addParam("shareComment", words)
           builder.enqueue(ShareCheckCallback(this))

        }
    }

    // Result of the server-side check of the comment
    fun onCheckResponse(response: String) {
        // A missing commonResponse object or commonCode field yields null or an empty string,
        // which matches no branch and reaches the generic retry toast.
        val commonCode = JSONObject(response).optJSONObject("commonResponse")?.optString("commonCode")
        when (commonCode) {
            "AUDIT_STATUS_REJECTED" -> {
                // Keeps the activity open with the error under the field so the user can reword
                // the text.
                input.error = getString(R.string.has_sensitive_words)
                return
            }
            "SUCCESS" -> {
                setResult(-1, Intent().putExtra("own_words", ownWords))
                finish()
                return
            }
        }
        // Any other code clears an earlier sensitive-word error before showing the retry toast.
        input.error = null
        ToastUtils.show(R.string.net_error_retry_later)
    }

    /**
     * A failed request leaves the text and any field error as they were.
     */
    fun onCheckFailure() {
        ToastUtils.show(R.string.net_error_retry_later)
    }

}
