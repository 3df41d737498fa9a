package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor

/**
 * newLabel and addIcon are plain content slots. emptyListItem and loadingItem take a LazyItemScope, so
 * they are used as lazy list items.
 */
internal object ComposableSingletonsShareDeviceScreenKt {

    internal val newLabel: @Composable () -> Unit = { NewLabel() }

    internal val addIcon: @Composable () -> Unit = { AddIcon() }

    internal val emptyListItem: @Composable LazyItemScope.() -> Unit = { EmptyListLabel() }

    internal val loadingItem: @Composable LazyItemScope.() -> Unit = { LoadingSpinner() }

    /**
     * Bold white label for newLabel. It uses a fixed 16 sp size, not the theme typography that the
     * other screens' labels use.
     */
    @Composable
    fun NewLabel() {
        Text(stringResource(R.string._new), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * Icon-only body. "Add" is the content description given to accessibility services, not visible
     * text.
     */
    @Composable
    fun AddIcon() {
        Icon(Icons.Outlined.Add, "Add", tint = Color.White)
    }

    /**
     * Empty-list placeholder item. It uses a gray 16 sp label and never reads itemScope.
     */
    @Composable
    fun EmptyListLabel() {
        Text(stringResource(R.string.empty_list), color = Color.Gray, fontSize = 16.sp)
    }

    /**
     * Loading item: a 25 dp spinner inside 20 dp padding, so it takes 65 dp on each side.
     */
    @Composable
    fun LoadingSpinner() {
        // The color is passed by position as the second argument.
        CircularProgressIndicator(Modifier.padding(20.dp).size(25.dp), appSecondaryLightColor)
    }
}
