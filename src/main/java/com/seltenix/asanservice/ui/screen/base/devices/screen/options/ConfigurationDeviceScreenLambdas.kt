/*
 * Holds ready-made composable lambdas for labels, spacers and a spinner, to be passed as content
 * slots. Each is a val in a Kotlin object, so it is built once and the same instance is handed out
 * every time. A receiving composable therefore sees an unchanged parameter across recompositions.
 * The last two take a LazyItemScope receiver, and the rest fit plain composable slots.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor

object ConfigurationDeviceScreenLambdas {

    /**
     * Adds a fixed 80 dp gap. plainSpacerSecond draws the same gap but is a separate instance, so
     * the two references are not equal.
     */
    val plainSpacer =  @Composable {
        Spacer(modifier = Modifier.height(80.dp))
    }
    val plainSpacerSecond =@Composable {
        Spacer(modifier = Modifier.height(80.dp))
    }
    /**
     * stringResource resolves the text on each composition, so it follows the current locale. The
     * cancel labels use the primary color, while the start and submit labels are white.
     */
    val cancelLabel =  @Composable {
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    val configurationStartLabel =@Composable {
        AppText(
            text = stringResource(R.string.configuration_start),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    val cancelLabelSecond =    @Composable {
        AppText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.padding(vertical = 7.dp),
            color = appNewUiPrimaryColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    val submitLabel =     @Composable {
        AppText(
            text = stringResource(R.string.submit),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    /**
     * Because of the LazyItemScope receiver, this can be passed straight as the content of a
     * lazy-list item.
     */
    val spacerBelow: @Composable LazyItemScope.() -> Unit =    {
        Spacer(modifier = Modifier.height(80.dp))
    }
    /**
     * The 25 dp spinner sits inside 20 dp padding on every side, so it takes 65 dp each way.
     */
    val progressIndicator: @Composable LazyItemScope.() -> Unit =  {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(20.dp)
                .size(25.dp),
            color = appSecondaryLightColor
        )
    }
}
