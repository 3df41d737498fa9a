/*
 * Turns short string codes into display labels, drawable resource ids and command values for
 * devices, subscriptions, audits and transactions. Two maps are plain vals built once, when the
 * AppListDevices object is first used. Every other map is built anew on each call from the given
 * Context: labels come through StringResource.updateResources(context).getString, and command
 * values come from a fresh AppCommandConstants(context). Maps share keys: deviceTransportationType
 * and deviceTransportationIcon use the same twenty-one vehicle keys, and every key of the maps
 * from commandSubTypeOfEmergencyNumberGT06 to commandShockWarning also appears in
 * commandsTypePersianTranslate, so one code can fetch both a label and a command value.
 */
package com.seltenix.asanservice.data.local

import android.content.Context
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.constans.AppCommandConstants
import com.seltenix.asanservice.config.translate.StringResource

/**
 * As a Kotlin object there is one shared instance. It holds only the two val maps, which are never
 * changed, so the functions depend on nothing but the Context passed in.
 */
object AppListDevices {
    /**
     * Maps device model codes to display names. The names are fixed strings, not resource lookups,
     * so they don't change with the Context. Some names don't echo their code: "concox_x3" gives
     * "V-G11M" and "gs10g" gives "V-G10M", so a name can't be derived from its key. A code that
     * isn't listed gives null on lookup.
     */
    val devicesTypes = mapOf(
        "concox_gt06n" to "Concox GT06N",
        "concox_x3" to "V-G11M",
        "concox_at1" to "Concox AT1",
        "coban_gps303g" to "V-G12M",
        "gtstar_obd_gt730" to "GTStar OBD-GT730",
        "jupiter_x1" to "Jupiter X1",
        "ytgps_s01" to "YTGPS S01",
        "lk300" to "LK300",
        "lk980" to "LK980",
        "gs900" to "GS900",
        "gs10g" to "V-G10M"
    )

    /**
     * Builds a new map on each call with seven transaction action codes. Each label is read by
     * calling StringResource.updateResources(context) again and then getString, so the result
     * reflects whatever that call returns at this moment. Calling this inside a loop repeats all
     * seven lookups on every pass, so a caller that needs it often can keep the returned map.
     */
    fun transactionActionTypesPersianTranslate(context: Context): Map<String, String> {
        // mapOf keeps insertion order, so anything that iterates the result (such as a filter
        // list) sees the entries in the order written here. With duplicate keys, the later entry
        // would silently win.
        return mapOf(
            "add_device" to StringResource.updateResources(context)
                .getString(R.string.add_device),
            "renew_device" to StringResource.updateResources(context)
                .getString(R.string.renew_device),
            "transfer" to StringResource.updateResources(context)
                .getString(R.string.transfer),
            "increase" to StringResource.updateResources(context)
                .getString(R.string.increase),
            "decrease" to StringResource.updateResources(context)
                .getString(R.string.decrease),
            "share_location_sms" to StringResource.updateResources(context)
                .getString(R.string.share_location_sms),
            "configuration_sms" to StringResource.updateResources(context)
                .getString(R.string.configuration_sms),
        )
    }

    /**
     * Gives labels for thirteen audit activity codes: six with the "user_" prefix and seven with
     * the "device_" prefix. Each label is read the same way as in
     * transactionActionTypesPersianTranslate, one resource call per entry. Keys must match the
     * incoming code exactly, and an unknown code gives null.
     */
    fun auditsDevicesActivity(context: Context): Map<String, String> {
        return mapOf(
            "user_add" to StringResource.updateResources(context)
                .getString(R.string.user_add),
            "user_delete" to StringResource.updateResources(context)
                .getString(R.string.user_delete),
            "user_reset_password" to StringResource.updateResources(context)
                .getString(R.string.user_reset_password),
            "user_move" to StringResource.updateResources(context)
                .getString(R.string.user_move),
            "user_edit" to StringResource.updateResources(context)
                .getString(R.string.user_edit),
            "user_update_per_unit_price" to StringResource.updateResources(context)
                .getString(R.string.user_update_per_unit_price),
            "device_add" to StringResource.updateResources(context)
                .getString(R.string.device_add),
            "device_edit" to StringResource.updateResources(context)
                .getString(R.string.device_edit),
            "device_delete" to StringResource.updateResources(context)
                .getString(R.string.device_delete),
            "device_renew" to StringResource.updateResources(context)
                .getString(R.string.device_renew),
            "device_move" to StringResource.updateResources(context)
                .getString(R.string.device_move),
            "device_change_group" to StringResource.updateResources(context)
                .getString(R.string.device_change_group),
            "device_reset_subscription" to StringResource.updateResources(context)
                .getString(R.string.device_reset_subscription),
        )
    }

