/*
 * Handles push tokens and messages for the app. onNewToken stores each token and, when a user id
 * is stored, sends it to the server on a coroutine scope owned by the service. onMessageReceived
 * builds a notification on a single high-importance channel, and tapping it opens the splash
 * screen. The scope lives as long as the service and is cancelled in onDestroy, so token work
 * still running then is dropped.
 */
package com.seltenix.asanservice.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.fcm.TokenFcmUpdateRequest
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.ui.screen.SplashScreenActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Push messaging: a new token is kept under its own key (the sign-in sends it along) and, when a
 * user is signed in, sent to the server (PUT user/{id}/fcm); a message is shown as a notification
 * that opens the app.
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class MyFirebaseMessagingService : Hilt_MyFirebaseMessagingService() {

    @Inject
    lateinit var dataStoreController: DataStoreController

    @Inject
    lateinit var remoteFcmRepository: RemoteFcmRepository

    /**
     * With a SupervisorJob, one failed launch does not cancel the scope, so later tokens are still
     * handled; IO suits the datastore and network calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        scope.launch {
            // The token is saved before the user check, so a token that arrives while nobody is
            // signed in is still kept for the sign-in.
            dataStoreController.setStringPreferences(DataStoreController.SHAREDPREF_KEY_FCM_TOKEN, token)
            val userId = dataStoreController.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_ID).firstOrNull()
            if (!userId.isNullOrEmpty()) {
                // firstOrNull takes only the first emission of the repository flow, and its result
                // is discarded.
                remoteFcmRepository.tokenUpdate(userId, TokenFcmUpdateRequest(fcmToken = token)).firstOrNull()
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // The notification payload wins over the data keys. For the body, data "body" is tried
        // before "message". A message with neither a title nor a body posts nothing.
        val title = message.notification?.title ?: message.data["title"]
        val body = message.notification?.body ?: message.data["body"] ?: message.data["message"]
        if (title == null && body == null) return

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. Creating the channel again on each message does not
        // duplicate an existing channel with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.serviceNotification), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. FLAG_IMMUTABLE is needed on newer Android versions, which require a
        // mutability flag.
        val openApp = PendingIntent.getActivity(
            this, 0,
            Intent(this, SplashScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ref_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(openApp)
            .build()
        // The id is the hash of the message id, so a message delivered twice replaces its own
        // notification. Without a message id the current time is hashed, so each such message gets
        // its own notification.
        manager.notify((message.messageId ?: System.currentTimeMillis().toString()).hashCode(), notification)
    }

    override fun onDestroy() {
        // Cancelling before super stops pending token saves or uploads once the service goes away.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val CHANNEL_ID = "service_notification"
    }
}
