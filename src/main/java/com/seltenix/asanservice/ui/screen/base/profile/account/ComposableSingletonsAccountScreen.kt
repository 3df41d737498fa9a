/*
 * Holds reusable composable lambdas for the account screen: one lazy-list spacer and four cancel
 * labels with the same content. Each label reads the cancel string resource at composition, so the
 * text follows the current locale, and draws it in bodyMedium with the primary color. Being
 * top-level vals, each lambda is created once and shared by every caller.
 */
package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

// Lazy list item that only adds vertical spacing.
internal val verticalSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(12.dp))
}

/**
 * The 7dp vertical padding adds 14dp to the text height, so the label's space grows by that much.
 * It takes no modifier, so the caller cannot change that padding.
 */
internal val changeMobileNumberCancelLabel: @Composable () -> Unit = {
    AppText(
        text = stringResource(R.string.cancel),
        modifier = Modifier.padding(vertical = 7.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = appNewUiPrimaryColor,
    )
}

/**
 * Same content as changeMobileNumberCancelLabel but a separate value, so edits to one never reach
 * the others; change changeMobileNumberCancelLabel and lambda3 through lambda5 together to keep the
 * cancel labels matching.
 */
internal val lambda3: @Composable () -> Unit = {
    AppText(
        text = stringResource(R.string.cancel),
        modifier = Modifier.padding(vertical = 7.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = appNewUiPrimaryColor,
    )
}

/**
 * A distinct lambda instance, so a reference comparison with the other labels is false.
 */
internal val lambda4: @Composable () -> Unit = {
    AppText(
        text = stringResource(R.string.cancel),
        modifier = Modifier.padding(vertical = 7.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = appNewUiPrimaryColor,
    )
}

/**
 * Also a separate instance; keep its text, padding, style and color in step with the other labels.
 */
internal val lambda5: @Composable () -> Unit = {
    AppText(
        text = stringResource(R.string.cancel),
        modifier = Modifier.padding(vertical = 7.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = appNewUiPrimaryColor,
    )
}