    /**
     * Labels for command codes, covering both general names such as "vibrationAlarm" and their
     * action variants such as "vibrationAlarmTurnOn". The variant keys are the same strings used
     * as keys in the command sub-type maps further down, so the label and the command value of one
     * choice come from the same key. With more than fifty entries, each call makes that many
     * resource lookups.
     */
    fun commandsTypePersianTranslate(context: Context): Map<String, String> {
        // Keys here are camelCase, unlike the snake_case keys of the other label maps. Lookups are
        // case-sensitive, so "timezone" matches but "time_zone" gives null.
        return mapOf(
            "sosNumber" to StringResource.updateResources(context)
                .getString(R.string.sosNumber),
            "sosSettings" to StringResource.updateResources(context)
                .getString(R.string.sosSettings),
            "sosDeleteById" to StringResource.updateResources(context)
                .getString(R.string.sosDeleteById),
            "sosDeleteByNumber" to StringResource.updateResources(context)
                .getString(R.string.sosDeleteByNumber),
            "centerNumber" to StringResource.updateResources(context)
                .getString(R.string.centerNumber),
            "centerNumberSettings" to StringResource.updateResources(context)
                .getString(R.string.centerNumberSettings),
            "centerNumberDelete" to StringResource.updateResources(context)
                .getString(R.string.centerNumberDelete),
            "overspeedAlarm" to StringResource.updateResources(context)
                .getString(R.string.overspeedAlarm),
            "overspeedAlarmSettings" to StringResource.updateResources(context)
                .getString(R.string.overspeedAlarmSettings),
            "overspeedAlarmTurnOff" to StringResource.updateResources(context)
                .getString(R.string.overspeedAlarmTurnOff),
            "alarmsSettings" to StringResource.updateResources(context)
                .getString(R.string.alarmsSettings),
            "vibrationAlarm" to StringResource.updateResources(context)
                .getString(R.string.vibrationAlarm),
            "vibrationAlarmTurnOn" to StringResource.updateResources(context)
                .getString(R.string.vibrationAlarmTurnOn),
            "vibrationAlarmTurnOff" to StringResource.updateResources(context)
                .getString(R.string.vibrationAlarmTurnOff),
            "displacementAlarm" to StringResource.updateResources(context)
                .getString(R.string.displacementAlarm),
            "displacementAlarmSettings" to StringResource.updateResources(context)
                .getString(R.string.displacementAlarmSettings),
            "displacementAlarmTurnOff" to StringResource.updateResources(context)
                .getString(R.string.displacementAlarmTurnOff),
            "powerCutOffAlarm" to StringResource.updateResources(context)
                .getString(R.string.powerCutOffAlarm),
            "powerCutOffAlarmSettings" to StringResource.updateResources(context)
                .getString(R.string.powerCutOffAlarmSettings),
            "powerCutOffAlarmTurnOff" to StringResource.updateResources(context)
                .getString(R.string.powerCutOffAlarmTurnOff),
            "lowBatteryAlarm" to StringResource.updateResources(context)
                .getString(R.string.lowBatteryAlarm),
            "lowBatteryAlarmSettings" to StringResource.updateResources(context)
                .getString(R.string.lowBatteryAlarmSettings),
            "lowBatteryAlarmTurnOff" to StringResource.updateResources(context)
                .getString(R.string.lowBatteryAlarmTurnOff),
            "armAlarms" to StringResource.updateResources(context)
                .getString(R.string.armAlarms),
            "arm" to StringResource.updateResources(context)
                .getString(R.string.arm),
            "disarm" to StringResource.updateResources(context)
                .getString(R.string.disarm),
            "remoteControl" to StringResource.updateResources(context)
                .getString(R.string.remoteControl),
            "remoteControlCutOffFuelAndPower" to StringResource.updateResources(context)
                .getString(R.string.remoteControlCutOffFuelAndPower),
            "remoteControlRestoreFuelAndPower" to StringResource.updateResources(context)
                .getString(R.string.remoteControlRestoreFuelAndPower),
            "remoteControlHornAndLights" to StringResource.updateResources(context)
                .getString(R.string.remoteControlHornAndLights),
            "sosAlarm" to StringResource.updateResources(context)
                .getString(R.string.sosAlarm),
            "sosAlarmSettings" to StringResource.updateResources(context)
                .getString(R.string.sosAlarmSettings),
            "sosAlarmTurnOff" to StringResource.updateResources(context)
                .getString(R.string.sosAlarmTurnOff),
            "userDefinedCommand" to StringResource.updateResources(context)
                .getString(R.string.userDefinedCommand),
            "alarms" to StringResource.updateResources(context)
                .getString(R.string.alarms),
            "alarmsTurnOff" to StringResource.updateResources(context)
                .getString(R.string.alarmsTurnOff),
            "track" to StringResource.updateResources(context)
                .getString(R.string.track),
            "singleTrack" to StringResource.updateResources(context)
                .getString(R.string.singleTrack),
            "autoTrackContinuouslyByDistance" to StringResource.updateResources(context)
                .getString(R.string.autoTrackContinuouslyByDistance),
            "autoTrackContinuouslyByTime" to StringResource.updateResources(context)
                .getString(R.string.autoTrackContinuouslyByTime),
            "autoTrackContinuouslyTurnOff" to StringResource.updateResources(context)
                .getString(R.string.autoTrackContinuouslyTurnOff),
            "automaticUpdatePositionsOnVehicleTurn" to StringResource.updateResources(context)
                .getString(R.string.automaticUpdatePositionsOnVehicleTurn),
            "movementAlarm" to StringResource.updateResources(context)
                .getString(R.string.movementAlarm),
            "movementAlarmTurnOn" to StringResource.updateResources(context)
                .getString(R.string.movementAlarmTurnOn),
            "movementAlarmTurnOff" to StringResource.updateResources(context)
                .getString(R.string.movementAlarmTurnOff),
            "shockAlarm" to StringResource.updateResources(context)
                .getString(R.string.shockAlarm),
            "shockAlarmTurnOn" to StringResource.updateResources(context)
                .getString(R.string.shockAlarmTurnOn),
            "shockAlarmTurnOff" to StringResource.updateResources(context)
                .getString(R.string.shockAlarmTurnOff),
            "lessGprs" to StringResource.updateResources(context)
                .getString(R.string.lessGprs),
            "lessGprsTurnOn" to StringResource.updateResources(context)
                .getString(R.string.lessGprsTurnOn),
            "lessGprsTurnOff" to StringResource.updateResources(context)
                .getString(R.string.lessGprsTurnOff),
            "timezone" to StringResource.updateResources(context)
                .getString(R.string.timezone)
        )
    }

