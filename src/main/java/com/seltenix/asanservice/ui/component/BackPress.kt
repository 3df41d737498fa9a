/*
 * Sealed hierarchy with exactly two singleton states: Idle and InitialTouch.
 */
package com.seltenix.asanservice.ui.component

sealed class BackPress {
    object Idle : BackPress()
    object InitialTouch : BackPress()
}
