package com.seltenix.asanservice.utils.generator.crc

import java.nio.ByteBuffer

/** The 4 bytes of the Int, most significant first. */
fun Int.toByteArray(): ByteArray = ByteBuffer.allocate(Int.SIZE_BYTES).putInt(this).array()

/** The 8 bytes of the Double's IEEE 754 form, most significant first. */
fun Double.toByteArray(): ByteArray = ByteBuffer.allocate(Double.SIZE_BYTES).putDouble(this).array()
