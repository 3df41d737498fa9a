/*
 * Draws one pager tab as an icon above its title, centred in a column. The tab index picks the
 * icon. The icon tint and the title colour both switch to the app's primary colour when the
 * pager's current page equals this index, and to dark gray otherwise, so tabs recolour as the
 * pager moves.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.iranSans

@Composable
internal fun PagerTabContent(index: Int, pagerState: PagerState, title: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Tab 0: devices, tab 1: groups, any other: geo fences
        Icon(
            painter = painterResource(
                id = when (index) {
                    0 -> R.drawable.ref_devices
                    1 -> R.drawable.ref_groups2
                    else -> R.drawable.ref_geo_fences
                }
            ),
            contentDescription = "",
            tint = if (pagerState.currentPage == index) appNewUiPrimaryColor else Color.DarkGray
        )
        // A fixed 4 dp gap keeps the title just below the icon.
        Spacer(modifier = Modifier.height(4.dp))
        // The title uses the same selection test as the icon, so both recolour together when
        // pagerState.currentPage changes. For example, with currentPage 2, only the tab with index
        // 2 is highlighted.
        Text(
            text = title,
            color = if (pagerState.currentPage == index) appNewUiPrimaryColor else Color.DarkGray,
            fontFamily = iranSans,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
