/*
 * Draws the cancel and submit buttons of the mobile-number dialog in one full-width row. Cancel
 * runs closeClick through a remembered MobileNumberCloseClick. Submit passes the number holder,
 * device model, UI state, view model, context and dialog flag to MobileNumberSubmit, which checks
 * the number before saving it. The two buttons share the width equally, with a 5dp gap.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

import kotlin.jvm.internal.Ref

class MobileNumberDialogButtonRow(
    private val closeClick: () -> Unit,
    private val mobileNumber: Ref.ObjectRef<MutableState<String>>,
    private val deviceModel: DevicesData?,
    private val uiState: DevicesOptionUiState,
    private val viewModel: DevicesOptionViewModel,
    private val context: Context,
    private val openDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            AppButton(
                onClick = remember(closeClick) {
                    MobileNumberCloseClick(closeClick)
                },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiGrayColor,
                ),
                content = ConfigurationDeviceScreenLambdas.cancelLabelSecond
            )
            Spacer(modifier = Modifier.width(5.dp))
            // This handler is created again on each recomposition, so it always carries the
            // current device model, UI state and dialog flag.
            AppButton(
                onClick = MobileNumberSubmit(
                    mobileNumber,
                    deviceModel,
                    uiState,
                    viewModel,
                    context,
                    openDialog
                ),
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiPrimaryColor,
                ),
                content = ConfigurationDeviceScreenLambdas.submitLabel
            )
        }
    }

}
