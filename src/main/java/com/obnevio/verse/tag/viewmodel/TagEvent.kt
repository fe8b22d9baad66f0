package com.obnevio.verse.tag.viewmodel

/** What the tag sheet is asked to do. */
sealed interface TagEvent

/** Add the tag with this name; callback runs once the add is under way. */
class AddTagEvent(val tagName: String, val callback: (() -> Unit)?) : TagEvent

/** Empty the tag field. */
object ClearInputEvent : TagEvent

/** The item's tag tagId, named tagName, was removed. */
class RemoveTagEvent(val tagId: String, val tagName: String) : TagEvent
