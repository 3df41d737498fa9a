/*
 * Maps notification, message-type and message-status keys to labels read from string resources.
 * Each function builds a fresh map on every call. Each entry first calls
 * StringResource.updateResources, which sets the JVM default Locale and creates a new
 * configuration context before the string is read. As a result, the labels follow the app-selected
 * locale at the time of the call, not at class load. The object holds no state, so calls can
 * happen in any order.
 */
package com.seltenix.asanservice.data.local

import android.content.Context
import com.google.errorprone.annotations.Keep
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource

@Keep
object AppListCommunication {

    /**
     * Lookups with a key that is not listed return null from the map, so callers need their own
     * fallback for notification types added on the server side.
     */
    fun notificationsTypePersianTranslate(context: Context): Map<String, String> {
        // The "service" key reads R.string.serviceNotification, not a resource named after the key
        // like the other entries. Any new entry needs both the key and a matching string resource.
        return mapOf(
            "acc_off" to StringResource.updateResources(context).getString(R.string.acc_off),
            "acc_on" to StringResource.updateResources(context).getString(R.string.acc_on),
            "general" to StringResource.updateResources(context).getString(R.string.general),
            "sos" to StringResource.updateResources(context).getString(R.string.sos),
            "vibration" to StringResource.updateResources(context).getString(R.string.vibration),
            "over_speed" to StringResource.updateResources(context).getString(R.string.over_speed),
            "fall_down" to StringResource.updateResources(context).getString(R.string.fall_down),
            "low_battery" to StringResource.updateResources(context).getString(R.string.low_battery),
            "power_off" to StringResource.updateResources(context).getString(R.string.power_off),
            "power_on" to StringResource.updateResources(context).getString(R.string.power_on),
            "door" to StringResource.updateResources(context).getString(R.string.door),
            "geofence_enter" to StringResource.updateResources(context)
                .getString(R.string.geofence_enter),
            "geofence_exit" to StringResource.updateResources(context)
                .getString(R.string.geofence_exit),
            "accident" to StringResource.updateResources(context).getString(R.string.accident),
            "hard_acceleration" to StringResource.updateResources(context)
                .getString(R.string.hard_acceleration),
            "hard_braking" to StringResource.updateResources(context)
                .getString(R.string.hard_braking),
            "hard_cornering" to StringResource.updateResources(context)
                .getString(R.string.hard_cornering),

            "power_cut" to StringResource.updateResources(context).getString(R.string.power_cut),
            "tampering" to StringResource.updateResources(context).getString(R.string.tampering),
            "movement" to StringResource.updateResources(context).getString(R.string.movement),
            "fault" to StringResource.updateResources(context).getString(R.string.fault),
            "geofence" to StringResource.updateResources(context).getString(R.string.geofence),
            "temperature" to StringResource.updateResources(context).getString(R.string.temperature),
            "bonnet" to StringResource.updateResources(context).getString(R.string.bonnet),
            "foot_brake" to StringResource.updateResources(context).getString(R.string.foot_brake),
            "fuel_leak" to StringResource.updateResources(context).getString(R.string.fuel_leak),
            "acc" to StringResource.updateResources(context).getString(R.string.acc),
            "service" to StringResource.updateResources(context)
                .getString(R.string.serviceNotification)
        )
    }

    /**
     * Covers six message-type keys, each resolved in the current app locale when this function
     * runs.
     */
    fun messagesTypePersianTranslate(context: Context): Map<String, String> {
        return mapOf(
            "device_expired" to StringResource.updateResources(context)
                .getString(R.string.device_expired),
            "device_offline" to StringResource.updateResources(context)
                .getString(R.string.device_offline),
            "device_moved" to StringResource.updateResources(context)
                .getString(R.string.device_moved),
            "user_moved" to StringResource.updateResources(context)
                .getString(R.string.user_moved),
            "reminder_soon" to StringResource.updateResources(context)
                .getString(R.string.reminder_soon),
            "reminder_end" to StringResource.updateResources(context)
                .getString(R.string.reminder_end),
        )
    }

    /**
     * Only "read" and "unread" are mapped; any other status gives null from the returned map.
     */
    fun messageStatusPersianTranslate(context: Context): Map<String, String> {
        return mapOf(
            "read" to StringResource.updateResources(context).getString(R.string.read),
            "unread" to StringResource.updateResources(context).getString(R.string.unread),
        )
    }

}
