/*
 * Handles the submit click of the mobile-number dialog. If the number is not exactly 11 characters
 * long, it shows a snackbar. Otherwise it stores the number in the device model and the UI state's
 * SIM field, then asks the view model to edit the device. It passes MobileNumberDismiss so the
 * dialog closes only on success.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import android.content.Context

import androidx.compose.runtime.MutableState

import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel

import kotlin.jvm.internal.Ref

class MobileNumberSubmit(
    private val mobileNumber: Ref.ObjectRef<MutableState<String>>,
    private val deviceModel: DevicesData?,
    private val uiState: DevicesOptionUiState,
    private val viewModel: DevicesOptionViewModel,
    private val context: Context,
    private val openDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // A valid mobile number has exactly 11 characters
        if (mobileNumber.element.value.length != 11) {
            val message = context.getString(R.string.invalid_mobile_number)
            // For example, a 10-character entry lands here, and the dialog stays open because
            // openDialog is not changed.
            viewModel.showSnackBar("-1", message)
        } else {
            // If deviceModel is null, the safe call skips this assignment, but the UI state still
            // updates and editDevices still receives null.
            deviceModel?.mobile = mobileNumber.element.value
            uiState.deviceSimCart.value = mobileNumber.element.value
            viewModel.editDevices(true, deviceModel, MobileNumberDismiss(openDialog))
        }
    }
}
