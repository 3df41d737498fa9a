/*
 * A click callback bound to one page index: each call launches a coroutine in the given scope that
 * animates the pager to that page, so the click itself never suspends.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PagerScrollOnClick (
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            pagerState.animateScrollToPage(index)
        }
    }
}