    /**
     * Subscription length labels, keyed by codes such as "1_month" and "lifetime". The key
     * spellings are singular or plural to match the length ("1_year" but "2_years"), so a caller
     * building a key from a number has to follow that pattern.
     */
    fun serviceTypePersianTranslate(context: Context): Map<String, String> {
        // The "gift" label is a fixed literal rather than a resource lookup, so unlike the other
        // nine entries it stays the same whatever resources updateResources yields.
        return mapOf(
            "gift" to "اشتراک هدیه",
            "1_month" to StringResource.updateResources(context)
                .getString(R.string.service_m1),
            "3_months" to StringResource.updateResources(context)
                .getString(R.string.service_m3),
            "6_months" to StringResource.updateResources(context)
                .getString(R.string.service_m6),
            "1_year" to StringResource.updateResources(context)
                .getString(R.string.service_y1),
            "2_years" to StringResource.updateResources(context)
                .getString(R.string.service_y2),
            "3_years" to StringResource.updateResources(context)
                .getString(R.string.service_y3),
            "4_years" to StringResource.updateResources(context)
                .getString(R.string.service_y4),
            "5_years" to StringResource.updateResources(context)
                .getString(R.string.service_y5),
            "lifetime" to StringResource.updateResources(context)
                .getString(R.string.lifetime)
        )
    }

