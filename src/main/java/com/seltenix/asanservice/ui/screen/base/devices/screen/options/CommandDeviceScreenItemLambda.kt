/*
 * Draws one clickable row of a command list from the map entry at the given index. The entry's
 * value is shown as gray text next to a mirrored chevron, and a divider follows the row. Tapping
 * the row clears the previous command choice in the shared ui state. It then stores this entry's
 * key and the matching text from the Gt303 command table, and asks the view model to toggle the
 * command bottom sheet.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.utils.extension.mirrorReverse

/**
 * items holds pairs of command key and display text. uiState is read when the row is tapped, so
 * each tap writes into the current DevicesOptionUiState.
 */
class CommandDeviceScreenItemLambda(
    private val items: List<Map.Entry<String, String>>,
    private val context: Context,
    private val viewModel: DevicesOptionViewModel,
    private val uiState: State<DevicesOptionUiState>
) {

    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // index must lie within items or the lookup throws; key identifies the command, and value
        // is only displayed.
        val item = items[index]
        val key = item.key
        val value = item.value

        Row(modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = null
                ) {
                    // Clearing the time, button text, sending method and sub-type first stops an
                    // earlier command's choices from carrying over to this one.
                    uiState.value.commandTimePosition.value = ""
                    uiState.value.commandButtonText.value = ""
                    uiState.value.commandSendingMethod.value = ""
                    uiState.value.commandSubTypeValue.value = ""
                    uiState.value.commandSubTypeKey.value = ""
                    // Map keys are unique, so at most one entry matches; if none does, toString on
                    // null stores the text "null".
                    uiState.value.commandTypeValue.value =
                        AppListDevices.commandTypeGt303(context).filter { it.key == key }.values
                            .firstOrNull().toString()
                    uiState.value.commandTypeKey.value = key
                    // Called last, so the type key and value are already set when the sheet is
                    // toggled.
                    viewModel.toggleCommandBottomSheet("test")
                }
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = value,
                    style = MaterialTheme.typography.titleSmall,
                    color = Color.Gray
                )
                Spacer(modifier = Modifier.width(5.dp))
            }
            Icon(
                imageVector = Icons.Rounded.ChevronLeft,
                contentDescription = "contentDescription",
                modifier = Modifier
                    .size(18.dp)
                    .mirrorReverse(),
                tint = Color.Gray
            )
        }
        Divider(
            thickness = 0.5.dp,
            color = Color.Gray,
            modifier = Modifier.padding(
                start = 10.dp,
                end = 10.dp,
                top = 3.dp,
                bottom = 12.dp
            ),
        )
    }
}
