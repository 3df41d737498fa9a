package com.seltenix.asanservice.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.profile.ProfileModel
import java.time.Duration
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The start jobs' tests run the app against one stand-in server per test class; its address is
 * set before the app builds its Retrofit.
 */
object StartSupport {
    lateinit var server: StubServer

    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("asanservice.base_url", server.baseUrl())
    }

    fun stopServer() {
        server.stop()
        System.clearProperty("asanservice.base_url")
    }

    fun app(): Application = ApplicationProvider.getApplicationContext()

    fun store() = DataStoreController(app())

    /** The preferences DataStore outlives a test in this JVM, so each test starts from an empty one. */
    fun clearStore() = runBlocking { store().clearAllData() }

    fun pref(key: androidx.datastore.preferences.core.Preferences.Key<String>): String? =
        runBlocking { store().getStringPreferences(key).firstOrNull() }

    /** Signs in through the stand-in's API and keeps the session as the sign-in screen does. */
    fun signIn(username: String, password: String, profileEdit: (JsonObject) -> Unit = {}): String {
        val http = OkHttpClient()
        val body = Gson().toJson(mapOf("username" to username, "password" to password, "device_name" to "android"))
        val login = http.newCall(
            Request.Builder().url(server.baseUrl() + "auth/login").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { Gson().fromJson(it.body!!.string(), JsonObject::class.java) }
        val result = login.getAsJsonObject("result")
        val id = result.getAsJsonObject("user").get("id").asString
        val token = result.get("token").asString.split("|")
        val profile = http.newCall(
            Request.Builder().url(server.baseUrl() + "user/$id").header("Authorization", "Bearer ${token[1]}").build()
        ).execute().use { Gson().fromJson(it.body!!.string(), JsonObject::class.java) }
        profileEdit(profile.getAsJsonObject("result"))
        runBlocking {
            val store = store()
            store.setStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_ID, id)
            store.setStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN_ID, token[0])
            store.setStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN, token[1])
            store.saveUserModel(Gson().fromJson(profile, ProfileModel::class.java).result)
        }
        return id
    }

    /**
     * Runs the main looper and Compose's test clock (each 100 ms a round) and lets the app's IO
     * threads work until cond holds.
     */
    fun waitUntil(compose: ComposeTestRule? = null, timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // what the app's snapshot manager does each frame: state written outside a
            // composition reaches the composition
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose?.mainClock?.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    /** Whether a text shows on the activity now (read as it stands, without waiting for idle). */
    fun shows(activity: Activity, text: String) = text in texts(activity.window.decorView)

    /** The next activity an activity (or the application) started, waiting for it to be started. */
    fun nextStarted(from: Activity?, compose: ComposeTestRule? = null, timeoutMs: Long = 15000): Intent {
        var intent: Intent? = null
        waitUntil(compose, timeoutMs) {
            intent = if (from != null) shadowOf(from).nextStartedActivity else shadowOf(app()).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /** The semantics nodes of every Compose root under a view, read without waiting for idle. */
    fun nodes(view: View): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach(::walk)
        }
        fun roots(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        roots(view).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return all
    }

    /** Every window's root view: the activity's, then each sheet's and dialog's in the order they opened. */
    fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews

    fun texts(view: View) =
        nodes(view).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Presses the clickable node that holds the text (or an icon described so), as a tap on it does. */
    fun click(view: View, text: String) {
        nodes(view).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.children.any { c ->
                    c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                        c.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
                }
        }.config[SemanticsActions.OnClick].action?.invoke()
    }
}
