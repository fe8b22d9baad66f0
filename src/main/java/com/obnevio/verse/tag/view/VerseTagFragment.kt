/*
 * Shows the tag tree in a RecyclerView and drives it from a fragment-scoped VerseTagViewModel.
 * onCreateView inflates the binding, and onViewCreated then attaches the adapter and its
 * listeners, registers LiveData observers and a space-state collector, and finally calls initData.
 * initData shows a loading dialog, posts a placeholder list and requests the real labels. The
 * labels observer closes the dialog once a list other than the placeholder arrives. The companion
 * functions give other code access to this fragment's view models, callbacks, adapter, data
 * loading and delete dialog.
 */
package com.obnevio.verse.tag.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.compose.ForceUpdateManager
import app.tree.TreeNode
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.LayoutFragmentLabelBinding
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.extentions.dismissLoadingDialog
import com.obnevio.verse.extentions.showLoadingDialog
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import com.obnevio.verse.tag.view.adapter.TagTreeAdapter
import com.obnevio.verse.tag.view.dialog.TagDeleteDialogFragment
import com.obnevio.verse.tag.viewmodel.VerseTagViewModel
import kotlinx.coroutines.Dispatchers
import tagtree.TagTreeNodeData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerseTagFragment : VerseFragment() {
    internal val tagViewModel: VerseTagViewModel by viewModel()

    private val spaceViewModel: SpaceViewModel by viewModel()

    /**
     * Scoped to the parent fragment when there is one, so this instance is shared with other code
     * using that owner. Without a parent it falls back to this fragment's own scope.
     */
    private val searchViewModel: VerseSearchResultViewModel by viewModel(ownerProducer = { parentFragment ?: this })

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * see the same instance.
     */
    private val superNoteViewModel: SuperNoteViewModel by sharedViewModel()

    private val treeCallbacks by lazy { TagLayoutCallback(this) }

    private lateinit var binding: LayoutFragmentLabelBinding

    internal val treeAdapter by lazy { TagTreeAdapter(treeCallbacks) }

    /**
     * Holds the placeholder list so the labels observer can recognise it by reference and keep the
     * loading dialog open while it is shown.
     */
    private var initialList: Any? = null

    /**
     * Called from onViewCreated and from loadData, so each call shows the dialog again and posts a
     * new placeholder.
     */
    private fun initData() {
        (activity as? AppCompatActivity)?.let { host ->
            host.runOnUiThread { host.showLoadingDialog() }
        }
        val placeholder = tagViewModel.createInitialList()
        initialList = placeholder
        tagViewModel.getLabelsLiveData().postValue(placeholder)
        tagViewModel.requestLabels()

        // With no current space, the method returns here and skips the role lookup, so the adapter
        // keeps its previous collect-count setting.
        val currentSpace: VerseSpace = ForceUpdateManager.getDefaultValue(VerseSpaceInfoHolder) as VerseSpace?
            ?: return
        lifecycleScope.launch {
            // The role fetch runs on the IO dispatcher, and the result comes back on the main
            // thread inside lifecycleScope. The work is cancelled if the fragment is destroyed
            // first.
            val role = withContext(Dispatchers.IO) {
                spaceViewModel.fetchUserRole(currentSpace.guid)
            }
            // A null role leaves the adapter unchanged.
            if (role != null) {
                // Every role except 3 gets the editable adapter
                setAdapterEditable(role.roleEnumValue != 3)
            }
        }
    }

    fun setAdapterEditable(editable: Boolean) {
        treeAdapter.setCollectNumVisible(editable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so onHiddenChanged and onViewCreated depend on this assignment
        // having run.
        binding = LayoutFragmentLabelBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Dismisses the loading dialog here too, so it does not outlive the fragment if the real list
     * never arrived.
     */
    override fun onDestroy() {
        (activity as? AppCompatActivity)?.let { host ->
            host.runOnUiThread { host.dismissLoadingDialog() }
        }
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Turns nested scrolling off while the fragment is hidden and back on when it is shown.
        binding.labelList?.isNestedScrollingEnabled = !hidden
        super.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.labelList) {
            layoutManager = LinearLayoutManager(context)
            adapter = treeAdapter
        }
        treeAdapter.setItemClickListener(TreeNodeClickListener(this))
        treeAdapter.setItemExpandListener(TreeNodeEventListener(this))
        treeAdapter.setItemLongClickListener(TreeNodeMoreClickListener(this))
        treeAdapter.setListener(ColorTagSelectListener(this))
        // Null values are ignored. The first non-null list other than the placeholder closes the
        // loading dialog.
        tagViewModel.getLabelsLiveData().observe(this) {
            if (it != null) {
                treeAdapter.setNodes(it)
                // This is an identity check, not an equality check. The placeholder from initData
                // renders but keeps the dialog up; any other list object dismisses it, even one
                // with equal contents.
                if (it !== initialList) {
                    (activity as? AppCompatActivity)?.let { host ->
                        host.runOnUiThread { host.dismissLoadingDialog() }
                    }
                }
            }
        }

        tagViewModel.getQueryLiveData().observe(this) {
            if (it != null) {
                ToastUtils.showText(Toast.LENGTH_LONG, it)
            }
        }

        tagViewModel.getFlagLiveData().observe(this) {
            // Only a true flag acts, and null or false is ignored.
            if (it != null && it) {
                superNoteViewModel.apply {
                    val note = currentNote
                    // Only when a note is open does this log at level 4 and clear pendingFlag;
                    // otherwise the flag is left as it was.
                    if (note != null) {
                        if (Logger.isLoggable(4, null)) {
                            Logger.log(4, "reload title tags", null)
                        }
                        pendingFlag = false
                    }
                }
            }
        }
        collectFlowWhenStarted(
            this,
            VerseSpaceInfoHolder.getSpaceState(),
            SpaceChangeCollector(this)
        )
        // Runs after every observer is registered, so the placeholder and the label results reach
        // the observers set up above.
        initData()
    }

    companion object {

        fun getTagViewModelFor(fragment: VerseTagFragment) = fragment.tagViewModel

        fun getSearchViewModelFor(fragment: VerseTagFragment) = fragment.searchViewModel

        fun getTreeCallbacksFor(fragment: VerseTagFragment) = fragment.treeCallbacks

        fun getSuperNoteViewModelFor(fragment: VerseTagFragment) = fragment.superNoteViewModel

        fun getSpaceViewModelFor(fragment: VerseTagFragment) = fragment.spaceViewModel

        fun getTreeAdapterFor(fragment: VerseTagFragment) = fragment.treeAdapter

        fun loadData(fragment: VerseTagFragment) = fragment.initData()

        /**
         * Builds the dialog options from string resources and binds the confirm action to this
         * fragment and node. The dialog is then shown through the child fragment manager under a
         * fixed tag.
         */
        fun showDeleteDialog(fragment: VerseTagFragment, node: TreeNode<TagTreeNodeData>){
            val deleteOptions = TagDeleteDialogFragment.DeleteOptions()
            deleteOptions.setTitle(
                fragment.getString(R.string.tag_dialog_confirm_delete)
            )
            deleteOptions.setMessage(
                fragment.getString(R.string.tag_dialog_delete_tip)
            )
            deleteOptions.setOnConfirm(DeleteConfirmListener(fragment, node))
            TagDeleteDialogFragment(deleteOptions)
                .show(fragment.childFragmentManager, "TagDeleteDialogFragment")
        }

    }
}
