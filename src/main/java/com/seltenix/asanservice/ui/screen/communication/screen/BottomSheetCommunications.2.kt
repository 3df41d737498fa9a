package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.data.local.AppListCommunication
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

// Notification management section: a scrollable list of notification types,
// a divider, and a button that submits the updated notification settings.
@Composable
private fun NotificationManagement(model: CommunicationViewModel, state: CommunicationUiState) {
    // The context is read here because the notification type labels are built from resources
    // through it.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weight gives the list only the height left after the divider and button, so the
        // button stays on screen however many notification types there are.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f), contentAlignment = Alignment.TopStart) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 1.dp, end = 12.dp, bottom = 0.dp)
            ) {
                // One item is built per entry, in the order the returned map gives them. The entry
                // key identifies the type to the view model, and the value is the shown text.
                AppListCommunication.notificationsTypePersianTranslate(context).forEach { type ->
                    item {
                        NotificationItem(
                            texts = type.value,
                            state = state,
                            typeKey = type.key,
                            model
                        )
                    }
                }

                item {}
            }
        }
        // The 10dp height doubles as the gap between the list and the button, while the drawn line
        // stays 0.5dp thick.
        HorizontalDivider(
            modifier = Modifier
                .height(10.dp)
                .padding(horizontal = 20.dp),
            thickness = 0.5.dp,
            color = appNewUiGrayColor2
        )

        Box(
            modifier = Modifier.fillMaxWidth().padding(bottom = 15.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            AppButton(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
                shape = roundedCorner20Dp,
                content = {
                    Text(text = "تغییر وضعیت اعلانات")
                },
                onClick = {
                   model.submitUpdateNotifications()
                },
            )
        }
    }
}
