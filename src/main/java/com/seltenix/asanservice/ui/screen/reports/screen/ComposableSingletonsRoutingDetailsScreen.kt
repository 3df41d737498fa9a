/*
 * Holds composable lambdas as fields of a singleton object, so each is built once when the object
 * initializes and every read returns the same reference.
 */
package com.seltenix.asanservice.ui.screen.reports.screen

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

internal object ComposableSingletonsRoutingDetailsScreen {

    /**
     * Draws nothing, giving a fixed no-op content slot.
     */
    val emptyContent: @Composable () -> Unit = {

    }

    /**
     * Adds 100 dp of blank vertical space inside a lazy list item.
     */
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(100.dp))
    }

    /**
     * Resolves the empty_list string at composition time and shows it in gray 16 sp text.
     */
    val emptyListText: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.empty_list),
            color = Color.Gray,
            fontSize = 16.sp
        )
    }

    /**
     * The 20 dp padding is applied outside the 25 dp size, so the spinner takes 65 dp each way.
     */
    val loadingIndicator: @Composable LazyItemScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.Companion
                .padding(20.dp)
                .size(25.dp),
            color = appNewUiPrimaryColor
        )
    }


}
