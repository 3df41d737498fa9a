/*
 * Computes CRC-16/X-25 checksums with a 256-entry table built at construction. calculate is
 * stateless and runs each byte through step and then finish. update and value instead accumulate
 * into the register field and finish it on read, and reset restores the initial value. step
 * reflects each input byte and works MSB-first with 0x1021, and finish reflects and inverts the
 * 16-bit result.
 */
package com.seltenix.asanservice.utils.generator.crc

class CRC16X25 : CRC<Int> {
    // CRC parameters (CRC-16/X-25)
    private val width = 16
    private val poly = 0x1021
    private val init = 0xFFFF
    private val refin = true
    private val refout = true
    private val xorout = 0xFFFF

    // Lookup table for CRC16
    private val crcTable = IntArray(256)

    init {
        generateCRCTable()
    }

    // Generate CRC16 lookup table
    private fun generateCRCTable() {
        for (i in 0..255) {
            // Example: i = 1 starts at 0x0100 and reaches 0x8000 after seven shifts; the eighth
            // gives 0x10000 xor 0x1021, which is masked to the entry 0x1021.
            var crc = i shl 8
            for (j in 0..7) {
                crc = if (crc and 0x8000 != 0) {
                    (crc shl 1) xor poly
                } else {
                    crc shl 1
                }
            }
            crcTable[i] = crc and 0xFFFF
        }
    }

    // Reflecting bytes for CRC16-X25
    private fun reflectByte(value: Int): Int {
        var refValue = value
        var reflected = 0
        for (i in 0..7) {
            reflected = reflected shl 1
            // Example: 0x30 (00110000) reflects to 0x0C (00001100).
            if (refValue and 1 == 1) {
                reflected = reflected or 1
            }
            refValue = refValue shr 1
        }
        return reflected
    }

    // Reflect the final CRC value
    private fun reflect(crc: Int): Int {
        var refValue = crc
        var reflected = 0
        for (i in 0 until width) {
            reflected = reflected shl 1
            if (refValue and 1 == 1) {
                reflected = reflected or 1
            }
            refValue = refValue shr 1
        }
        return reflected
    }

    // Calculate CRC16 for the given data
    fun calculate(data: ByteArray): Int {
        var crc = init
        for (byte in data) {
            crc = step(crc, byte.toInt() and 0xFF)
        }
        return finish(crc)
    }

    private fun step(register: Int, byte: Int): Int {
        var crc = register
        var processedByte = byte
        if (refin) {
            processedByte = reflectByte(processedByte)
        }
        crc = (crc xor (processedByte shl (width - 8))) and 0xFFFF
        // Infix calls bind left to right, so the shifted value is masked first and then xored with
        // the table entry for the register's old high byte.
        crc = (crc shl 8) and 0xFFFF xor crcTable[(crc shr (width - 8)) and 0xFF]
        return crc and 0xFFFF
    }

    private fun finish(register: Int): Int {
        var crc = register
        if (refout) {
            crc = reflect(crc)
        }
        return crc xor xorout
    }

    // The running CRC of the bytes given to update since the last reset.
    private var register = init

    /**
     * Reading value does not change register, so repeated reads give the same result until update
     * or reset.
     */
    override val value: Int
        get() = finish(register)

    override fun reset() {
        register = init
    }

    override fun update(inputs: UByteArray) {
        for (byte in inputs) {
            register = step(register, byte.toInt())
        }
    }

    override fun getLookupTable(): List<Int> = crcTable.toList()
}
