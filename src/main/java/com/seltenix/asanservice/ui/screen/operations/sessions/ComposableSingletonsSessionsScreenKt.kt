/*
 * Defines ready-made item bodies for a lazy list. Each has a LazyItemScope receiver, so it can be
 * passed straight to an item call as its content lambda.
 */
package com.seltenix.asanservice.ui.screen.operations.sessions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * A fixed 100 dp vertical gap with no content, giving empty room in the list.
 */
internal val blankSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(100.dp))
}

internal val emptyListMessageItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(
            R.string.empty_list
        ), color = Color.Gray, fontSize = 16.sp
    )
}

/**
 * Padding is applied before size, so the 25 dp spinner sits inside a 65 dp square (20 + 25 + 20).
 */
internal val loadingIndicatorItem: @Composable LazyItemScope.() -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier.padding(20.dp).size(25.dp),
        color = appNewUiPrimaryColor
    )
}
