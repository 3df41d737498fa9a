/*
 * Provides four fixed pieces of composable content for a list screen: a bold label, a plus icon,
 * an empty-state message and a loading spinner. Each lambda is created once with the object and
 * reused on every read. The last two take a LazyItemScope receiver, so they can be passed straight
 * in as lazy list item content. The first two have no receiver.
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor

@Suppress("ktlint:standard:property-naming")
public object ComposableSingletonsReminderDeviceScreen {
    /**
     * Uses a fixed 16 sp size and bold weight rather than a theme style, so it does not change
     * with typography settings.
     */
    @JvmField
    public var newLabel: @Composable (() -> Unit) =
        @Composable {
                Text(
                    text = stringResource(R.string._new),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

    /**
     * The tint replaces the icon's default content color, so it stays white whatever container it
     * is placed in.
     */
    @JvmField
    public var addIcon: @Composable (() -> Unit) =
        @Composable {
                Icon(
                    imageVector = Icons.Outlined.Add,
                    contentDescription = "Add",
                    tint = Color.White,
                )
            }

    /**
     * Gray 16 sp text that stands in for list rows when there are none. The LazyItemScope receiver
     * would allow item-scoped modifiers, though none are used here.
     */
    @JvmField
    public var emptyListItem: @Composable (LazyItemScope.() -> Unit) =
        @Composable {
                Text(
                    text = stringResource(R.string.empty_list),
                    color = Color.Gray,
                    fontSize = 16.sp,
                )
            }

    /**
     * Padding comes before size, so the 25 dp spinner sits inside a 65 dp square (20 + 25 + 20),
     * which gives it room when shown as a list row.
     */
    @JvmField
    public var loadingItem: @Composable (LazyItemScope.() -> Unit) =
        @Composable {
                CircularProgressIndicator(
                    modifier =
                        Modifier
                            .padding(20.dp)
                            .size(25.dp),
                    color = appSecondaryLightColor,
                )
            }
}
