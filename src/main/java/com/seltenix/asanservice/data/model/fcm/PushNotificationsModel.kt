package com.seltenix.asanservice.data.model.fcm

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.profile.ProfileNotificationSettings

/**
 * Answer of updating the user's push-alert toggles: result is the settings as now stored.
 */
data class PushNotificationsModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: ProfileNotificationSettings? = ProfileNotificationSettings()
)
