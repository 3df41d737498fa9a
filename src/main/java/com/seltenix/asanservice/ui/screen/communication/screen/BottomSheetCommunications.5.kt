package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FilterBodyNotifications(
    typeOfScreen : String,
    showMapBottomSheet: MutableState<Boolean>,
    viewModel : CommunicationViewModel,
    uiState :CommunicationUiState
) {
    // With partial expansion skipped, the sheet has only fully expanded and hidden states, so it
    // opens at full height instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Dismissing only sets the shared flag to false. The transparent scrim leaves the screen
    // behind undimmed.
    ModalBottomSheet(
        onDismissRequest = {
            showMapBottomSheet.value = false
        },
        sheetState = sheetState ,

        tonalElevation = 4.dp,
        containerColor = Color.White,
        scrimColor = Color.Transparent,

        ){
        val isKeyboardOpen by keyboardAsState()
        val bottomSheetWidth = LocalConfiguration.current.screenHeightDp.dp / 2

        Box (modifier = Modifier.wrapContentHeight(),
            contentAlignment =  Alignment.TopStart){

        Column (verticalArrangement = Arrangement.Top ,
            horizontalAlignment = Alignment.Start
            ){

                // The item list is built from the current uiState and typeOfScreen, and handed the
                // same flag and view model.
                val body : LazyListScope.() -> Unit = filterBodyNotificationsItems(
                    uiState ,showMapBottomSheet,viewModel,typeOfScreen
                )
                LazyColumn(content = body)
            }

        }
    }
}
