package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.seltenix.asanservice.R

/**
 * The fixed items of the command list (CommandDeviceLazyContent), created once.
 */
@Suppress("ktlint:standard:property-naming")
public object ComposableSingletonsCommandDeviceScreen {
    /**
     * Shown instead of the commands for a device type with no command list.
     */
    @JvmField
    public var emptyListItem: @Composable (LazyItemScope.() -> Unit) =
        @Composable {
            NoResultPage(R.drawable.hd_icon, stringResource(R.string.empty_list))
        }

    /**
     * Ends the list, so its last row clears the screen's bottom edge.
     */
    @JvmField
    public var listEndSpacer: @Composable (LazyItemScope.() -> Unit) =
        @Composable {
            Spacer(modifier = Modifier.height(80.dp))
        }
}
