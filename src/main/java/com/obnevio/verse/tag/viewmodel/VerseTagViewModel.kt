/*
 * Holds the tag screen's list state: a LiveData of tree nodes, plus query and flag LiveData that
 * callers read and write directly. requestLabels loads the selected space's tags on the IO
 * dispatcher, using a key from fetchSessionKey. It wraps each tag in a tree node, places them
 * after the three fixed header nodes from createInitialList, and posts the list. A missing space,
 * an empty key or any exception posts the headers plus a no-label placeholder instead. Refresh,
 * removal and rename run as action blocks in viewModelScope that receive this view model, and
 * updateTagName edits a VerseTag in place before asking the repository to rebuild the tree under
 * it.
 */
package com.obnevio.verse.tag.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.tag.data.model.bean.ColorNodeData
import com.obnevio.verse.tag.data.model.bean.LabelItemBean
import com.obnevio.verse.tag.data.model.bean.TitleNodeData
import com.obnevio.verse.tag.data.repository.VerseTagRepository
import com.obnevio.verse.tag.view.adapter.TagTreeAdapter
import com.obnevio.verse.tag.view.bean.VerseTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.tree.TreeNode
import tagtree.TagTreeNodeData

class VerseTagViewModel(
    private val dataLayerCommandInterface: IDataLayerCommandInterface,
    internal val verseTagRepository: VerseTagRepository
) : ViewModel() {

    /**
     * Gives the delegated property's getter its own JVM name so it cannot clash with the public
     * getLabelsLiveData method, which has the same signature.
     */
    @get:JvmName("labelsInstance")
    private val labelsLiveData by lazy {
        MutableLiveData<List<TreeNode<TagTreeNodeData>>>()
    }
    @get:JvmName("queryInstance")
    private val queryLiveData by lazy(StringLiveDataFactory)
    @get:JvmName("flagInstance")
    private val flagLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Returns the mutable instance itself, so any caller can observe or overwrite what
     * requestLabels posts.
     */
    fun getLabelsLiveData(): MutableLiveData<List<TreeNode<TagTreeNodeData>>> {
        return labelsLiveData
    }

    // Number of fixed header nodes at the top of the list
    internal var itemCount = 0
        private set

    /**
     * Builds a new list on every call, in a fixed order: the color title (maxDepth 1), the color
     * node (maxDepth 2, empty data) and the all-tags title (maxDepth 1). Callers append their tag
     * or placeholder nodes after these.
     */
    fun createInitialList(): ArrayList<TreeNode<TagTreeNodeData>> {
        return ArrayList<TreeNode<TagTreeNodeData>>().apply {
            add(TreeNode<TagTreeNodeData>().apply {
                maxDepth = 1
                val rootData = TitleNodeData()
                setData(rootData)
                rootData.data = AppGlobals.appContext.getString(R.string.tag_color_title)
            })
            add(TreeNode<TagTreeNodeData>().apply {
                maxDepth = 2
                val colorNodeData = ColorNodeData()
                setData(colorNodeData)
                colorNodeData.data = ""
            })
            add(TreeNode<TagTreeNodeData>().apply{
                maxDepth = 1
                val rootData = TitleNodeData()
                setData(rootData)
                rootData.data = AppGlobals.appContext.getString(R.string.tag_all_title)
            })
        }.also {
            // This is reset on each build, so after any call it equals the three header nodes.
            itemCount = it.size
        }
    }

    fun getQueryLiveData(): MutableLiveData<String> {
        return queryLiveData
    }

    fun getFlagLiveData(): MutableLiveData<Boolean> {
        return flagLiveData
    }

    fun refreshNode(
        node: TreeNode<TagTreeNodeData>,
        adapter: TagTreeAdapter
    ) {
        // The block runs in viewModelScope, so it is cancelled when this view model is cleared.
        viewModelScope.launch(block = LoadChildrenNodeAction(node, adapter, null, this))
    }

    fun removeNode(
        node: TreeNode<TagTreeNodeData>,
        adapter: TagTreeAdapter
    ) {
        viewModelScope.launch(block = RemoveNodeAction(node, this, adapter))
    }

    fun updateNode(
        node: TreeNode<TagTreeNodeData>,
        adapter: TagTreeAdapter,
        position: Int,emoji:String,
        name: String
    ) {
        // Only launches when the node's data yields a VerseTag; otherwise the call does nothing.
        node.data?.getOriginData<VerseTag?>()?.let { oldLabel->
            viewModelScope.launch(
                block = RenameNodeAction(
                    adapter,
                    this@VerseTagViewModel,
                    oldLabel, emoji,
                    name, position
                )
            )
        }
    }

    fun requestLabels() {
        // This runs off the main thread, which is why every result below is delivered with
        // postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val currentSelectSpace = VerseSpaceInfoHolder.getSpaceState().value
                if (currentSelectSpace == null) {
                    postNoLabelItem()
                    return@launch
                }

                if (Logger.isLoggable(4, null)) Logger.log(4, "currentSelectSpaceGuid = ${currentSelectSpace.guid}", null)
                val sessionKey = fetchSessionKey()
                // fetchSessionKey returns an empty string when no space is selected and null when
                // the response lacks a key, and both cases end in the placeholder list.
                if (sessionKey.isNullOrEmpty()) {
                    postNoLabelItem()
                    return@launch
                }
                val oldList = verseTagRepository.getAllTags(sessionKey.toString(), currentSelectSpace.guid)
                verseTagRepository.loadTags(oldList).filter {
                    // Skip tags whose name has the form #{...}
                    val tagName = it.tagName!!
                    // For example, "#{x}" and "#{}" are dropped, while "#tag", "#{" and an empty
                    // name are kept.
                    !(tagName.isNotEmpty() && tagName.startsWith("#{") && tagName.endsWith("}"))
                }.let {
                    val newList = ArrayList<TreeNode<TagTreeNodeData>>(it.size).apply {
                        it.forEach { bean ->
                            add(TreeNode<TagTreeNodeData>().apply {
                                val labelItemBean = LabelItemBean()
                                setData(labelItemBean)
                                labelItemBean.data = bean
                            })
                        }
                    }
                    // Each post uses a new header list, so earlier lists held by observers are not
                    // mutated.
                    createInitialList().apply {
                        if (newList.isNotEmpty()) {
                            addAll(newList)
                        } else {
                            add(createNoLabelNode())
                        }
                    }
                }.apply { labelsLiveData.postValue(this) }
            } catch (e: Throwable) {
                postNoLabelItem()
                if (Logger.isLoggable(6, null)) Logger.log(6, "requestLabels exception $e", null)
            }
        }
    }

    /**
     * Safe to call from any thread because the list is delivered with postValue.
     */
    internal fun postNoLabelItem() {
        val initialList = createInitialList()
        initialList.add(createNoLabelNode())
        labelsLiveData.postValue(initialList)
    }

    internal suspend fun fetchSessionKey(): String? {
        // Returns an empty string rather than null when no space is selected.
        val currentSelectSpace = VerseSpaceInfoHolder.getSpaceState().value ?: return ""
        if (Logger.isLoggable(4, null)) Logger.log(4, "currentSelectSpaceGuid = ${currentSelectSpace.guid}", null)
        val spaceReq = SessionKeyParameterAsyncReq.SessionKeyReq(
            currentSelectSpace.guid,
            currentSelectSpace.guid,
            SessionKeyParameterAsyncReq.SessionType.TAG,
            false
        )
        val request = SessionKeyParameterAsyncReq(spaceReq)
        val response = dataLayerCommandInterface.getSessionKeyRsp(request)
        // Null when the response, its result or its content is missing.
        return response?.result?.content?.sessionKey
    }

    /**
     * The placeholder is a TitleNodeData with maxDepth 1, so it is built like the header titles.
     */
    internal fun createNoLabelNode(): TreeNode<TagTreeNodeData> {
        return TreeNode<TagTreeNodeData>().apply {
            maxDepth = 1
            val labelItemBean = TitleNodeData()
            setData(labelItemBean)
            labelItemBean.data = AppGlobals.appContext.getString(R.string.tag_no_label)
        }
    }

    /**
     * A null tag is ignored. Otherwise the emoji and short name are set first, and a null emoji or
     * name is stored as an empty string.
     */
    internal fun updateTagName(verseTag: VerseTag?,emoji: String?,name: String?){
        if (verseTag!=null){
            verseTag.tagEmoji=emoji.orEmpty()
            verseTag.tagName=name.orEmpty()
            kotlin.runCatching {
                var tagName:String? =name
                // Top-level tags (parentId 0) take the new name as their whole full name. Child
                // tags keep their parent path.
                if(verseTag.parentId != 0){
                    // For example, tagFullName "a/b" renamed to "c" gives parent "a" and a new
                    // full name "a/c". A full name without "/" makes substring throw, and
                    // onFailure logs it.
                    val parent=verseTag.tagFullName.substring(0,verseTag.tagFullName.lastIndexOf("/"))
                    tagName="${parent}/${name}"
                }
                tagName
            }.onFailure {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "updateNoteInfo getNewFullName exception $it", null)
                }
            }.let {
                // On failure, or when a top-level tag's name is null, the previous full name is
                // kept.
                verseTag.tagFullName=it.getOrDefault(verseTag.tagFullName) ?: verseTag.tagFullName
                // The rebuild runs after the full name is updated, so it sees the new name.
                verseTagRepository.buildTagTree(
                    parentId =verseTag.tagId,
                    parentFullName = verseTag.tagFullName,
                    refreshParent = true
                )
            }
        }
    }
}
