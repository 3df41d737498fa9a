/*
 * Defines four fixed label composables for bottom-sheet buttons. Each one draws a single string
 * resource through AppText, with 7 dp vertical padding and the bodyMedium style. The values are
 * lambdas held in an object, so every reference returns the same instance. They read string
 * resources and MaterialTheme when they are invoked, so they can run only inside a composition.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

object `ComposableSingletons$BottomSheetUsersScreenKt` {
    /**
     * This label uses the primary color, while searchLabel and addUserRegisterLabel use white
     * text, which shows only on a colored background.
     */
    internal val clearFilterLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.clear_filter), modifier = Modifier.padding(vertical = 7.dp), color = appNewUiPrimaryColor, style = MaterialTheme.typography.bodyMedium)
    }

    /**
     * White text, like addUserRegisterLabel. It shares the same padding and style as the other
     * three, so a padding change must be copied into each one to keep the labels aligned.
     */
    internal val searchLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.search), modifier = Modifier.padding(vertical = 7.dp), color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }

    /**
     * Matches addUserRegisterLabel in padding and style and differs only in its string and its
     * primary color.
     */
    internal val addUserCancelLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.cancel), modifier = Modifier.padding(vertical = 7.dp), color = appNewUiPrimaryColor, style = MaterialTheme.typography.bodyMedium)
    }

    internal val addUserRegisterLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.register), modifier = Modifier.padding(vertical = 7.dp), color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }
}
