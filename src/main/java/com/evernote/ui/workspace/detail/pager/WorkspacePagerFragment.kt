/*
 * Hosts a tabbed pager of workspace detail and dashboard pages, and forwards most container
 * callbacks (new intents, broadcasts, menus, key presses, dialogs and toolbar setup) to the detail
 * page fetched from the adapter, falling back to defaults when it is missing. The host intent is
 * stored through setExtraIntent, saved across recreation, and required by onViewCreated to build
 * the adapter. The forwarding methods read the lateinit adapter, so they depend on onViewCreated
 * having run first. showEmptyState swaps the pager and tabs for a lazily inflated empty view, and
 * onConfigurationChanged keeps that view's image hidden on phones in landscape.
 */
package com.evernote.ui.workspace.detail.pager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.evernote.AppSettings
import com.evernote.ui.CustomViewPager
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.workspace.detail.WorkspaceDetailComponent
import com.evernote.ui.workspace.detail.WorkspaceDetailComponentProvider
import com.evernote.ui.skittles.ToolbarController
import com.evernote.util.DeviceUtil
import com.google.android.material.tabs.TabLayout
import com.obnevio.common.views.CreateNoteView
import com.obnevio.verse.R
import helper.android.display.DensityUtils

class WorkspacePagerFragment : EvernoteFragment(), WorkspaceDetailComponentProvider {

    /**
     * A fresh builder is returned on every call.
     */
    override fun workspaceDetailComponentBuilder() = WorkspaceDetailComponent.Builder()

    private lateinit var workspacePagerAdapter: WorkspacePagerAdapter
    private var emptyView: View? = null
    private lateinit var emptyViewStub: ViewStub
    private lateinit var workspaceViewPager: CustomViewPager
    private lateinit var createNoteView: CreateNoteView
    private var tabLayout: TabLayout? = null

    /**
     * The detail page sees the intent before the base class does, and the result is false whatever
     * either of them does.
     */
    override fun handleNewIntent(intent: Intent): Boolean {
        workspacePagerAdapter.getDetailFragment()?.handleNewIntent(intent)
        super.handleNewIntent(intent)
        return false
    }

    override fun configureSkittles(skittles: ToolbarController) {
        // Toolbar setup can arrive before onViewCreated assigns the adapter, so it is skipped
        // until then instead of throwing UninitializedPropertyAccessException.
        if (::workspacePagerAdapter.isInitialized) {
            workspacePagerAdapter.getDetailFragment()?.configureSkittles(skittles)
        }
    }

    override fun getOptionMenuResId(): Int {
        // Returning 0 means no menu is inflated while the detail page is unavailable.
        return if (workspacePagerAdapter.getDetailFragment() == null) {
            0
        } else {
            R.menu.workspace_detail_menu
        }
    }

    override fun handleBroadcast(context: Context, intent: Intent): Boolean {
        // Counts as unhandled when there is no detail page.
        var handleBroadcast = workspacePagerAdapter.getDetailFragment()?.handleBroadcast( context, intent) ?: false
        return handleBroadcast
    }

