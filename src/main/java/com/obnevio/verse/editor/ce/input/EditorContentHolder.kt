/*
 * Wraps an InputConnection so that edit calls from the input method become pooled InputEvent
 * objects instead of reaching the delegate directly. Outside a batch edit, each call is replayed
 * on the delegate at once. Between beginBatchEdit and endBatchEdit, calls collect in the innermost
 * open batch. When a batch ends, the DefaultImeRules get a chance to consume it; if none matches,
 * its events are replayed in order. Read calls and closeConnection first flush open batches,
 * depending on the detected keyboard or when forced, and replayed or consumed events are returned
 * to EditorObjectPool.
 */
package com.obnevio.verse.editor.ce.input

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.CorrectionInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputContentInfo
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.internal.StabilityInferred
import app.ime.ApplicationContextSource
import app.ime.ImeKeyboardType
import app.ime.detect.DefaultImeRules
import app.ime.detect.ImeEventRule
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
class EditorContentHolder(
	private val delegate: InputConnection,
	private val view: View,
	imeKeyboardResolver: ApplicationContextSource
) : InputConnectionWrapper(delegate, false), EditorInputHolder {
	companion object {
		/**
		 * Appends to the last, innermost open batch, or replays on the delegate at once when no
		 * batch is open. Because beginBatchEdit adds its list before enqueuing, every batch starts
		 * with its own BEGIN_BATCH_EDIT event.
		 */
		private fun enqueue(holder: EditorContentHolder, command: InputEvent) {
			// We only queue the commands if there is a pending batch
			holder.pendingBatches.lastOrNull()?.let {
				// A batch exists, the command is just stored
				// until we need to flush
				it.add(command)
			} ?: holder.dispatchCommand(command)
		}
	}

	/**
	 * Stack of open batch edits, one list per unmatched beginBatchEdit; nested calls push further
	 * lists and endBatchEdit pops the last one.
	 */
	private val pendingBatches: MutableList<MutableList<InputEvent>> = mutableListOf()

	/**
	 * Keyboard detection runs once, on first use, with the default synchronized lazy. The
	 * supportedKeyboard value below uses LazyThreadSafetyMode.NONE, so it has no guard against
	 * concurrent first access.
	 */
	private val keyboardResolver by lazy { imeKeyboardResolver.detect() }

	private val supportedKeyboard by lazy(LazyThreadSafetyMode.NONE) { keyboardResolver.toSupportedImeKeyboard() }

	/**
	 * Rule class that consumed the most recent batch while outer batches were still open; null
	 * once nothing is pending or a batch was replayed unmatched.
	 */
	private var lastHandlerClass: KClass<out ImeEventRule>? = null

	/**
	 * Built once with this holder passed in; tryHandleBatch tries the rules in list order and the
	 * first match wins.
	 */
	private val inputEventHandlers by lazy {
		DefaultImeRules.createRules(this)
	}

	/**
	 * Without force, nothing happens unless the detected keyboard sets flushingCommandsRequired.
	 * Flushed batches carry no END_BATCH_EDIT yet, so a later endBatchEdit finds no batch and
	 * sends END_BATCH_EDIT straight to the delegate.
	 */
	private fun flushPending(force: Boolean) {
		// Check if we need to process the commands
		// and that there are commands to process
		if (pendingBatches.isNotEmpty() &&
			(supportedKeyboard.flushingCommandsRequired || force)
		) {
			// The list is copied and then cleared, so tryHandleBatch sees no pending batches and
			// leaves lastHandlerClass null for every flushed batch.
			val batches = pendingBatches.toList()
			pendingBatches.clear()

			for (batch in batches) {
				// Check if there is a handler that
				// understands the commands in this batch
				if (!tryHandleBatch(batch)) {
					// Process commands without combining them
					// in original order
					batch.forEach(::dispatchCommand)
					// Return items to pool
					EditorObjectPool.recycleAll(batch)
				}
			}

			lastHandlerClass = null
		}
	}

	/**
	 * When a rule matches, the batch's events are recycled without being replayed, so the rule
	 * alone decides what reaches the editor. When no rule matches, this returns false and leaves
	 * the batch untouched.
	 */
	private fun tryHandleBatch(batch: List<InputEvent>): Boolean {
		for (handler in inputEventHandlers) {
			if (handler.matches(batch, keyboardResolver)) {
				// Return items to pool
				EditorObjectPool.recycleAll(batch)
				// Remember the matching handler while batches are still pending
				lastHandlerClass = if (pendingBatches.isEmpty()) {
					null
				} else {
					handler::class
				}
				return true
			}
		}
		return false
	}

	/**
	 * The delegate's boolean result is dropped and any Throwable is swallowed, so one failing
	 * command does not stop the rest of a batch.
	 */
	private fun dispatchCommand(command: InputEvent) {
		// Ignore execution errors
		try {
			when (command.type) {
				ImeInputEventType.BEGIN_BATCH_EDIT -> delegate.beginBatchEdit()
				ImeInputEventType.END_BATCH_EDIT -> delegate.endBatchEdit()
				ImeInputEventType.SET_SELECTION -> delegate.setSelection(command.first, command.second)
				ImeInputEventType.DELETE_SURROUNDING_TEXT ->
					delegate.deleteSurroundingText(command.first, command.second)
				ImeInputEventType.FINISH_COMPOSING_TEXT -> delegate.finishComposingText()
				ImeInputEventType.COMMIT_TEXT ->
					delegate.commitText(command.text, command.first)
				ImeInputEventType.COMMIT_COMPLETION ->
					delegate.commitCompletion(command.completionInfo)
				ImeInputEventType.SET_COMPOSING_REGION ->
					delegate.setComposingRegion(command.first, command.second)
				ImeInputEventType.REQUEST_CURSOR_UPDATES ->
					delegate.requestCursorUpdates(command.first)
				ImeInputEventType.DELETE_SURROUNDING_TEXT_IN_CODE_POINTS ->
					delegate.deleteSurroundingTextInCodePoints(command.first, command.second)
				ImeInputEventType.SET_COMPOSING_TEXT ->
					delegate.setComposingText(command.text, command.first)
				ImeInputEventType.CLEAR_META_KEY_STATES -> delegate.clearMetaKeyStates(command.first)
				ImeInputEventType.PERFORM_PRIVATE_COMMAND ->
					delegate.performPrivateCommand(command.action, command.data)
				ImeInputEventType.SEND_KEY_EVENT -> delegate.sendKeyEvent(command.keyEvent)
				ImeInputEventType.COMMIT_CORRECTION ->
					delegate.commitCorrection(command.correctionInfo)
				ImeInputEventType.COMMIT_CONTENT ->
					delegate.commitContent(
						command.inputContent as InputContentInfo,
						command.first, command.data
					)
				ImeInputEventType.PERFORM_EDITOR_ACTION -> delegate.performEditorAction(command.first)
			}
		} catch (e: Throwable) {
			// Ignore exceptions
		}
	}

	override fun restartInput2() {
		inputMethodManager.restartInput(view)
	}

	/**
	 * The DEL key is sent to the view as a key down and then a key up; the && skips the up event
	 * when the down event is not handled.
	 */
	override fun sendDeleteKeys(): Boolean =
		view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
			view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))

	/**
	 * Reads straight from the delegate without flushing pending batches; a null result becomes an
	 * empty string.
	 */
	override fun textBeforeCursor(length: Int) =
		delegate.getTextBeforeCursor(length, 0) ?: ""

	/**
	 * The selection is set on the delegate directly rather than queued, and the selected text is
	 * then deleted with a DEL key press.
	 */
	override fun selectAndSend(start: Int, end: Int): Boolean {
		delegate.setSelection(start, end)
		return sendDeleteKeys()
	}

	private val inputMethodManager by lazy {
		view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	}

	/**
	 * The batch is opened before BEGIN_BATCH_EDIT is queued, so that event lands inside the batch
	 * it opens. The delegate is not called until the batch is replayed.
	 */
	override fun beginBatchEdit(): Boolean {
		pendingBatches.add(mutableListOf())
		enqueue(this, InputEvent.obtain(ImeInputEventType.BEGIN_BATCH_EDIT))
		return true
	}

	override fun clearMetaKeyStates(states: Int): Boolean {
		enqueue(this, InputEvent.obtain(ImeInputEventType.CLEAR_META_KEY_STATES, first = states))
		return true
	}

	/**
	 * A forced flush lets queued edits reach the delegate before the connection closes, whatever
	 * keyboard was detected.
	 */
	override fun closeConnection() {
		flushPending(force = true)
		super.closeConnection()
	}

	override fun commitCompletion(text: CompletionInfo?): Boolean {
		enqueue(this, InputEvent.obtain(ImeInputEventType.COMMIT_COMPLETION, completionInfo = text))
		return true
	}

	override fun commitContent(inputContentInfo: InputContentInfo, flags: Int, opts: Bundle?): Boolean {
		enqueue(
			this,
			InputEvent.obtain(
				ImeInputEventType.COMMIT_CONTENT, flags,
				inputContent = inputContentInfo, data = opts
			)
		)
		return true
	}

	override fun commitCorrection(correctionInfo: CorrectionInfo?): Boolean {
		enqueue(
			this,
			InputEvent.obtain(ImeInputEventType.COMMIT_CORRECTION, correctionInfo = correctionInfo)
		)
		return true
	}

	override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
		enqueue(
			this,
			InputEvent.obtain(ImeInputEventType.COMMIT_TEXT, newCursorPosition, text = text)
		)
		return true
	}

	override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
		enqueue(
			this,
			InputEvent.obtain(ImeInputEventType.DELETE_SURROUNDING_TEXT, beforeLength, afterLength)
		)
		return true
	}

	override fun deleteSurroundingTextInCodePoints(beforeLength: Int, afterLength: Int): Boolean {
		enqueue(
			this,
			InputEvent.obtain(
				ImeInputEventType.DELETE_SURROUNDING_TEXT_IN_CODE_POINTS,
				beforeLength, afterLength
			)
		)
		return true
	}

	/**
	 * Closes the innermost batch. For example, begin, commitText("a"), end builds [BEGIN,
	 * COMMIT_TEXT, END]; a matching rule consumes it, or else the three events are replayed in
	 * order and recycled. With no open batch, END_BATCH_EDIT goes straight to the delegate. The
	 * method returns true in every case.
	 */
	override fun endBatchEdit(): Boolean {
		val combinationBatch =
			pendingBatches.removeLastOrNull()
		val endCommand =
			InputEvent.obtain(ImeInputEventType.END_BATCH_EDIT)
		combinationBatch?.add(endCommand) ?: dispatchCommand(endCommand)
		return combinationBatch?.let {
			tryHandleBatch(it) || run {
				for (command in it) dispatchCommand(command)
				// Return items to pool
				EditorObjectPool.recycleAll(combinationBatch)
				lastHandlerClass = null
				true
			}
		} ?: true
	}

	override fun finishComposingText(): Boolean {
		enqueue(this, InputEvent.obtain(ImeInputEventType.FINISH_COMPOSING_TEXT))
		return true
	}

	/**
	 * This read and the other query, handler and context-menu calls below flush without force
	 * before delegating, so queued edits can land first.
	 */
	override fun getCursorCapsMode(reqModes: Int): Int {
		flushPending(force = false)
		return super.getCursorCapsMode(reqModes)
	}

	override fun getExtractedText(request: ExtractedTextRequest?, flags: Int): ExtractedText? {
		flushPending(force = false)
		return super.getExtractedText(request, flags)
	}

	override fun getHandler(): Handler? {
		flushPending(force = false)
		return super.getHandler()
	}

	override fun getSelectedText(flags: Int): CharSequence? {
		flushPending(force = false)
		return super.getSelectedText(flags)
	}

	override fun getTextAfterCursor(n: Int, flags: Int): CharSequence? {
		flushPending(force = false)
		return super.getTextAfterCursor(n, flags)
	}

	override fun getTextBeforeCursor(n: Int, flags: Int): CharSequence? {
		flushPending(force = false)
		return super.getTextBeforeCursor(n, flags)
	}

	override fun performContextMenuAction(id: Int): Boolean {
		flushPending(force = false)
		return super.performContextMenuAction(id)
	}

	override fun performEditorAction(editorAction: Int): Boolean {
		enqueue(this, InputEvent.obtain(ImeInputEventType.PERFORM_EDITOR_ACTION, first = editorAction))
		return true
	}

	override fun performPrivateCommand(action: String?, data: Bundle?): Boolean {
		enqueue(this, InputEvent.obtain(ImeInputEventType.PERFORM_PRIVATE_COMMAND, action = action, data = data))
		return true
	}

	override fun reportFullscreenMode(enabled: Boolean): Boolean {
		flushPending(force = false)
		return super.reportFullscreenMode(enabled)
	}

	override fun requestCursorUpdates(cursorUpdateMode: Int): Boolean {
		enqueue(this, InputEvent.obtain(ImeInputEventType.REQUEST_CURSOR_UPDATES, first = cursorUpdateMode))
		return true
	}

	override fun sendKeyEvent(event: KeyEvent?): Boolean {
		enqueue(this, InputEvent.obtain(ImeInputEventType.SEND_KEY_EVENT, keyEvent = event))
		return true
	}

	override fun setComposingRegion(start: Int, end: Int): Boolean {
		enqueue(
			this,
			InputEvent.obtain(ImeInputEventType.SET_COMPOSING_REGION, start, end)
		)
		return true
	}

	override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
		// With Gboard detected, every open batch is flushed first, so this composing text is
		// replayed at once rather than queued.
		if (supportedKeyboard == ImeKeyboardType.GBOARD) flushPending(force = true)
		enqueue(
			this,
			InputEvent.obtain(ImeInputEventType.SET_COMPOSING_TEXT, newCursorPosition, text = text)
		)
		return true
	}

	override fun setSelection(start: Int, end: Int): Boolean {
		enqueue(this, InputEvent.obtain(ImeInputEventType.SET_SELECTION, start, end))
		return true
	}

	/**
	 * Pending edits are flushed, when the keyboard requires it, before the wrapper's target
	 * changes.
	 */
	override fun setTarget(target: InputConnection?) {
		flushPending(force = false)
		super.setTarget(target)
	}
}
