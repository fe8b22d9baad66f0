/*
 * Holds the tag-editing state for one note in one space. It keeps the note's current tags and a
 * text-only subset of them, and answers whether a color tag, joined path or name is already among
 * those tags. It turns removals into a repository call that needs a session key. A removal fetches
 * the key, calls removeItemTag off the main thread, and emits a RemoveTagEvent only when that call
 * succeeds, while addTag emits an AddTagEvent directly. The contains and delete methods read
 * selectedTags, so they find nothing until updateFilterTags has run.
 */
package com.obnevio.verse.tag.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evernote.util.ToastUtils
import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.tag.data.repository.VerseTagRepository
import colortag.ColorTag
import tagtype.TagType
import tagging.fullTagPath
import tagtype.TagTypeResolver
import tagging.tagNameOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.Logger

class EditTagViewModel(
    private val noteGuid: String,
    private val spaceGuid: String,
    private val dataLayerCommandInterface: IDataLayerCommandInterface,
    private val verseTagRepository: VerseTagRepository
) : ViewModel() {
    //颜色标签列表
    private val colorTagsLazy = lazy {
        // Created on first read of colorTags and filled with every ColorTag value.
        MutableLiveData<List<ColorTag>>().apply { value = ColorTag.values().toList() }
    }

    /**
     * ColorTags 颜色标签
     *
     * TextTags 文字标签
     */
    private val selectedTags = MutableLiveData<List<ItemTag>>()


    /**
     * 只包含文字标签
     */
    val filteredTags = MutableLiveData<List<ItemTag>>()

    // SharedFlow for tag events: a tag to add, a removed tag (itemTagGuid, tagName)
    private val _tagEvents = MutableSharedFlow<TagEvent>()
    val tagEventsFlow: SharedFlow<TagEvent> = _tagEvents.asSharedFlow()

    /** The space's tags, as the note screen has them; null until they arrive. */
    private var allTags: List<ItemTag>? = null

    /** What is typed in the tag field. */
    val tagInput = MutableLiveData<String>()

    /** Recent labels show while the space has no tag names. */
    val showRecentLabels = MutableLiveData<Boolean>()

    val colorTags: MutableLiveData<List<ColorTag>> by colorTagsLazy

    /**
     * 根据传入的标签列表更新视图数据。
     */
    fun updateFilterTags(filterTagList: List<ItemTag>) {
        selectedTags.value = filterTagList
        // 只取文字标签
        filteredTags.value = filterTagList.filter {
            // Only tags whose GUID resolves to TAG_TEXT are kept here, so color tags exist only in
            // selectedTags.
            TagTypeResolver.resolve(it.itemTagGuid) == TagType.TAG_TEXT
        }
    }

    /**
     * 判断 [selectedTags] 里是否包含某个颜色标签
     */
    fun containsColorTag(colorTag: ColorTag): Boolean {
        // A color tag counts as present when some tag's GUID equals its color value; a null list
        // gives false.
        return selectedTags.value?.find { it.itemTagGuid == colorTag.color } != null
    }

    /**
     * 判断 [selectedTags] 里是否包含某个 [ItemTag]
     */
    fun containsItemTag(itemTag: ItemTag): Boolean {
        // The fold adds no slash before level-1 names and a "/" before all others, so levels 1 and
        // 2 named "a" and "b" give "a/b". That path is compared with the first name of the given
        // tag.
        return selectedTags.value?.find {
            // 拼接完整路径，与传入标签的第一个名字比较
            it.tagsList.fold("") { path, userTag ->
                path + (if (userTag.level == 1) "" else "/") + userTag.tagName
            } == itemTag.tagsList.firstOrNull()?.tagName
        } != null
    }
    
    /**
     * 判断 [selectedTags] 里是否包含具有相同 [tagName] 的标签
     */
    fun containsTagName(tagName: String?): Boolean {
        return selectedTags.value?.find {
            val itemTagGuid = it.itemTagGuid
            // Tags whose GUID is wrapped as "#{...}" are skipped, so only the other tags are
            // matched by name.
            val isGuid = itemTagGuid.isNotEmpty() && itemTagGuid.startsWith("#{") && itemTagGuid.endsWith("}")
            !isGuid && it.tagsList.tagNameOf() == tagName
        } != null
    }

    /**
     * 删除最后一项[filteredTags]的内容
     */
    fun removeLastTag() {
        val currentTags = filteredTags.value
        // Covers both null and empty: it logs and returns without calling the repository.
        if (currentTags.isNullOrEmpty()) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "removeLastTag already empty", null)
            }
            return
        }
        currentTags.lastOrNull()?.let { lastTag ->
            deleteItemTag(lastTag.itemTagGuid, lastTag.fullTagPath)
        }
    }

    /**
     * 如果包含某个ItemTag,删除它
     */
    fun deleteMatchingItemTag(itemTag: ItemTag) {
        val deleteTag = selectedTags.value?.find {
            it.tagsList.fold("") { path, userTag ->
                path + (if (userTag.level == 1) "" else "/") + userTag.tagName
            } == itemTag.tagsList.firstOrNull()?.tagName
        }
        if (deleteTag != null) {
            // The name passed on is joined from the argument's own tag list, using the same slash
            // rule as the search.
            deleteItemTag(
                deleteTag.itemTagGuid,
                itemTag.tagsList.fold("") { path, userTag ->
                    path + (if (userTag.level == 1) "" else "/") + userTag.tagName
                }
            )
        }
    }

    /**
     * 删除ItemTag
     */
    fun deleteItemTag(itemTagGuid: String, tagName: String) {
        viewModelScope.launch {
            try {
                // The session key and the removal both run on the Default dispatcher. A missing
                // key returns null, which is then treated like a failed removal.
                val isSuccess = withContext(Dispatchers.Default) {
                    // 获取session key
                    val sessionKey = getSessionKey() ?: return@withContext null
                    verseTagRepository.removeItemTag(sessionKey, noteGuid, itemTagGuid, spaceGuid)
                }
                // Only a true result emits the event; null or false shows the failure toast
                // instead.
                if (isSuccess == true) {
                    _tagEvents.emit(RemoveTagEvent(itemTagGuid, tagName))
                } else {
                    ToastUtils.showToast(1, "删除失败")
                }
            } catch (t: Throwable) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "addItemTag exception $t", null)
                }
            }
        }
    }

    
    fun setTags(tags: List<ItemTag>?) {
        // Stored only for getTagNames, which returns null until this is called with a list.
        allTags = tags
    }

    fun setTagInput(input: CharSequence) {
        tagInput.value = input.toString()
    }

    /** The full names of the space's tags; null until they arrive. */
    fun getTagNames(): List<String>? = allTags?.map { it.fullTagPath }

    fun setShowRecentLabels(show: Boolean) {
        showRecentLabels.value = show
    }

    /** Asks the sheet to add the tag with this name. */
    fun addTag(tagName: String) {
        // Emitting can suspend, hence the coroutine. The flow keeps no replay, so an event sent
        // while nothing collects is lost.
        viewModelScope.launch { _tagEvents.emit(AddTagEvent(tagName, null)) }
    }

    /** Removes the item's text tag with this name, if it has one. */
    fun deleteItemTag(tagName: String) {
        // Takes the first tag whose name matches and does nothing if none does. Unlike
        // containsTagName, it does not skip "#{...}" GUIDs.
        selectedTags.value?.find { it.tagsList.tagNameOf() == tagName }?.let {
            deleteItemTag(it.itemTagGuid, tagName)
        }
    }

    /**
     * 获取session key
     */
    private suspend fun getSessionKey(): String? {
        val sessionReq = SessionKeyParameterAsyncReq(
            SessionKeyParameterAsyncReq.SessionKeyReq(
                spaceGuid,
                noteGuid,
                SessionKeyParameterAsyncReq.SessionType.TAG,
                false
            )
        )
        val verseResponse = dataLayerCommandInterface.getSessionKeyRsp(sessionReq)
        // A null response, result or content gives null, which deleteItemTag treats as failure.
        return verseResponse?.result?.content?.sessionKey
    }


}
