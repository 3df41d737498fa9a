package com.seltenix.asanservice.ui.screen.base.history.component

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenUiState
import com.seltenix.asanservice.ui.screen.base.history.HistoryScreenViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * Fixed-size card for the secondary bottom sheet; the body content comes from
 * SecondaryBottomSheetCardBody.
 */
@Composable
fun SecondaryBottomSheetCardItem(
    uiState: HistoryScreenUiState,
    viewModel: HistoryScreenViewModel,
) {
    // Padding comes before width, so the card stays 140dp and each item takes 150dp, leaving 10dp
    // between neighbours.
    Card(
        modifier = Modifier
            .padding(vertical = 0.dp, horizontal = 5.dp)
            .width(140.dp)
            .height(90.dp),
        shape = roundedCorner20Dp,
        colors = CardDefaults.cardColors(
            containerColor = appNewUiGrayColor2,
        )
    ) {
        SecondaryBottomSheetCardBody(uiState, viewModel)
    }
}
