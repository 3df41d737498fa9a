/*
 * Callback that stores the result of generateRandomNumberWithSixDigit as a string in the UI
 * state's generatePassword, then sets openDialog true and tuenOn false.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import androidx.compose.runtime.MutableState

import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState
import com.seltenix.asanservice.utils.generator.GenerateNumber

import kotlin.jvm.internal.Ref

class GeneratePasswordAction(
    private val uiState: DevicesFragmentUiState,
    private val openDialog: Ref.ObjectRef<MutableState<Boolean>>,
    private val tuenOn: Ref.ObjectRef<MutableState<Boolean>>,
) : () -> Unit {
    override fun invoke() {
        uiState.generatePassword.value = GenerateNumber.generateRandomNumberWithSixDigit()
            .toString()
        // The password is written first, so it is already set when openDialog becomes true.
        openDialog.element.value = true
        tuenOn.element.value = false
    }
}
