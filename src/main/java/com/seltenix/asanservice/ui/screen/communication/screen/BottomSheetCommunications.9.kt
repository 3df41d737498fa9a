package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.AppNewUiGrayColor
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.RoundedCorner20Dp
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * Bottom sheet that asks the user to confirm deleting a message; it holds a title,
 * an explanatory text and a confirm and a cancel button.
 */
@Composable
fun DeleteBottomSheet(
    typeOfScreen: String,
    showMapBottomSheet: MutableState<Boolean>,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
    callBack: () -> Unit,
) {
    // The sheet opens straight to full height with no half-height stop, which suits its short
    // content.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)

    // Swiping the sheet down or tapping outside it only clears showMapBottomSheet; nothing is
    // deleted and callBack is not invoked.
    ModalBottomSheet(
        onDismissRequest = { showMapBottomSheet.value = false },
        sheetState = sheetState,
        containerColor = Color.White,
        tonalElevation = 4.dp,
    ) {

            val isKeyboardOpen by keyboardAsState()
            val configuration = LocalConfiguration.current
            val screenHeightDp = configuration.screenHeightDp.dp
            val halfScreenHeight = screenHeightDp / 2

            Box(
                modifier = Modifier
                    .wrapContentHeight(),
            ) {

            // The background and clip share sheetShape, so the white fill and any child drawing
            // stay inside the 20dp rounded top corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.White, shape = sheetShape
                    )
                    .clip(sheetShape),
            ) {

                // Vertical padding is zero because the Spacers below set all vertical gaps: 10dp
                // under the title, 20dp above the buttons and 10dp under them.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                            AppText(
                                "حذف پیام",
                                color = Color.DarkGray,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleLarge)
                            Spacer(modifier = Modifier.height(10.dp))
                            AppText(
                                "آیا میخواهید این پیام را حذف کنید؟",
                                color = Color.Gray,
                                style = MaterialTheme.typography.titleSmall)
                            Spacer(modifier = Modifier.height(20.dp))

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {


                                // Both buttons take weight(1f), so they split the row equally
                                // after the 8dp gap; a 320dp row gives each button (320 - 8) / 2 =
                                // 156dp. This lambda does not hide the sheet itself;
                                // showMapBottomSheet and callBack are handed to deleteButtonClick
                                // along with typeOfScreen and uiState.
                                AppButton(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth(),
                                    colors = ButtonDefaults.buttonColors(containerColor = AppNewUiPrimaryColor),
                                    shape = RoundedCorner20Dp,
                                    content = {
                                        AppText("حذف", color = Color.White)
                                    },
                                    onClick = {
                                        deleteButtonClick(typeOfScreen,viewModel,uiState,showMapBottomSheet,callBack)
                                    },
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                // Cancelling behaves like a dismiss: it only clears
                                // showMapBottomSheet, leaving the message and callBack untouched.
                                AppButton(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth(),
                                    colors = ButtonDefaults.buttonColors(containerColor = AppNewUiGrayColor),
                                    shape = RoundedCorner20Dp,
                                    content = {
                                        AppText("انصراف", color = Color.DarkGray)
                                    },
                                    onClick = {
                                        showMapBottomSheet.value = false
                                    },
                                )
                            }
                            Spacer(modifier = Modifier.height(10.dp))

                }

            }
            }
        }

}
