/*
 * Tests that device commands are built and sent through DevicesOptionViewModel and
 * DevicesFragmentViewModel against the StubServer that StartSupport starts, plus a CRC check.
 * Before each test the server is started, the DataStore is cleared and the admin is signed in. In
 * that order, the stored session is the only one the models see. Each sending test counts a
 * device's rows in the server's "commands" table, acts, waits with StartSupport.waitUntil until
 * the count grows, and then checks the newest row. View models go through Built.keep, and
 * Built.end runs after each test, before the server stops. The CRC test needs neither the server
 * nor a model.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices.DevicesType
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.Built
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.ui.screen.base.devices.screen.GeneratePasswordAction
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.BottomSheetCommandAddAction
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.CommandDeviceScreenSendLambda
import com.seltenix.asanservice.utils.generator.CommandsGenerator
import com.seltenix.asanservice.utils.generator.crc.CRC16X25
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Device commands on the stand-in server, signed in as its admin: a command chosen and filled in
 * on the command screen (D7), the engine cut with the generated code (D6) and the SMS a refused
 * GT06 restore falls back to; and the CRC the GT06 packets end with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceCommandsTest {

    /**
     * The Robolectric application context, handed to every view model and repository built here.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    // the stand-in's devices 1 (GT06, online), 2 (GT303) and 4 (gs10g, expired)
    private val gt06 = DevicesData(id = 1, imei = "358899051234561", mobile = "09121110001", deviceType = DevicesType(name = "concox_gt06n"))
    /**
     * The IMEI is part of the GT303 text that the first test expects, so it has to match the
     * server's device 2.
     */
    private val gt303 = DevicesData(id = 2, imei = "864893030123452", mobile = "09121110002", deviceType = DevicesType(name = "coban_gps303g"))
    /**
     * The SMS fallback test expects its intent to be addressed to this mobile number, so it has to
     * match the server's device 4.
     */
    private val gs10g = DevicesData(id = 4, imei = "868120241234564", mobile = "09121110004", deviceType = DevicesType(name = "gs10g"))

    /**
     * The server starts first so that its base URL is set before anything builds an API. The store
     * is cleared next so that no earlier session is left. Only then does the sign-in write the
     * admin's ids, token and profile.
     */
    @Before
    fun start() {
        StartSupport.startServer()
        StartSupport.clearStore()
        StartSupport.signIn("admin", "admin1234")
    }

    /**
     * Kept models are ended while the server is still up, and only then is the server stopped and
     * its URL property cleared.
     */
    @After
    fun stop() {
        Built.end()
        StartSupport.stopServer()
    }

    /**
     * Reads the table each time it is called, so waits see new rows. Only rows for the given
     * device with user_id 1 count, and tests compare sizes before and after, so rows that were
     * already there don't matter.
     */
    private fun sent(deviceId: Int): List<JsonObject> =
        server.store.table("commands").filter { it.get("device_id").asInt == deviceId && it.get("user_id").asInt == 1 }

    /**
     * Called inside a test, after start() has run, so appApi() is built once the server's address
     * is set and the session is stored.
     */
    private fun optionModel() = Built.keep(DevicesOptionViewModel(
        WeakReference(context), RemoteDevicesRepository(context, appApi()), DataStoreController(context), RemoteUserRepository(context, appApi())
    ))

    /**
     * Built the same way as optionModel, but for the fragment's view model, which is where the
     * engine-cut and SMS-fallback paths live.
     */
    private fun fragmentModel() = Built.keep(DevicesFragmentViewModel(
        WeakReference(context), RemoteDevicesRepository(context, appApi()), DataStoreController(context), RemoteUserRepository(context, appApi())
    ))

    /**
     * Covers two paths: a GT06 command built from the form, and a GT303 command sent as plain
     * text.
     */
    @Test
    fun aCommandChosenAndFilledInGoesToTheDeviceAsAGt06PacketOrGt303Text() {
        val model = optionModel()
        // Loads the device into the view model's state under the "Command" option, which
        // BottomSheetCommandAddAction then reads.
        model.initializeViewModel(gt06, "Command")
        // Rows that were already there are counted so that the wait below only fires on the row
        // this action adds.
        val before = sent(1).size
        // the GT06 row "remote" opens its form; the form picks the cut-off and writes its text
        CommandDeviceScreenSendLambda(context, "remote", model, mutableStateOf(model.uiState.value)).invoke()
        // Invoking the row's lambda must have opened the command sheet, which shows the form was
        // reached.
        assertTrue(model.uiState.value.showCommandBottomSheet.value)
        model.uiState.value.commandSubTypeKey.value = "remoteControlCutOffFuelAndPower"
        model.uiState.value.commandMessage.value = "relay,1#"
        // Sends whatever sub-type and message are now in the state, using the device type name to
        // choose the packet format.
        BottomSheetCommandAddAction(gt06, model, "concox_gt06n").invoke()

        StartSupport.waitUntil { sent(1).size > before }
        val packet = sent(1).last()
        assertEquals("remoteControlCutOffFuelAndPower", packet.get("type").asString)
        // A GT06 row stores the generator's output for the message text, not the text itself,
        // under packet "gt06".
        assertEquals(CommandsGenerator.generateCommandGT06("relay,1#"), packet.get("command").asString)
        assertEquals("gt06", packet.get("packet").asString)
        // Waits until the server's reply reaches the model, so the next initializeViewModel
        // doesn't reset state while the first send is still pending.
        StartSupport.waitUntil { model.uiState.value.status == "200" }

        // a GT303 command without a sub-command goes as text with the form's parameter
        model.initializeViewModel(gt303, "Command")
        val earlier = sent(2).size
        model.uiState.value.commandTypeKey.value = "timezone"
        // An empty sub-type key is the case that sends the command as text with the message as its
        // parameter.
        model.uiState.value.commandSubTypeKey.value = ""
        model.uiState.value.commandMessage.value = "3.5"
        BottomSheetCommandAddAction(gt303, model, "coban_gps303g").invoke()
        StartSupport.waitUntil { sent(2).size > earlier }
        // The text carries the device's IMEI and ends with the form's "3.5", as the row's command.
        assertEquals("**,imei:864893030123452,108,3.5", sent(2).last().get("command").asString)
        assertEquals("text", sent(2).last().get("packet").asString)
    }

    /**
     * Only a matching code sends the GT06 command. With the wrong code, the model reports status
     * "-1" and adds no row.
     */
    @Test
    fun theEngineIsCutOnlyWithTheGeneratedCode() {
        val model = fragmentModel()
        // GeneratePasswordAction takes Ref.ObjectRef holders, so each state is wrapped in one.
        // turnOn starts as true.
        val open = Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(false) }
        val turnOn = Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(true) }
        // Running the action writes a fresh code into uiState.generatePassword, and the test reads
        // it back as the correct code.
        GeneratePasswordAction(model.uiState.value, open, turnOn).invoke()
        val code = model.uiState.value.generatePassword.value
        val before = sent(1).size

        // "000000" is passed as the code the user typed. The test waits for the "-1" status that
        // rejection sets.
        model.addCommandDevices(context, "concox_gt06n", gt06, turnOn.element.value, "000000")
        StartSupport.waitUntil { model.uiState.value.status == "-1" }

        model.addCommandDevices(context, "concox_gt06n", gt06, turnOn.element.value, code)
        StartSupport.waitUntil { sent(1).size > before }
        // Exactly one new row after both calls shows that the rejected attempt sent nothing.
        assertEquals(before + 1, sent(1).size)
        // turnOn is true here, and the row holds the GT06 packet generated from "relay,1#".
        assertEquals(CommandsGenerator.generateCommandGT06("relay,1#"), sent(1).last().get("command").asString)
    }

    @Test
    fun aRefusedGt06RestoreFallsBackToAnSmsToTheDevice() {
        val model = fragmentModel()
        // The generated code and the passed code are the same, so the refusal comes from the
        // server and not from the code check.
        model.uiState.value.generatePassword.value = "123456"
        // device 4's subscription has ended, so the server refuses the command
        model.addCommandDevices(context, "gs10g", gs10g, true, "123456")

        // Passing null reads the application's started activities, so this test expects the model
        // to start the SMS screen from the application context.
        val sms = StartSupport.nextStarted(null)
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:09121110004", sms.dataString)
        // The restore text goes in the standard sms_body extra of an ACTION_SENDTO intent to the
        // device's smsto: number.
        assertEquals("RELAY,0#", sms.getStringExtra("sms_body"))
    }

    @Test
    fun theCrcTakesTheBytesInPiecesAsAtOnce() {
        // Feeding "1234" and then "56789" must give the expected CRC. After reset, the whole
        // string fed at once must equal calculate() on the same bytes.
        val crc = CRC16X25()
        crc.update("1234".toByteArray())
        crc.update("56789".toByteArray())
        assertEquals(0x906E, crc.value)
        crc.reset()
        crc.update("123456789".toByteArray())
        assertEquals(CRC16X25().calculate("123456789".toByteArray()), crc.value)
    }
}
