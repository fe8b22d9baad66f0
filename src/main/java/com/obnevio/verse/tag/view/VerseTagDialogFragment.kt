/*
 * Hosts a bottom-sheet dialog that switches between a tag list and tag search results in one child
 * container. It keeps these screens on the child fragment back stack. showFragment hides the
 * current child, adds or shows the target, and remembers the hidden one. The back button pops that
 * stack, or dismisses the dialog on the first screen. A search view model tied to the current
 * space guid drives the switch. A non-empty keyword opens the search screen, and results, network
 * state and permission changes go to separate handlers.
 */
package com.obnevio.verse.tag.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.compose.ForceUpdateManager
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.FragmentVerseTagDialogBinding
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.grpc.GuidInfo
import com.obnevio.verse.grpc.GuidInfoProvider
import com.obnevio.verse.search.view.VerseSearchResultFragment
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.tag.view.dialog.BaseBottomSheetDialogFragment
import com.obnevio.verse.utils.NetworkMonitor
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import search.SearchType

/**
 * 标签Dialog
 * */
class VerseTagDialogFragment : BaseBottomSheetDialogFragment() {

    //当前fragment
    private var currentFragment: VerseFragment? = null

    //上个标签Fragment
    private var previousFragment: VerseFragment? = null

    internal val tagFragment by lazy {
        VerseTagFragment()
    }

    internal val searchFragment by lazy {
        VerseSearchResultFragment.newInstance(SearchType.SearchTypeTag)
    }

    internal lateinit var mBinding: FragmentVerseTagDialogBinding

    /**
     * This is filled in onViewCreated. The view model's parameter lambda reads it when the lazy
     * view model is first used, which is the observe call after that assignment.
     */
    private var spaceGuid: String = ""

    private val viewModel: VerseSearchResultViewModel by viewModel(parameters = {
        parametersOf(spaceGuid, null, null, object : GuidInfoProvider {
            override fun getGuidInfo(): GuidInfo = GuidInfo(spaceGuid, spaceGuid)
        })
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentVerseTagDialogBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFragment(tagFragment)
        mBinding.backButton.setOnClickListener {
            //如果返回栈中只有一个fragment，则直接关闭
            if (childFragmentManager.backStackEntryCount > 1) {
                //弹出当前fragment
                childFragmentManager.popBackStack()
                // previousFragment holds only one step back: the fragment hidden by the latest
                // showFragment call.
                currentFragment = previousFragment
                // Title and icon are reset only on the way back to the tag list.
                if (currentFragment is VerseTagFragment) {
                    mBinding.titleText.setText(R.string.tag_title)
                    mBinding.backButton.setImageResource(R.drawable.ic_dialog_arrow_down)
                }
            } else {
                dismissAllowingStateLoss()
            }
        }

        (ForceUpdateManager.getDefaultValue(VerseSpaceInfoHolder) as VerseSpace?)?.let {
            spaceGuid = it.guid
        }
        // A non-empty first element of the keyword pair changes the title and icon and opens
        // search results. Repeated keywords add no extra entry because of showFragment's early
        // return.
        viewModel.searchKeywordData.observe(this) {
            if (it.first.isNotEmpty()) {
                mBinding.titleText.text = getString(R.string.search_title)
                mBinding.backButton.setImageResource(R.drawable.ic_dialog_arrow_down_24)
                showFragment(searchFragment)
            } else {
                mBinding.titleText.text = getString(R.string.search_result)
            }
        }
        viewModel.searchResultData.observe(this, SearchResultHandler(this)::invoke)

        // The network flow is collected on the fragment's own lifecycle, and permission events on
        // the view lifecycle.
        collectFlowWhenStarted(this, NetworkMonitor.connectedFlow, NetworkErrorCollector)
        collectFlowWhenStarted(viewLifecycleOwner, VerseSpaceInfoHolder.getPermissionChangedEvents(), PermissionChangeCollector(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.public_bottom_dialog_style)
    }

    internal fun showFragment(showFragment: VerseFragment) {
        runCatching {
            // This return leaves showFragment entirely, so showing the current fragment again adds
            // no back stack entry.
            if (currentFragment == showFragment) return
            val transaction = childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
            val hideFragment: VerseFragment? = currentFragment
            if (hideFragment != null) {
                transaction.hide(hideFragment)
                previousFragment = hideFragment
            }
            // A fragment instance can be added only once, so the first display adds it, tagged
            // with its class name, and later displays only unhide it.
            if (!showFragment.isAdded) {
                transaction.add(R.id.fl_tag_content, showFragment, showFragment::class.java.name)
            } else {
                transaction.show(showFragment)
            }
            // Each switch makes a back stack entry, and the back button counts these entries.
            // Because the first tag screen is an entry too, a count of 1 means the dialog closes.
            transaction.addToBackStack(null)
            // The commit runs later, but currentFragment is updated at once.
            // commitAllowingStateLoss still commits after state is saved, even though the change
            // may be lost.
            transaction.commitAllowingStateLoss()
            currentFragment = showFragment
        }.onFailure {
            Logger.e("showFragment exception ", it)
        }
    }

    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val DEFAULT_INDEX = 0

        /** The back button's action: one child screen back, or closing on the first one. */
        @JvmStatic
        fun popBackStackOrDismiss(fragment: VerseTagDialogFragment) {
            // The simulated tap runs the same pop-or-dismiss logic as the button, so mBinding must
            // already be inflated.
            fragment.mBinding.backButton.performClick()
        }
    }
}
