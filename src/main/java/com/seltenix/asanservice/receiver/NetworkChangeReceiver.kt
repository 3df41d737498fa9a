package com.seltenix.asanservice.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Registered for CONNECTIVITY_ACTION; passes each change on inside the app as a
 * "network_status_change" broadcast whose "is_connected" tells whether a network with internet is
 * active.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val isConnected =
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val statusIntent = Intent("network_status_change")
        statusIntent.putExtra("is_connected", isConnected)
        statusIntent.setPackage(context.packageName)
        context.sendBroadcast(statusIntent)
    }
}
