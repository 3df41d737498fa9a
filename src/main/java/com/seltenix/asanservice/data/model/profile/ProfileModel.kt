/*
 * Pairs a profile result with an integer status in one immutable value.
 */
package com.seltenix.asanservice.data.model.profile

data class ProfileModel(
    val result: ProfileResult,
    val status: Int
)
