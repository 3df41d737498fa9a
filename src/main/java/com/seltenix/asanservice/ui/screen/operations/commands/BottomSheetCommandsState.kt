package com.seltenix.asanservice.ui.screen.operations.commands

/**
 * Keys of the commands screen's bottom sheets; the filter sheet is the only one.
 */
object BottomSheetCommandsState {
    const val CommandsData = "CommandsData"
}
