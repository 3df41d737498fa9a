/*
 * Holds ready-made composable lambdas for the devices bottom sheets: two 80dp list-end spacers and
 * a set of button labels. Each is a val on an object, so it is built once when the object is first
 * used, and a caller passing it as slot content gets the same lambda instance on every
 * recomposition. The values hold no state and do not depend on each other, so they can be read in
 * any order. Most labels are AppText with 7dp vertical padding and bodyMedium; deleteLabel and
 * literalCancelLabel use 5dp and titleMedium, and registerChangesLabel uses Material3 Text with
 * bodyLarge.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor

// Shared, capture-free composable lambdas of the devices bottom sheets.
internal object ComposableSingletonsBottomSheetDevicesScreenKt {

    /**
     * The LazyItemScope receiver means this can only be used as the content of a lazy list item,
     * where it adds 80dp of empty space.
     */
    internal val addDevicesListEndSpacer: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Spacer(modifier = Modifier.height(80.dp))
        }

    /**
     * The text is read through stringResource while composing, so it follows the current resource
     * configuration, such as the locale.
     */
    internal val addDevicesDetailsCancelLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = stringResource(R.string.cancel),
                modifier = Modifier.padding(vertical = 7.dp),
                color = AppNewUiPrimaryColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    /**
     * White text, unlike the primary-colored cancel labels in this object.
     */
    internal val registerOrderLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = stringResource(R.string.register_order),
                modifier = Modifier.padding(vertical = 7.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    /**
     * Same 80dp gap as addDevicesListEndSpacer but a separate value, so changing one height leaves the other as
     * is.
     */
    internal val filterDevicesListEndSpacer: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Spacer(modifier = Modifier.height(80.dp))
        }

    /**
     * Primary color and 7dp padding, the same styling as the cancel labels.
     */
    internal val clearFilterLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = stringResource(R.string.clear_filter),
                modifier = Modifier.padding(vertical = 7.dp),
                color = AppNewUiPrimaryColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    internal val searchLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = stringResource(R.string.search),
                modifier = Modifier.padding(vertical = 7.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    /**
     * Shows a fixed literal rather than a string resource, so the text is the same under every
     * locale, and it uses titleMedium with 5dp padding.
     */
    internal val deleteLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = "حذف",
                modifier = Modifier.padding(vertical = 5.dp),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium,
            )
        }

    /**
     * Literal text like deleteLabel, with the primary color instead of white.
     */
    internal val literalCancelLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = "لغو",
                modifier = Modifier.padding(vertical = 5.dp),
                color = AppNewUiPrimaryColor,
                style = MaterialTheme.typography.titleMedium,
            )
        }

    /**
     * Same content as addDevicesDetailsCancelLabel but a separate value, so a change to one does
     * not reach the other.
     */
    internal val cancelLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = stringResource(R.string.cancel),
                modifier = Modifier.padding(vertical = 7.dp),
                color = AppNewUiPrimaryColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    internal val registerLabel: @Composable () -> Unit =
        @Composable {
            AppText(
                text = stringResource(R.string.register),
                modifier = Modifier.padding(vertical = 7.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    /**
     * The only label here that calls Material3 Text directly instead of AppText, so any styling
     * AppText adds does not apply; it uses bodyLarge with 5dp padding.
     */
    internal val registerChangesLabel: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.register_changes),
                modifier = Modifier.padding(vertical = 5.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
}
