/*
 * Draws one screen for two routes. The route is compared with the notifications destination, and
 * the result picks the bar's title, counts and settings icon, the list below it and the filter
 * sheet key. State flows from the view model's uiState into the bar, the list and two sheets, and
 * flows back through view model calls and the local showAlertSettings flag. A list appears only
 * once the user id in the state is non-empty, and the snackbar host lies over everything at the
 * top.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiIconColor

/**
 * The notifications and the messages screen: the navigation shows it for both routes and the
 * route tells which list it shows. The bar holds back, the totals, the filter sheet and, for
 * notifications, the alert types' settings.
 */
@Composable
fun CommunicationsHeaderScreen(
    route: String,
    onBack: () -> Unit,
    viewModel: CommunicationViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on every new uiState emission; every count and sheet
    // flag below is read from this value.
    val uiState by viewModel.uiState.collectAsState()
    // Any route other than the notifications one, the messages route included, shows the messages
    // list.
    val isNotifications = route == ScreenDestination.NotificationsScreen.route
    // Remembered across recompositions. The settings icon sets it to true, and the alert settings
    // sheet receives the holder itself, so it can both read and change it.
    val showAlertSettings = remember { mutableStateOf(false) }

    // The lists and the device filter ask for the stored user's id, which the view model reads
    // from the DataStore after it starts.
    LaunchedEffect(uiState.userId) {
        // Keyed on userId, so the effect runs again whenever the id changes. Devices are fetched
        // only on the notifications route and only once the id is non-empty.
        if (isNotifications && uiState.userId != "") viewModel.getDevices("")
    }

    Scaffold(containerColor = appNewUiBackgroundColor) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommunicationsTopBar(isNotifications, viewModel, uiState, { showAlertSettings.value = true }, onBack)
            // Until the id is read, neither list is composed, so neither list starts its first
            // request early.
            if (uiState.userId != "") {
                if (isNotifications) {
                    NotificationsScreen(viewModel, uiState)
                } else {
                    MessagesScreen(viewModel, uiState)
                }
            }
        }

        // Both sheets are composed on every pass; CommunicationsBottomSheet returns early and
        // draws nothing while showBottomSheet is false.
        CommunicationsBottomSheet(route, viewModel, uiState)
        BottomSheetNotificationInCommunication(showAlertSettings, viewModel, uiState)

        // The Box fills the Scaffold content and comes last, so the snackbar aligned to TopCenter
        // draws over the bar and the list.
        Box(modifier = Modifier.fillMaxSize()) {
            SnackbarHost(
                hostState = viewModel.snackBarHostState,
                modifier = Modifier.align(Alignment.TopCenter)
            ) {
                // The text comes from uiState.message, not from the host's current snackbar data.
                Snackbar { Text(uiState.message) }
            }
        }
    }
}

/**
 * The white bar with rounded bottom corners: the back, title, settings and filter items in one
 * row, with the settings icon only on notifications, then the totals line below.
 */
@Composable
private fun CommunicationsTopBar(
    isNotifications: Boolean,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
    onSettings: () -> Unit,
    onBack: () -> Unit
) {
    // The counts come from the state's MutableState fields for the current route; ListMessages
    // writes the message ones, so the bar follows the loaded list.
    val total = if (isNotifications) uiState.totalAlert.value else uiState.totalMessage.value
    val unread = if (isNotifications) uiState.unreadAlert.value else uiState.unreadMessage.value
    val read = if (isNotifications) uiState.readAlert.value else uiState.readMessage.value
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
            .padding(horizontal = 10.dp, vertical = 10.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "",
                tint = appNewUiIconColor,
                modifier = Modifier.size(24.dp).clickable { onBack() }
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) lets the title take the free width, which pushes the icons to the row's
            // end.
            Text(
                text = if (isNotifications) "اعلان ها" else "پیام ها",
                style = MaterialTheme.typography.titleMedium,
                color = Color.DarkGray,
                modifier = Modifier.weight(1f)
            )
            if (isNotifications) {
                Icon(
                    imageVector = Icons.Default.Settings,
                    contentDescription = "",
                    tint = appNewUiIconColor,
                    modifier = Modifier.size(24.dp).clickable { onSettings() }
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
            Icon(
                painter = painterResource(id = R.drawable.ref_filter),
                contentDescription = "",
                tint = appNewUiIconColor,
                modifier = Modifier.size(24.dp).clickable {
                    // The key picks the sheet body: CommunicationsBottomSheet draws
                    // messagesSettings without a ModalBottomSheet of its own and wraps every other
                    // key in one.
                    viewModel.toggleBottomSheet(if (isNotifications) "notificationSettings" else "messagesSettings")
                }
            )
        }
        // For messages, a total of 12 with 5 unread shows 7 read, because ListMessages sets read
        // to total minus unread.
        Text(
            text = "کل: $total   خوانده نشده: $unread   خوانده شده: $read",
            style = MaterialTheme.typography.labelMedium,
            color = Color.Gray,
            modifier = Modifier.padding(top = 5.dp)
        )
    }
}

// The sheet toggleBottomSheet opens. The messages filter is a sheet of its own; the other bodies
// sit in this one.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CommunicationsBottomSheet(
    route: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    // Nothing is composed while the sheet is closed, so the body's remembered state starts fresh
    // each time the sheet opens.
    if (!uiState.showBottomSheet.value) return
    if (uiState.typeOfBottomSheet.value == "messagesSettings") {
        CommunicationBottomSheetSettingsBody(route, viewModel, uiState)
        return
    }
    // Dismissing by swipe or by scrim calls toggleBottomSheet(null); skipPartiallyExpanded opens
    // the sheet straight to full height.
    ModalBottomSheet(
        onDismissRequest = { viewModel.toggleBottomSheet(null) },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White,
        tonalElevation = 4.dp
    ) {
        // wrapContentHeight sizes the sheet to the body rather than to the screen.
        Box(modifier = Modifier.wrapContentHeight()) {
            CommunicationBottomSheetSettingsBody(route, viewModel, uiState)
        }
    }
}
