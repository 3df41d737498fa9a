/*
 * Provides fixed composable content for the users list screen: a bold white label and a white add
 * icon as plain slots, plus three lazy-list items for bottom space, an empty-list message and a
 * loading spinner. The texts use the material3 Text, while the spinner comes from the older
 * material library and is tinted with the app's primary color.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * listBottomSpacer, emptyListText and loadingIndicator take a LazyItemScope receiver so they can
 * be used as list items. addNewUserLabel and addIcon are plain slot content.
 */
object `ComposableSingletons$UsersScreenKt` {
    internal val addNewUserLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.add_new_user), color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
    }

    /**
     * The contentDescription is a fixed literal, not a string resource, so unlike the other texts
     * it is not localized.
     */
    internal val addIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.Add, contentDescription = "Add", tint = Color.White)
    }

    /**
     * Adds 80 dp of empty height, 20 dp more than the list spacer on the user detail screen.
     */
    internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }

    /**
     * Size and color are fixed at 16 sp and gray rather than taken from the theme typography.
     */
    internal val emptyListText: @Composable LazyItemScope.() -> Unit = {
        Text(text = stringResource(R.string.empty_list), fontSize = 16.sp, color = Color.Gray)
    }

    /**
     * Padding is applied before size, so the 25 dp indicator sits in a 65 dp square (20 + 25 +
     * 20).
     */
    internal val loadingIndicator: @Composable LazyItemScope.() -> Unit = {
        CircularProgressIndicator(modifier = Modifier.padding(20.dp).size(25.dp), color = appNewUiPrimaryColor)
    }
}
