/*
 * Draws one collapsible group header in a lazy list: a light grey rounded card that holds the
 * title and an arrow. Tapping the header flips this group's entry in a shared collapse list. The
 * collapsed value is passed in separately and is not read from collapsedState. The arrow therefore
 * changes only after the caller recomposes this header with the new value.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltenix.asanservice.data.model.devices_list.ListDevicesResult
import com.seltenix.asanservice.ui.theme.iranSans
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * dataItem is read only to check whether its devices list is empty, and title is the only text
 * shown. i must be a valid index into collapsedState, or the write on click throws.
 */
class DevicesGroupHeader(
    private val modifier: Modifier,
    private val dataItem: ListDevicesResult,
    private val collapsedState: SnapshotStateList<Boolean>,
    private val i: Int,
    private val collapsed: Boolean,
    private val title: String
) :
    @Composable
    (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        Card(
            modifier = modifier
                .padding(vertical = 5.dp)
                .height(56.dp),
            shape = RoundedCornerShape(20.dp),
            backgroundColor = Color(0xFFEEEEEE)
        ) {
            // Remembered so the same interaction source survives recomposition. With indication
            // passed as null, the click shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 2.dp)
                    .clip(roundedCorner20Dp)
                    .clickable(interactionSource, null, onClick = {
                        // Only groups with devices can be expanded or collapsed
                        if (dataItem.devices.isNotEmpty()) {
                            // Stores the negation of the passed-in collapsed flag, not of the
                            // current list entry. For example, collapsed = true stores false.
                            // Because SnapshotStateList is observable, this write prompts
                            // recomposition of anything that reads that entry.
                            collapsedState[i] = !collapsed
                        }
                    }), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title the row width left after the icon is measured, so a
                // long title cannot push the arrow out of the row.
                Text(
                    text = title,
                    modifier = modifier
                        .padding(vertical = 10.dp, horizontal = 0.dp)
                        .weight(1f),
                    color = Color.Gray,
                    fontSize = 13.sp,
                    fontFamily = iranSans,
                )
                // The down arrow shows while collapsed and the up arrow while expanded, following
                // the passed-in flag.
                Icon(
                    imageVector = if (collapsed)
                        Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
                    contentDescription = "",
                    tint = Color.Gray
                )
            }
        }

    }
}