    override fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Closes at most one layer per key event: the create-note menu first, then the quick-note
        // card, and only otherwise the detail page gets the key; every branch returns false.
        if (createNoteView.isCreateNoteMenuVisible()) {
            createNoteView.hideCreateNoteMenu()
        } else if (createNoteView.isQuickNoteCardVisible()) {
            createNoteView.hideQuickNoteCard()
        } else {
            workspacePagerAdapter.getDetailFragment()?.onKeyEvent(keyCode, event)
        }
        return false
    }

    override fun prepareOptionsMenu(menu: Menu) {
        workspacePagerAdapter.getDetailFragment()?.onPrepareOptionsMenu(menu)
    }

    override fun getFragmentName(): String {
        return "WorkspacePagerFragment"
    }

    override fun isContainerFragment(): Boolean {
        return true
    }

    override fun getDialogId(): Int {
        return 5625
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentManager = childFragmentManager
        val intent = getIntent()
        // Fails fast because the adapter's pages take their arguments from this intent's extras.
        if (intent == null) {
            val message = "Intent in " + WorkspacePagerFragment::class.java.simpleName + " is NULL"
            throw IllegalStateException(message)
        }
        workspacePagerAdapter = WorkspacePagerAdapter(fragmentManager, intent)
        workspaceViewPager = view.findViewById(R.id.workspace_view_pager)
        workspaceViewPager.adapter = workspacePagerAdapter
        workspaceViewPager.setEnabledSwipe(false)
        tabLayout = view.findViewById(R.id.workspace_tabs)
        // Called after the adapter is attached so that the tabs are built from the adapter's two
        // page titles.
        tabLayout!!.setupWithViewPager(workspaceViewPager)
        emptyViewStub = view.findViewById(R.id.empty_view)
        createNoteView = view.findViewById(R.id.create_note_view)
        createNoteView.setIsBusiness(getAccount().isBusinessAccount)
        // The provider is read on demand, so it follows whichever detail page exists at that
        // moment and gives an empty string when there is none.
        createNoteView.setCallback(object : CreateNoteView.NotebookGuidProvider {
            override val notebookGuid: String
                get() = workspacePagerAdapter.getDetailFragment()?.workspaceGuid ?: ""
        })
    }

    override fun buildDialog(id: Int): Dialog {
        val detailFragment = workspacePagerAdapter.getDetailFragment()
        // The base dialog is used when there is no detail page or when the detail page returns
        // null.
        return detailFragment?.buildDialog(id) ?: super.buildDialog(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent already set through setExtraIntent wins over the one saved in the bundle.
        if (extraIntent == null && savedInstanceState != null) {
            extraIntent = savedInstanceState.getParcelable("EXTRA_INTENT")
        }
        // The title is null when the intent, its extras or the name extra is absent.
        title = extraIntent?.extras?.getString("EXTRA_WORKSPACE_NAME")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onCreate reads back.
        outState.putParcelable("EXTRA_INTENT", extraIntent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's view is discarded; attachToRoot is false because the fragment manager
        // adds the returned view to the container.
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.workspace_detail_pager,
            container,
            false
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val detailFragment = workspacePagerAdapter.getDetailFragment()
        // The detail page gets the first chance to consume the item, and the base class is asked
        // only if it does not.
        return detailFragment != null && detailFragment.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Acts only once the empty view has been inflated and is showing; tablets keep the image
        // in both orientations.
        if (emptyView?.visibility == View.VISIBLE && !DeviceUtil.isTablet()) {
            val imageView: ImageView = emptyView!!.findViewById(R.id.space_empty_state_image)
            when (newConfig.orientation) {
                  Configuration.ORIENTATION_LANDSCAPE -> imageView.visibility = View.GONE
                  else -> imageView.visibility = View.VISIBLE
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    fun showEmptyState(show: Boolean, hasViewOnlyPermissions: Boolean) {
        if (show) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused on
            // later calls.
            if (emptyView == null) {
                emptyView = emptyViewStub.inflate()
            }
            val titleTextView: TextView = emptyView!!.findViewById(R.id.title)
            val descTextView: TextView = emptyView!!.findViewById(R.id.description)
            // View-only users get different wording from users with edit access.
            if (hasViewOnlyPermissions) {
                titleTextView.setText(R.string.workspace_is_empty_title_view_access)
                descTextView.setText(R.string.workspace_is_empty_desc_view_access)
            } else {
                titleTextView.setText(R.string.workspace_is_empty_title_edit_access)
                descTextView.setText(R.string.workspace_is_empty_desc_edit_access)
            }

            val emptyShapeImageView: ImageView = emptyView!!.findViewById(R.id.space_empty_state_image)
            // The image follows the dark-theme setting as it is when this method runs.
            if (AppSettings.USE_DARK_THEME.value) {
                emptyShapeImageView.setImageResource(R.drawable.vd_empty_space_image_dark)
            } else {
                emptyShapeImageView.setImageResource(R.drawable.vd_empty_space_image_light)
            }
            // On phones the image is also hidden when DensityUtils.isLandscape(mActivity) is true.
            if (!DeviceUtil.isTablet() && mActivity?.let { DensityUtils.isLandscape(it) } == true) {
                emptyShapeImageView.visibility = View.GONE
            }
        }

        // When the view was never inflated there is nothing to hide.
        emptyView?.let {
            it.visibility = if (show) View.VISIBLE else View.GONE
        }
        if (::workspaceViewPager.isInitialized) {
            // The pager becomes INVISIBLE, so it keeps its layout space, while the tabs become
            // GONE.
            workspaceViewPager.visibility = if (show) View.INVISIBLE else View.VISIBLE
        }

        tabLayout?.visibility = if (show) View.GONE else View.VISIBLE

    }

    companion object {
        /** Hands the host's intent to the fragment, which reads the workspace extras from it. */
        @JvmStatic
        fun setExtraIntent(fragment: EvernoteFragment, intent: Intent?) {
            // Stores the intent on any EvernoteFragment; this fragment's onCreate falls back to
            // the saved copy only when this is still null.
            fragment.extraIntent = intent
        }
    }
}
