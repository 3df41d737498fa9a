/*
 * Returns a random integer from 100000 to 999998, since nextInt excludes max.
 */
package com.seltenix.asanservice.utils.generator

import kotlin.random.Random

object GenerateNumber {

    fun generateRandomNumberWithSixDigit(): Int {
        val min = 100000
        val max = 999999
        return Random.nextInt(min, max)
    }

}
