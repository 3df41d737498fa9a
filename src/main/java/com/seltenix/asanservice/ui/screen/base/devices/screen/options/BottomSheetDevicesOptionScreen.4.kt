package com.seltenix.asanservice.ui.screen.base.devices.screen.options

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.DateAndTimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.AppTypography
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * The value is used for the start and end padding of the button row, giving 15dp on each side.
 */
private const val LAZY_COLUMN_PADDING_VALUE = 15

// Form for editing a shared device: location name, share date, and cancel / confirm buttons.
@Composable
private fun EditShareDevice(
    viewModel: DevicesOptionViewModel, uiState: DevicesOptionUiState, deviceModel: DevicesData,
) {

    val keyboardController = LocalSoftwareKeyboardController.current
    // The keyboard state is read as a delegated state, so the Column recomposes and its bottom
    // padding changes each time the keyboard opens or closes.
    val keyboardState by keyboardAsState()


    // The 220dp padding applies only while the state's name is exactly "Opened". Renaming that
    // state value would drop the padding without any compile error.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // leave room for the on-screen keyboard while it is open
            .padding(bottom = if (keyboardState.name == "Opened") 220.dp else 0.dp)
        ,
    ) {

        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                // The background is drawn with the same rounded shape it is clipped to, so the
                // grey fill follows the 20dp corners.
                Box(
                    modifier = Modifier
                        .background(Color(0xFFEEEEEE), roundedCorner20Dp)
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp)
                    ,
                    contentAlignment = Alignment.CenterStart
                ) {
                    AppPrimaryBasicTextField(
                        modifier= Modifier.fillMaxWidth(),
                        value = uiState.nameEditShareLocation,
                        singleLine = true,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(), cursorBrush = SolidColor(appPrimaryLightColor),
                        placeholder = stringResource(id = R.string.share_location_name),
                        enabled = true,
                    ) {

                        // Each keystroke writes straight into the mutable state held by uiState,
                        // so the field shows exactly what is stored. Nothing is buffered locally
                        // in this composable.
                        uiState.nameEditShareLocation.value = it

                    }

                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
               // Clipping happens before the background, so the grey fill is confined to the 20dp
               // rounded corners.
               Box(
                   modifier = Modifier
                       .padding(vertical = 2.dp)
                       .clip(RoundedCornerShape(20.dp))
                       .background(Color(0xFFEEEEEE))
                   ,
                   contentAlignment = Alignment.TopStart
                   ){

                   DateAndTimePickerComponent(
                       date = uiState.dateEditShareLocation.value,
                       placeHolderColor = Color.Gray,
                       backgroundColor = Color(0xFFEEEEEE),
                       textColor = Color.Black,
                       label = stringResource(id = R.string.date),
                   ){
                       // The picked value replaces the shared date state right away. Confirm does
                       // not copy it again.
                       uiState.dateEditShareLocation.value = it
                   }
                }

            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {

            // The button row is laid out under the direction provided for "en", so under a
            // right-to-left app language the order stays Cancel on the left and OK on the right.
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")){

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = LAZY_COLUMN_PADDING_VALUE.dp,
                        end = LAZY_COLUMN_PADDING_VALUE.dp,
                        top = 22.dp,
                        bottom = 10.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                // Both buttons take weight 1f, so they split the row's width equally after the
                // 15dp side paddings and the 5dp spacer.
                AppButton(
                    modifier = Modifier
                        .weight(1f)
                    ,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiGrayColor
                    ),
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 0.dp, horizontal = 0.dp)
                            ,
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            AppText(
                                text = stringResource(R.string.cancel_button_title),
                                style = AppTypography.titleMedium.copy(
                                    color = appNewUiPrimaryColor,
                                    fontWeight = FontWeight.W500
                                )
                            )
                        }
                    }
                ) {
                   // Cancel only dismisses the sheet. The name and date typed into uiState are not
                   // reset in this code, so they persist.
                   viewModel.dismissBottomSheet()
                }


                Spacer(modifier = Modifier.width(5.dp))

                AppButton(
                    modifier = Modifier
                        .weight(1f)
                    ,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiPrimaryColor
                    ),
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 0.dp, horizontal = 0.dp)
                            ,
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            AppText(
                                text = stringResource(R.string.ok_button_title),
                                style = AppTypography.titleMedium.copy(
                                    color = Color.White,
                                    fontWeight = FontWeight.W500
                                )
                            )
                        }
                    }
                ) {

                    // The keyboard is hidden before the update so the keyboard-driven bottom
                    // padding collapses. The controller can be null when no keyboard service is
                    // available, hence the safe call.
                    keyboardController?.hide()

                    // Only deviceModel is passed here. The edited name and date are not handed
                    // over; they were already written into uiState as the user typed.
                    viewModel.updateDevice(deviceData = deviceModel)

                }
            }
            }
        }
    }
}
