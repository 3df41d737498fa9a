/*
 * Draws a thin rounded underline under the tab matching the pager's current page. Its invoke takes
 * the list of tab positions and reads the page from the shared pager state, so the underline moves
 * as the pager changes page.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

class TabIndicator(
    private val pagerState: PagerState
) {

    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        Box(
            modifier = Modifier
                .tabIndicatorOffset(tabPositions[pagerState.currentPage])
                .height(0.5.dp)
                .background(
                    color = appNewUiPrimaryColor,
                    shape = RoundedCornerShape(8.dp)
                )
        )
    }
}
