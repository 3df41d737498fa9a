/*
 * Shows a full-screen no-connection image and closes itself once told the network is back.
 * onCreate registers two non-exported receivers, and onDestroy unregisters both.
 * NetworkChangeReceiver gets system connectivity broadcasts, and the inner receiver gets the local
 * "network_status_change" broadcast, whose "is_connected" extra decides whether finish() runs.
 */
package com.seltenix.asanservice.ui.screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat

import com.seltenix.asanservice.receiver.NetworkChangeReceiver
import com.seltenix.asanservice.ui.theme.MainApplicationTheme

class ConnectionLossActivity : ComponentActivity() {
    private val networkChangeReceiver = NetworkChangeReceiver()

    private val networkStatusReceiver =
        object : BroadcastReceiver() {
            // Runs on the main thread; its only effect is the call that may finish this activity.
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                // A null intent or any other action is ignored. A missing extra reads as false, so
                // the screen stays open rather than closing.
                if (intent != null && intent.action == "network_status_change") {
                    val isConnected = intent.getBooleanExtra("is_connected", false)
                    handleNetworkStatusChange(isConnected)
                }
            }
        }

    /**
     * Receivers are registered before setContent, so a status broadcast that arrives while the
     * first frame composes is still handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerNetworkChangeReceiver()
        registerNetworkStatusReceiver()
        setContent {
            MainApplicationTheme {
                BackgroundImage()
            }
        }
    }

    /**
     * Both receivers are unregistered here because onCreate registered both. Unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterNetworkChangeReceiver()
        unregisterNetworkStatusReceiver()
    }

    private fun registerNetworkChangeReceiver() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        ContextCompat.registerReceiver(this, networkChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun unregisterNetworkChangeReceiver() {
        this.unregisterReceiver(networkChangeReceiver)
    }

    private fun registerNetworkStatusReceiver() {
        // This action string must match the one compared in onReceive, or the receiver never
        // reacts.
        val filter = IntentFilter("network_status_change")
        ContextCompat.registerReceiver(this, networkStatusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun unregisterNetworkStatusReceiver() {
        unregisterReceiver(networkStatusReceiver)
    }

    // The screen closes once the connection is back.
    private fun handleNetworkStatusChange(isConnected: Boolean) {
        if (isConnected) finish()
    }
}
