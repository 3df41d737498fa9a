/*
 * Fills a lazy list with a device's command entries, picking the entry map from substrings of
 * deviceType. The class is itself a function of LazyListScope. invoke reads a command map from
 * AppListDevices using the context, turns its entries into an indexed list and emits one list item
 * per entry. GT303 rows are built by CommandDeviceScreenItemLambda, while GT06 rows are laid out
 * here and send taps to CommandDeviceScreenSendLambda with the view model and uiState.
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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

internal class CommandDeviceLazyContent(
  private val deviceType: String,
  private val context: Context,
  private val viewModel: DevicesOptionViewModel,
  private val uiState: State<DevicesOptionUiState>,
) : (LazyListScope) -> Unit {
  override fun invoke(list: LazyListScope) {
    // These are case-sensitive substring checks tested in order, so a type containing both "coban"
    // and "concox" gets the GT303 list. Any other type gets only the empty-list item and the end
    // spacer.
    if (deviceType.contains("coban")) {
      // Entries become a List so rows can be read by position. An empty map gives zero rows but
      // still takes this branch, not the empty-list item.
      val items = AppListDevices.commandTypeGt303(context).entries.toList()
      // With key = null the list keys rows by their position.
      list.items(
          count = items.size,
          key = null,
          contentType = CommandDeviceScreenItemTypeLambda(items),
          itemContent = { index -> CommandDeviceScreenItemLambda(items, context, viewModel, uiState)(this, index) })
    } else if (deviceType.contains("concox") || deviceType.contains("gs10g")) {
      val items = AppListDevices.commandTypeGt06(context).entries.toList()
      list.items(
          count = items.size,
          key = null,
          contentType = NullItemContentType(items)) { index ->
            val data = items[index]
            // The key picks the command's form; the value is only the shown label.
            val value = data.key
            val name = data.value
            // Each row is a full-width tap target with no ripple, since indication is null. Its
            // interaction source is remembered per row so it survives recomposition.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            // Opens the entry's form, as the GT303 rows do.
                            onClick = CommandDeviceScreenSendLambda(context, value, viewModel, uiState))
                        .padding(8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                  Row(
                      horizontalArrangement = Arrangement.Start,
                      verticalAlignment = Alignment.Top) {
                        // Numbering starts at 1, so index 0 shows as "1- " followed by the label.
                        Text(
                            text = "${index.plus(1)}- $name",
                            color = Color.Gray,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                      }
                  Icon(
                      imageVector = Icons.Rounded.ChevronLeft,
                      contentDescription = "contentDescription",
                      modifier = Modifier.size(18.dp).mirrorReverse(),
                      tint = Color.Gray)
                }
            // The divider sits inside the same list item as its row, so the two scroll and
            // recompose together.
            Divider(
                modifier = Modifier.padding(start = 10.dp, top = 4.dp, end = 10.dp, bottom = 12.dp),
                thickness = 0.5.dp,
                color = Color.Gray,
            )
          }
    } else {
      list.item(content = ComposableSingletonsCommandDeviceScreen.emptyListItem)
    }
    // This runs after every branch, including the empty case, so the list ends with this spacer in
    // every case.
    list.item(content = ComposableSingletonsCommandDeviceScreen.listEndSpacer)
  }
}
