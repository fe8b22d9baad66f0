/*
 * Hosts a search screen in a bottom sheet, with a text box on top and a child fragment below that
 * is swapped between a cached record fragment and a cached result fragment. Typed text is
 * debounced and posted to the view model. The view model's keyword, hot-item and result LiveData
 * feed text back into the box and switch the child to results. Back, clear, IME search and focus
 * changes reach private helpers both directly and through the companion's static entry points.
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
import androidx.core.widget.doAfterTextChanged
import com.evernote.util.ToastUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.FragmentVerseSearchDialogBinding
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.grpc.GuidInfo
import com.obnevio.verse.grpc.GuidInfoProvider
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.tag.view.dialog.BaseBottomSheetDialogFragment
import com.obnevio.verse.utils.NetworkMonitor
import account.KeyboardUtils
import app.compose.ForceUpdateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import search.SearchType
import java.util.concurrent.TimeUnit

/**
 * 全局搜索的dialog容器
 */
internal class VerseSearchDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * When no space is held, the default stays empty. onViewCreated sets it before the first
     * viewModel access.
     */
    private var spaceGuid: String = "" // 当前space的guid，在onViewCreated中更新
    /**
     * The lambda runs once, on first access, so the guid passed to parametersOf is fixed then. The
     * GuidInfoProvider instead reads the field on each call and returns it as both values.
     */
    private val viewModel by viewModel<VerseSearchResultViewModel> {
        parametersOf(spaceGuid, null, null, object : GuidInfoProvider {
            override fun getGuidInfo(): GuidInfo = GuidInfo(spaceGuid, spaceGuid)
        })
    }
    /**
     * Holds the debounced text subscription until onDestroy disposes it.
     */
    private val disposables = CompositeDisposable() // 所有添加的订阅
    /**
     * Assigned in onCreateView, so any method touching it earlier, including the companion
     * helpers, throws.
     */
    internal lateinit var binding: FragmentVerseSearchDialogBinding
    /**
     * Lets showFragment hide the previous child and skip a repeated request for the same one.
     */
    private var currentFragment: VerseFragment? = null // 一个dialog只有一个fragment显示

    // 缓存起来
    private var recordFragment: VerseSearchRecordFragment? = null
    /**
     * Created on first use by the getOrCreate methods and reused after that, so switching back
     * shows the already-added instance instead of adding another.
     */
    private var resultFragment: VerseSearchResultFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.public_bottom_edit_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVerseSearchDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        hideKeyboard()
        super.onDismiss(dialog)
    }

    // 显示哪个ui
    internal fun showFragment(fragment: VerseFragment) {
        // The return below leaves showFragment itself, so a repeated call commits nothing. An
        // exception from the transaction is caught and only logged.
        runCatching {
            if (currentFragment == fragment) {
                return
            }
            val ft = childFragmentManager.beginTransaction()
            currentFragment?.let {
                ft.hide(it)
            }
            // On first showing, the fragment is added to the content container with its class name
            // as the tag. Later showings just unhide it.
            if (!fragment.isAdded) {
                ft.add(R.id.fl_search_content, fragment, fragment::class.java.name)
            } else {
                ft.show(fragment)
            }
            // Committing after state is saved does not throw, so a switch triggered by a late
            // LiveData or Rx event is allowed, at the cost of possibly losing it on restore.
            ft.commitAllowingStateLoss()
            currentFragment = fragment
        }.onFailure {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "showFragment exception $it", null)
            }
        }
    }

    internal fun startSearch(keyword: String) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "dialog start search", null)
        }
        // The result child is created on first use and shown before the keyword is posted.
        val result = getOrCreateResultFragment()
        showFragment(result)
        viewModel.postSearchKeyword(keyword)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The record child is the starting view.
        showFragment(getOrCreateRecordFragment())

        binding.backButton.setOnClickListener {
            handleBackClick()
        }
        binding.etSearch.doAfterTextChanged { text ->
            binding.inputLayout.background = ContextCompat.getDrawable(
                requireContext(),
                if (!text.isNullOrEmpty()) R.drawable.bg_search_input_bg else R.drawable.bg_search_input_empty_bg
            )
        }
        binding.etSearch.onFocusChangeListener = VerseSearchFocusListener(this)
        binding.inputLayout.setOnClickListener {
            hideKeyboardAndClearFocus()
        }

        // Only the last text within 500 ms reaches the subscriber, on the main thread, so typing
        // "abc" quickly gives one search for "abc". textChanges also emits the current text when
        // subscribed, so an empty box lands on the record child, which is already shown.
        disposables.add(RxTextView.textChanges(binding.etSearch)
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text ->
                if (text.isNotEmpty() && text.isNotBlank()) {
                    startSearch(text.toString())
                } else {
                    showFragment(getOrCreateRecordFragment())
                }
            }
        )

        binding.clearButton.setOnClickListener {
            clearSearchInput()
        }

        binding.etSearch.setOnEditorActionListener { _, actionId, event ->
            handleEditorAction(actionId, event)
        }
        // This has to stay before the first viewModel access below, because the lazy factory
        // copies spaceGuid when it runs.
        val space: VerseSpace? = ForceUpdateManager.getDefaultValue(VerseSpaceInfoHolder) as VerseSpace?
        if (space != null) {
            spaceGuid = space.guid
        }
        // Setting the text here also fires the debounced subscription, which searches the keyword
        // again.
        viewModel.searchKeyword.observe(this) { text ->
            binding.etSearch.setText(text)
        }
        // Only hot-item picks copy their text into the box, and that text then searches through
        // the debounce like typed input.
        viewModel.searchKeywordData.observe(this) { (dataText, sourceText) ->
            if (sourceText == VerseSearchSource.SEARCH_HOT_ITEM) {
                binding.etSearch.setText(dataText)
            }
        }
        // Any result emission switches to the result child, whatever it holds.
        viewModel.searchResultData.observe(this) {
            showFragment(getOrCreateResultFragment())
        }
        // A tapped result opens its page in the editor.
        viewModel.searchResultData.observe(this, SearchResultClickHandler(this)::invoke)
        collectFlowWhenStarted(this, NetworkMonitor.connectedFlow) { }
        viewModel.refreshRequested.observe(this) {
            // Focus is requested only while the fragment is visible.
            if (isVisible) {
                binding.etSearch.requestFocus()
            }
        }
    }

    /**
     * Returning true consumes an IME search action or the search key, and false leaves other
     * actions to the default handling. Only emptiness is checked here, so "  " is searched. Empty
     * text shows a toast and leaves the keyboard up.
     */
    private fun handleEditorAction(actionId: Int, event: KeyEvent?) = if (
        actionId == EditorInfo.IME_ACTION_SEARCH ||
        event?.keyCode == KeyEvent.KEYCODE_SEARCH
    ) {
        val text = binding.etSearch.text?.toString().orEmpty()
        if (text.isNotEmpty()) {
            startSearch(text)
            hideKeyboard()
        } else {
            ToastUtils.showText(1, "搜索内容不能为空")
        }
        true
    } else {
        false
    }

    private fun handleBackClick() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "search back click", null)
        }
        // With no child recorded yet, or the result child showing, back clears the box and returns
        // to the record child. On the record child it dismisses the dialog.
        if (currentFragment !is VerseSearchRecordFragment) {
            binding.etSearch.setText("")
            hideKeyboard()
            showFragment(getOrCreateRecordFragment())
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * The box being emptied reaches the record child through the debounced subscription, not
     * directly.
     */
    private fun clearSearchInput() {
        binding.etSearch.setText("")
        hideKeyboard()
    }

    private fun hideKeyboardAndClearFocus() {
        // Focus is cleared after the keyboard is hidden, so the box stays unfocused until tapped
        // again.
        hideKeyboard()
        binding.etSearch.clearFocus()
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(requireContext(), binding.etSearch)
    }

    /**
     * Callers outside this class get the same cached record instance.
     */
    internal fun getOrCreateRecordFragment(): VerseSearchRecordFragment {
        return recordFragment ?: VerseSearchRecordFragment().also {
            recordFragment = it
        }
    }

    private fun getOrCreateResultFragment(): VerseSearchResultFragment {
        return resultFragment ?: VerseSearchResultFragment.newInstance(SearchType.SearchTypeNormal).also {
            resultFragment = it
        }
    }

    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val stableFlag = 0

        /** The clear button's action. */
        @JvmStatic
        fun onClearClick(fragment: VerseSearchDialogFragment) = fragment.clearSearchInput()

        @JvmStatic
        fun onBackClick(fragment: VerseSearchDialogFragment) = fragment.handleBackClick()

        /**
         * Here the background follows focus, while the text watcher sets it by content, so
         * whichever runs last decides the look.
         */
        @JvmStatic
        fun onSearchFocusChanged(fragment: VerseSearchDialogFragment, hasFocus: Boolean) {
            fragment.binding.inputLayout.background = ContextCompat.getDrawable(
                fragment.requireContext(),
                if (hasFocus) R.drawable.bg_search_input_bg else R.drawable.bg_search_input_empty_bg
            )
        }

        /**
         * Returns the handler's consumed flag unchanged.
         */
        @JvmStatic
        fun onSearchEditorAction(fragment: VerseSearchDialogFragment, actionId: Int, event: KeyEvent?) =
            fragment.handleEditorAction(actionId, event)
    }
}
