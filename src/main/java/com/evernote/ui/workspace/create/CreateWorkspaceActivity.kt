/*
 * Hosts the create-space screen. The base activity supplies the layout and the fragment. onCreate
 * then installs the toolbar as the action bar, gives it a themed 24dp close icon and takes the
 * title from the hosted fragment.
 */
package com.evernote.ui.workspace.create

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.evernote.android.multishotcamera.util.ViewUtil
import com.evernote.font.icon.FontFace
import com.evernote.font.icon.IconDrawable
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.verse.R

open class CreateWorkspaceActivity : EvernoteFragmentActivity() {
    override fun isPinLockable() = true

    override fun getLayoutId() = R.layout.activity_create_workspace

    override fun createFragment() = CreateWorkspaceFragment()

    override fun getGAName() = "CreateWorkspaceActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setSupportActionBar must run before supportActionBar is read below; otherwise that read
        // would be null and the title would silently not be set.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The navigation icon is a font glyph, tinted with the colour resolved from the theme's
        // iconsPrimaryState attribute.
        toolbar.navigationIcon = IconDrawable(
                this, FontFace.PUCK, getString(R.string.puck_x),
                ContextCompat.getColor(this, ui.theme.util.ThemeUtils.resolveColorRes(this, R.attr.iconsPrimaryState))
        ).apply {
            setHeight(ViewUtil.dpToPixels(this@CreateWorkspaceActivity, 24f))
        }

        // The action bar title is the hosted fragment's title.
        supportActionBar?.title = mMainFragment.fragmentTitle
    }
}
