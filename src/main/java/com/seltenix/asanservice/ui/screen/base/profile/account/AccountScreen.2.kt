package com.seltenix.asanservice.ui.screen.base.profile.account

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.config.direction.AppDirection

// Top bar of the account screen with its centered title and a back button.
@Composable
private fun TopBar(
    title: String,
    onBackClick: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Everything inside takes the layout direction AppDirection supplies for "fa", so the Start
    // and End alignments below follow that direction rather than the device's.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")
    ) {
        // Shadow, background and clip share one shape so all three round only the bottom corners.
        // Padding comes last, so it insets the content and not the white card. That leaves a 120 −
        // 45 − 5 = 70dp tall content area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                )
                .background(
                    Color.White,
                    RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp),
                )
                .clip(
                    RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp),
                )
                .padding(
                    start = 5.dp, end = 5.dp, top = 45.dp, bottom = 5.dp
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 10.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The 20dp end padding moves the title's center 10dp away from the back button.
                // The title is drawn first, so the button stays on top where they overlap.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(end = 20.dp),
                    contentAlignment = Alignment.Center) {
                    Text(
                        text = title,
                        color = Color.DarkGray,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                    )
                }

                com.seltenix.asanservice.ui.component.common.AppCircularIconButton(
                    buttonSize = 22.dp,
                    fillColor = com.seltenix.asanservice.ui.theme.appNewUiGrayColor2,
                    icon = androidx.compose.material.icons.Icons.Rounded.ChevronLeft,
                    tintColor = com.seltenix.asanservice.ui.theme.appNewUiIconColor2,
                    onClick = onBackClick
                )
            }
        }
    }
}
