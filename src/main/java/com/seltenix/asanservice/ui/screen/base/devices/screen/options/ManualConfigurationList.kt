/*
 * Shows a device's configuration groups as a paged list. ManualConfigurationList is the
 * LazyListScope callback that adds one item holding ListManualConfiguration. That composable gets
 * a pager from the view model, keyed on the device id and updatedUiState, and collects it as
 * paging items. It lays out every loaded row in a plain Column instead of as separate lazy items.
 * Each row has its own collapsed flag that a tap flips.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.calender.CalenderController

internal class ManualConfigurationList(
    private val deviceModel: DevicesData?,
    private val viewModel: DevicesOptionViewModel
) : (LazyListScope) -> Unit {
    /**
     * Adds exactly one item, so the whole list is composed and measured as a single lazy item.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ListManualConfiguration(
                deviceModel,
                viewModel
            )
        }
    }
}

/**
 * The configuration groups sent to the device (GET devices/{id}/configuration_groups), paged; a
 * row opens to show its status and date. The pager is built again after refreshList, so a new
 * configuration shows up; a failed load shows its message, and a tap on it retries.
 */
@Composable
internal fun ListManualConfiguration(deviceModel: DevicesData?, viewModel: DevicesOptionViewModel) {
    // Reading updatedUiState here means a change to it recomposes this composable and changes the
    // remember key below.
    val updatedUiState = viewModel.uiState.collectAsState().value.updatedUiState
    // The flow is remembered per device id and updatedUiState; without the keys, every
    // recomposition would build a new flow and restart paging. A null device gives the id string
    // "null".
    val lazyPagingItems = remember(deviceModel?.id, updatedUiState) {
        viewModel.getListConfiguration(deviceModel?.id.toString())
    }.collectAsLazyPagingItems()
    Column(modifier = Modifier.fillMaxWidth()) {
        // Indexing into LazyPagingItems also reports which item was accessed, which lets Paging
        // load the next page as rows are read.
        for (index in 0 until lazyPagingItems.itemCount) {
            // Null slots are skipped, but numbering still uses the index, so a row at index 2
            // shows "3- " even when an earlier slot was empty.
            val item = lazyPagingItems[index] ?: continue
            // Rows start collapsed. The key is item.id, so when a different item lands at this
            // position the flag resets to collapsed.
            val collapsed = remember(item.id) { mutableStateOf(true) }
            // The click lambda sets collapsed to the opposite of the flag it receives, and the
            // current collapsed value is passed in beside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp)
                    .background(Color(0xFFEEEEEE), roundedCorner20Dp)
                    .clickable(
                        onClick = ListDevicesConfigurationsClick(
                            { wasCollapsed, _, _ -> collapsed.value = !wasCollapsed },
                            collapsed.value
                        )
                    )
                    .padding(12.dp)
            ) {
                // The header shows the one-based position and type, which take the remaining
                // width, followed by the name. A null type or name shows as empty text, so index 0
                // with type "X" reads "1- X".
                Row {
                    AppText(
                        text = "${index + 1}- ${item.type ?: ""}",
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Bold
                    )
                    AppText(text = item.name ?: "", color = Color.Gray)
                }
                // Details appear only when the row is expanded. A null createdAt passes an empty
                // string to the date conversion.
                if (!collapsed.value) {
                    AppText(
                        text = "${item.status ?: ""}  ${CalenderController.convertGregorianDateToPersian(item.createdAt ?: "", true)}",
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.Gray
                    )
                }
            }
        }
        val refresh = lazyPagingItems.loadState.refresh
        // The error text appears only when no rows are loaded. If the refresh fails while earlier
        // rows exist, those rows stay visible and no message is shown.
        if (refresh is LoadState.Error && lazyPagingItems.itemCount < 1) {
            AppText(
                text = refresh.error.message ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = RetryAction(lazyPagingItems))
                    .padding(vertical = 40.dp),
                color = Color.Gray
            )
        }
    }
}
