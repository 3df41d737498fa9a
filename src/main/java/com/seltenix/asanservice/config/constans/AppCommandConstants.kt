/*
 * Pairs fixed command keys with display labels for device commands. The companion holds
 * compile-time string keys. Each instance gets a Context by injection and, while it is being
 * constructed, reads one label per command through
 * StringResource.updateResources(context).getString. A key and its label are matched only by name:
 * a KEY constant in the companion goes with the instance property of the same stem ending in
 * VALUE. Several keys share a string value, and several labels read the same resource, so neither
 * a key value nor a label text always names a single entry.
 */
package com.seltenix.asanservice.config.constans

import android.content.Context
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import javax.inject.Inject

/**
 * The injected context is used only by the property initializers below. All labels are therefore
 * resolved during construction, in declaration order, and an exception from any single lookup
 * makes the whole construction fail.
 */
class AppCommandConstants @Inject constructor(private val context: Context){

    /**
     * The keys live in the companion so callers can use them without an instance or a Context.
     * Because they are const, they can also serve as when branches or annotation arguments.
     */
    companion object {

        /**
         * In these four sending-method keys, the key string equals the name of the resource its
         * label reads. For example, "platformAndSms" pairs with R.string.platformAndSms.
         */
        const val SENDING_METHOD_PLATFORM_KEY = "platform"
        const val SENDING_METHOD_PLATFORM_AND_SMS_KEY = "platformAndSms"
        const val SENDING_METHOD_PLATFORM_AND_SMS_AND_CALL_KEY = "platformAndSmsAndCall"
        const val SENDING_METHOD_PLATFORM_AND_CALL_KEY = "platformAndCall"
        /**
         * The short keys repeat across entries. EMERGENCY_NUMBERS_KEY and TRACING_KEY are both
         * "k1", CENTRAL_NUMBERS_KEY and TRANSFER_WARNING_GT303_KEY are both "k2", and
         * SHAKING_WARNING_KEY and SHOCK_WARNING_KEY are both "k4". A received "k2" alone therefore
         * cannot tell which entry it belongs to.
         */
        const val EMERGENCY_NUMBERS_KEY = "k1"
        const val CENTRAL_NUMBERS_KEY = "k2"
        const val SOS_SETTINGS_KEY = "sosSettings"
        const val OVER_SPEED_ALERT_ALARM_SETTINGS_KEY = "overspeedAlarmSettings"
        const val POWER_OUTAGE_WARNING_KEY = "k6"
        const val SHAKING_WARNING_KEY = "k4"
        /**
         * The GT06 and GT303 transfer warnings use different keys, "k5" and "k2". Their labels
         * below both read R.string.movementAlarm.
         */
        const val TRANSFER_WARNING_GT06_KEY = "k5"
        const val TRANSFER_WARNING_GT303_KEY = "k2"
        const val WEEK_BATTERY_WARNING_KEY = "k7"
        const val EMERGENCY_WARNING_KEY = "k10"
        const val TRACING_KEY = "k1"
        /**
         * ARM_AND_DISARM_KEY and ARM_KEY are both "arm", and both of their labels read
         * R.string.arm, so the two entries match by key and by text.
         */
        const val ARM_AND_DISARM_KEY = "arm"
        const val ALARM_TURN_OFF_KEY = "alarmsTurnOff"
        const val REMOTE_CONTROL_KEY = "remote"
        const val LESS_GPRS_SETTINGS_KEY = "k3"
        const val SHOCK_WARNING_KEY = "k4"
        const val USER_COMMAND_KEY = "userDefinedCommand"
        const val REMOTE_HORN_AND_LIGHTS_KEY = "remoteControlHornAndLights"
        /**
         * TIME_ZONE_KEY and TIMEZONE_KEY are both "timezone". Their labels read different
         * resources, R.string.timezone and R.string.timezone_asia_tehran, so the string "timezone"
         * alone cannot select between those two labels.
         */
        const val TIME_ZONE_KEY = "timezone"
        const val LESS_GPRS_TURN_ON_KEY = "lessGprsTurnOn"
        const val LESS_GPRS_TURN_OFF_KEY = "lessGprsTurnOff"
        const val SINGLE_TRACK_KEY = "singleTrack"
        const val AUTO_TRACK_CONTINUOUSLY_BY_DISTANCE_KEY = "autoTrackContinuouslyByDistance"
        const val AUTO_TRACK_CONTINUOUSLY_BY_TIME_KEY = "autoTrackContinuouslyByTime"
        const val AUTO_TRACK_CONTINUOUSLY_TURN_OFF_KEY = "autoTrackContinuouslyTurnOff"
        const val AUTOMATIC_UPDATE_POSITIONS_ON_VEHICLE_TURN_KEY = "automaticUpdatePositionsOnVehicleTurn"
        const val TIMEZONE_KEY = "timezone"
        const val SOS_ALARM_SETTINGS_KEY = "sosAlarmSettings"
        const val SOS_ALARM_TURN_OFF_KEY = "sosAlarmTurnOff"
        const val REMOTE_CONTROL_CUT_OFF_FUEL_AND_POWER_KEY = "remoteControlCutOffFuelAndPower"
        const val REMOTE_CONTROL_RESTORE_FUEL_AND_POWER_KEY = "remoteControlRestoreFuelAndPower"
        const val ARM_KEY = "arm"
        const val DISARM_KEY = "disarm"
        const val LOW_BATTERY_ALARM_SETTINGS_KEY = "lowBatteryAlarmSettings"
        const val LOW_BATTERY_ALARM_TURN_OFF_KEY = "lowBatteryAlarmTurnOff"
        const val POWER_CUT_OFF_ALARM_KEY = "powerCutOffAlarm"
        const val POWER_CUT_OFF_ALARM_TURN_OFF_KEY = "powerCutOffAlarmTurnOff"
        /**
         * The GT06 displacement alarm pairs a settings key with a turn-off key. The GT303 movement
         * alarm on the next lines uses separate turn-on and turn-off keys instead.
         */
        const val DISPLACEMENT_ALARM_SETTINGS_GT06_KEY = "displacementAlarmSettings"
        const val DISPLACEMENT_ALARM_TURN_OFF_GT06_KEY = "displacementAlarmTurnOff"
        const val MOVEMENT_ALARM_TURN_ON_GT303_KEY = "movementAlarmTurnOn"
        const val MOVEMENT_ALARM_TURN_OFF_GT303_KEY = "movementAlarmTurnOff"
        const val VIBRATION_ALARM_TURN_ON_KEY = "vibrationAlarmTurnOn"
        const val VIBRATION_ALARM_TURN_OFF_KEY = "vibrationAlarmTurnOff"
        /**
         * This key has the same value as OVER_SPEED_ALERT_ALARM_SETTINGS_KEY,
         * "overspeedAlarmSettings". Both of their labels read R.string.overspeedAlarmSettings.
         */
        const val OVER_SPEED_ALARM_SETTINGS_KEY = "overspeedAlarmSettings"
        const val OVER_SPEED_ALARM_TURN_OFF_KEY = "overspeedAlarmTurnOff"
        const val CENTER_NUMBER_SETTINGS_KEY = "centerNumberSettings"
        const val CENTER_NUMBER_DELETE_KEY = "centerNumberDelete"
        /**
         * SOS entries can be removed either by number or by id. Each way has its own key and its
         * own label resource of the same name.
         */
        const val SOS_DELETE_BY_NUMBER_KEY = "sosDeleteByNumber"
        const val SOS_DELETE_BY_ID_KEY = "sosDeleteById"
        const val SHOCK_ALARM_TURN_ON_KEY = "shockAlarmTurnOn"
        const val SHOCK_ALARM_TURN_OFF_KEY = "shockAlarmTurnOff"


    }

