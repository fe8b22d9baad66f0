/*
 * Checks that the mobile-binding dialog, created in its OCR variant on a bare Robolectric activity
 * and then shown, puts the OCR string resource into its message view.
 */
package com.obnevio.login

import android.app.Activity
import android.widget.TextView
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The dialog that asks for a mobile number first: its message fits the action that asked. */
@RunWith(AndroidHost::class)
class LoginBindMobileDialogTest {
    @After
    fun endProcess() {
        // Each test stops the Koin context so that the next test's application can start its own.
        org.koin.core.context.stopKoin()
    }

    @Test
    fun theOcrCaseShowsTheOcrMessage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoginBindMobileDialog(activity, LoginBindMobileDialog.TYPE_OCR)
        dialog.show()

        assertEquals(activity.getString(R.string.ocr_mobile_bind_dialog_message),
                dialog.findViewById<TextView>(R.id.message)!!.text.toString())
    }
}
