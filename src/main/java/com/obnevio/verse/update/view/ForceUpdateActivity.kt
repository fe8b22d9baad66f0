/*
 * Forwards the update extras unchanged to a progress dialog and watches the view model's cancelled
 * value to decide when the activity must close.
 */
package com.obnevio.verse.update.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obnevio.verse.update.ApkFileVerifier
import com.obnevio.verse.update.dialog.ForceUpdateProgressDialog
import com.obnevio.verse.update.viewmodel.ForceUpdateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the download dialog of a required update; closes when the update is cancelled.
 */
class ForceUpdateActivity : FragmentActivity() {

    /**
     * Koin's lazy delegate gives a view model scoped to this activity that outlives configuration
     * changes.
     */
    private val viewModel: ForceUpdateViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = ForceUpdateCallback(this)
        // LiveData delivers values only while the activity is started and replays the latest value
        // to a new observer after recreation.
        viewModel.cancelled.observe(this) { callback(it) }
        // After a recreation the FragmentManager restores the dialog by itself, and showing it
        // again would stack a second one.
        if (savedInstanceState == null) {
            ForceUpdateProgressDialog().apply { arguments = intent.extras }
                .show(supportFragmentManager, "force_update")
        }
    }

    companion object {
        /**
         * NEW_TASK lets a non-activity context start the activity; a null sha256 is stored as a
         * null extra.
         */
        fun createIntent(context: Context, versionName: String, downloadUrl: String, sha256: String?): Intent =
            Intent(context, ForceUpdateActivity::class.java)
                .putExtra("apk_version", versionName)
                .putExtra("apk_url", downloadUrl)
                .putExtra("apk_sha256_version", sha256)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        fun onUpdateCancelled(activity: ForceUpdateActivity) {
            // Ends the update first, and only then closes the activity.
            ApkFileVerifier.finishUpdate()
            activity.finish()
        }
    }
}
