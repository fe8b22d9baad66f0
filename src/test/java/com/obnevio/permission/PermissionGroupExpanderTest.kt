/*
 * Calls PermissionGroupExpander directly with the microphone group name and expects exactly one
 * permission back, RECORD_AUDIO. The plain Application config replaces the app's own application
 * class for this test.
 */
package com.obnevio.permission

import android.app.Application
import com.obnevio.verse.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The permissions a permission group stands for when it is requested. */
@RunWith(AndroidHost::class)
@Config(application = Application::class)
class PermissionGroupExpanderTest {

    @Test
    fun theMicrophoneGroupIsAudioRecordingAlone() {
        assertEquals(listOf("android.permission.RECORD_AUDIO"),
                PermissionGroupExpander.expandPermissionGroup("android.permission-group.MICROPHONE"))
    }
}
