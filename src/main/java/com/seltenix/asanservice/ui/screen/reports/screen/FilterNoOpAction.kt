/*
 * Private callback that does nothing when invoked and returns Unit.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

private data object FilterNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
