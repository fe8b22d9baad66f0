package com.obnevio.verse

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.privacy.PrivacyDialog
import com.obnevio.servers.Servers
import com.obnevio.verse.startup.StartupPrivacyCallback
import com.obnevio.verse.startup.WelComeActivity
import java.io.File

/**
 * The program's start under Robolectric (README: "Start the program"): Robolectric creates the Application named
 * in the manifest, then this launches the launcher activity as Android would, follows each activity it starts,
 * prints what each screen shows and saves a PNG of it under app/target/screens/; on the welcome pages it agrees to
 * the privacy terms as the user would. Given a phone number and password (-Dverse.phone, -Dverse.password), it starts
 * the servers stand-in (state in app/target/servers-state) and plays the user on the sign-in screen: it opens the
 * server link there, enters the number, signs it up with the one-time code the servers' log shows (as the user reads
 * the text message) or signs in with the password, and follows to the screen reached. Not part of the test run.
 */
@RunWith(AndroidHost::class)
@Config(shadows = [QueuedWorkScheduler::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private var shown = 0

    @Test
    fun start() {
        QueuedWorkScheduler.reset()
        println("Application: ${app.javaClass.name}")
        val phone = System.getProperty("verse.phone")
        val state = File("target/servers-state")
        val servers = phone?.let { Servers.start(state) }
        try {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: Intent(Intent.ACTION_MAIN).setClassName(app, "com.obnevio.verse.splash.SplashActivity")
            val screen = follow(launch)
            if (phone != null && screen?.get() is LandingActivityV7) {
                @Suppress("UNCHECKED_CAST")
                signIn(screen as ActivityController<LandingActivityV7>, phone, System.getProperty("verse.password").orEmpty(),
                    File(state, "servers.log"))
            }
        } finally {
            servers?.stop()
        }
    }

    /** Launches [first] and each activity it goes on to; returns the last one's controller. */
    private fun follow(first: Intent): ActivityController<out Activity>? {
        var intent: Intent? = first
        var controller: ActivityController<out Activity>? = null
        var count = 0
        while (intent != null && count++ < 6) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            controller = Robolectric.buildActivity(cls, intent).setup()
            val activity = controller.get()
            idle()
            show(activity)
            intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (intent == null && activity is WelComeActivity) intent = agreeToTerms(activity)
            if (intent != null && intent.component == null) intent = null
            // an activity that finished itself is gone once the next one shows, as on Android
            if (activity.isFinishing && intent != null) controller.pause().stop().destroy()
        }
        return controller
    }

    /**
     * Plays the user on the welcome pages: the last page's button opens the privacy dialog while the terms are not
     * agreed (WelComeActivity.goNextActivity); tap agree.
     */
    private fun agreeToTerms(activity: WelComeActivity): Intent? {
        PrivacyDialog(activity, StartupPrivacyCallback(activity)).show()
        idle()
        println("  privacy dialog: agree")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.privacy_dialog_agree).performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    /** Plays the user on the sign-in screen, then follows to the screen that signing in leads to. */
    private fun signIn(screen: ActivityController<LandingActivityV7>, phone: String, password: String, log: File) {
        val landing = screen.get()
        val user = SignInUser(screen, log)
        println("  open the server link ${user.openServerLink()} (${"https://" + Servers.SERVICE_HOST})")
        idle() // the sign-in screen takes the servers' profile the link fetched before the user types
        println("  enter $phone, continue")
        user.continueWith(phone)
        show(landing)
        if (user.shows(R.id.mobile_captcha_input) == true) {
            println("  get the code by text message, enter it and the password, sign up")
            println("  (the servers' log, standing in for the text message: one-time code ${user.signUp(phone, password)})")
        } else if (user.shows(R.id.landing_login_password) == true) {
            println("  enter the password, sign in")
            user.signIn(password)
        }
        val next = user.nextScreen()
        show(landing)
        if (next != null) follow(next)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val dialog = dialog()
        shown++
        println("Screen $shown: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(root).forEach { println("  | $it") }
        dialog?.let { d -> texts(d.window!!.decorView, false).forEach { println("  dialog | $it") } }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            dialog?.window?.decorView?.let { top ->
                canvas.translate((root.width - top.width) / 2f, (root.height - top.height) / 2f)
                top.draw(canvas)
            }
            val file = File("target/screens/$shown-${activity.javaClass.simpleName}.png")
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  saved ${file.absolutePath}")
        }
    }

    /** The texts the screen shows (a pager's other pages are out of sight); a field shows its hint until typed in. */
    private fun texts(v: View, inWindow: Boolean = true): List<String> = when {
        v.visibility != View.VISIBLE || inWindow && !v.getGlobalVisibleRect(Rect()) -> emptyList()
        v is EditText && v.text.isEmpty() -> listOfNotNull(v.hint?.let { "[$it]" })
        v is EditText && v.transformationMethod is PasswordTransformationMethod -> listOf("[" + "*".repeat(v.text.length) + "]")
        v is EditText -> listOf("[${v.text}]")
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it), inWindow) }
        else -> emptyList()
    }
}
