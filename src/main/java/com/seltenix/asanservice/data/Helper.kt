/*
 * Declares Helper as an empty class with no members or behavior.
 */
package com.seltenix.asanservice.data

class Helper