    /**
     * Vehicle type labels. The key set is exactly the one in deviceTransportationIcon, so a type
     * added or renamed here needs the same key there, or its icon lookup returns null.
     */
    fun deviceTransportationType(context: Context): Map<String, String> {
        // The key "ballon" is spelled this way here, in the resource name and in the icon map.
        // Changing it in one place breaks the match with the others.
        return mapOf(
            "airplane" to StringResource.updateResources(context)
                .getString(R.string.airplane),
            "ambulance" to StringResource.updateResources(context)
                .getString(R.string.ambulance),
            "ballon" to StringResource.updateResources(context)
                .getString(R.string.ballon),
            "bicycle" to StringResource.updateResources(context)
                .getString(R.string.bicycle),
            "boat" to StringResource.updateResources(context)
                .getString(R.string.boat),
            "bus" to StringResource.updateResources(context)
                .getString(R.string.bus),
            "car" to StringResource.updateResources(context)
                .getString(R.string.car),
            "cement_truck" to StringResource.updateResources(context)
                .getString(R.string.cement_truck),
            "gas_truck" to StringResource.updateResources(context)
                .getString(R.string.gas_truck),
            "helicopter" to StringResource.updateResources(context)
                .getString(R.string.helicopter),
            "lift_truck" to StringResource.updateResources(context)
                .getString(R.string.lift_truck),
            "motorcycle" to StringResource.updateResources(context)
                .getString(R.string.motorcycle),
            "offroad_truck" to StringResource.updateResources(context)
                .getString(R.string.offroad_truck),
            "ship" to StringResource.updateResources(context)
                .getString(R.string.ship),
            "taxi" to StringResource.updateResources(context)
                .getString(R.string.taxi),
            "tow_truck" to StringResource.updateResources(context)
                .getString(R.string.tow_truck),
            "tractor" to StringResource.updateResources(context)
                .getString(R.string.tractor),
            "train" to StringResource.updateResources(context)
                .getString(R.string.train),
            "truck" to StringResource.updateResources(context)
                .getString(R.string.truck),
            "van" to StringResource.updateResources(context)
                .getString(R.string.van),
            "other" to StringResource.updateResources(context)
                .getString(R.string.other),
        )
    }

    /**
     * Two labels for expiration status. Together the keys "expired" and "not_expired" split
     * devices into two groups, and any other status code gives null.
     */
    fun expirationType(context: Context): Map<String, String> {
        return mapOf(
            "expired" to StringResource.updateResources(context)
                .getString(R.string.expired),
            "not_expired" to StringResource.updateResources(context)
                .getString(R.string.not_expired),
        )
    }

    /**
     * Two labels for activation status, read through the same resource call as the other label
     * maps.
     */
    fun activationType(context: Context): Map<String, String> {
        return mapOf(
            "activated" to StringResource.updateResources(context)
                .getString(R.string.activated),
            "inactivated" to StringResource.updateResources(context)
                .getString(R.string.inactivated),
        )
    }

    /**
     * Three labels naming which date field a time range applies to. The keys follow the snake_case
     * field names "created_at", "activated_at" and "expiration".
     */
    fun timeRangeType(context: Context): Map<String, String> {
        return mapOf(
            "created_at" to StringResource.updateResources(context)
                .getString(R.string.created_at),
            "activated_at" to StringResource.updateResources(context)
                .getString(R.string.activated_at),
            "expiration" to StringResource.updateResources(context)
                .getString(R.string.expiration)
        )
    }

    /**
     * Returns the first two entries of sendingMethods, with the same keys and values. A caller
     * that offers only these two options gets the same value for a shared key from either
     * function.
     */
    fun sendingMethodUnauthorizedSpeedWarning(context: Context): Map<String, String> {
        // Each entry builds its own AppCommandConstants(context) just to read one property, so the
        // two values come from separate instances.
        return mapOf(
            "platform" to AppCommandConstants(context).SENDING_METHOD_PLATFORM_VALUE,
            "platformAndSms" to AppCommandConstants(context).SENDING_METHOD_PLATFORM_AND_SMS_VALUE
        )
    }

    /**
     * Four sending method options. Every key starts with "platform", and the rest of the key names
     * the added channels (Sms, Call or both).
     */
    fun sendingMethods(context: Context): Map<String, String> {
        return mapOf(
            "platform" to AppCommandConstants(context).SENDING_METHOD_PLATFORM_VALUE,
            "platformAndSms" to AppCommandConstants(context).SENDING_METHOD_PLATFORM_AND_SMS_VALUE,
            "platformAndSmsAndCall" to AppCommandConstants(context).SENDING_METHOD_PLATFORM_AND_SMS_AND_CALL_VALUE,
            "platformAndCall" to AppCommandConstants(context).SENDING_METHOD_PLATFORM_AND_CALL_VALUE
        )
    }

