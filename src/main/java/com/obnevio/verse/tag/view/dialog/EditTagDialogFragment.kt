/*
 * A bottom-sheet dialog for editing one item's tags. The item guid and space id come from the
 * arguments and parameterise EditTagViewModel. SuperNoteViewModel is shared with the host and
 * supplies the full tag list, suggested item tags, loading state and create results. Typed text is
 * debounced into filterTags, then EditTagViewModel.filteredTags, then renderTags. Keyboard actions
 * and chip clicks reach the view models, and their tagEventsFlow comes back as add, clear or
 * remove actions handled here. The refresh icon's rotation lives in rotateAnimator, which
 * startRefresh starts and loading updates or lifecycle teardown stop.
 */
package com.obnevio.verse.tag.view.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import colortag.ColorTag
import com.evernote.util.ToastUtils
import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.R
import com.obnevio.verse.databinding.LayoutDialogFragmentEditTagBinding
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.tag.view.TagState
import com.obnevio.verse.tag.view.VerseColorTagView
import com.obnevio.verse.tag.view.VerseTagView
import com.obnevio.verse.tag.viewmodel.AddTagEvent
import com.obnevio.verse.tag.viewmodel.ClearInputEvent
import com.obnevio.verse.tag.viewmodel.EditTagViewModel
import com.obnevio.verse.tag.viewmodel.RemoveTagEvent
import com.jakewharton.rxbinding2.widget.RxTextView
import com.obnevio.verse.utils.NetworkMonitor
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import account.KeyboardUtils
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class EditTagDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Lazily created, so itemGuid and spaceId are captured at first access; the arguments must be
     * read before that happens.
     */
    internal val editTagViewModel: EditTagViewModel by viewModel {
        parametersOf(itemGuid, spaceId)
    }
    internal val superNoteViewModel: SuperNoteViewModel by sharedViewModel()

    private val disposables = CompositeDisposable()
    internal var binding: LayoutDialogFragmentEditTagBinding? = null
    private var rotateAnimator: ObjectAnimator? = null

    internal var itemGuid = ""
    private var spaceId = ""
    /**
     * Guards against sending a second create request; it goes false once addTag calls createTag
     * and is reset to true on each view creation.
     */
    internal var canAddTag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.public_bottom_edit_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutDialogFragmentEditTagBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting here lets a recreated view add tags again even if an earlier create left the
        // flag false.
        canAddTag = true
        binding?.backButton?.setOnClickListener { dismiss() }
        binding?.textTagInput?.let {
            // debounced text changes of the tag input, delivered on the main thread
            disposables.add(RxTextView.textChanges(it)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { filterTags(it) })
        }
        // Done on the keyboard adds the tag typed.
        binding?.textTagInput?.setOnEditorActionListener { v, _, _ ->
            editTagViewModel.addTag(v.text.toString().trim())
            true
        }
        // Delete pressed on an empty input removes the last tag and consumes the key; otherwise
        // the key passes through to normal text deletion.
        binding?.textTagInput?.setOnKeyListener { v, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                val editText = v as? TextView
                if (editText?.text.isNullOrEmpty()) {
                    editTagViewModel.removeLastTag()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        binding?.textTagFlex?.setOnClickListener {
            binding?.textTagInput?.requestFocus()
            KeyboardUtils.showKeyboard2(requireContext(), binding?.textTagInput)
        }
        binding?.textTagInput?.requestFocus()
        binding?.smartRefreshLayout?.setOnClickListener {
            startRefresh()
        }
        // init data
        arguments?.let {
            itemGuid = it.getString("item_guid", "")
            spaceId = it.getString("space_id", "")
        }
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EditTagDialog initData itemGuid:$itemGuid,spaceId:$spaceId", null)
        }
        // res observe
        superNoteViewModel.tags.observe(this, Observer {
            editTagViewModel.setTags(it)
            TagListUpdateHandler(this)(it.orEmpty())
        })

        collectFlowWhenStarted(viewLifecycleOwner, superNoteViewModel.tagResults, TagResultCollector(this))
        collectFlowWhenStarted(viewLifecycleOwner, editTagViewModel.tagEventsFlow, {
            when (it) {
                is AddTagEvent -> {
                    addTag(it.tagName, it.callback)
                }
                is ClearInputEvent -> {
                    binding?.textTagInput?.setText("")
                }
                is RemoveTagEvent -> {
                    // Deletion prefers the server id; with no id it falls back to removing by
                    // name, and with neither nothing happens.
                    if (it.tagId.isNotEmpty()) {
                        superNoteViewModel.deleteTag(it.tagId)
                    } else if (it.tagName.isNotEmpty()) {
                        editTagViewModel.deleteItemTag(it.tagName)
                    }
                }
            }
        })
        superNoteViewModel.loadingState.observe(this, loadingStateObserver@{
            when (it) {
                is LoadingState.LOADING -> {
                    // LOADING returns early so the icon keeps rotating; every other state,
                    // including an error after its toast, stops the rotation.
                    return@loadingStateObserver
                }
                is LoadingState.LOAD_ERROR -> {
                    ToastUtils.show(R.string.verse_some_error_happened, Toast.LENGTH_SHORT)
                }
                else -> {}
            }
            cancelRotation()
        })
        editTagViewModel.filteredTags.observe(this, {
            renderTags(it)
        })
        superNoteViewModel.itemTags.observe(this, {
            updateTagViews()
        })
        superNoteViewModel.loading.observe(this, {
            if (it) {
                startRefresh()
            } else {
                cancelRotation()
            }
        })
        renderColorTags()
        // Loads automatic tag suggestions once on open; startRefresh runs the same fetch with
        // false.
        lifecycleScope.launch {
            fetchAutoTags(true)
        }
        superNoteViewModel.setPendingFlag(false)
    }

    override fun dismiss() {
        cancelRotation()
        // dispose, unlike clear, makes any later add on this CompositeDisposable dispose at once.
        disposables.dispose()
        super.dismiss()
    }

    override fun onDestroyView() {
        cancelRotation()
        // clear keeps the container usable, so a recreated view can subscribe again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * The animator is dropped only when running; a finished one is kept and simply restarted by
     * startRefresh.
     */
    internal fun cancelRotation() {
        rotateAnimator?.run {
            if (isRunning) {
                cancel()
                rotateAnimator = null
            }
        }
    }

    /**
     * Rebuilds the suggestion chips from scratch; each chip shows as selected when the edit view
     * model already holds that tag, otherwise as addable.
     */
    internal fun updateTagViews() {
        val tags = superNoteViewModel.itemTags.value
        if (tags.isNullOrEmpty()) {
            binding?.smartTagGroup?.visibility = View.GONE
        } else {
            binding?.smartTagGroup?.visibility = View.VISIBLE
        }
        binding?.smartTagFlex?.removeAllViews()
        superNoteViewModel.itemTags.value?.forEach { tag ->
            binding?.smartTagFlex?.let { flex ->
                val tagView = VerseTagView(requireContext())
                tagView.setData(tag, true)
                val selected = editTagViewModel.containsItemTag(tag)
                tagView.setTagState(if (selected) TagState.TAG_STATE_STATE_SELECTED else TagState.TAG_STATE_ADD)
                tagView.setMListener(EditTagClickListener(tagView, this))
                flex.addView(tagView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    internal fun renderTags(tags: List<ItemTag>) {
        // Removes every child except the last, which stays as the trailing element after the
        // chips.
        while (binding?.textTagFlex?.childCount ?: 0 > 1) {
            binding?.textTagFlex?.removeViewAt(0)
        }
        // An empty list shows the hint state and skips the final updateHintState(false); both
        // paths clear the input text through updateHintState.
        if (tags.isEmpty()) {
            updateHintState(true)
            return
        } else {
            tags.forEach { tag ->
                val index = (binding?.textTagFlex?.childCount ?: 0) - 1
                binding?.textTagFlex?.let { flex ->
                    val tagView = VerseTagView(requireContext())
                    tagView.setData(tag)
                    tagView.setTagState(TagState.TAG_STATE_CLEAR)
                    tagView.setMListener(EditTagItemListener(this))
                    flex.addView(tagView, index, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
        }
        updateHintState(false)
    }

    internal fun addTag(tagName: String, callback: (() -> Unit)?) {
        // Checks run in order: empty name, offline, over 30 characters (31 fails), duplicate, then
        // the canAddTag guard; when canAddTag is false nothing happens.
        when {
            tagName.isEmpty() -> return
            !NetworkMonitor.isConnected -> {
                ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
                return
            }
            tagName.length > 30 -> {
                ToastUtils.show(R.string.tag_label_name_length_invalid_tip, Toast.LENGTH_LONG)
                return
            }
            editTagViewModel.containsTagName(tagName) -> {
                binding?.textTagInput?.setText("")
                // The existing chip whose view tag equals the name blinks from alpha 1 to 0.5 and
                // back; one repeat of 400 ms gives 800 ms.
                binding?.textTagFlex?.findViewWithTag<VerseTagView>(tagName)?.let {
                    ObjectAnimator.ofFloat(it, "alpha", 1f, 0.5f, 1f).apply {
                        repeatCount = 1
                        duration = 400
                        start()
                    }
                }
            }

            canAddTag -> {
                canAddTag = false
                // The callback runs before the create request, and only when the request is
                // actually sent.
                callback?.invoke()
                superNoteViewModel.createTag(tagName)
            }
        }
    }

    internal fun filterTags(input: CharSequence) {
        if (input.isEmpty()) {
            editTagViewModel.setTagInput("")
        } else {
            val tagNames = editTagViewModel.getTagNames()
            // Recent labels are shown when the tag name list is null or empty.
            editTagViewModel.setShowRecentLabels(tagNames?.isEmpty() ?: true)
            editTagViewModel.setTagInput(input)
        }
    }

    internal fun renderColorTags() {
        binding?.colorTagLayout?.run {
            removeAllViews()
            // With a weight sum of 7 and weight 1 per view, each color swatch takes a seventh of
            // the row width.
            weightSum = 7f
            editTagViewModel.colorTags.value?.forEach { item ->
                VerseColorTagView(requireContext()).apply {
                    // Each swatch uses itself as its view tag.
                    tag = this
                    setMColorTag(item)
                    tagSelected = editTagViewModel.containsColorTag(item)
                    setOnClickListener(ColorTagClickListener(this, this@EditTagDialogFragment, item))
                    val params = LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.weight = 1f
                    this@run.addView(this, params)
                }
            }
        }
    }

    /**
     * The empty state shows the hint text, the edit icon and the empty background; otherwise all
     * three are cleared or swapped, and the input is always emptied and refocused.
     */
    private fun updateHintState(shouldShow: Boolean) {
        binding?.textTagInput?.let {
            it.hint = if (shouldShow) getString(R.string.text_tag_hint) else ""
            it.setCompoundDrawablesWithIntrinsicBounds(
                if (shouldShow) ContextCompat.getDrawable(requireContext(), R.drawable.ic_edit_label)
                else null, null, null, null
            )
            it.setText("")
            it.requestFocus()
        }
        binding?.nestedScroll?.background = ContextCompat.getDrawable(
            requireContext(), if (shouldShow) R.drawable.bg_empty_edit_tag else R.drawable.bg_edit_text_tag
        )
    }

    private fun startRefresh() {
        // Offline, the refresh is refused with a toast and the icon stays still.
        if (!NetworkMonitor.isConnected) {
            ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
            return
        }
        cancelRotation()
        if (rotateAnimator == null) {
            val value = binding?.smartRefreshIcon?.let {
                ObjectAnimator.ofFloat(it, "rotation", 0f, 360f)
            }
            value?.duration = 800
            value?.interpolator = LinearInterpolator()
            // One repeat gives two full turns, 1600 ms in total, unless loading ends first and
            // cancels it.
            value?.repeatCount = 1
            rotateAnimator = value
        }
        rotateAnimator?.start()
        lifecycleScope.launch {
            fetchAutoTags(false)
        }
    }

    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val DEFAULT_THEME = 0

        @JvmStatic
        fun onColorTagClicked(tagView: VerseColorTagView, fragment: EditTagDialogFragment, item: ColorTag) {
            // For a colorName of "red" the tag name becomes "#{red}".
            val tagName = "#{${item.colorName}}"
            if (!NetworkMonitor.isConnected) {
                ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
                return
            }
            // A selected swatch removes its tag by color and name; an unselected one applies it as
            // an item tag.
            if (tagView.tagSelected) {
                fragment.editTagViewModel.deleteItemTag(item.color, tagName)
            } else {
                fragment.superNoteViewModel.applyColorTag(item.toItemTag())
            }
            // The selection flips right away without waiting for the request's result; the offline
            // return above leaves it unchanged.
            tagView.tagSelected = !tagView.tagSelected
        }
    }
}
