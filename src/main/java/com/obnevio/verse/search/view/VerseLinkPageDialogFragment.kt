/*
 * Shows a bottom-sheet dialog where the user types a keyword to find a page to link, with results
 * shown in a child search-result fragment. Typing is debounced by 500 ms before startSearch runs,
 * while the keyboard search action searches at once. In link-page mode startSearch calls
 * searchFromLink directly. Otherwise it posts the keyword, and the searchKeywordData observer
 * passes it on to searchFromLink. Results on searchResultData go to a LinkPageResultHandler built
 * with this fragment.
 */
package com.obnevio.verse.search.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.FragmentVerseLinkPageDialogBinding
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.grpc.GuidInfo
import com.obnevio.verse.grpc.GuidInfoProvider
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import com.obnevio.verse.tag.view.dialog.BaseBottomSheetDialogFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import account.KeyboardUtils
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import search.SearchType

class VerseLinkPageDialogFragment(
    internal val editorCallback: CeCommandDispatcher?,
    spaceGuid: String,
    shareFromGuid: String?,
    currentNoteGuid: String?,
    internal val searchType: SearchType,
    private val onDismissCallback: (() -> Unit)?,
) : BaseBottomSheetDialogFragment() {

    internal lateinit var mBinding: FragmentVerseLinkPageDialogBinding
    private val disposables = CompositeDisposable()
    internal val faviconUrl = "https://www.notes.example/favicon.ico"

    private var currentFragment: VerseFragment? = null

    /**
     * The view model is created through Koin with the three guids, and its GuidInfoProvider
     * returns spaceGuid for both fields of GuidInfo.
     */
    internal val searchViewModel by viewModel<VerseSearchResultViewModel> {
        parametersOf(spaceGuid, shareFromGuid, currentNoteGuid, object : GuidInfoProvider {
            override fun getGuidInfo(): GuidInfo = GuidInfo(spaceGuid, spaceGuid)
        })
    }

    /**
     * Lazy, so one result fragment is created and reused, and later showFragment calls with it
     * return early once it is current.
     */
    internal val searchResultFragment = lazy { VerseSearchResultFragment.newInstance(searchType) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.public_bottom_edit_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentVerseLinkPageDialogBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onDestroy() {
        // The debounced text subscription is disposed here, so it stays active until the fragment
        // itself is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Focus is cleared before the dismiss callback runs.
        mBinding.etSearch.clearFocus()
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFragment(searchResultFragment.value)
        initView()
        initListener()
    }

    internal fun showFragment(f: VerseSearchResultFragment) {
        try {
            if (currentFragment == f) {
                return
            }
            // The previous fragment is hidden rather than removed. The new one is added under its
            // class-name tag the first time and only shown after that.
            val transaction = childFragmentManager.beginTransaction()
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            if (!f.isAdded) {
                transaction.add(R.id.fl_search_content, f, VerseSearchResultFragment::class.java.name)
            } else {
                transaction.show(f)
            }
            // Allowing state loss lets this commit run after state is saved, but the change may
            // then be missing when state is restored.
            transaction.commitAllowingStateLoss()
            currentFragment = f
        } catch (t: Throwable) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "showFragment exception $t", null)
            }
        }
    }

    private fun initView() {
        // Each text here uses the link-page resource when searchType is SearchTypeLinkPage and the
        // other resource for every other type.
        mBinding.titleText.setText(
            if (searchType == SearchType.SearchTypeLinkPage) {
                R.string.link_page_title
            } else {
                R.string.link_evernote_title
            }
        )
        mBinding.tipText.setText(
            if (searchType == SearchType.SearchTypeLinkPage) {
                R.string.add_other_page
            } else {
                R.string.add_evernote_page
            }
        )

        mBinding.etSearch.setHint(if (searchType == SearchType.SearchTypeLinkPage) {
                R.string.search_page_hint
            } else {
                R.string.search_evernote_hint
            })
    }

    private fun initListener() {
        mBinding.backButton.let {
            it.setOnClickListener {
                hideKeyboard()
                dismissAllowingStateLoss()
            }
        }

        mBinding.etSearch.let { editText ->
            editText.doAfterTextChanged {
                // The clear button is visible only while the field has at least one character.
                mBinding.clearButton.isVisible = !it.isNullOrEmpty()
            }
            // The background follows focus rather than content, because hasFocus is passed as
            // haveKeyword.
            editText.setOnFocusChangeListener { _, hasFocus ->
                updateInputBackground(hasFocus)
            }
        }

        mBinding.contentLayout.let {
            it.setOnClickListener {
                hideKeyboard()
                mBinding.etSearch.clearFocus()
            }
        }

        // debounced search while typing
        disposables.add(
            RxTextView.textChanges(mBinding.etSearch)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // RxBinding's textChanges emits the current text on subscription, so a search
                    // runs 500 ms after setup even with an empty keyword. Unlike the search
                    // action, empty keywords reach startSearch here.
                    val keyword = it.toString()
                    startSearch(keyword)
                }
        )

        mBinding.clearButton.let {
            it.setOnClickListener {
                // Clearing the text also fires the debounced stream, so an empty-keyword search
                // follows 500 ms after the hint is shown.
                mBinding.etSearch.setText("")
                searchViewModel.showHint()
                hideKeyboard()
            }
        }

        mBinding.etSearch.setOnEditorActionListener { _, actionId, event -> onSearchAction(actionId, event) }

        mBinding.etSearch.requestFocus()

        searchViewModel.searchKeyword.observe(this) {
            // Setting the text here also feeds the debounced stream, so the echoed keyword is
            // searched again after 500 ms. The cursor is then moved to the end.
            mBinding.etSearch.setText(it)
            mBinding.etSearch.setSelection(it.length)
        }

        searchViewModel.searchKeywordData.observe(this) {
            // Only the first element of the pair is used as the keyword.
            searchViewModel.searchFromLink(it.first)
        }

        searchViewModel.searchResultData.observe(this, LinkPageResultHandler(this)::invoke)

        searchViewModel.refreshRequested.observe(this) {
            // Focus is restored only for a refresh request (a true value) while the dialog is
            // visible.
            if (isVisible && it == true)
                mBinding.etSearch.requestFocus()
        }
    }


    /**
     * The result fragment is shown before the search starts, so results land in a visible
     * container.
     */
    internal fun startSearch(keyword: String) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "dialog start search", null)
        }
        showFragment(searchResultFragment.value)
        if (searchType == SearchType.SearchTypeLinkPage) {
            searchViewModel.searchFromLink(keyword)
        } else {
            searchViewModel.postSearchKeyword(keyword)
        }
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(requireContext(), mBinding.etSearch)
    }

    private fun updateInputBackground(haveKeyword: Boolean) {
        // A true flag selects bg_search_input_bg, and false selects the empty-state drawable.
        mBinding.inputLayout.background = ContextCompat.getDrawable(
            requireContext(),
            if (haveKeyword) R.drawable.bg_search_input_bg else R.drawable.bg_search_input_empty_bg
        )
    }

    /**
     * Returns true whenever the IME search action or the search key is seen, so the editor treats
     * the event as handled even if nothing is searched. It returns false otherwise.
     */
    private fun onSearchAction(actionId: Int, event: KeyEvent?): Boolean =
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Null text is treated as an empty keyword.
            val keyword = mBinding.etSearch.text?.toString() ?: ""
            if (keyword.isEmpty()) {
                // An empty keyword only shows a toast, and the keyboard stays open.
                ToastUtils.showText(1, "\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a")
            } else {
                startSearch(keyword)
                hideKeyboard()
            }
            true
        } else {
            false
        }

    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val stableFlag = 0

        /**
         * These static wrappers let callers reach the fragment's private handlers through a
         * fragment argument.
         */
        @JvmStatic
        fun onEditorAction(fragment: VerseLinkPageDialogFragment, actionId: Int, event: KeyEvent?): Boolean =
            fragment.onSearchAction(actionId, event)

        @JvmStatic
        fun hideKeyboardAndClearFocus(fragment: VerseLinkPageDialogFragment) {
            fragment.hideKeyboard()
            fragment.mBinding.etSearch.clearFocus()
        }

        @JvmStatic
        fun updateInputBackground(fragment: VerseLinkPageDialogFragment, haveKeyword: Boolean) =
            fragment.updateInputBackground(haveKeyword)
    }
}
