/*
 * Lays out the two buttons of a confirmation dialog side by side. The grey cancel button only
 * hides the dialog, and the primary confirm button asks the view model to transfer the user with
 * the given id and then hides it. Both buttons work through the boolean dialog state passed in,
 * which the caller owns and reads to decide whether the dialog is shown.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

class TransferUserButtons(
    private val openDialog: MutableState<Boolean>,
    private val viewModel: UserActivityViewModel,
    private val idUser: String
) {

    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // One weight modifier is shared by both buttons, so each takes half of the width left
            // after the 5 dp spacer. Weight is only available inside the Row scope, which is why
            // it is built here.
            val modifier = Modifier.weight(1f)

            AppButton(
                modifier = modifier,
                colors = ButtonDefaults.buttonColors(appNewUiGrayColor),
                // Cancel only closes the dialog; the handler is kept across recompositions
                onClick = remember(openDialog) { { openDialog.value = false } },
                content = { Text(text = "لغو") }
            )
            Spacer(modifier = Modifier.width(5.dp))
            // The transfer call is made first and the dialog is closed as soon as it returns,
            // without checking any result.
            AppButton(
                modifier = modifier,
                colors = ButtonDefaults.buttonColors(appNewUiPrimaryColor),
                onClick = {
                    viewModel.subUserTransfer(idUser)
                    openDialog.value = false
                },
                content = { Text(text = "بله") }
            )
        }
    }
}
