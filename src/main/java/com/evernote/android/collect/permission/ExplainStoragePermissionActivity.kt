/*
 * Hosts the storage permission explanation. On first creation it opens the explanation screen for
 * a result. When that screen returns, it reads the real permission state, sets its own result from
 * that state and finishes. Only when it was started with a plain startActivity and the permission
 * is granted does it open the gallery with the entry source it was given.
 */
package com.evernote.android.collect.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evernote.android.collect.gallery.CollectGalleryActivity
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionExplanationActivity
import com.obnevio.permission.PermissionManager

/**
 * Explains why collect needs the storage permission and asks for it. Started for a result it
 * answers whether the permission is granted; started plainly it opens the gallery once granted.
 */
class ExplainStoragePermissionActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_ENTRY_SOURCE = "EXTRA_ENTRY_SOURCE"
        private const val REQUEST_EXPLANATION = 1

        @JvmStatic
        fun createIntent(context: Context, entrySource: String): Intent =
            Intent(context, ExplainStoragePermissionActivity::class.java).putExtra(EXTRA_ENTRY_SOURCE, entrySource)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity skips this, so no second explanation screen opens, and the pending
        // screen's result still arrives here.
        if (savedInstanceState == null) {
            startActivityForResult(
                PermissionExplanationActivity.createIntent(this, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED),
                REQUEST_EXPLANATION
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_EXPLANATION) return
        // The grant state comes from the permission manager, not from resultCode, so the answer
        // matches the device's real permission.
        val granted = PermissionManager.getInstance().isGranted(Permission.STORAGE)
        setResult(if (granted) RESULT_OK else RESULT_CANCELED)
        // callingActivity is null only when nobody started this for a result.
        if (granted && callingActivity == null) {
            // A missing entry source becomes an empty string.
            startActivity(CollectGalleryActivity.IntentBuilder(this, intent.getStringExtra(EXTRA_ENTRY_SOURCE) ?: "").build())
        }
        // Finishes on denial as well as on grant.
        finish()
    }
}
