/*
 * Hosts a Compose management screen for one space, which is identified by a guid extra and
 * optionally a serialized space extra. onCreate registers an album-picker result launcher before
 * setting content, then connects the screen's callbacks: opening the member screen, picking an
 * avatar, reloading and finishing. The view model is initialized from the extras on every resume
 * and through the reload callback, and it prefers the space it already holds over the one in the
 * extras. A successful album pick passes the first file's URI to the view model as the new avatar.
 */
package com.obnevio.verse.space

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import com.obnevio.album.bean.AlbumFile
import com.obnevio.album.ui.AlbumActivity
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.compose.theme.VerseComposeTheme
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.space.compose.manage.SpaceManageScreenEntry
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpaceManageActivity : VerseActivity() {

    /**
     * Assigned in onCreate before the content is set, so the avatar callback's safe call finds it
     * assigned.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Resolved lazily through Koin on first access and handed to the screen entry.
     */
    internal val viewModel by viewModel<SpaceManageViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers must be registered before the activity is started, which
        // registering in onCreate satisfies.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onAlbumResult
        )

        setContent {
            VerseComposeTheme {
                // Converts the top status-bar inset from pixels to dp using the current density.
                val statusBarHeight = with(LocalDensity.current) {
                    WindowInsets.statusBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Top)
                        .getTop(this).toDp()
                }
                // Converts the bottom navigation-bar inset from pixels to dp in the same way.
                val navigationBarHeight = with(LocalDensity.current) {
                    WindowInsets.navigationBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Bottom)
                        .getBottom(this).toDp()
                }

                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {

                    // Arguments are positional: member-screen callback taking a view type,
                    // avatar-pick callback, reload callback, then the trailing lambda that
                    // finishes the activity.
                    SpaceManageScreenEntry(
                        viewModel,
                        statusBarHeight,
                        navigationBarHeight,
                        { viewType ->
                            val spaceGuid =
                                (intent.getSerializableExtra("bundle_key_space_info") as VerseSpace?)?.guid
                            val spaceInfo = intent.getSerializableExtra("bundle_key_space_info") as VerseSpace?
                            val memberIntent = Intent(this, SpaceMemberActivity::class.java)
                            memberIntent.putExtra("bundle_key_space_guid", spaceGuid)
                            memberIntent.putExtra("bundle_key_space_info", spaceInfo)
                            memberIntent.putExtra("bundle_key_space_view_type", viewType)
                            startActivity(memberIntent)
                        },
                        {
                            // The picked images come back through onAlbumResult.
                            resultLauncher?.launch(
                                AlbumActivity.createPickIntent(
                                    this,
                                    true
                                )
                            )
                        },
                        { loadSpaceFromIntent() }
                    ) { finish() }
                }
            }
        }

        // 监听空间权限变化
        this.collectFlowWhenStarted(
            VerseSpaceInfoHolder.getPermissionChangedEvents(),
            SpaceManagePermissionCollector(this)
        )
    }

    /**
     * Reinitializes the space each time the activity returns to the foreground, for example after
     * the member or album screen closes.
     */
    override fun onResume() {
        super.onResume()
        loadSpaceFromIntent()
    }

    override fun isMainActivity(): Boolean = true

    private fun onAlbumResult(activityResult: ActivityResult) {
        // Canceled picks, missing data or an empty list leave the avatar unchanged. If three
        // images come back, only the one at index 0 is used.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data = activityResult.data ?: return
            val albumFiles = data.getParcelableArrayListExtra<AlbumFile>("EXTRA_CHECKED_IMAGES")
            if (albumFiles != null) {
                if (albumFiles.size > 0) {
                    viewModel.changeVerseSpaceAvatar(Uri.parse(albumFiles[0].uriString))
                }
            }
        }
    }

    private fun loadSpaceFromIntent() {
        // Throws IllegalArgumentException when the guid extra is missing, which crashes onResume.
        // The second argument is the view model's current space when set; otherwise it is the
        // serialized extra. On the first resume the flow is still null, so the extra is used.
        require(intent.getStringExtra("bundle_key_space_guid") != null) { "The spaceGuid is needed for open this activity" }
        viewModel.initCurrentVerseSpace(
            intent.getStringExtra("bundle_key_space_guid")!!,
            if (viewModel.currentSpaceFlow.value != null)
                viewModel.currentSpaceFlow.value
            else
                intent.getSerializableExtra("bundle_key_space_info") as VerseSpace?
        )
    }

    companion object {
        /**
         * Opens the management screen of [space]; the screen reads the guid and the space from the
         * extras.
         */
        fun start(context: Context, space: VerseSpace) {
            // Puts the guid in its own extra as well as inside the space, because
            // loadSpaceFromIntent requires the guid extra.
            context.startActivity(
                Intent(context, SpaceManageActivity::class.java)
                    .putExtra("bundle_key_space_guid", space.guid)
                    .putExtra("bundle_key_space_info", space)
            )
        }
    }
}
