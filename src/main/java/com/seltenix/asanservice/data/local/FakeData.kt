/*
 * Declares FakeData as an empty singleton object with no members.
 */
package com.seltenix.asanservice.data.local

object FakeData
