package com.evernote.android.arch.log

import android.app.Application
import android.util.Log
import com.obnevio.verse.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The app's log file: messages reach it in order, and trimming drops whole lines from the oldest end. */
@RunWith(AndroidHost::class)
@Config(application = Application::class)
class FileLogWriterTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun messagesReachTheFileAndTrimmingDropsTheOldestLines() {
        val file = folder.newFile("app.log")
        val writer = FileLogWriter(file, 1_000_000)
        repeat(5) { writer.log(Log.INFO, "Sync", "message $it", null) }
        val lines = writer.getFileAsync().blockingGet().readLines()
        assertEquals(5, lines.size)
        lines.forEachIndexed { i, line -> assertTrue(line, line.contains("Sync") && line.contains("message $i")) }

        // one line over the limit: more than that is dropped (whole lines), the newest stay
        FileLogWriter(file, file.length() - lines[0].length - 1).trimFile()
        assertEquals(lines.drop(2), file.readLines())
    }
}