    /**
     * Every label makes its own StringResource.updateResources(context) call and is then fixed in
     * a val. A label keeps the text read at construction time, so text reflecting a later resource
     * state needs a new instance.
     */
    val SENDING_METHOD_PLATFORM_VALUE = StringResource.updateResources(context).getString(R.string.platform)
    val SENDING_METHOD_PLATFORM_AND_SMS_VALUE = StringResource.updateResources(context).getString(R.string.platformAndSms)
    val SENDING_METHOD_PLATFORM_AND_SMS_AND_CALL_VALUE = StringResource.updateResources(context).getString(R.string.platformAndSmsAndCall)
    val SENDING_METHOD_PLATFORM_AND_CALL_VALUE = StringResource.updateResources(context).getString(R.string.platformAndCall)
    val EMERGENCY_NUMBERS_VALUE = StringResource.updateResources(context).getString(R.string.sosNumber)
    val CENTRAL_NUMBERS_VALUE = StringResource.updateResources(context).getString(R.string.centerNumber)
    /**
     * This label pairs with SHAKING_WARNING_KEY ("k4"). Its name keeps KEY before VALUE, so a
     * search for SHAKING_WARNING_VALUE will not find it.
     */
    val SHAKING_WARNING_KEY_VALUE = StringResource.updateResources(context).getString(R.string.vibrationAlarm)
    val TRANSFER_WARNING_GT06_VALUE = StringResource.updateResources(context).getString(R.string.movementAlarm)
    /**
     * POWER_OUTAGE_WARNING_VALUE and POWER_CUT_OFF_ALARM_VALUE both read
     * R.string.powerCutOffAlarm. Their text is the same even though their keys, "k6" and
     * "powerCutOffAlarm", differ.
     */
    val POWER_OUTAGE_WARNING_VALUE = StringResource.updateResources(context).getString(R.string.powerCutOffAlarm)
    val WEEK_BATTERY_WARNING_VALUE = StringResource.updateResources(context).getString(R.string.lowBatteryAlarm)
    val ARM_AND_DISARM_VALUE = StringResource.updateResources(context).getString(R.string.arm)
    val REMOTE_CONTROL_VALUE = StringResource.updateResources(context).getString(R.string.remoteControl)
    val EMERGENCY_WARNING_VALUE = StringResource.updateResources(context).getString(R.string.sosAlarm)
    val USER_COMMAND_VALUE = StringResource.updateResources(context).getString(R.string.userDefinedCommand)
    val REMOTE_HORN_AND_LIGHTS_VALUE = StringResource.updateResources(context).getString(R.string.remoteControlHornAndLights)
    val TIME_ZONE_VALUE = StringResource.updateResources(context).getString(R.string.timezone)
    /**
     * TRACING_VALUE pairs with TRACING_KEY "k1" but reads R.string.track. As with the other short
     * keys, the resource name does not follow the key string.
     */
    val TRACING_VALUE = StringResource.updateResources(context).getString(R.string.track)
    val TRANSFER_WARNING_GT303_VALUE = StringResource.updateResources(context).getString(R.string.movementAlarm)
    val LESS_GPRS_SETTINGS_VALUE = StringResource.updateResources(context).getString(R.string.lessGprs)
    /**
     * SHOCK_WARNING_VALUE goes with SHOCK_WARNING_KEY "k4". SHAKING_WARNING_KEY_VALUE, which
     * shares that key, reads R.string.vibrationAlarm instead, so the same key value maps to two
     * different texts.
     */
    val SHOCK_WARNING_VALUE = StringResource.updateResources(context).getString(R.string.shockAlarm)
    val OVER_SPEED_ALERT_ALARM_SETTINGS_VALUE = StringResource.updateResources(context).getString(R.string.overspeedAlarmSettings)
    val ALARM_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.alarmsTurnOff)
    val SHOCK_ALARM_TURN_ON_VALUE = StringResource.updateResources(context).getString(R.string.shockAlarmTurnOn)
    val SHOCK_ALARM_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.shockAlarmTurnOff)
    val LESS_GPRS_TURN_ON_VALUE = StringResource.updateResources(context).getString(R.string.lessGprsTurnOn)
    val LESS_GPRS_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.lessGprsTurnOff)
    val SINGLE_TRACK_VALUE = StringResource.updateResources(context).getString(R.string.singleTrack)
    val AUTO_TRACK_CONTINUOUSLY_BY_DISTANCE_VALUE = StringResource.updateResources(context).getString(R.string.autoTrackContinuouslyByDistance)
    val AUTO_TRACK_CONTINUOUSLY_BY_TIME_VALUE = StringResource.updateResources(context).getString(R.string.autoTrackContinuouslyByTime)
    val AUTO_TRACK_CONTINUOUSLY_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.autoTrackContinuouslyTurnOff)
    val AUTOMATIC_UPDATE_POSITIONS_ON_VEHICLE_TURN_VALUE = StringResource.updateResources(context).getString(R.string.automaticUpdatePositionsOnVehicleTurn)
    /**
     * TIMEZONE_VALUE reads a different resource from TIME_ZONE_VALUE above, although both keys are
     * "timezone". Callers choose between them by the property they name, not by the key string.
     */
    val TIMEZONE_VALUE = StringResource.updateResources(context).getString(R.string.timezone_asia_tehran)
    val SOS_ALARM_SETTINGS_VALUE = StringResource.updateResources(context).getString(R.string.sosAlarmSettings)
    val SOS_ALARM_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.sosAlarmTurnOff)
    val REMOTE_CONTROL_CUT_OFF_FUEL_AND_POWER_VALUE = StringResource.updateResources(context).getString(R.string.remoteControlCutOffFuelAndPower)
    val REMOTE_CONTROL_RESTORE_FUEL_AND_POWER_VALUE = StringResource.updateResources(context).getString(R.string.remoteControlRestoreFuelAndPower)
    /**
     * ARM_VALUE and ARM_AND_DISARM_VALUE read the same resource, R.string.arm. DISARM_VALUE on the
     * next line is the only label here that reads R.string.disarm.
     */
    val ARM_VALUE = StringResource.updateResources(context).getString(R.string.arm)
    val DISARM_VALUE = StringResource.updateResources(context).getString(R.string.disarm)
    val LOW_BATTERY_ALARM_SETTINGS_VALUE = StringResource.updateResources(context).getString(R.string.lowBatteryAlarmSettings)
    val LOW_BATTERY_ALARM_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.lowBatteryAlarmTurnOff)
    val POWER_CUT_OFF_ALARM_VALUE = StringResource.updateResources(context).getString(R.string.powerCutOffAlarm)
    val POWER_CUT_OFF_ALARM_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.powerCutOffAlarmTurnOff)
    val DISPLACEMENT_ALARM_SETTINGS_GT06_VALUE = StringResource.updateResources(context).getString(R.string.displacementAlarmSettings)
    val DISPLACEMENT_ALARM_TURN_OFF_GT06_VALUE = StringResource.updateResources(context).getString(R.string.displacementAlarmTurnOff)
    val MOVEMENT_ALARM_TURN_ON_GT303_VALUE = StringResource.updateResources(context).getString(R.string.movementAlarmTurnOn)
    val MOVEMENT_ALARM_TURN_OFF_GT303_VALUE = StringResource.updateResources(context).getString(R.string.movementAlarmTurnOff)
    val VIBRATION_ALARM_TURN_ON_VALUE = StringResource.updateResources(context).getString(R.string.vibrationAlarmTurnOn)
    val VIBRATION_ALARM_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.vibrationAlarmTurnOff)
    /**
     * OVER_SPEED_ALARM_SETTINGS_VALUE and OVER_SPEED_ALERT_ALARM_SETTINGS_VALUE read the same
     * resource and so hold the same text. The turn-off label reads its own resource.
     */
    val OVER_SPEED_ALARM_SETTINGS_VALUE = StringResource.updateResources(context).getString(R.string.overspeedAlarmSettings)
    val OVER_SPEED_ALARM_TURN_OFF_VALUE = StringResource.updateResources(context).getString(R.string.overspeedAlarmTurnOff)
    val CENTER_NUMBER_SETTINGS_VALUE = StringResource.updateResources(context).getString(R.string.centerNumberSettings)
    val CENTER_NUMBER_DELETE_VALUE = StringResource.updateResources(context).getString(R.string.centerNumberDelete)
    /**
     * SOS_SETTINGS_VALUE pairs with SOS_SETTINGS_KEY. Like the two SOS delete labels after it, its
     * key and its resource share one name, so a new SOS entry added in this style needs a matching
     * string resource.
     */
    val SOS_SETTINGS_VALUE = StringResource.updateResources(context).getString(R.string.sosSettings)
    val SOS_DELETE_BY_NUMBER_VALUE = StringResource.updateResources(context).getString(R.string.sosDeleteByNumber)
    val SOS_DELETE_BY_ID_VALUE = StringResource.updateResources(context).getString(R.string.sosDeleteById)


}
