/*
 * Keeps the mind map screen's current mode and latest link event as LiveData for the UI. The mode
 * starts as MINDMAP and can be set by name. A switch request sends the other mode to the editor
 * through the bridge. It does not change modeLiveData itself.
 */
package com.obnevio.mindmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evernote.android.ce.event.OpenNodeLinkEvent
import com.evernote.note.composer.richtext.ce.CeCommandRunner
import kotlinx.coroutines.launch

class MindMapViewModel : ViewModel() {
    val modes = arrayOf(MindMapMode.OUTLINE, MindMapMode.MINDMAP)

    // Switches to the first mode other than the current one
    fun switchModeAndNotify(jsBridge: CeCommandRunner) {
        val currentMode = modeLiveData.value
        val nextMode = modes.filterNot { it == currentMode }.first()
        viewModelScope.launch {
            jsBridge.switchMode(nextMode)
        }
    }

    val modeLiveData: MutableLiveData<MindMapMode> by lazy {
        MutableLiveData<MindMapMode>(MindMapMode.MINDMAP)
    }

    val linkEventLiveData: MutableLiveData<Pair<OpenNodeLinkEvent, Map<String, Boolean>>> by lazy {
        MutableLiveData<Pair<OpenNodeLinkEvent, Map<String, Boolean>>>()
    }

    fun setModeByName(mode: String) {
        // first throws NoSuchElementException if no mode's value matches the given name.
        modeLiveData.value = modes.first { it.value == mode }
    }
}
