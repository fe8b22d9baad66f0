/*
 * Hosts the Compose member-management screen for one space, which it reads from intent extras.
 * onCreate first requires the space guid and VerseSpace extras, hands the space to
 * SpaceMemberViewModel, then builds the UI with the measured system-bar insets. After that it
 * starts collecting space permission-change events through SpaceMemberPermissionCollector, which
 * may redirect to login.
 */
package com.obnevio.verse.space

import android.os.Bundle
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
import androidx.compose.ui.unit.dp
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.compose.theme.VerseComposeTheme
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.space.compose.member.SpaceMemberScreenEntry
import verse.model.VerseDestination
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.space.viewmodels.SpaceMemberViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpaceMemberActivity : VerseActivity() {
    companion object

    /**
     * Supplied lazily by Koin, so the first use in onCreate creates or fetches it.
     */
    private val viewModel: SpaceMemberViewModel by viewModel()

    /**
     * Reports true for every instance to the VerseActivity base class.
     */
    override fun isMainActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val guid = intent.getStringExtra("bundle_key_space_guid")
        // Both extras must be present. If either is missing, the activity shows a toast and closes
        // before any UI or event collection is set up.
        if (guid == null || (intent.getSerializableExtra("bundle_key_space_info") as VerseSpace?) == null) {
            ToastUtils.showToast(
                1,
                "Are you sure your key is ready ?"
            )
            finish()
            return
        }
        // The !! cannot fail here, because the check above already returned when this extra was
        // null.
        viewModel.setSpace((intent.getSerializableExtra("bundle_key_space_info") as VerseSpace?)!!)

        setContent {
            VerseComposeTheme(
                content = {
                    val density = LocalDensity.current
                    val statusBarHeight = with(density) {
                        // getTop gives pixels and toDp divides by the density. For example, 66 px
                        // at density 2.75 gives 24 dp. Only the Float value is kept, and it is
                        // turned back into Dp when passed to the screen.
                        WindowInsets.statusBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Top)
                            .getTop(this).toDp().value
                    }
                    val navigationBarsPadding = LocalDensity.current
                    val navigationBarHeight = with(navigationBarsPadding) {
                        // Same conversion for the bottom navigation-bar inset. This value is
                        // passed as bottom padding height next to the status-bar height.
                        WindowInsets.navigationBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Bottom)
                            .getBottom(this).toDp().value
                    }
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colors.background
                    ) {
                        // 整个成员管理界面
                        SpaceMemberScreenEntry(
                            viewModel,
                            statusBarHeight.dp,
                            navigationBarHeight.dp,
                            intent.getStringExtra("bundle_key_space_guid")!!,
                            (intent.getSerializableExtra("bundle_key_space_info") as VerseSpace?)!!,
                            intent.getSerializableExtra("bundle_key_space_view_type") as VerseDestination
                        ) {
                            // The screen's trailing callback closes this activity.
                            finish()
                        }
                    }
                }
            )
        }
        // Registered after setContent and only on the path where the extras check passed. The
        // events come from VerseSpaceInfoHolder, and the collector gets this activity so it can
        // read its intent and start the login activity.
        collectFlowWhenStarted(
            this,
            VerseSpaceInfoHolder.getPermissionChangedEvents(),
            SpaceMemberPermissionCollector(this)
        )
    }
}
