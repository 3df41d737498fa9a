/*
 * Lays out the reset-password dialog's cancel and confirm buttons in one full-width row. Each
 * button has a callback object that closes the dialog by writing false to the shared openDialog
 * state. Only the confirm path reaches the view model, which it asks to reset the password of the
 * user given by idUser.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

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
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Row holding the dismiss and confirm buttons of the reset-password
 * dialog.
 *
 * The dismiss button closes the dialog without side effects.
 */
@Composable
internal fun ResetPasswordButtons(
    openDialog: MutableState<Boolean>,
    viewModel: UserActivityViewModel,
    idUser: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The dismiss callback is remembered with openDialog as its key, so one instance survives
        // recompositions until a different state object is passed in.
        AppButton(
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(appNewUiGrayColor),
            content = `ComposableSingletons$UserDetailScreenKt`.resetPasswordCancelLabel,
            onClick = remember(openDialog) { ResetPasswordDismiss(openDialog) },
        )
        Spacer(Modifier.width(5.dp))
        // This callback is rebuilt on each recomposition, so it holds the current viewModel and
        // idUser. Both buttons have weight 1 and share the width beside the 5 dp spacer equally.
        AppButton(
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(appNewUiPrimaryColor),
            content = `ComposableSingletons$UserDetailScreenKt`.resetPasswordRegisterLabel,
            onClick = ResetPasswordConfirm(viewModel, idUser, openDialog),
        )
    }
}
