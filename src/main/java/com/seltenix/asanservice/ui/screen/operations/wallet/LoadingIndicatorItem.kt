/*
 * Shows a spinning progress circle with no set progress, in the primary color, as a lazy list
 * item.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

@Composable
internal fun LazyItemScope.LoadingIndicatorItem() {
    // Padding is applied before size, so the 25 dp circle sits inside 20 dp on each side and the
    // item takes 65 dp square.
    CircularProgressIndicator(
        modifier = Modifier
            .padding(20.dp)
            .size(25.dp),
        color = appNewUiPrimaryColor
    )
}
