/*
 * Collapses the screen's bottom sheet to its partially expanded state, suspending on the supplied
 * coroutine context until the call returns.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class CloseScaffoldBottomSheet(
    private val context: CoroutineContext,
    private val mode: MonitorScreenViewMode
) {
    suspend operator fun invoke(){
        withContext(context) {
            mode.bottomSheetScaffoldState.bottomSheetState.partialExpand()
        }
    }
}
