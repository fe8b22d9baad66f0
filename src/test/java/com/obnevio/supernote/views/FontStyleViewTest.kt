/*
 * Builds the font style panel on a bare activity and records what its two align buttons do. A
 * dynamic proxy stands in for EditorCommands and logs the name of each method called on it. A
 * dispatcher with empty callbacks hands that proxy to the panel, and a track callback logs event
 * names. Clicking left then right must call leftAlign then rightAlign and report left_align then
 * right_align, in that order.
 */
package com.obnevio.supernote.views

import android.app.Activity
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import lib.common.editor.rich.text.command.EditorCommands
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The super note's font style panel. */
@RunWith(AndroidHost::class)
class FontStyleViewTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun eachAlignButtonAlignsToItsOwnSide() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = FontStyleView(activity)
        val commands = mutableListOf<String>()
        val events = mutableListOf<String>()
        // The handler records the method name and returns null for every call, so the commands
        // list shows exactly which editor methods the buttons reached.
        val editor = java.lang.reflect.Proxy.newProxyInstance(EditorCommands::class.java.classLoader,
            arrayOf(EditorCommands::class.java)) { _, method, _ -> commands.add(method.name); null } as EditorCommands
        view.setDispatcher(object : FormattingBarView.CeCommandDispatcher {
            override val editor: EditorCommands = editor
            override fun onStateChanged() {}
            override fun payTypeFunValueIntRequestDispatch(fontSize: String) {}
            override fun editTableTitleDispatch(column: com.evernote.android.ce.event.EditTableColumnTitleEvent?) {}
            override fun onDismiss() {}
        })
        view.setTrackDataCallback { events.add(it) }

        view.findViewById<android.view.View>(R.id.align_left).performClick()
        view.findViewById<android.view.View>(R.id.align_right).performClick()

        assertEquals(listOf("leftAlign", "rightAlign"), commands)
        assertEquals(listOf("left_align", "right_align"), events)
    }
}
