package com.seltenix.asanservice.ui.screen.base.history

/**HistoryScreenEmptyAction is an empty action used by the history screen
 * where an action is optional.
 * */

internal object HistoryScreenEmptyAction: () -> Unit{
    /**
     * Does nothing on purpose; as an object, one shared instance serves every caller.
     */
    override fun invoke() {
    }
}
