/*
 * Shows the member list for one note in a space as a Compose screen backed by NoteMemberViewModel.
 * newIntent puts a space guid, a note guid and a view type into extras. onCreate checks the two
 * guids, then passes all three values and the system bar heights to NoteMemberScreenEntry. The
 * screen's exit callbacks set an OK result and close the activity, while a
 * SpacePermissionCollector watches for permission changes to the space.
 */
package com.obnevio.verse.main.member

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.evernote.util.ToastUtils
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.compose.theme.VerseComposeTheme
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.main.member.compose.NoteMemberScreenEntry
import com.obnevio.verse.main.viewmodel.NoteMemberViewModel
import verse.model.VerseDestination
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import org.koin.androidx.viewmodel.ext.android.viewModel

class NoteMemberActivity : VerseActivity() {

    private val viewModel: NoteMemberViewModel by viewModel()

    override fun isMainActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both guids are required. If either is missing, the user sees a long toast and the
        // activity closes before any content is set, so the later !! reads cannot fail.
        if (intent.getStringExtra("bundle_key_space_guid") == null
            || intent.getStringExtra("bundle_key_note_guid") == null
        ) {
            ToastUtils.showToast(
                Toast.LENGTH_LONG,
                "Are you sure your key is ready ?",
            )
            finish()
            return
        }

        setContent {
            VerseComposeTheme {
                // Insets are read in pixels and converted to dp with the current density. For
                // example, a 72 px status bar at density 3.0 becomes 24 dp, which the screen uses
                // to pad around the bars itself.
                val statusBarHeightDP = with(LocalDensity.current) {
                    WindowInsets.statusBars.only(
                        WindowInsetsSides.Vertical + WindowInsetsSides.Top,
                    ).getTop(this).toDp()
                }
                val navigationBarHeightDP = with(LocalDensity.current) {
                    WindowInsets.navigationBars.only(
                        WindowInsetsSides.Vertical + WindowInsetsSides.Bottom,
                    ).getBottom(this).toDp()
                }

                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background,
                ) {
                    // Both exit callbacks return RESULT_OK under the same extra key. They differ
                    // only in the value: 3 when leaving the shared note and 2 on a plain finish,
                    // so the caller tells them apart by that number.
                    NoteMemberScreenEntry(
                        viewModel,
                        statusBarHeightDP,
                        navigationBarHeightDP,
                        intent.getStringExtra("bundle_key_space_guid")!!,
                        intent.getStringExtra("bundle_key_note_guid")!!,
                        intent.getSerializableExtra("bundle_key_note_view_type") as VerseDestination,
                        onExitSharedNote = {
                            val result = Intent()
                            result.putExtra(
                                "result_view_note_member_list_key",
                                3,
                            )
                            setResult(Activity.RESULT_OK, result)
                            finish()
                        },
                        onFinish = {
                            val result = Intent()
                            result.putExtra(
                                "result_view_note_member_list_key",
                                2,
                            )
                            setResult(Activity.RESULT_OK, result)
                            finish()
                        },
                    )
                }
            }
        }

        // This is reached only after the guid check passes, so the collector can rely on the space
        // extra being present.
        collectFlowWhenStarted(
            owner = this,
            flow = VerseSpaceInfoHolder.getPermissionChangedEvents(),
            collector = SpacePermissionCollector(this@NoteMemberActivity),
        )
    }

    companion object {
        /**
         * These extra keys must match the ones onCreate reads, and the view type is passed as a
         * Serializable.
         */
        fun newIntent(context: Context, spaceGuid: String, noteGuid: String, viewType: VerseDestination): Intent =
            Intent(context, NoteMemberActivity::class.java)
                .putExtra("bundle_key_space_guid", spaceGuid)
                .putExtra("bundle_key_note_guid", noteGuid)
                .putExtra("bundle_key_note_view_type", viewType)
    }
}
