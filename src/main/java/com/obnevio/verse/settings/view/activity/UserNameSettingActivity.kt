/*
 * Lets the user edit their displayed name, prefilled with the nickname if one is set and the
 * username otherwise. Saving goes through accountViewModel.updateProfile. The status LiveData
 * drives a progress dialog and either closes the screen on success or shows an error toast. The
 * done item stays hidden until markTextChanged is called, and it submits only a non-blank name
 * that differs from the one first shown.
 */
package com.obnevio.verse.settings.view.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.databinding.LayoutUserNameSettingBinding
import com.obnevio.verse.extentions.applyInsetsPadding

class UserNameSettingActivity : BaseVerseSettingActivity() {

    private lateinit var binding: LayoutUserNameSettingBinding
    /**
     * Holds the name as first shown, so the done action never resubmits an unedited name.
     */
    private var originalName: String = ""
    /**
     * Set only by markTextChanged and never cleared here, so once it is true the done item stays
     * visible.
     */
    private var textChanged = false

    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).also { pd ->
            pd.setMessage(getString(R.string.profile_uploading))
        }
    }

    override val menuResId = R.menu.account_menu
    override fun isMainActivity() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LayoutUserNameSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keep the toolbar below the status bar
        binding.toolbar.applyInsetsPadding { view, windowInsetsCompat, _, initialMargin ->
            val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = initialMargin.top + insets.top
            }
        }
        setSupportActionBar(binding.toolbar)
        setupToolbar(binding.toolbar)
        binding.etUpdateNewName.setText(
                if (account.info().hasNickname()) {
                    account.info().nickname()
                } else {
                    account.info().username()
                }
        )

        // Read back from the field after the prefill, so it holds whichever of nickname or
        // username was shown.
        originalName = binding.etUpdateNewName.text.toString()

        // Status values not handled in onSaveStateChanged, including null, are ignored.
        accountViewModel.getStatusLiveData().observe(this) { onSaveStateChanged(it) }

        binding.etUpdateNewName.addTextChangedListener(
                UserNameTextWatcher(this))
    }

    override fun onDestroy() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

    // 1: saving, 2: saved, 3: failed, 4: invalid nickname
    private fun onSaveStateChanged(result: Int?) {
        when (result) {
            1 -> progressDialog.show()
            2 -> {
                progressDialog.dismiss()
                finish()
            }
            3 -> {
                progressDialog.dismiss()
                ToastUtils.showResource(R.string.profile_error, Toast.LENGTH_LONG)
            }
            4 -> {
                progressDialog.dismiss()
                ToastUtils.showResource(R.string.please_enter_a_correct_nickname, Toast.LENGTH_LONG)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Always consumes done, and an unchanged name does nothing. Whitespace-only input such as
        // "   " is rejected, while "  Ann " passes and is sent untrimmed.
        if (item.itemId == R.id.done) {
            val currentText = binding.etUpdateNewName.text.toString()
            if (originalName != currentText) {
                if (currentText.trim().isEmpty()) {
                    ToastUtils.showResource(R.string.please_enter_a_correct_nickname, Toast.LENGTH_LONG)
                } else {
                    // Passes null as the first argument and the edited text as the second; the
                    // result arrives later through the status LiveData.
                    accountViewModel.updateProfile(null, currentText)
                }
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        // Done shows only after a text change has been marked; the safe call skips the step if the
        // menu has no done item.
        menu.findItem(R.id.done)?.isVisible = textChanged

        return true
    }


    fun markTextChanged() {
        this.textChanged = true
    }

    fun isTextChanged(): Boolean {
        return textChanged
    }

    companion object {
        /**
         * Static entry that forwards a status code to the private handler, so code outside the
         * activity can drive the same dialog and toast handling.
         */
        @JvmStatic
        fun onUserNameStatusChanged(activity: UserNameSettingActivity, result: Int?) =
            activity.onSaveStateChanged(result)
    }
}
