/*
 * Holds two composable lambdas, an 80 dp lazy-list spacer and a cancel label, as single
 * object-held instances. They are distinct from the identically drawn ones in
 * ConfigurationDeviceScreenLambdas, so references from the two objects never compare equal.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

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

object EditDeviceScreenLambdas{
    /**
     * The LazyItemScope receiver makes this usable only as lazy-list item content.
     */
    val spacerBelow: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }
    val cancelLabel = @Composable {
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
