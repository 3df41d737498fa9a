/*
 * Opens one device option screen, picked by the "options" extra of the starting intent, and hands
 * it the device parsed from the "device" JSON extra. onCreate reads both extras once and parses
 * the device before any composition. It then composes the app theme and a full-size surface, and a
 * when block chooses which screen to show. The "Location" option does not show a screen here: it
 * forwards to the live-location activity and closes this one. A missing or unknown option falls
 * back to the edit screen.
 */
package com.seltenix.asanservice.ui.screen.base.devices

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat

import com.seltenix.asanservice.ui.screen.base.devices.live.Act_LiveLocation
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.CommandDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.ConfigurationDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.EditDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.FenceDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.GroupDeviceChangeScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.ReminderDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.RenewDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.SellAndTransferDeviceScreen
import com.seltenix.asanservice.ui.screen.base.devices.screen.options.ShareDeviceScreen
import com.seltenix.asanservice.ui.theme.MainApplicationTheme
import com.seltenix.asanservice.utils.json.JsonConverter

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_DeviceOptionsActivity base class named here, which extends
 * ComponentActivity and injects dependencies before onCreate runs.
 */
@AndroidEntryPoint(ComponentActivity::class)
class DeviceOptionsActivity : Hilt_DeviceOptionsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; the safeContentPadding on the surface below
        // keeps every option screen clear of those bars again.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // getStringExtra returns null when the starting intent lacks the extra, so both values
        // here are nullable.
        val receivedTypeData = intent.getStringExtra("options")
        val receivedDeviceJson = intent.getStringExtra("device")
        // A null or empty device string skips parsing and leaves the device null, so the screens
        // below receive a nullable deviceModel and must handle its absence.
        val receivedDevice =
            if (receivedDeviceJson.isNullOrEmpty())
                null
            else
                JsonConverter.jsonStringConvertToDevicesData(receivedDeviceJson)
        setContent {
            MainApplicationTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .safeContentPadding(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // Options are matched as exact, case-sensitive strings. "Setting" and
                    // "SettingManual" open the same configuration screen and differ only in the
                    // type string passed in. "Delete" composes nothing, which leaves an empty
                    // surface. For null or unmatched values the else branch shows the edit screen,
                    // and passes an empty type string when the extra is missing.
                    when (receivedTypeData) {
                        "Renew" -> RenewDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData,
                            onBackClick = { finish() }
                        )
                        "SellAndTransfer" -> SellAndTransferDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        "Edit" -> EditDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        "Delete" -> {
                        }
                        "ChangeGroup" -> GroupDeviceChangeScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        "Fence" -> FenceDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        "Location" -> LaunchedEffect(Unit) {
                            // This activity only forwards to the live-location activity and then
                            // closes, so pressing back returns to whatever started it. It runs
                            // once, after composition, not on every composition.
                            val intent = Intent(
                                this@DeviceOptionsActivity,
                                Act_LiveLocation::class.java
                            )
                            // The id is formatted through a string template, so an id of 42 is
                            // sent as "42", and a null device sends the text "null".
                            intent.putExtra("idDevice", "${receivedDevice?.id}")
                            startActivity(intent)
                            // Finishing after the start request removes this activity from the
                            // back stack, so back from live location returns to whatever opened
                            // this one. The new activity still opens.
                            finish()
                        }
                        "Command" -> CommandDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        "Share" -> ShareDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        "Setting" -> ConfigurationDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        "SettingManual" -> ConfigurationDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        "Reminder" -> ReminderDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData
                        )
                        else -> EditDeviceScreen(
                            deviceModel = receivedDevice,
                            type = receivedTypeData ?: ""
                        )
                    }
                }
            }
        }
    }
}
