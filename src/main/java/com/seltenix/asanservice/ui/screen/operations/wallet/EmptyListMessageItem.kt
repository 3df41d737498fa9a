/*
 * Shows the empty-list message as a lazy list item, in gray 16 sp text.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R

@Composable
internal fun LazyItemScope.EmptyListMessageItem() {
    // The fixed 16 sp size ignores the theme's typography but still follows the user's font scale.
    Text(
        text = stringResource(id = R.string.empty_list),
        color = Color.Gray,
        fontSize = 16.sp
    )
}
