/*
 * Base activity that ties two broadcast receivers to its own lifetime and reacts when connectivity
 * is lost. Both receivers are registered in onCreate and unregistered in onDestroy, so they keep
 * receiving while the activity is stopped in the back stack. A NetworkChangeReceiver listens for
 * the system connectivity action. An inner receiver listens for the app-level
 * "network_status_change" action and reads its is_connected extra. When that extra is false, the
 * activity shows a localized toast and opens ConnectionLossActivity. The other lifecycle overrides
 * only log.
 */
package com.seltenix.asanservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.receiver.NetworkChangeReceiver
import com.seltenix.asanservice.ui.screen.ConnectionLossActivity

open class BaseActivity : AppCompatActivity() {

    private val networkChangeReceiver = NetworkChangeReceiver()
    /**
     * Accepts only the "network_status_change" action; a missing is_connected extra counts as
     * disconnected because the default passed is false.
     */
    private val networkStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.action == "network_status_change") {
                    handleNetworkStatusChange(it.getBooleanExtra("is_connected", false))
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Lets content draw behind the system bars, leaving inset handling to the layouts.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        Log.i("ACTIVITY_LIFECYCLE", "onCreate")
        try {
            registerNetworkChangeReceiver()
            registerNetworkStatusReceiver()

        } catch (e: Exception) {
        }

    }

    /**
     * Logs under the ACTIVITY_LIFECYCLE tag; no other behavior is added.
     */
    override fun onStart() {
        Log.i("ACTIVITY_LIFECYCLE", "onStart")
        super.onStart()
    }

    override fun onResume() {
        Log.i("ACTIVITY_LIFECYCLE", "onResume")
        super.onResume()
    }

    override fun onPause() {
        Log.i("ACTIVITY_LIFECYCLE", "onPause")
        super.onPause()
    }

    override fun onStop() {
        Log.i("ACTIVITY_LIFECYCLE", "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        Log.i("ACTIVITY_LIFECYCLE", "onDestroy")
        super.onDestroy()
        // Pairs with the registrations in onCreate, so each activity instance registers once.
        try {
            unregisterNetworkChangeReceiver()
            unregisterNetworkStatusReceiver()
        } catch (e: Exception) {
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    private fun registerNetworkChangeReceiver() {
        try {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED so other apps
            // cannot send broadcasts to it; older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(
                    networkChangeReceiver,
                    intentFilter,
                    RECEIVER_NOT_EXPORTED
                );
            } else {
                registerReceiver(networkChangeReceiver, intentFilter)
            }

        } catch (_: Exception) {
        }
    }

    /**
     * Any failure here, such as unregistering a receiver whose registration failed, is absorbed so
     * onDestroy still finishes.
     */
    private fun unregisterNetworkChangeReceiver() {
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (_: Exception) {

        }
    }

    private fun registerNetworkStatusReceiver() {
        try {
            val intentFilter = IntentFilter("network_status_change")
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(
                    networkStatusReceiver,
                    intentFilter,
                    RECEIVER_NOT_EXPORTED
                );
            } else {
                registerReceiver(networkStatusReceiver, intentFilter)
            }

        } catch (_: Exception) {
        }
    }

    private fun unregisterNetworkStatusReceiver() {
        try {
            unregisterReceiver(networkStatusReceiver)
        } catch (_: Exception) {

        }
    }

    private fun handleNetworkStatusChange(isConnected: Boolean) {
        // Only a lost connection shows a toast and the connection-loss screen; regaining it stays
        // silent here (that screen closes itself).
        if (!isConnected) {
            Toast.makeText(
                this,
                StringResource.updateResources(this).getString(R.string.loss_connection),
                Toast.LENGTH_LONG
            ).show()
            // Every created, not yet destroyed BaseActivity holds its own registration, so one
            // disconnect broadcast can start this screen once for each such activity.
            startActivity(Intent(this, ConnectionLossActivity::class.java))
        }
    }

}
