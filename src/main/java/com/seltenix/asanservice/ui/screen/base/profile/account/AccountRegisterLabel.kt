/*
 * Renders the content of a register button. While the profile view model reports a loading API
 * status, it shows a small white spinner; otherwise it shows the localized register text in white.
 * The class is itself a composable lambda, so an instance can be passed to any slot typed
 * @Composable () -> Unit.
 */
package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel

internal class AccountRegisterLabel(private val viewModel: ProfileFragmentViewModel) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only the Loading status shows the spinner; every other status, including failures, shows
        // the text.
        if (viewModel.profileApiStatus is ProfileApiStatus.Loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = Color.White
            )
        } else {
            AppText(
                text = stringResource(id = R.string.register),
                modifier = Modifier.padding(vertical = 7.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
