package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2

// Top bar of the profile screen: an info button on the start side and the
// message and notification buttons on the end side.
@Composable
private fun TopBar(
    model: ProfileFragmentViewModel,
    state: ProfileUiState,
    changeScreen: (String, Map<String, Any>?) -> Unit
) {
    val scope = rememberCoroutineScope()
    // `as?` yields null when the context is not an Activity, and that null reaches onInfoClick
    // unchanged.
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Everything inside reads the composition local supplied here, so which side counts as start
    // or end for the buttons depends on it.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa"),
    ) {
        // Order matters: the shadow and background use the same bottom-rounded shape, clip comes
        // after the background so children are cut to that shape, and padding comes last as inner
        // spacing. Of the 120dp height, 45dp top and 5dp bottom padding leave 70dp for the row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp, shape = RoundedCornerShape(
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .background(
                    Color.White, RoundedCornerShape(
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .clip(
                    RoundedCornerShape(
                        bottomStart = 20.dp,
                        bottomEnd = 20.dp
                    )
                )
                .padding(
                    start = 5.dp,
                    top = 45.dp,
                    end = 5.dp,
                    bottom = 5.dp
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // SpaceBetween pushes the two inner rows to opposite ends. Its 10dp vertical padding
            // leaves 50dp of the 70dp for the buttons.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 10.dp,
                        vertical = 10.dp,
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    AppCircularIconButton(
                        painter = painterResource(R.drawable.baseline_info_outline_24),
                        width = 22.dp,
                        iconBackGroundColor = appNewUiGrayColor2,
                        iconTintColor = appNewUiIconColor2,
                        onClicked = { onInfoClick(activity) }
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    AppCircularIconButton(
                        painter = painterResource(R.drawable.ref_message),
                        width = 22.dp,
                        iconBackGroundColor = appNewUiGrayColor2,
                        iconTintColor = appNewUiIconColor2,
                        onClicked = { onMessageClick(changeScreen) }
                    )
                    // Fixed 10dp gap between the message and notification buttons.
                    Spacer(Modifier.width(10.dp))
                    AppCircularIconButton(
                        painter = painterResource(R.drawable.ref_notification),
                        width = 22.dp,
                        iconBackGroundColor = appNewUiGrayColor2,
                        iconTintColor = appNewUiIconColor2,
                        onClicked = { onNotificationClick(changeScreen) }
                    )
                }
            }
        }
    }
}
