package com.obnevio.verse

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.obnevio.privacy.PrivacyDialog
import com.obnevio.verse.startup.StartupPrivacyCallback
import com.obnevio.verse.startup.WelComeActivity
import java.io.File

/**
 * The program's start under Robolectric (README: "Start the program"): Robolectric creates the Application named
 * in the manifest, then this launches the launcher activity as Android would, follows each activity it starts,
 * prints what each screen shows and saves a PNG of it under app/target/screens/; on the welcome pages it agrees to
 * the privacy terms as the user would. Not part of the test run.
 */
@RunWith(AndroidHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("Application: ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).setClassName(app, "com.obnevio.verse.splash.SplashActivity")
        var intent: Intent? = launch
        val seen = mutableListOf<String>()
        while (intent != null && seen.size < 6) {
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(name) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            seen += name
            show(activity, seen.size)
            intent = shadowOf(activity).nextStartedActivity
                ?: shadowOf(app).nextStartedActivity
            if (intent == null && activity is WelComeActivity) intent = agreeToTerms(activity)
            if (intent != null && intent.component == null) intent = null
        }
    }

    /**
     * Plays the user on the welcome pages: the last page's button opens the privacy dialog while the terms are not
     * agreed (WelComeActivity.goNextActivity); tap agree.
     */
    private fun agreeToTerms(activity: WelComeActivity): Intent? {
        PrivacyDialog(activity, StartupPrivacyCallback(activity)).show()
        shadowOf(Looper.getMainLooper()).idle()
        println("  privacy dialog: agree")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.privacy_dialog_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    private fun show(activity: Activity, n: Int) {
        val root = activity.window.decorView
        println("Screen $n: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(root).forEach { println("  | $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/$n-${activity.javaClass.simpleName}.png")
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  saved ${file.absolutePath}")
        }
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
