/*
 * Mutable record of one input-method call, reused through EditorObjectPool. The type selects the
 * call, first and second carry its integer arguments (offsets, lengths, cursor position, flags),
 * and the other fields hold the remaining arguments. obtain takes a pooled instance or builds a
 * new one and overwrites every field, so values from an earlier use never leak into a reused
 * event.
 */
package com.obnevio.verse.editor.ce.input

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.CorrectionInfo

class InputEvent(var type: ImeInputEventType) {
	var first: Int = 0
	var second: Int = 0
	var text: CharSequence? = null
	var completionInfo: CompletionInfo? = null
	var action: String? = null
	var keyEvent: KeyEvent? = null
	var correctionInfo: CorrectionInfo? = null
	var inputContent: Any? = null
	var data: Bundle? = null

	/**
	 * type() exposes the type's code; index() and count() below return first and second.
	 */
	fun type(): Int = type.code

	fun index(): Int = first

	fun count(): Int = second

	fun text(): CharSequence? = text

	/**
	 * Hash and equality cover every field, so two events with the same call and arguments compare
	 * equal. Because all fields are mutable, the hash changes when a pooled event is reused.
	 */
	override fun hashCode(): Int {
		var result = type.ordinal
		result = 31 * result + first
		result = 31 * result + second
		result = 31 * result + (text?.hashCode() ?: 0)
		result = 31 * result + (completionInfo?.hashCode() ?: 0)
		result = 31 * result + (action?.hashCode() ?: 0)
		result = 31 * result + (keyEvent?.hashCode() ?: 0)
		result = 31 * result + (correctionInfo?.hashCode() ?: 0)
		result = 31 * result + (inputContent?.hashCode() ?: 0)
		result = 31 * result + (data?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "ImeInputEvent(type=$type, first=$first, second=$second, " +
			"text=$text, completionInfo=$completionInfo, " +
			"action=$action, keyEvent=$keyEvent, " +
			"correctionInfo=$correctionInfo, " +
			"inputContentInfo=$inputContent, " +
			"data=$data)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is InputEvent) return false

		return type == other.type &&
			first == other.first &&
			second == other.second &&
			text == other.text &&
			completionInfo == other.completionInfo &&
			action == other.action &&
			keyEvent == other.keyEvent &&
			correctionInfo == other.correctionInfo &&
			inputContent == other.inputContent &&
			data == other.data
	}

	companion object ImeInputEventFactory {
		/**
		 * Gets a [InputEvent] from the pool, or creates a new one,
		 * and sets the properties to the specified values
		 */
		fun obtain(
			type: ImeInputEventType,
			first: Int = 0,
			second: Int = 0,
			text: CharSequence? = null,
			completionInfo: CompletionInfo? = null,
			action: String? = null,
			keyEvent: KeyEvent? = null,
			correctionInfo: CorrectionInfo? = null,
			inputContent: Any? = null,
			data: Bundle? = null
		) = (EditorObjectPool.pool.acquire() ?: InputEvent(type)).apply {
			// The type is assigned again because a pooled instance may still hold another type.
			this.type = type
			this.first = first
			this.second = second
			this.text = text
			this.completionInfo = completionInfo
			this.action = action
			this.keyEvent = keyEvent
			this.correctionInfo = correctionInfo
			this.inputContent = inputContent
			this.data = data
		}
	}
}