    /**
     * Maps each vehicle type key to a drawable resource id (an Int). The map is built once and
     * doesn't depend on a Context. Twenty keys use a drawable named like the key, but "other" uses
     * baseline_more_horiz_24. An unknown type gives null, so a caller must supply its own fallback
     * icon.
     */
    val deviceTransportationIcon = mapOf(
        "airplane" to R.drawable.airplane,
        "ambulance" to R.drawable.ambulance,
        "ballon" to R.drawable.ballon,
        "bicycle" to R.drawable.bicycle,
        "boat" to R.drawable.boat,
        "bus" to R.drawable.bus,
        "car" to R.drawable.car,
        "cement_truck" to R.drawable.cement_truck,
        "gas_truck" to R.drawable.gas_truck,
        "helicopter" to R.drawable.helicopter,
        "lift_truck" to R.drawable.lift_truck,
        "motorcycle" to R.drawable.motorcycle,
        "offroad_truck" to R.drawable.offroad_truck,
        "ship" to R.drawable.ship,
        "taxi" to R.drawable.taxi,
        "tow_truck" to R.drawable.tow_truck,
        "tractor" to R.drawable.tractor,
        "train" to R.drawable.train,
        "truck" to R.drawable.truck,
        "van" to R.drawable.van,
        "other" to R.drawable.baseline_more_horiz_24
    )

    /**
     * Top-level command choices for the GT06 family, thirteen entries in all. Keys mix numbered
     * codes (k1, k2, k4 to k7, k10) with named ones such as "arm" and "remote". Each value comes
     * from a new AppCommandConstants(context), so one call creates thirteen instances.
     */
    fun commandTypeGt06(context: Context): Map<String, String> {
        // "k1" here maps to EMERGENCY_NUMBERS_VALUE, while in commandTypeGt303 the same "k1" maps
        // to TRACING_VALUE. A numbered key therefore identifies a command only once the map for
        // the device family has been chosen.
        return mapOf(
            "k1" to AppCommandConstants(context).EMERGENCY_NUMBERS_VALUE,
            "k2" to AppCommandConstants(context).CENTRAL_NUMBERS_VALUE,
            "overspeedAlarmSettings" to AppCommandConstants(context).OVER_SPEED_ALERT_ALARM_SETTINGS_VALUE,
            "k4" to AppCommandConstants(context).SHAKING_WARNING_KEY_VALUE,
            "k5" to AppCommandConstants(context).TRANSFER_WARNING_GT06_VALUE,
            "k6" to AppCommandConstants(context).POWER_OUTAGE_WARNING_VALUE,
            "k7" to AppCommandConstants(context).WEEK_BATTERY_WARNING_VALUE,
            "arm" to AppCommandConstants(context).ARM_AND_DISARM_VALUE,
            "remote" to AppCommandConstants(context).REMOTE_CONTROL_VALUE,
            "k10" to AppCommandConstants(context).EMERGENCY_WARNING_VALUE,
            "userDefinedCommand" to AppCommandConstants(context).USER_COMMAND_VALUE,
            "remoteControlHornAndLights" to AppCommandConstants(context).REMOTE_HORN_AND_LIGHTS_VALUE,
            "timezone" to AppCommandConstants(context).TIME_ZONE_VALUE
        )
    }

    /**
     * Top-level command choices for the GT303 family, nine entries. ARM_AND_DISARM_VALUE,
     * REMOTE_CONTROL_VALUE, OVER_SPEED_ALERT_ALARM_SETTINGS_VALUE and TIME_ZONE_VALUE are shared
     * with commandTypeGt06 under the same keys. The numbered keys k1 to k4 mean different commands
     * than in GT06.
     */
    fun commandTypeGt303(context: Context): Map<String, String> {
        // The top-level "timezone" reads TIME_ZONE_VALUE, while commandTimePosition maps the same
        // key to TIMEZONE_VALUE. Changing one constant does not change the other.
        return mapOf(
            "k1" to AppCommandConstants(context).TRACING_VALUE,
            "k2" to AppCommandConstants(context).TRANSFER_WARNING_GT303_VALUE,
            "k3" to AppCommandConstants(context).LESS_GPRS_SETTINGS_VALUE,
            "k4" to AppCommandConstants(context).SHOCK_WARNING_VALUE,
            "arm" to AppCommandConstants(context).ARM_AND_DISARM_VALUE,
            "remote" to AppCommandConstants(context).REMOTE_CONTROL_VALUE,
            "overspeedAlarmSettings" to AppCommandConstants(context).OVER_SPEED_ALERT_ALARM_SETTINGS_VALUE,
            "alarmsTurnOff" to AppCommandConstants(context).ALARM_TURN_OFF_VALUE,
            "timezone" to AppCommandConstants(context).TIME_ZONE_VALUE
        )
    }

