/*
 * Passes tag and item-tag requests straight through to a remote data source and keeps a local list
 * of tags from which a hierarchy is built. loadTags must run first to fill that list, after which
 * buildTagTree reads it, sets each tag's slash-joined full name and child count in place, and
 * returns the children of a given parent id.
 */
package com.obnevio.verse.tag.data.repository

import com.obnevio.microservice.generic.ast.AutoTagsResponse
import com.obnevio.microservice.tag.AddItemTagResponse
import com.obnevio.microservice.tag.GetTagsByItemGuidResponse
import com.obnevio.microservice.tag.UpdateTagResponse
import com.obnevio.microservice.tag.UserTag
import com.obnevio.verse.tag.view.bean.VerseTag
import remote.TagRemoteRepository as TagDataSource

class VerseTagRepository(
    private val verseTagNetwork: TagDataSource,
) {
    /**
     * In-memory cache of the tags passed to loadTags.
     */
    private var tags: MutableList<VerseTag> = mutableListOf()

    /**
     * Fetch all tags from the network
     */
    suspend fun getAllTags(userId: String, shardId: String): List<VerseTag> {
        // Copies the fetched tags into a new list.
        return verseTagNetwork.getAllTags(userId, shardId).toList()
    }

    /**
     * Collects the cached children of parentId, filling in their full names and child counts recursively.
     */
    fun buildTagTree(parentId: Int, parentFullName: String, refreshParent: Boolean): ArrayList<VerseTag> {
        val childTags = ArrayList<VerseTag>()

        tags.filter { it.parentId == parentId }.forEach {
            childTags.add(it)
        }

        // map returns the same VerseTag instances, so the cached objects themselves are changed.
        val map = childTags.map {
            // Names are rebuilt when empty or when refreshParent is set; refreshParent reaches
            // only the direct children, because the recursive calls pass false.
            if (it.tagFullName.isEmpty() || refreshParent) {
                 // For example, tag "b" under a parent whose full name is "a" becomes "a/b", while
                 // a tag with parentId 0 keeps just "b".
                 it.tagFullName =
                     if (parentId != 0) "$parentFullName/${it.tagName}" else it.tagName
            }
            it
        }

        // The recursive call fills in names and counts for the whole subtree, and its size is the
        // number of direct children. Parent ids must form a tree, since a tag that is its own
        // ancestor would recurse without end.
        map.forEach { childTag ->
            childTag.childCount = buildTagTree(childTag.tagId, childTag.tagFullName, false).size
        }

        return ArrayList(map)
    }

    fun loadTags(list: List<VerseTag>): List<VerseTag> {
        // The list is held by reference, not copied, so later changes by the caller also change
        // the cache.
        tags = list as MutableList<VerseTag>

        // Returns the top-level tags, those with parentId 0, with full names and child counts set
        // throughout the tree.
        return buildTagTree(0, "", false)
    }

    /**
     * Fetch the tags of an item
     */
    suspend fun getTagsByItemGuid(userId: String, shardId: String, version: String): GetTagsByItemGuidResponse {
        return verseTagNetwork.getTagsByItemGuid(userId, shardId, version)
    }

    /**
     * Add tag into item
     */
    suspend fun addItemTag(
        userId: String,
        shardId: String,
        itemType: String,
        itemVersion: String,
        userTag: List<UserTag>,
    ): AddItemTagResponse {
        return verseTagNetwork.addItemTag(userId, shardId, itemType, itemVersion, userTag)
    }

    /**
     * Remove item tag
     */
    suspend fun removeItemTag(userId: String, shardId: String, itemVersion: String, tagId: String): Boolean {
        return verseTagNetwork.removeItemTag(userId, shardId, itemVersion, tagId)
    }

    /**
     * Update tag
     */
    suspend fun updateTag(userId: String, tag: VerseTag, shardId: String, contentType: String): UpdateTagResponse {
        return verseTagNetwork.updateTag(userId, tag, shardId, contentType)
    }

    suspend fun deleteTag(userId: String, tag: VerseTag): Boolean {
        return verseTagNetwork.deleteTag(userId, tag)
    }

    suspend fun changeTagState(userId: String, shardId: String, guid: String): AutoTagsResponse {
        return verseTagNetwork.changeTagState(userId, shardId, guid)
    }
}
