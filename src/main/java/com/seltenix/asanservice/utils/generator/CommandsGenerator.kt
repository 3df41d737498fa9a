/*
 * Builds tracker command strings: GT303 commands are plain comma-separated text with a protocol
 * number looked up by setting name, while GT06 commands are hex-encoded binary packets with length
 * fields, a CRC16X25 checksum and start and end markers. The object keeps no state, so its
 * functions can be called in any order.
 */
package com.seltenix.asanservice.utils.generator

import com.seltenix.asanservice.utils.generator.crc.CRC16X25

object CommandsGenerator {
    fun generateCommandGT303(imei: String, protocol: Int, param: String? = null): String {
        // Example: imei "123", protocol 100 and param "5" give "**,imei:123,100,5"; a null param
        // drops the trailing comma and value.
        return "**,imei:$imei,$protocol${if(param == null) "" else ",$param"}"
    }

    fun protocolNumberForGT303(key: String): Int {
        // Any key not listed maps to 0.
        when (key) {
            "timezone" -> return 108
            "singleTrack" -> return 100
            "movementAlarmTurnOff" -> return 106
            "shockAlarmTurnOff" -> return 124
            "shockAlarmTurnOn" -> return 123
            "lessGprsTurnOff" -> return 119
            "disarm" -> return 112
            "movementAlarmTurnOn" -> return 105
            "autoTrackContinuouslyTurnOff" -> return 102
            "alarmsTurnOff" -> return 104
            "overspeedAlarmSettings" -> return 107
            "remoteControlCutOffFuelAndPower" -> return 109
            "lessGprsTurnOn" -> return 118
            "arm" -> return 111
            "remoteControlRestoreFuelAndPower" -> return 110
            "autoTrackContinuouslyByTime" -> return 101
            "automaticUpdatePositionsOnVehicleTurn" -> return 120
            "autoTrackContinuouslyByDistance" -> return 103

            else -> return 0
        }
    }

    fun generateCommandGT06(description: String): String {
        val descriptionAsHex = convertAsciiToHexJs(description)
        val beforeDescStatic = "80"
        val afterDescStatic = "00000000"
        // Example: description "AB" gives hex "4142", so length is 6 ("06") and packet length is
        // 12 ("0c"); padStart only widens, so values above 255 take three hex digits.
        val length = (descriptionAsHex.length / 2) + 4
        val hexLength = length.toString(16).padStart(2, '0') // at least 2 characters
        val lengthPacketHex = ((descriptionAsHex.length / 2) + 10).toString(16).padStart(2, '0') // at least 2 characters
        val finishJoinString = "${lengthPacketHex}${beforeDescStatic}${hexLength}${afterDescStatic}${descriptionAsHex}0001"
        // The CRC covers every field between the 7878 start marker and the checksum, with each hex
        // pair becoming one byte.
        val byteArray = finishJoinString.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val crCtHexRaw = CRC16X25().calculate(byteArray).toString(16)
        // Padding to four digits keeps a small CRC two bytes wide before the 0d0a end marker.
        val packetHexFinish = "7878${lengthPacketHex}${beforeDescStatic}${hexLength}${afterDescStatic}${descriptionAsHex}0001${crCtHexRaw.padStart(4, '0')}0d0a";
        return packetHexFinish
    }

    private fun convertAsciiToHexJs(str: String): String {
        val res = mutableListOf<String>()
        for (i in str.indices) {
            var n = str[i].code.toString(16)
            // Pad with leading zeros to ensure at least two digits
            n = n.padStart(2, '0')
            res.add(n)
        }
        return res.joinToString("")
    }

    fun asciiToHex(asciiValue: String): String {
        val sb = StringBuilder()
        for (c in asciiValue.toCharArray()) {
            // Unlike convertAsciiToHexJs, no padding is applied, so a code below 0x10 gives one
            // digit; for example, a tab becomes "9".
            sb.append(Integer.toHexString(c.code))
        }
        return sb.toString()
    }

    fun checkHashCode(defaultHashCode: String, generateHashCode: String): Boolean {
        return defaultHashCode == generateHashCode
    }

    fun descriptionGeneratorGT06(data: List<String>?, startWithComma: Boolean = true): String {
        // Example: ["a","b"] gives ",a,b", or "a,b" when startWithComma is false; null or empty
        // input yields "" whichever flag is set.
        return if (!data.isNullOrEmpty()) {
            // Join the elements with commas
            val str = data.joinToString(",")
            // Add a comma at the beginning if startWithComma is true
            if (startWithComma) {
                ",$str"
            } else {
                str
            }
        } else {
            // Return an empty string if the list is null or empty
            ""
        }
    }

    fun platformCode(platform: String): String {
        return when (platform) {
            "platformAndSmsAndCall" -> "2"

            "platformAndSms" -> "1"

            "platformAndCall" -> "3"

            "platform" -> "0"

            else -> ""
        }
    }
}
