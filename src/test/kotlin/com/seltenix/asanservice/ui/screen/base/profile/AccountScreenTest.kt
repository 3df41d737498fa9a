/*
 * Drives the account screen of MainActivity under Robolectric, acting through Compose semantics
 * nodes and raw touch events, then checks the admin record in the server's store. Setup starts the
 * server, clears the store, opens MainActivity on the account route and waits for the loaded form,
 * so each test begins from the same data. The helpers search the nodes of all windows, so type,
 * press and tap act on the topmost window, including sheets drawn over the activity.
 * changeWithCode chains the value-then-code flow that the mobile and email tests share. Teardown
 * waits for idle, destroys the activity and then stops the server.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.text.AnnotatedString
import com.canhub.cropper.CropImage
import com.seltenix.asanservice.R
import com.seltenix.asanservice.start.MainSupport
import com.seltenix.asanservice.start.MainSupport.currentScreenHas
import com.seltenix.asanservice.start.MainSupport.startMain
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.click
import com.seltenix.asanservice.start.StartSupport.nodes
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.MainActivity
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboCursor

/**
 * P2-P6 on the account information screen as the account tab opens it (its route in MainActivity),
 * on the stand-in server: each change reaches the server and its result message shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AccountScreenTest {
    /**
     * An empty rule launches no activity of its own, so startMain can start MainActivity on a
     * chosen route while this rule only syncs with its Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var main: MainActivity

    @Before
    fun open() {
        // The server starts and its store is cleared before the activity opens, so the screen's
        // first load reads fresh data.
        StartSupport.startServer()
        StartSupport.clearStore()
        main = startMain(compose, ScreenDestination.AccountScreen.route)
        // The route alone does not prove the screen is up, so this waits until the current screen
        // holds the profile view model.
        waitUntil(compose) { currentScreenHas(main, "ProfileFragmentViewModel") }
        // The admin's mobile number only shows once the profile has loaded, so the tests never
        // type into an empty form that a late load could overwrite.
        waitFor("09120000001")
    }

    /** The test's work ends and its activity with it, so that the next test's Compose can idle. */
    @After
    fun stop() {
        compose.waitForIdle()
        // The activity is paused, stopped and destroyed in lifecycle order before the server
        // stops, so no screen request outlives the server.
        MainSupport.controller.pause().stop().destroy()
        StartSupport.stopServer()
    }

    /**
     * The !! makes a missing admin account fail the test at once.
     */
    private fun admin() = server.store.account("admin")!!

    /** Each window's nodes: the sheets are windows of their own, drawn over the activity's. */
    private fun windowNodes(): List<Pair<View, SemanticsNode>> = StartSupport.windows().flatMap { root -> nodes(root).map { root to it } }

    /**
     * Plain texts and a field's editable text are merged and matched exactly, so a field showing
     * "Renamed" matches just as a label does.
     */
    private fun holds(node: SemanticsNode, text: String) =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)))
            .any { it.text == text }

    private fun waitFor(text: String) = waitUntil(compose) { windowNodes().any { holds(it.second, text) } }

    /** Types into the n-th text field of the topmost window that has fields. */
    private fun type(text: String, index: Int = 0) {
        // Any node with a SetText action counts as a field.
        val fields = windowNodes().filter { it.second.config.getOrNull(SemanticsActions.SetText) != null }
        // The window of the last field is taken as the topmost one, and index counts only within
        // it; the password test puts the current password at 0 and the new one at 1 and 2.
        val field = fields.filter { it.first == fields.last().first }[index].second
        // The SetText action is invoked directly instead of sending key events.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // the field shows it (a password masked) before the next tap, as it does for a user
        waitUntil(compose) { windowNodes().any { it.second.id == field.id && it.second.config.getOrNull(SemanticsProperties.EditableText)?.length == text.length } }
    }

    /** Presses the button labelled text in the topmost window that shows it. */
    private fun press(label: String) = click(StartSupport.windows().last { label in StartSupport.texts(it) }, label)

    /** Taps the middle of the topmost text, as a finger does (the read-only rows open their sheets so). */
    private fun tap(text: String) {
        // Bounds are relative to their own window, so the event goes to the root of the window
        // that holds the node.
        val (root, node) = windowNodes().last { holds(it.second, text) }
        val at = node.boundsInWindow.center
        // A DOWN then an UP at the same point makes a tap, and each event is recycled after it is
        // dispatched.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at.x, at.y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun theNameAndNationalIdAreSavedAndTheServersMessageShows() {
        // On the main form the name is field 0 and the national id is field 1.
        type("Renamed")
        type("0098765432", 1)
        press(main.getString(R.string.save_form_changes))

        // The assertions wait for the expected message first, so they only read the store after
        // the save has finished.
        waitFor("اطلاعات حساب کاربری به روز شد.")
        assertEquals("Renamed", admin().get("name").asString)
        assertEquals("0098765432", admin().get("national_id").asString)
    }

    @Test
    fun aPickedAndCroppedAvatarIsUploaded() {
        // The cropper's result URI is registered below, so the upload reads the PNG bytes from it.
        val image = Uri.parse("content://com.seltenix.asanservice.test/cropped/7")
        // A 4×4 RGB image is encoded as PNG bytes, which act as the expected upload body.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(StartSupport.app().contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(png) }
        // The cursor gives the upload the display name "me.png".
        shadowOf(StartSupport.app().contentResolver).setCursor(image, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME))
            setResults(arrayOf(arrayOf<Any>("me.png")))
        })
        // the avatar (its image described "profile") opens the picker
        click(main.window.decorView, "profile")
        // The picker's intent is answered with a picked URI, which makes the screen start the
        // cropper next.
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/picked/7")))
        val cropper = shadowOf(main).nextStartedActivityForResult.intent
        // The crop result carries the registered URI, so the screen uploads the PNG bytes.
        val cropped = CropImage.ActivityResult(null, image, null, floatArrayOf(), Rect(), 0, Rect(), 1)
        shadowOf(main).receiveResult(cropper, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, cropped))

        waitFor("تصویر پروفایل به روز شد.")
        // The image is fetched back from avatar_url and compared byte for byte, which shows the
        // upload reached the server unchanged.
        assertEquals(png.toList(), java.net.URL(admin().get("avatar_url").asString).readBytes().toList())
    }

    @Test
    fun aPasswordChangeShowsEachMistakeThenSavesAndSignsOut() {
        tap(main.getString(R.string.change_password))
        waitFor(main.getString(R.string.curent_password))
        // Pressing save on the empty sheet must give the validation error before anything is sent.
        press(main.getString(R.string.register))
        waitFor(main.getString(R.string.validation_error))

        // A wrong current password yields a failure message, and the stored password stays
        // unchanged.
        type("wrong")
        type("secret99", 1)
        type("secret99", 2)
        press(main.getString(R.string.register))
        waitFor(main.getString(R.string.something_went_wrong_please_try_again))
        assertEquals("admin1234", admin().get("password").asString)

        // Only field 0 is retyped; the new password fields keep "secret99".
        type("admin1234")
        press(main.getString(R.string.register))
        waitFor(main.getString(R.string.password_changed_successfully))
        assertEquals("secret99", admin().get("password").asString)
        // Once the change succeeds, the screen starts AuthActivity, which is the sign-out.
        waitUntil(compose) { shadowOf(main).nextStartedActivity?.component?.className == AuthActivity::class.java.name }
    }

    /** Opens a read-only row's sheet, sends the new value, then the code the server sent to it. */
    private fun changeWithCode(row: String, value: String, sent: String, done: String) {
        tap(row)
        // After the sheet opens, the row's text shows twice: once in the row and once in the
        // sheet.
        waitUntil(compose) { windowNodes().count { holds(it.second, row) } == 2 }
        type(value)
        press(main.getString(R.string.register))
        waitFor(sent)
        waitFor(main.getString(R.string.enter_sms_code))
        // The code is read from the server's store for that value, just as the user would receive
        // it.
        type(server.store.lastCode(value))
        press(main.getString(R.string.register))
        waitFor(done)
    }

    @Test
    fun aNewMobileIsConfirmedByTheTextedCode() {
        changeWithCode("09120000001", "09351234567", "کد تایید به شماره 09351234567 ارسال شد.", "شماره موبایل به روز شد.")
        assertEquals("09351234567", admin().get("mobile").asString)
    }

    @Test
    fun aNewEmailIsConfirmedByTheMailedCode() {
        changeWithCode("admin@service.example", "fleet@service.example", "کد تایید به ایمیل fleet@service.example ارسال شد.", "ایمیل به روز شد.")
        assertEquals("fleet@service.example", admin().get("email").asString)
    }
}
