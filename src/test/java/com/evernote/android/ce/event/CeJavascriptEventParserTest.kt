package com.evernote.android.ce.event

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The editor's bridge reads the JavaScript events through the adapters Moshi's codegen makes at build time. */
class CeJavascriptEventParserTest {
    private val parser = CeJavascriptEventParser(Moshi.Builder().build())

    @Test
    fun readsAnEditorEventAndWritesItBack() {
        val event = parser.parse("editorMode", """{"mode":"read"}""")
        assertEquals(EditorModeEvent("read"), event)
        assertEquals("""{"mode":"read"}""", parser.toMessage(event!!))
    }

    @Test
    fun anUnknownEventNameGivesNull() {
        assertNull(parser.parse("noSuchEvent", "{}"))
    }
}
