/*
 * Builds the notification filter panel as a lazy list: four filter items in a fixed order, a row
 * with two buttons, then a footer. Each filter item is drawn from the same uiState. The map
 * button's handler gets the shared showMapBottomSheet flag, the view model and the screen type.
 * The clear button's handler gets only the view model.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor

/**
 * Because it implements (LazyListScope) -> Unit, an instance can be passed wherever a lazy column
 * expects its content lambda. The four constructor values are fixed for the life of the instance.
 */
internal class FilterBodyNotificationsLazyContent(
    private val uiState: CommunicationUiState,
    private val showMapBottomSheet: MutableState<Boolean>,
    private val viewModel: CommunicationViewModel,
    private val typeOfScreen: String
) : (LazyListScope) -> Unit {
    /**
     * Each lazyColumn.item call adds one separate lazy entry. The order of these calls sets the
     * order of the entries on screen.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            deviceFilterItem(uiState = uiState)
        }
        lazyColumn.item {
            readStatusFilterItem(uiState = uiState)
        }
        lazyColumn.item {
            alertTypeFilterItem(uiState = uiState)
        }
        lazyColumn.item {
            dateRangeFilterItem(uiState = uiState)
        }
        // The 20 dp spacer and the button row share one entry, so they always scroll together as a
        // unit.
        lazyColumn.item {
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight 1f, so they split the row width left after the 10 dp
                // spacer equally.
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    label = { filterBodyMapButtonLabel() },
                    onClick = filterMapClick(
                        showMapBottomSheet = showMapBottomSheet,
                        viewModel = viewModel,
                        typeOfScreen = typeOfScreen
                    )
                )
                Spacer(modifier = Modifier.width(10.dp))
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    label = { filterBodyClearButtonLabel() },
                    colors = ButtonDefaults.buttonColors(appNewUiGrayColor),
                    onClick = filterClearClick(
                        viewModel = viewModel
                    )
                )
            }
        }
        // The footer is added last, so it always sits below the buttons.
        lazyColumn.item {
            filterBodyFooter()
        }
    }
}
