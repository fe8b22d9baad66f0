/*
 * A compound comment composer. It inflates view_input_comment and wires up an EditText, a send
 * button, an add-attention control and a horizontal list of @mention chips. The owner pushes text,
 * hint, mentions and callbacks in through setters. updateSendEnabled enables send when the text is
 * not blank or at least one mention is listed, and it runs from setAtMentions and from the watcher
 * added by setTextChangeListener. When the EditText loses focus, the exit-edit callback fires, and
 * focus requests on the whole view are passed on to the EditText.
 */
package com.obnevio.verse.editor.comment.view

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.bindmobile.fragment.DispatchClickListener
import com.obnevio.verse.R
import com.obnevio.verse.editor.comment.dialog.MultiActionClickListener
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember

class CommentInputView : LinearLayout, View.OnFocusChangeListener {
    /**
     * The three constructors differ only in the click listener placed on input_mask. Inflation
     * must come before the lazy properties are first used, because each of them finds its view in
     * this inflated layout.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_input_comment, this, true)
        findViewById<View>(R.id.input_mask).setOnClickListener(CommentMaskClickListener())
        mentionsList.adapter = mentionAdapter
        mentionsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        commentLabel.onFocusChangeListener = this
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_input_comment, this, true)
        findViewById<View>(R.id.input_mask).setOnClickListener(CommentViewClickListener(0))
        mentionsList.adapter = mentionAdapter
        mentionsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        commentLabel.onFocusChangeListener = this
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_input_comment, this, true)
        findViewById<View>(R.id.input_mask).setOnClickListener(CommentViewClickListener(1))
        mentionsList.adapter = mentionAdapter
        mentionsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        commentLabel.onFocusChangeListener = this
    }

    val commentLabel: EditText by lazy {
        findViewById(R.id.comment_label)
    }

    private val attentionView: TextView by lazy {
        findViewById(R.id.comment_input_attention)
    }

    private val attentionButtonView: View by lazy {
        findViewById(R.id.comment_input_attention_drawable)
    }

    val commentCancelBtn: View by lazy {
        findViewById(R.id.cancel)
    }

    private val sendView: TextView by lazy {
        findViewById(R.id.comment_input_send)
    }

    private val mentionsList: RecyclerView by lazy {
        findViewById(R.id.mentions_list)
    }

    private val mentionAdapter: MentionAdapter by lazy {
        MentionAdapter()
    }

    /**
     * Rows bound earlier call deleteBlock through the adapter at click time, so a new block
     * applies to them too.
     */
    fun setDeleteMentionCallBack(block: (member: AttentionNoteMember) -> Unit) {
        mentionAdapter.deleteBlock = block
    }

    /**
     * Defaults to doing nothing, so losing focus before setExitEditCallBack is called has no
     * effect.
     */
    private var exitEditCallback: () -> Unit = {}

    fun setExitEditCallBack(block: () -> Unit) {
        exitEditCallback = block
    }

    /**
     * Each call replaces the send button's click listener.
     */
    fun setSendCommentCallBack(block: () -> Unit) {
        sendView.setOnClickListener(MultiActionClickListener(1, this, block))
    }

    /**
     * The label and its icon both trigger the same block.
     */
    fun setAddAttentionCallBack(block: () -> Unit) {
        attentionView.setOnClickListener(DispatchClickListener(block, 4))
        attentionButtonView.setOnClickListener(DispatchClickListener(block, 4))
    }

    /**
     * Returns early when the text already matches, which avoids a needless text-change event and
     * cursor move. Otherwise the cursor goes to the end, so "hello" puts it at 5. A null text
     * never equals the current string, so the field is cleared and the cursor is set to 0.
     */
    fun setCommentText(text: String?) {
        if (commentLabel.text.toString() == text) {
            return
        }
        commentLabel.setText(text)
        commentLabel.setSelection(text?.length ?: 0)
    }

    fun clear() = setCommentText("")

    /** The note being commented on is named in the empty input. */
    fun setNoteTitle(title: String?) {
        commentLabel.hint = title
    }

    /** The guid of the selection the comment is for, as the view model last chose it. */
    private var selectedGuid: String? = null

    fun setSelectedGuid(guid: String?) {
        selectedGuid = guid
    }

    /**
     * A null list is treated as empty. Send is rechecked afterwards because mentions alone can
     * enable it.
     */
    fun setAtMentions(mentions: List<AttentionNoteMember>?) {
        mentionAdapter.apply {
            this.mentionList = mentions ?: emptyList()
            notifyDataSetChanged()
        }
        updateSendEnabled()
    }

    /**
     * Each call adds another watcher instead of replacing one. The send state is refreshed before
     * the caller's block runs.
     */
    fun setTextChangeListener(afterTextChanged: (editable: Editable?) -> Unit = {}) {
        commentLabel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSendEnabled()
                afterTextChanged.invoke(s)
            }
        })
    }

    private fun updateSendEnabled() {
        // Text of only spaces, such as "   ", trims to empty, so it enables send only when a
        // mention is present.
        sendView.isEnabled = commentLabel.text.trim().isNotEmpty() || mentionAdapter.mentionList.isNotEmpty()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only commentLabel uses this listener, so only its loss of focus ends editing.
        if (!hasFocus) exitEditCallback()
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return commentLabel.requestFocus(direction, previouslyFocusedRect)
    }
}
