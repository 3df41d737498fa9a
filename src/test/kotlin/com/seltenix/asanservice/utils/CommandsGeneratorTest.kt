/*
 * Checks the device command builders: the CRC used in GT06 frames, a whole GT06 frame, and the
 * GT303 text commands.
 */
package com.seltenix.asanservice.utils

import com.seltenix.asanservice.utils.generator.CommandsGenerator
import com.seltenix.asanservice.utils.generator.crc.CRC16X25
import org.junit.Assert.assertEquals
import org.junit.Test

class CommandsGeneratorTest {
    @Test
    fun crc16X25GivesTheStandardCheckValue() {
        assertEquals(0x906E, CRC16X25().calculate("123456789".toByteArray()))
    }

    /**
     * The lengths are worked out from the parts: 0x0f = 15 is the 4-byte server flag plus the
     * 11-character command, and 0x15 = 21 is 1 + 1 + 15 + 2 + 2 (protocol, command length,
     * payload, serial, CRC).
     */
    @Test
    fun gt06PacketFramesTheCommandWithLengthsSerialAndCrc() {
        // 7878 | packet length | 80 | command length | server flag | "DYD,000000#" | serial | CRC | 0d0a
        assertEquals(
            "787815800f000000004459442c303030303030230001f74d0d0a",
            CommandsGenerator.generateCommandGT06("DYD,000000#")
        )
    }

    @Test
    fun gt303TextCarriesImeiProtocolAndOptionalParameter() {
        val protocol = CommandsGenerator.protocolNumberForGT303("timezone")
        assertEquals("**,imei:123,108,8", CommandsGenerator.generateCommandGT303("123", protocol, "8"))
        // Without a parameter, the text ends at the protocol number with no trailing comma.
        assertEquals("**,imei:123,111", CommandsGenerator.generateCommandGT303("123", CommandsGenerator.protocolNumberForGT303("arm")))
        // An unknown name must give 0.
        assertEquals(0, CommandsGenerator.protocolNumberForGT303("unknown"))
    }
}