    /**
     * Three SOS number actions. Each key also appears in commandsTypePersianTranslate.
     */
    fun commandSubTypeOfEmergencyNumberGT06(context: Context): Map<String, String> {
        return mapOf(
            "sosSettings" to AppCommandConstants(context).SOS_SETTINGS_VALUE,
            "sosDeleteByNumber" to AppCommandConstants(context).SOS_DELETE_BY_NUMBER_VALUE,
            "sosDeleteById" to AppCommandConstants(context).SOS_DELETE_BY_ID_VALUE,
        )
    }

    /**
     * Two center number actions, set and delete.
     */
    fun commandSubTypeOfCentralNumbersGT06(context: Context): Map<String, String> {
        return mapOf(
            "centerNumberSettings" to AppCommandConstants(context).CENTER_NUMBER_SETTINGS_VALUE,
            "centerNumberDelete" to AppCommandConstants(context).CENTER_NUMBER_DELETE_VALUE,
        )
    }

    /**
     * The key "overspeedAlarmSettings" here maps to OVER_SPEED_ALARM_SETTINGS_VALUE. In both
     * top-level maps the same key maps to OVER_SPEED_ALERT_ALARM_SETTINGS_VALUE, so the value
     * depends on which map is read.
     */
    fun commandSubTypeOfUnauthorizedSpeedWarningGT06(context: Context): Map<String, String> {
        return mapOf(
            "overspeedAlarmSettings" to AppCommandConstants(context).OVER_SPEED_ALARM_SETTINGS_VALUE,
            "overspeedAlarmTurnOff" to AppCommandConstants(context).OVER_SPEED_ALARM_TURN_OFF_VALUE,
        )
    }

    /**
     * Vibration alarm on and off. Unlike its GT06-named neighbours, this function name carries no
     * model suffix.
     */
    fun commandSubTypeOfShakingWarning(context: Context): Map<String, String> {
        return mapOf(
            "vibrationAlarmTurnOn" to AppCommandConstants(context).VIBRATION_ALARM_TURN_ON_VALUE,
            "vibrationAlarmTurnOff" to AppCommandConstants(context).VIBRATION_ALARM_TURN_OFF_VALUE,
        )
    }

    /**
     * Displacement alarm actions using the GT06-specific constants.
     * commandSubTypeOfTransferWarningGt303 covers the same idea with different keys
     * ("movementAlarm…") and different constants.
     */
    fun commandSubTypeOfTransferWarningGt06(context: Context): Map<String, String> {
        return mapOf(
            "displacementAlarmSettings" to AppCommandConstants(context).DISPLACEMENT_ALARM_SETTINGS_GT06_VALUE,
            "displacementAlarmTurnOff" to AppCommandConstants(context).DISPLACEMENT_ALARM_TURN_OFF_GT06_VALUE,
        )
    }

    /**
     * Movement alarm on and off using the GT303 constants. The keys don't overlap with the GT06
     * transfer map.
     */
    fun commandSubTypeOfTransferWarningGt303(context: Context): Map<String, String> {
        return mapOf(
            "movementAlarmTurnOn" to AppCommandConstants(context).MOVEMENT_ALARM_TURN_ON_GT303_VALUE,
            "movementAlarmTurnOff" to AppCommandConstants(context).MOVEMENT_ALARM_TURN_OFF_GT303_VALUE,
        )
    }

    /**
     * Power cut-off alarm actions. The first key is "powerCutOffAlarm" rather than
     * "powerCutOffAlarmSettings", which differs from the pattern of the neighbouring maps, so
     * lookups must use it exactly as written.
     */
    fun commandSubTypeOfPowerOutageWarning(context: Context): Map<String, String> {
        return mapOf(
            "powerCutOffAlarm" to AppCommandConstants(context).POWER_CUT_OFF_ALARM_VALUE,
            "powerCutOffAlarmTurnOff" to AppCommandConstants(context).POWER_CUT_OFF_ALARM_TURN_OFF_VALUE,
        )
    }

