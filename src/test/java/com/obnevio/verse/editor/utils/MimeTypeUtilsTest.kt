/*
 * Checks how MimeTypeUtils maps a MIME type to a file extension and sorts types into kinds such as
 * PDF, audio, video and Word. Each test only asserts results for a few fixed inputs.
 */
package com.obnevio.verse.editor.utils

import android.app.Application
import com.obnevio.verse.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Opening an attachment: the extension its file gets and the kind the editor treats it as. */
@RunWith(AndroidHost::class)
@Config(application = Application::class)
class MimeTypeUtilsTest {

    @Test
    fun extensionComesFromTheAppTableBeforeThePlatform() {
        // Both expected extensions are fixed here. Any change to how these two types are mapped
        // must keep "m4a" and "inkpng".
        assertEquals("m4a", MimeTypeUtils.getExtensionForMimeType("audio/mp4"))
        assertEquals("inkpng", MimeTypeUtils.getExtensionForMimeType("application/vnd.evernote.ink"))
        assertNull(MimeTypeUtils.getExtensionForMimeType(""))
    }

    @Test
    fun kindsAreMatchedByPrefixOrSubstring() {
        // The mixed-case input must still count as PDF, so the check cannot be a case-sensitive
        // comparison.
        assertTrue(MimeTypeUtils.isPdfMimeType("Application/PDF"))
        assertTrue(MimeTypeUtils.isAudio("audio/amr"))
        // An audio type must not be taken for video, even though the same subtype is also used for
        // video files.
        assertFalse(MimeTypeUtils.isVideo("audio/webm"))
        assertTrue(MimeTypeUtils.isWordMimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
    }
}
