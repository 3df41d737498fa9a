/*
 * Provides fixed composable content for the user detail screen: one lazy-list item that adds blank
 * space, and button labels drawn with AppText. Every label uses 7 dp vertical padding and the
 * bodyMedium style. Cancel labels use the primary color and the rest use white. Each value is
 * created once with the object and reused on every reference. The labels read string resources and
 * MaterialTheme, so they run only inside a composition.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import androidx.compose.foundation.layout.padding

/**
 * resetPasswordCancelLabel, deleteUserCancelLabel and changePriceCancelLabel are identical cancel
 * labels, and resetPasswordRegisterLabel, deleteUserRegisterLabel and changePriceRegisterLabel are
 * identical register labels.
 * They are separate values, so editing one leaves the other copies unchanged.
 */
object `ComposableSingletons$UserDetailScreenKt` {
    /**
     * The LazyItemScope receiver lets this be passed as lazy-list item content. It adds 60 dp of
     * empty height, so it leaves room only when it is placed after the last row.
     */
    internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(60.dp))
    }

    /**
     * White text like the register labels, so it is readable only on a colored button background.
     */
    internal val editInformationLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.edit_information), modifier = Modifier.padding(vertical = 7.dp), color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }

    /**
     * Uses R.string.cancel in the primary color, which sets it apart from the white register label
     * beside it.
     */
    internal val resetPasswordCancelLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.cancel), modifier = Modifier.padding(vertical = 7.dp), color = appNewUiPrimaryColor, style = MaterialTheme.typography.bodyMedium)
    }

    internal val resetPasswordRegisterLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.register), modifier = Modifier.padding(vertical = 7.dp), color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }

    internal val deleteUserCancelLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.cancel), modifier = Modifier.padding(vertical = 7.dp), color = appNewUiPrimaryColor, style = MaterialTheme.typography.bodyMedium)
    }

    /**
     * Shows R.string.register even though its name refers to deleting a user.
     */
    internal val deleteUserRegisterLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.register), modifier = Modifier.padding(vertical = 7.dp), color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }

    internal val changePriceCancelLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.cancel), modifier = Modifier.padding(vertical = 7.dp), color = appNewUiPrimaryColor, style = MaterialTheme.typography.bodyMedium)
    }

    /**
     * Same string, color and padding as the other two register labels.
     */
    internal val changePriceRegisterLabel: @Composable () -> Unit = {
        AppText(text = stringResource(R.string.register), modifier = Modifier.padding(vertical = 7.dp), color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }
}
