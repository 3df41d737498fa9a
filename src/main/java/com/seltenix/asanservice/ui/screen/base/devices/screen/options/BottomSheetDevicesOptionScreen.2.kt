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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appFontFamily
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

// Charge wallet section: the amount field and its cancel and confirm buttons.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun ChargeWallet(
    model: DevicesOptionViewModel,
    state: DevicesOptionUiState,
    data: DevicesData,
) {
    // The keyboard controller and context are read here, during composition, because the button
    // click handlers run outside it and cannot read composition locals themselves. The controller
    // may be null.
    val focus = LocalSoftwareKeyboardController.current
    val context = LocalContext.current

    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 12.dp,
                    vertical = 2.dp
                )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                // The background already draws the rounded shape; the clip after it keeps the text
                // field's own drawing inside those corners. The 56dp height includes the 10dp side
                // padding.
                Box(
                    modifier = Modifier
                        .background(Color(0xFFEEEEEE), roundedCorner20Dp)
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Every edit is written straight back into state.amountOfCharge, the same
                    // state the field shows, so the confirm action reads exactly what was typed.
                    AppPrimaryBasicTextField(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = state.amountOfCharge,
                        singleLine = true,
                        keyboardType = KeyboardType.Number,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        hint = stringResource(id = R.string.unit),
                        enabled = true,
                        onValueChange = { chargeUnit ->
                            state.amountOfCharge.value = chargeUnit
                        }
                    )
                }
            }
        }

        // The button row is always laid out left to right.
        CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
            // Both buttons take weight 1f, so together they use all the width left after the 15dp
            // side paddings and the 5dp spacer. On a 360dp-wide row each button gets (360 - 30 -
            // 5) / 2 = 162.5dp. SpaceBetween then has no leftover space to spread.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 22.dp,
                        bottom = 10.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Because the row is forced left to right, back is always on the left and confirm
                // on the right, in any locale.
                AppButton(
                    modifier = Modifier
                        .weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiGrayColor
                    ),
                    content = {
                        Text(
                            text = stringResource(id = R.string.back),
                            textAlign = TextAlign.Center,
                            fontFamily = appFontFamily,
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                        )
                    },
                    onAction = {
                        onChargeWalletCancel(
                            focus = focus,
                            model = model
                        )
                    }
                )

                // This spacer is the only gap between the two buttons.
                Spacer(modifier = Modifier.width(5.dp))

                AppButton(
                    modifier = Modifier
                        .weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appNewUiPrimaryColor
                    ),
                    content = {
                        Text(
                            text = stringResource(id = R.string.confirm),
                            textAlign = TextAlign.Center,
                            fontFamily = appFontFamily,
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                        )
                    },
                    onAction = {
                        onChargeWalletConfirm(
                            focus = focus,
                            model = model,
                            context = context
                        )
                    }
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
    }
}
