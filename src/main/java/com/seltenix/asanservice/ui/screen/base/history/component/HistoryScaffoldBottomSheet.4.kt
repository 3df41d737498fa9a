package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.DateAndTimePickerComponent
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2

@Composable
private fun EndTimeSelected(
    state: HistoryScreenUiState,
    model: HistoryScreenViewModel
) {
    val endTimeSelected by remember { mutableStateOf(state.toDate) }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Clipping to a 20dp rounded shape also rounds the picker's own background.
        Box(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The picker reads state.toDate rather than a local copy, so the shown date always
            // follows the UI state and changes only after the view model updates it.
            DateAndTimePickerComponent(
                date = state.toDate,
                electricityColor = Color.Gray,
                waterColor = Color.Gray,
                gasColor = appNewUiGrayColor2,
                defaultColor = Color.Gray,
                titlePicker = stringResource(id = R.string.to_date)
            ) {
                // Every picked date goes to the view model; this composable keeps none of its own.
                model.fillToDate(it)
            }
        }
    }
}
