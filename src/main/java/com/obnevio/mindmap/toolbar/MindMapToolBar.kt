/*
 * Drives the mind map editing toolbar by wiring each image button in the container to one editor
 * command and registering the buttons and the container under capability keys in toolViews.
 * updateToolStates uses a boolean map with those keys to enable or dim each button and show or
 * hide the container. It also stores the link event that the link button passes on. applyMode
 * swaps the node buttons for the mode and hides the container until the next state update.
 */
package com.obnevio.mindmap.toolbar

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleObserver

import com.evernote.android.ce.event.OpenNodeLinkEvent
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import com.evernote.note.composer.richtext.ce.CeCommand
import com.obnevio.mindmap.MindMapFragment
import com.obnevio.mindmap.MindMapMode
import com.obnevio.mindmap.link.MindMapLinkRunnable
import com.obnevio.mindmap.guide.GuideHelper
import com.obnevio.mindmap.settings.MindMapSettings
import com.obnevio.verse.R

import org.jetbrains.anko.sdk27.coroutines.onClick

open class MindMapToolBar(
        private val containerView: View,
        private val composer: RichTextComposerCe,
        private val mindMapFragment: MindMapFragment) : LifecycleObserver {

    /**
     * Keys must match those in the state map given to updateToolStates; the container sits under
     * hidden and gets visibility handling instead of enable and dim.
     */
    private val toolViews: HashMap<String, View> = HashMap()

    /**
     * Set by updateToolStates and read when the link button is clicked; the link runnable's
     * callback or clearLinkEvent replaces it.
     */
    private var openNodeLinkEvent: OpenNodeLinkEvent? = null

    private var viewCache: HashMap<Int, View>? = null

    private var mode: MindMapMode = MindMapMode.MINDMAP

    /**
     * Each click counts a toolbar use first, then sends the command through the composer's
     * dispatcher; with a null dispatcher nothing is sent.
     */
    private fun bindCommandClick(view: AppCompatImageView, cmd: CeCommand.CommandType): AppCompatImageView {
        view.onClick {
            MindMapSettings.onToolbarClick()
            composer.commandDispatcher?.dispatch(CeCommand.Builder(cmd), true, null)
        }
        return view
    }

    init {
        //hidden
        this.toolViews["hidden"] = containerView

        // canIncreaseIndent
        val increaseIndent = findView(R.id.increase_indent) as AppCompatImageView
        bindCommandClick(increaseIndent, CeCommand.CommandType.MIND_MAP_INCREASEINDENT)
        this.toolViews["canIncreaseIndent"] = increaseIndent

        // canDecreaseIndent
        val decreaseIndent = findView(R.id.decrease_indent) as AppCompatImageView
        bindCommandClick(decreaseIndent, CeCommand.CommandType.MIND_MAP_DESCREASEINDENT)
        this.toolViews["canDecreaseIndent"] = decreaseIndent

        // canAddSibling
        val sibling = findView(R.id.sibling) as AppCompatImageView
        bindCommandClick(sibling, CeCommand.CommandType.MIND_MAP_ADD_SIBLING)
        this.toolViews["canAddSibling"] = sibling

        //canAddChild
        val child = findView(R.id.child) as AppCompatImageView
        bindCommandClick(child, CeCommand.CommandType.MIND_MAP_ADD_CHILD)
        this.toolViews["canAddChild"] = child

        //canEditLink
        val link = findView(R.id.link) as AppCompatImageView
        // No command is bound here; the click handler is set to LinkClickListener at the end of
        // init.
        this.toolViews["canEditLink"] = link

        val undo = findView(R.id.undo) as AppCompatImageView
        bindCommandClick(undo, CeCommand.CommandType.MIND_MAP_UNDO)
        this.toolViews["undo"] = undo

        val redo = findView(R.id.redo) as AppCompatImageView
        bindCommandClick(redo, CeCommand.CommandType.MIND_MAP_REDO)
        this.toolViews["redo"] = redo

        // can delete
        val delete = findView(R.id.delete) as AppCompatImageView
        bindCommandClick(delete, CeCommand.CommandType.MIND_MAP_DELETE_NODE)
        this.toolViews["canDeleteNode"] = delete

        (findView(R.id.link) as AppCompatImageView).setOnClickListener(LinkClickListener())

    }

    inner class LinkClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            MindMapSettings.onToolbarClick()
            // Passes the event held at click time, and the lambda lets the runnable store a
            // replacement event back on this toolbar.
            mindMapFragment?.requireActivity()?.runOnUiThread(MindMapLinkRunnable(mindMapFragment, composer, openNodeLinkEvent) { openNodeLinkEvent = it })
        }
    }

    /**
     * Lazily creates the cache and looks up each id in containerView only once; an id whose lookup
     * returns null is not remembered, so it is searched again on the next call.
     */
    open fun findView(i: Int): View? {
        if (viewCache == null) {
            //use hashmap to cache view
            viewCache = HashMap()
        }
        if(viewCache!![i] == null) {
            containerView
                    ?:return null
            viewCache!![i] = containerView.findViewById(i)
        }
        return viewCache!![i]
    }

    fun clearLinkEvent() {
        openNodeLinkEvent = null
    }

    /**
     * OUTLINE shows the two indent buttons and hides sibling and child, MINDMAP does the opposite,
     * and any other mode hides all four; the container is hidden afterwards either way.
     */
    fun applyMode(mode: MindMapMode) {
        this.mode = mode
        //update view
        listOf<View>(findView(R.id.decrease_indent) as AppCompatImageView,
                findView(R.id.increase_indent) as AppCompatImageView).forEach {
            it.visibility = if(mode == MindMapMode.OUTLINE) View.VISIBLE else View.GONE
        }

        listOf<View>(
                findView(R.id.sibling) as AppCompatImageView,
                findView(R.id.child) as AppCompatImageView).forEach {
            it.visibility = if(mode == MindMapMode.MINDMAP) View.VISIBLE else View.GONE
        }
        containerView.visibility = View.GONE
    }

    fun updateToolStates(toolModel: Pair<OpenNodeLinkEvent, Map<String, Boolean>?>) {
        openNodeLinkEvent = toolModel.first
        toolViews.forEach {
            if(it.value is AppCompatImageView) {
                it.value as AppCompatImageView
                // A missing key or null map counts as false, giving alpha 0.3 and a disabled
                // button; a map holding only canAddChild to true leaves just the child button
                // opaque and clickable.
                val setAble = toolModel.second?.get(it.key) ?: false
                it.value.alpha = if(setAble) 1f else 0.3f
                it.value.isEnabled = setAble
            }else {
                var ableStatue = toolModel.second?.get(it.key) ?: false
                // Inverted: a true hidden flag hides the container, while false or missing shows
                // it.
                it.value.visibility = if (ableStatue) View.GONE else View.VISIBLE

                // Each time the container is shown inside an Activity, a guide is requested on the
                // mode menu: the add-node guide in MINDMAP mode, the indent guide otherwise.
                if(it.value.visibility == View.VISIBLE) {
                    if(containerView?.context is Activity) {
                        val activity = containerView?.context as Activity
                        GuideHelper.showGuide(activity.findViewById<LinearLayout>(R.id.ll_mode_menu), activity, if(mode == MindMapMode.MINDMAP) "guide_add_node" else "guide_adjust_indent", null)
                    }
                }
            }
        }
    }
}
