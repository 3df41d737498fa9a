package com.seltenix.asanservice.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.seltenix.asanservice.ui.screen.SplashScreenActivity
import java.io.File
import java.time.Duration
import com.google.firebase.FirebaseApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the stand-in server, launches SplashScreenActivity and
 * follows each activity it goes on to, printing which screen shows and saving a screenshot of each
 * under target/launch/. With -Dlaunch.user and -Dlaunch.password it signs in on the sign-in screen.
 * Not a test of its own (its name keeps it out of the test run); run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class LaunchApp {

    @Test
    fun launch() {
        StartSupport.startServer()
        println("LAUNCH stand-in server at ${StartSupport.server.baseUrl()}")
        StartSupport.clearStore()
        // Robolectric starts no manifest providers: this is what FirebaseInitProvider does as the
        // app starts (from res/values/google_services.xml)
        FirebaseApp.initializeApp(StartSupport.app())
        val out = File("target/launch").apply { deleteRecursively(); mkdirs() }
        try {
            var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            for (step in 1..5) {
                settle(1500)
                val name = activity.javaClass.simpleName
                val shot = File(out, "$step-$name.png")
                screenshot(activity, shot)
                println("LAUNCH screen $step: $name (${StartSupport.texts(activity.window.decorView).take(6).joinToString(" | ")}) -> $shot")

                val user = System.getProperty("launch.user")
                if (name == "AuthActivity" && !user.isNullOrEmpty()) {
                    println("LAUNCH signing in as $user")
                    signIn(activity, user, System.getProperty("launch.password") ?: "")
                }
                val next = nextStarted(activity) ?: break
                val className = next.component?.className ?: run {
                    println("LAUNCH asks the system for ${next.action} ${next.data ?: ""}")
                    break
                }
                val cls = try {
                    Class.forName(className).asSubclass(Activity::class.java)
                } catch (e: ClassNotFoundException) {
                    println("LAUNCH goes on to $className, which is not in the build")
                    break
                }
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
        } finally {
            StartSupport.stopServer()
        }
    }

    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun nextStarted(activity: Activity): Intent? {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            settle(100)
        }
        return null
    }

    private fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Types into the first two fields and presses the button whose label is "Login". */
    private fun signIn(activity: Activity, user: String, password: String) {
        val view = activity.window.decorView
        val fields = StartSupport.nodes(view).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[0].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(user))
        fields[1].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(password))
        settle(300)
        StartSupport.click(view, "Login")
    }
}
