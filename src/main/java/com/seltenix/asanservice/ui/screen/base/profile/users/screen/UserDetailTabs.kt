/*
 * Renders one tab per title and keeps the tabs in step with a pager. The selected tab and its text
 * colour follow the pager's current page, and a click scrolls the pager to that tab's page. The
 * caller supplies the coroutine scope because the scroll animation is a suspending call.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

class UserDetailTabs(
    private val tabs: List<String>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope
) {

    @Composable
    operator fun invoke() {
        // Each title's list position is used as its page number, so the tab order must match the
        // pager's page order; the third title selects and scrolls to page 2.
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = {
                    coroutineScope.launch {
                        // This suspends while animating, so it needs the launched coroutine. The
                        // selection and colour update once the pager's current page changes.
                        pagerState.animateScrollToPage(index)
                    }
                },
                text = {
                    Text(
                        text = title,
                        color = if (pagerState.currentPage == index) appNewUiPrimaryColor else Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelLarge
                    )
                },
                unselectedContentColor = Color.DarkGray,
                selectedContentColor = appNewUiPrimaryColor,
            )
        }
    }

}
