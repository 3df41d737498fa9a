/*
 * Reads a "type" string and a JSON "device" string from the launching intent. It turns the JSON
 * into DevicesData when present and hands both to MapScreen inside the app theme on a full-size
 * red surface. The class extends Hilt_MapActivity, as @AndroidEntryPoint requires.
 */
package com.seltenix.asanservice.ui.screen.map

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.view.WindowCompat

import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.map.screen.MapScreen
import com.seltenix.asanservice.ui.theme.MainApplicationTheme
import com.seltenix.asanservice.utils.json.JsonConverter

import dagger.hilt.android.AndroidEntryPoint

@Deprecated("Extra Class")
@AndroidEntryPoint(ComponentActivity::class)
class MapActivity : Hilt_MapActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false lets content draw behind the system bars, so the composables must handle
        // insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val typeValue = intent.getStringExtra("type")
        val devicesDataString = intent.getStringExtra("device")

        var devices: DevicesData? = null
        // A missing or empty extra skips conversion and leaves devices null, and MapScreen
        // receives it as is.
        if (!devicesDataString.isNullOrEmpty()) {
            devices = JsonConverter.jsonStringConvertToDevicesData(devicesDataString)
        }

        setContent {
            MainApplicationTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(), color = Color.Red
                ) {
                    // Only a null type falls back to "map", so an empty string is passed through
                    // unchanged.
                    MapScreen(typeValue ?: "map",devices)
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview5() {
    // The preview wraps no content, so it renders only what the theme itself draws.
    MainApplicationTheme {}
}
