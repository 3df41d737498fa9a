/*
 * Lays out the change-price dialog's two action buttons side by side and gives each one a callback
 * object. Both callbacks close the dialog by writing false to the shared openDialog state. Only
 * the confirm path first sends the typed price to the view model, through ChangePriceConfirm.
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
 * Row holding the dismiss and confirm buttons of the change-price dialog.
 */
@Composable
internal fun ChangePriceButtons(
    openDialog: MutableState<Boolean>,
    viewModel: UserActivityViewModel,
    idUser: String,
    price: MutableState<String>,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both buttons have weight 1, so they split the width left after the 5 dp spacer equally;
        // a 305 dp row gives each button 150 dp. The dismiss callback is remembered with
        // openDialog as its key, so recompositions reuse one instance.
        AppButton(
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(appNewUiGrayColor),
            content = `ComposableSingletons$UserDetailScreenKt`.changePriceCancelLabel,
            onClick = remember(openDialog) { ChangePriceDismiss(openDialog) },
        )
        Spacer(Modifier.width(5.dp))
        // This callback is not remembered, so a new ChangePriceConfirm is built on each
        // recomposition with the current arguments.
        AppButton(
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(appNewUiPrimaryColor),
            content = `ComposableSingletons$UserDetailScreenKt`.changePriceRegisterLabel,
            onClick = ChangePriceConfirm(viewModel, idUser, price, openDialog),
        )
    }
}
