/*
 * Common interface for CRC calculators: each default update overload converts its input and
 * forwards to update(UByteArray), which implementers supply.
 */
package com.seltenix.asanservice.utils.generator.crc

interface CRC<T> {
  val value: T
  fun reset()
  fun update(input: Int) = update(input.toByteArray())
  fun update(input: Double) = update(input.toByteArray())
  fun update(input: UByte) = update(ubyteArrayOf(input))
  fun update(input: ByteArray) = update(input.copyOf().asUByteArray())
  fun update(inputs: UByteArray)
  fun getLookupTable(): List<T>
}
