/*
 * Shows a ManageWorkspaceFragment on a pin-lockable screen that uses the create-workspace layout,
 * then sets up its toolbar with a glyph navigation icon and the fragment's title.
 */
package com.evernote.ui.workspace.manage

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.evernote.android.multishotcamera.util.ViewUtil
import com.evernote.font.icon.FontFace
import com.evernote.font.icon.IconDrawable
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.verse.R
import ui.theme.util.ThemeUtils

open class ManageWorkspaceActivity : EvernoteFragmentActivity() {

    /**
     * The layout must contain a toolbar view with the id toolbar, because onCreate looks it up and
     * sets its navigation icon.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_create_workspace
    }

    override fun isPinLockable(): Boolean {
        return true
    }

    override fun createFragment(): EvernoteFragment {
        return ManageWorkspaceFragment()
    }

    override fun getGAName(): String {
        return "CreateWorkspaceActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Navigation icon is a font glyph tinted with the theme's primary icon color
        val puck = IconDrawable(this, FontFace.PUCK, getString(R.string.puck_x),
                ContextCompat.getColor(this, ThemeUtils.getResourceIdFromAttr(this, R.attr.iconsPrimaryState)))
        // The 24dp size is converted to pixels for the screen density, so it becomes 48px at
        // density 2.0.
        puck.setSize(ViewUtil.dpToPixels(this, 24f))
        toolbar.navigationIcon = puck
        // The safe call leaves the title unset when there is no support action bar.
        supportActionBar?.title = mMainFragment.title
    }
}