    /**
     * Low battery alarm settings and turn-off.
     */
    fun commandSubTypeOfWeakBatteryWarning(context: Context): Map<String, String> {
        return mapOf(
            "lowBatteryAlarmSettings" to AppCommandConstants(context).LOW_BATTERY_ALARM_SETTINGS_VALUE,
            "lowBatteryAlarmTurnOff" to AppCommandConstants(context).LOW_BATTERY_ALARM_TURN_OFF_VALUE,
        )
    }

    /**
     * Separate arm and disarm values. These are distinct from the combined ARM_AND_DISARM_VALUE
     * used in the top-level maps.
     */
    fun commandSubTypeOfArmAndDisarm(context: Context): Map<String, String> {
        return mapOf(
            "arm" to AppCommandConstants(context).ARM_VALUE,
            "disarm" to AppCommandConstants(context).DISARM_VALUE,
        )
    }

    /**
     * Two remote control actions, cut off and restore. The third remote label,
     * "remoteControlHornAndLights", is a top-level entry of commandTypeGt06 rather than part of
     * this map.
     */
    fun commandSubTypeOfRemoteControl(context: Context): Map<String, String> {
        return mapOf(
            "remoteControlCutOffFuelAndPower" to AppCommandConstants(context).REMOTE_CONTROL_CUT_OFF_FUEL_AND_POWER_VALUE,
            "remoteControlRestoreFuelAndPower" to AppCommandConstants(context).REMOTE_CONTROL_RESTORE_FUEL_AND_POWER_VALUE,
        )
    }

    /**
     * SOS alarm settings and turn-off.
     */
    fun commandSubTypeOfEmergencyWarning(context: Context): Map<String, String> {
        return mapOf(
            "sosAlarmSettings" to AppCommandConstants(context).SOS_ALARM_SETTINGS_VALUE,
            "sosAlarmTurnOff" to AppCommandConstants(context).SOS_ALARM_TURN_OFF_VALUE,
        )
    }

    /**
     * Single-entry map, so any choice built from it has exactly one option.
     */
    fun commandTimePosition(context: Context): Map<String, String> {
        return mapOf(
            "timezone" to AppCommandConstants(context).TIMEZONE_VALUE
        )
    }

    /**
     * Five tracing options: a single track, continuous tracking by distance or by time, turning
     * continuous tracking off, and position updates on vehicle turns.
     */
    fun commandTracing(context: Context): Map<String, String> {
        return mapOf(
            "singleTrack" to AppCommandConstants(context).SINGLE_TRACK_VALUE,
            "autoTrackContinuouslyByDistance" to AppCommandConstants(context).AUTO_TRACK_CONTINUOUSLY_BY_DISTANCE_VALUE,
            "autoTrackContinuouslyByTime" to AppCommandConstants(context).AUTO_TRACK_CONTINUOUSLY_BY_TIME_VALUE,
            "autoTrackContinuouslyTurnOff" to AppCommandConstants(context).AUTO_TRACK_CONTINUOUSLY_TURN_OFF_VALUE,
            "automaticUpdatePositionsOnVehicleTurn" to AppCommandConstants(context).AUTOMATIC_UPDATE_POSITIONS_ON_VEHICLE_TURN_VALUE,
        )
    }

    /**
     * Less-GPRS mode on and off.
     */
    fun commandLessGPRS(context: Context): Map<String, String> {
        return mapOf(
            "lessGprsTurnOn" to AppCommandConstants(context).LESS_GPRS_TURN_ON_VALUE,
            "lessGprsTurnOff" to AppCommandConstants(context).LESS_GPRS_TURN_OFF_VALUE
        )
    }

    /**
     * Shock alarm on and off. This map and commandSubTypeOfShakingWarning read different
     * constants, although both hold an on and off pair.
     */
    fun commandShockWarning(context: Context): Map<String, String> {
        return mapOf(
            "shockAlarmTurnOn" to AppCommandConstants(context).SHOCK_ALARM_TURN_ON_VALUE,
            "shockAlarmTurnOff" to AppCommandConstants(context).SHOCK_ALARM_TURN_OFF_VALUE
        )
    }
}
