/*
 * Shows a "Hello <name>!" text composable and an IDE preview rendering it with the name Android
 * inside the app theme; the JVM class holding both is named DeviceOptionsActivityKt.
 */
@file:JvmName("DeviceOptionsActivityKt")

package com.seltenix.asanservice.ui.screen.base.devices

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.seltenix.asanservice.ui.theme.MainApplicationTheme

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    MainApplicationTheme {
        Greeting("Android")
    }
}
