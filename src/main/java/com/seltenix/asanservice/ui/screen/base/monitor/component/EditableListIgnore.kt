package com.seltenix.asanservice.ui.screen.base.monitor.component

/**
 * One stateless shared instance for any (String) -> Unit slot whose input is not needed.
 */
object EditableListIgnore : (String) -> Unit {
    override fun invoke(it: String) {
        // Changes are intentionally ignored.
    }
}
