/*
 * Builds the Compose bottom sheets of the communication screens: the notification and message
 * action menus, the filter sheets, the notification-management switch list, a delete confirmation
 * and an osmdroid map view. CommunicationBottomSheetSettingsBody picks one body from
 * uiState.typeOfBottomSheet. The bodies read and write MutableState fields held in
 * CommunicationUiState and call CommunicationViewModel, and their closing actions call
 * viewModel.toggleBottomSheet(null). Nested sheets, such as the notification filter list and the
 * delete confirmation, are driven by local boolean states that are set true to show them and false
 * to dismiss them. Location actions ask for permission, turn coordinates into an address with
 * Geocoder, and start MapActivity with the point encoded as JSON.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.devices.DevicesSubData
import com.seltenix.asanservice.data.model.live_location.LiveLocation
import com.seltenix.asanservice.ui.component.TimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuDevicesGroup
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppSwitch
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.map.MapActivity
import com.seltenix.asanservice.ui.screen.map.screen.SHOW_TYPE_SEPCERTAIN_LOCATION
import java.util.Locale
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.utils.keyboard.keyboardAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import com.seltenix.asanservice.data.local.AppListCommunication
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.painterResource
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import android.util.Log
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.setValue
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.text.font.FontWeight
import com.seltenix.asanservice.ui.theme.AppNewUiGrayColor
import com.seltenix.asanservice.ui.theme.AppNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.RoundedCorner20Dp
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.preference.PreferenceManager
import com.seltenix.asanservice.databinding.MapBinding
import kotlinx.coroutines.CoroutineScope
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * The match is exact and case-sensitive. Because the when has no else branch, any other value,
 * null included, composes no sheet body at all. The four strings must stay identical to the values
 * written into typeOfBottomSheet.
 */
@Composable
fun CommunicationBottomSheetSettingsBody(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
) {
    // picks the sheet body for the current bottom sheet type

    when (uiState.typeOfBottomSheet.value) {
        "notificationSettings" -> {
            NotificationBottomSheetSettings(typeOfScreen, viewModel, uiState)
        }

        "notificationEdit" -> {
            NotificationBottomSheetMenu(typeOfScreen, viewModel, uiState)
        }

        "messagesSettings" -> {
            // For messages, the settings key goes straight to the filter sheet. For notifications,
            // the settings key first shows a row, and that row opens the filter sheet.
            FilterBodyMessages(typeOfScreen, viewModel, uiState)
        }

        "messagesEdit" -> {
            MessagesBottomSheetMenu(typeOfScreen, viewModel, uiState)
        }
    }
}

/**
 * The sheet is composed only while showMapBottomSheet is true, and dismissing it sets the flag
 * false. The dismiss lambda is remembered with the state object as its key, so the same lambda
 * instance is reused across recompositions. skipPartiallyExpanded makes the sheet open fully
 * expanded, with no half-height stop. The transparent scrim leaves the screen behind undimmed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetNotificationInCommunication(
    showMapBottomSheet: MutableState<Boolean>,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
) {
    val scope = rememberCoroutineScope()
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (showMapBottomSheet.value) {
        ModalBottomSheet(
            onDismissRequest = remember(showMapBottomSheet) {
                {
                    showMapBottomSheet.value = false
                }
            },
            sheetState = state,
            containerColor = Color.White,
            tonalElevation = 4.dp,
            scrimColor = Color.Transparent
        ) {
            // keyboard state is observed but not used for layout
            val keyboardState by keyboardAsState()

            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            // The height is half the screen plus 140 dp. For example, an 800 dp tall screen gives
            // 400 + 140 = 540 dp. NotificationManagement needs this fixed height, because its
            // weight(1f) list needs a bounded parent to share space with the divider and the
            // button.
            val sheetHeightWithMenu = screenHeight / 2 + 140.dp

            Box(
                modifier = Modifier
                    .height(sheetHeightWithMenu)
            ) {
                // The same rounded shape is used for the background and the clip, so both the fill
                // and any child drawing are cut to 20 dp top corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Color.White,
                            RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                        )
                        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))

                ) {
                    NotificationManagement(viewModel, uiState)
                }
            }
        }
    }
}

// Notification management section: a scrollable list of notification types,
// a divider, and a button that submits the updated notification settings.
@Composable
private fun NotificationManagement(model: CommunicationViewModel, state: CommunicationUiState) {
    // The context is needed only to build the translated map of notification types, which is
    // rebuilt on every recomposition of this function.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the list whatever height is left after the divider and the button. As a
        // result, the submit button stays pinned at the bottom while the list scrolls above it.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f), contentAlignment = Alignment.TopStart) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 1.dp, end = 12.dp, bottom = 0.dp)
            ) {
                // Each map entry becomes one row. The entry key identifies the notification type
                // to the switch state and toggle, and the entry value is the visible label. Rows
                // appear in the map's iteration order.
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
            // The button sends the switch changes gathered in the model in one request. It does
            // not change showMapBottomSheet, so the sheet stays open after submitting.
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

// Lays out a dimmed backdrop and places the map content inside a rounded,
// height-limited box anchored at the bottom of the screen.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomScaffoldSheetCommunications(
    bottomSheetState: BottomSheetScaffoldState,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    val coroutineScope = rememberCoroutineScope()
    // This value is already half the screen height. Adding 140 dp below gives the same box height
    // as the modal notification sheet; for example, a 900 dp screen gives 450 + 140 = 590 dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp / 2

    // This is a full-screen box with a 60% black fill. It draws its own dim backdrop, and its
    // bottom-centre alignment anchors the map box to the screen's lower edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f)),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            modifier = Modifier
                .height(screenHeight + 140.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The scaffold state and coroutine scope are passed on to MapBody, and the map itself
            // is drawn from uiState's lat and lng.
            MapBody(bottomSheetState, coroutineScope, uiState)
        }
    }
}

// Modal bottom sheet that lists the filtered message body content.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FilterBodyMessages(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
) {
    val bottomState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Dismissing the sheet calls toggleBottomSheet(null), the same call the search button makes.
    // Swiping the sheet away and searching therefore leave the shared bottom-sheet state alike.
    ModalBottomSheet(
        onDismissRequest = { viewModel.toggleBottomSheet(null) },
        sheetState = bottomState,
        containerColor = Color.White,
        tonalElevation = 4.dp,
        scrimColor = Color.Transparent,
        content = {
            val keyboardState by keyboardAsState()
            val configuration = LocalConfiguration.current
            val height = (configuration.screenHeightDp.dp / 2)

            Box(
                modifier = Modifier.wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                Column (
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The rows come from the filterBodyMessagesContent extension, so they are
                    // added as lazy items of this column rather than composed eagerly.
                    LazyColumn{
                        filterBodyMessagesContent(
                            uiState,
                            viewModel,
                            typeOfScreen,
                        )
                    }
                }
            }
        }
    )
}

/**
 * This sheet is opened by NotificationBottomSheetSettings through its local
 * showMapBottomSheetFilterList flag. Dismissing it only clears that flag, so the settings row
 * below it stays in place. This differs from the messages filter, whose dismissal resets the
 * shared sheet type.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FilterBodyNotifications(
    typeOfScreen : String,
    showMapBottomSheet: MutableState<Boolean>,
    viewModel : CommunicationViewModel,
    uiState :CommunicationUiState
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = {
            showMapBottomSheet.value = false
        },
        sheetState = sheetState ,

        tonalElevation = 4.dp,
        containerColor = Color.White,
        scrimColor = Color.Transparent,

        ){
        val isKeyboardOpen by keyboardAsState()
        val bottomSheetWidth = LocalConfiguration.current.screenHeightDp.dp / 2

        Box (modifier = Modifier.wrapContentHeight(),
            contentAlignment =  Alignment.TopStart){

        Column (verticalArrangement = Arrangement.Top ,
            horizontalAlignment = Alignment.Start
            ){

                // The builder returns the whole LazyListScope content as a lambda. It receives the
                // sheet flag as well. filterMapClick takes the same flag, viewModel and
                // typeOfScreen, and on search it closes both this sheet and the outer one.
                val body : LazyListScope.() -> Unit = filterBodyNotificationsItems(
                    uiState ,showMapBottomSheet,viewModel,typeOfScreen
                )
                LazyColumn(content = body)
            }

        }
    }
}

// Notification settings bottom sheet: a tappable row with a filter icon and title,
// which opens the filter body when pressed.
@Composable
private fun NotificationBottomSheetSettings(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    val scope = rememberCoroutineScope()
    // The flag is remembered without a key, so it starts false each time this body enters
    // composition again.
    val showMapBottomSheetFilterList = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // indication = null removes the ripple. A tap only sets the flag, which makes the if block
        // after the Column compose the filter sheet.
        Row(
            modifier =
                Modifier.fillMaxWidth().clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    showMapBottomSheetFilterList.value = true
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ref_filter),
                contentDescription = "",
                tint = appNewUiIconColor,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
            AppText(
                text = "مرتب سازی اعلان ها",
                style = MaterialTheme.typography.titleSmall,
                color = Color.DarkGray
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
    if (showMapBottomSheetFilterList.value) {
        FilterBodyNotifications(typeOfScreen, showMapBottomSheetFilterList, viewModel, uiState)
    }
}

// Notification menu of the communication bottom sheet, with the read, location, and delete actions.
@Composable
private fun NotificationBottomSheetMenu(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    val coroutineScope = rememberCoroutineScope()
    // The value is a snapshot of readAt taken on first composition. Because remember has no key, a
    // later change to notificationData is not picked up while this menu stays composed.
    val isRead = remember {
        mutableStateOf(uiState.notificationData.value?.readAt)
    }
    val showMapBottomSheet = remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
    ) {
        // The mark-as-read row and its divider exist only while the local snapshot is null, which
        // means the notification is still unread.
        if (isRead.value == null)
            Row(
                modifier = Modifier.fillMaxWidth().clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    // The inner check guards against a second tap landing before recomposition.
                    // The first tap sets isRead synchronously, so a repeated tap sends nothing
                    // more.
                    if (isRead.value == null) {
                        // If the notification or its id is missing, the id 0 is sent.
                        viewModel.readNotifications(listOf(uiState.notificationData.value?.id ?: 0))
                        // readAt is written straight onto the shared data object so that whatever
                        // reads it sees the notification as read. isRead is set as well, so this
                        // menu's row disappears on recomposition, and then the sheet closes.
                        uiState.notificationData.value?.readAt = "Now"
                        isRead.value = "Now"
                        viewModel.toggleBottomSheet(null)
                    }
                },
            ) {
                Icon(
                    painter = painterResource(R.drawable.ref_eye),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = appNewUiIconColor
                )

                Spacer(modifier = Modifier.width(10.dp))

                AppText(
                    text = "علامت زدن به عنوان خوانده شده",
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleSmall,
                )
            }

        if (isRead.value == null) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 15.dp),
                thickness = 0.5.dp,
                color = Color.LightGray,
            )
        }

        Row (
            modifier = Modifier.fillMaxWidth().clickable(indication = null, interactionSource = remember { MutableInteractionSource() }){
               // The action is launched in a coroutine because the stored-location branch suspends
               // on withContext while it looks up the address.
               coroutineScope.launch{
                uiState.notificationData.value?.let {
                    // hasLocation equal to 0 takes the path without stored coordinates.
                    // checkPermissions may show the permission prompt, and then the view model is
                    // asked for this notification's location.
                    if (it.hasLocation == 0) {
                        checkPermissions(context)
                        val id = it.id
                        // The callback may receive null, and a null location becomes 0.0, 0.0. The
                        // address lookup in getLocationFromLatLng runs on whatever thread calls
                        // the callback, then the map opens and the menu closes.
                        viewModel.updateNotificationsLocation(id){location ->
                            getLocationFromLatLng(context, location?.latitude ?: 0.0, location?.longitude ?: 0.0)
                            viewModel.toggleBottomSheet(null)
                        }
                    } else {
                        // The stored latitude and longitude are converted to Double before the
                        // geocoder and the map intent use them.
                        val latitude = it.latitude.toDouble()
                        val longitude = it.longitude.toDouble()
                        // Geocoder's lookup blocks, so it runs on the IO dispatcher. Execution
                        // returns to the launching scope's dispatcher before the activity starts
                        // and the sheet closes.
                        val address = withContext(Dispatchers.IO) {
                            getLocationFromLatLng2(
                                context, latitude, longitude
                            )
                        }
                        showLocationOnMap(context, latitude, longitude, address)
                        viewModel.toggleBottomSheet(null)
                    }
                }
               }
            }
        ) {
            Icon(
                painter = painterResource(R.drawable.ref_location),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = appNewUiIconColor
            )

            Spacer(modifier = Modifier.width(10.dp))

            AppText(
                text = stringResource(R.string.location),
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleSmall,
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 15.dp),
            thickness = 0.5.dp,
            color = Color.LightGray,
        )

        Row(
            modifier = Modifier.fillMaxWidth().clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {

                // The delete row only opens the confirmation sheet. Nothing is deleted until the
                // confirm button there is pressed.
                showMapBottomSheet.value = true
                Log.i("SADJHASKDASDsad", uiState.notificationData.value?.deleted.toString())

            },
        ) {
            Icon(
                painter = painterResource(R.drawable.ref_delete),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = appNewUiIconColor
            )

            Spacer(modifier = Modifier.width(10.dp))

            AppText(
                text = stringResource(R.string.delete),
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleSmall,
            )
        }

        Spacer(modifier = Modifier.height(12.dp))
    }
    // The confirmation is drawn on top of this menu. Its callBack closes the menu, but only after
    // a confirmed delete; cancelling or dismissing only hides the confirmation and leaves the menu
    // open.
    if (showMapBottomSheet.value) {
        DeleteBottomSheet(
            typeOfScreen = typeOfScreen,
            showMapBottomSheet = showMapBottomSheet,
            viewModel = viewModel,
            uiState = uiState
        ) {
            viewModel.toggleBottomSheet(null)
        }
    }
}

/**
 * This is the message counterpart of NotificationBottomSheetMenu. It works on uiState.messagesData
 * and offers the mark-as-read and delete rows, with no location row.
 */
@Composable
private fun MessagesBottomSheetMenu(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState
) {
    val scope = rememberCoroutineScope()
    // As in the notification menu, readAt is snapshotted once without a key. It is read and
    // written through property delegation.
    var readAt by remember {
        mutableStateOf(uiState.messagesData.value?.readAt)

    }
    val showMapBottomSheet = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Both the read row and its divider are inside this block, so a read message shows only
        // the delete row.
        if (readAt == null) {
            val isClick =
                remember {
                    MutableInteractionSource()
                }
            Row(
                modifier = Modifier
                    .fillMaxWidth( )
                    .clickable (
                        interactionSource =isClick,
                        indication = null,

                        ){
                        // The repeated null check stops a quick second tap from sending the id
                        // again, and a missing message or id sends 0.
                        if (readAt == null) {
                            viewModel.readMessages(listOf(uiState.messagesData.value?.id?:0))
                            uiState.messagesData.value?.readAt = "Now"
                            readAt = "Now" // Update local state to trigger recomposition
                            viewModel.toggleBottomSheet(null)
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(R.drawable.ref_eye),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = appNewUiIconColor
                )
                Spacer(modifier = Modifier.width(10.dp))
                AppText(
                    text = "علامت زدن به عنوان خوانده شده",
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleSmall
                )
            }


            HorizontalDivider(
                modifier = Modifier.padding(vertical = 15.dp),
                thickness = 0.5.dp,
                color =Color.LightGray
            )

        }

        val isClick =
            remember {
                MutableInteractionSource()
            }
        // This row has its own remembered interaction source, declared outside the read block, so
        // it exists whether or not the message is read.
        Row(
            modifier = Modifier.fillMaxWidth( ).clickable (
                interactionSource =isClick,
                indication = null,

                    ){
                showMapBottomSheet.value = true
                Log.i("SADJHASKDASDsad", uiState.notificationData.value?.deleted.toString())


            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(R.drawable.ref_delete),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = appNewUiIconColor
            )
            Spacer(modifier = Modifier.width(10.dp))
            AppText(
                text = stringResource(R.string.delete),
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleSmall
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }

    // On a confirmed delete, the callback closes this menu through toggleBottomSheet(null).
    if (showMapBottomSheet.value) {
        DeleteBottomSheet(typeOfScreen, showMapBottomSheet, viewModel, uiState) {


            viewModel.toggleBottomSheet(null)
        }
    }

}

/**
 * Bottom sheet that asks the user to confirm deleting a notification or a message (by
 * typeOfScreen); it holds a title,
 * an explanatory text and a confirm and a cancel button.
 */
@Composable
fun DeleteBottomSheet(
    typeOfScreen: String,
    showMapBottomSheet: MutableState<Boolean>,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
    callBack: () -> Unit,
) {
    // Unlike the menus, this sheet passes no scrimColor, so the ModalBottomSheet default scrim
    // dims the menu beneath it.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)

    // Dismissal only clears the confirmation flag and does not call callBack, so swiping the sheet
    // away behaves like the cancel button.
    ModalBottomSheet(
        onDismissRequest = { showMapBottomSheet.value = false },
        sheetState = sheetState,
        containerColor = Color.White,
        tonalElevation = 4.dp,
    ) {

            val isKeyboardOpen by keyboardAsState()
            val configuration = LocalConfiguration.current
            val screenHeightDp = configuration.screenHeightDp.dp
            val halfScreenHeight = screenHeightDp / 2

            Box(
                modifier = Modifier
                    .wrapContentHeight(),
            ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.White, shape = sheetShape
                    )
                    .clip(sheetShape),
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                            // Only an exact match with the notifications route selects the
                            // notification wording, and any other typeOfScreen gets the message
                            // wording. deleteButtonClick makes the same choice between the two
                            // delete calls.
                            AppText(
                                if (typeOfScreen == ScreenDestination.NotificationsScreen.route) "حذف اعلان" else "حذف پیام",
                                color = Color.DarkGray,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleLarge)
                            Spacer(modifier = Modifier.height(10.dp))
                            AppText(
                                if (typeOfScreen == ScreenDestination.NotificationsScreen.route) "آیا میخواهید این اعلان را حذف کنید؟" else "آیا میخواهید این پیام را حذف کنید؟",
                                color = Color.Gray,
                                style = MaterialTheme.typography.titleSmall)
                            Spacer(modifier = Modifier.height(20.dp))

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {


                                // Each button has weight 1 with an 8 dp spacer between them, so
                                // the two split the row width equally.
                                AppButton(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth(),
                                    colors = ButtonDefaults.buttonColors(containerColor = AppNewUiPrimaryColor),
                                    shape = RoundedCorner20Dp,
                                    content = {
                                        AppText("حذف", color = Color.White)
                                    },
                                    onClick = {
                                        deleteButtonClick(typeOfScreen,viewModel,uiState,showMapBottomSheet,callBack)
                                    },
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                AppButton(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth(),
                                    colors = ButtonDefaults.buttonColors(containerColor = AppNewUiGrayColor),
                                    shape = RoundedCorner20Dp,
                                    content = {
                                        AppText("انصراف", color = Color.DarkGray)
                                    },
                                    onClick = {
                                        showMapBottomSheet.value = false
                                    },
                                )
                            }
                            Spacer(modifier = Modifier.height(10.dp))

                }

            }
            }
        }

}

/**
 * Only uiState reaches the map, while the scaffold state and scope are accepted as parameters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MapBody(
    bottomSheetState: BottomSheetScaffoldState,
    scope: CoroutineScope,
    uiState: CommunicationUiState
) {
    showMap(uiState)
}

@Composable
fun showMap(uiState: CommunicationUiState) {
    val context = LocalContext.current
    // The factory inflates the map layout once through view binding. The trailing block runs on
    // the bound views after inflation and again when this composable recomposes, so each run
    // recentres the map and replaces the marker.
    AndroidViewBinding(
        factory = { inflater: LayoutInflater, container: ViewGroup, b: Boolean ->
            MapBinding.inflate(inflater, container, b)
        },
        modifier = Modifier.background(Color.Gray),
    ) {

        // osmdroid's Configuration must be loaded before the map fetches tiles. Here it is loaded
        // from the app's default shared preferences on every update run.
        Configuration.getInstance()
            .load(context, PreferenceManager.getDefaultSharedPreferences(context))

        // The built-in zoom buttons are hidden, and pinch zoom is enabled on the next line
        // instead.
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

        mapView.setMultiTouchControls(true)
        // Zoom is limited to the range 2 to 20, and the map starts at 18, which is close to street
        // level.
        mapView.maxZoomLevel = 20.0
        mapView.minZoomLevel = 2.0
        mapView.controller.setZoom(18.0)

        // If either coordinate is null, 0.0 is used, so a missing position centres the map and the
        // marker at latitude 0, longitude 0.
        mapView.controller.setCenter(
            GeoPoint(
                uiState.lat.value ?: 0.0,
                uiState.lng.value ?: 0.0
            )
        )
        addMapMarker(
            mapView,
            context,
            GeoPoint(
                uiState.lat.value ?: 0.0,
                uiState.lng.value ?: 0.0
            )
        )
    }
}

/**
 * Every overlay whose class simple name is "Marker" is removed before one new marker is added.
 * Repeated update runs therefore leave exactly one marker, but this also removes any other Marker
 * overlay on the map.
 */
private fun addMapMarker(map: MapView, context: Context, location: GeoPoint) {
    map.overlays.removeAll {
        it.javaClass.simpleName == "Marker"
    }

    map.apply {
        val marker = Marker(this)
        marker.title = "Test"
        // getDrawable is called with a null theme, so the icon is loaded without applying any
        // theme attributes.
        marker.icon =
            context.resources.getDrawable(R.drawable.baseline_my_location_24, null)
        marker.id = "MainPointMarker"
        marker.position = location
        marker.infoWindow = null // set to null to prevent pop up show up when clicked
        // Anchoring at (0.5, 0.5) centres the icon on the point, instead of placing its bottom
        // edge on the point.
        marker.setAnchor(0.5f, 0.5f)
        this.overlays.add(marker)
        // invalidate asks the view to redraw so that the changed overlays appear.
        this.invalidate()
    }
}

// One alert type of the management list with its switch; a change is kept in the model until the
// submit button sends it.
@Composable
private fun NotificationItem(
    texts: String,
    state: CommunicationUiState,
    typeKey: String,
    model: CommunicationViewModel
) {
    val checked = remember(typeKey, state.notificationsModel) {
        NotificationManagementCheckedState(state, typeKey)()
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(text = texts, color = Color.Gray, style = MaterialTheme.typography.bodyMedium)
        AppSwitch(
            checked = checked.value,
            onCheckedChange = NotificationManagementToggle(typeKey, model, checked)
        )
    }
}

// The notifications filter sheet's rows: device, status, type, dates, then search and clear.
private fun filterBodyNotificationsItems(
    uiState: CommunicationUiState,
    showMapBottomSheet: MutableState<Boolean>,
    viewModel: CommunicationViewModel,
    typeOfScreen: String
): LazyListScope.() -> Unit = FilterBodyNotificationsLazyContent(uiState, showMapBottomSheet, viewModel, typeOfScreen)

// The messages filter sheet's rows: status, message type, dates, then search and clear.
private fun LazyListScope.filterBodyMessagesContent(
    uiState: CommunicationUiState,
    viewModel: CommunicationViewModel,
    typeOfScreen: String
) {
    item {
        readStatusFilterItem(uiState = uiState)
    }
    // Picking an entry writes its label into uiState.defaultMessagesTypes, and the type map is
    // rebuilt from the current context on each composition.
    item {
        FilterDropDown(
            uiState.defaultMessagesTypes,
            AppListCommunication.messagesTypePersianTranslate(LocalContext.current),
            "نوع پیام"
        )
    }
    item {
        dateRangeFilterItem(uiState = uiState)
    }
    item {
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The filtered list is assigned before onSearchClickListener runs, so the listener
            // runs with the new list already in place. The sheet is closed after that.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                label = { filterBodyMapButtonLabel() },
                onClick = {
                    viewModel.customFilteredMessages = viewModel.getCustomFilteredMessages()
                    viewModel.onSearchClickListener(typeOfScreen)
                    viewModel.toggleBottomSheet(null)
                }
            )
            Spacer(modifier = Modifier.width(10.dp))
            // filterClearClick returns a lambda, so clearFilterList runs only on the tap. The
            // sheet stays open after clearing.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                label = { filterBodyClearButtonLabel() },
                colors = ButtonDefaults.buttonColors(AppNewUiGrayColor),
                onClick = filterClearClick(viewModel = viewModel)
            )
        }
    }
    item {
        filterBodyFooter()
    }
}

// A filter row: a dropdown over a key-to-label map that keeps the chosen label in text.
@Composable
private fun FilterDropDown(text: MutableState<String>, items: Map<String, String>, label: String) {
    // The selected label is kept in the MutableState passed in as text. The onDismiss given to the
    // dropdown sets it to an empty string.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp, horizontal = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AppDropDownMenuLocalList(
            text,
            items,
            backgroundColor = Color(0xFFEEEEEE),
            textColor = Color.DarkGray,
            borderColor = Color.Gray,
            label = label,
            onDismiss = { text.value = "" },
        )
    }
}

// The device filter; the devices come from the view model's getDevices.
@Composable
internal fun deviceFilterItem(uiState: CommunicationUiState) {
    // The visible device text and uiState.deviceId are always written together. Closing clears
    // both, and a pick sets both, so the label and the id stay paired.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp, horizontal = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AppDropDownMenuDevicesGroup(
            text = uiState.defaultDevicesText,
            listGroupDevice = uiState.listGroupDevices,
            containerColor = Color(0xFFEEEEEE),
            textColor = Color.DarkGray,
            iconColor = Color.Gray,
            placeholder = stringResource(R.string.selecting_device),
            closeCallBack = {
                uiState.defaultDevicesText.value = ""
                uiState.deviceId.value = ""
            },
            fillDeviceIdAndName = { item: String, deviceId: String ->
                uiState.defaultDevicesText.value = item
                uiState.deviceId.value = deviceId
            }
        )
    }
}

// The read/unread filter.
@Composable
internal fun readStatusFilterItem(uiState: CommunicationUiState) {
    FilterDropDown(
        uiState.defaultStatusText,
        AppListCommunication.messageStatusPersianTranslate(LocalContext.current),
        stringResource(R.string.status)
    )
}

// The alert type filter.
@Composable
internal fun alertTypeFilterItem(uiState: CommunicationUiState) {
    FilterDropDown(
        uiState.defaultNotificationsTypes,
        AppListCommunication.notificationsTypePersianTranslate(LocalContext.current),
        "نوع اعلان"
    )
}

// The from and to dates, side by side.
@Composable
internal fun dateRangeFilterItem(uiState: CommunicationUiState) {
    // Each half takes weight 1 with a 5 dp gap between them. onValueChange is a no-op, so the
    // chosen dates travel only through defaultFromDateText and defaultToDateText.
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            TimePickerComponent(
                text = uiState.defaultFromDateText,
                mainBackgroundColor = Color(0xFFEEEEEE),
                textColor = Color.Gray,
                borderColor = Color.Gray,
                label = stringResource(id = R.string.from_date),
                onValueChange = {}
            )
        }
        Spacer(modifier = Modifier.width(5.dp))
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            TimePickerComponent(
                text = uiState.defaultToDateText,
                mainBackgroundColor = Color(0xFFEEEEEE),
                textColor = Color.Gray,
                borderColor = Color.Gray,
                label = stringResource(id = R.string.to_date),
                onValueChange = {}
            )
        }
    }
}

/**
 * Each label delegates to the INSTANCE of a separate type, called as a function. filterBodyFooter
 * passes its LazyItemScope receiver on to its instance.
 */
@Composable
internal fun filterBodyMapButtonLabel() = SearchLabel.INSTANCE()

@Composable
internal fun filterBodyClearButtonLabel() = ClearFilterLabel.INSTANCE()

@Composable
internal fun LazyItemScope.filterBodyFooter() = FilterFooterSpacer.INSTANCE(this)

// Search: the filtered list is built from the filter fields and shown, and both sheets close.
internal fun filterMapClick(
    showMapBottomSheet: MutableState<Boolean>,
    viewModel: CommunicationViewModel,
    typeOfScreen: String
): () -> Unit = {
    viewModel.customFilteredNotifications = viewModel.getCustomFilteredNotifications()
    viewModel.onSearchClickListener(typeOfScreen)
    showMapBottomSheet.value = false
    viewModel.toggleBottomSheet(null)
}

/**
 * The result is a lambda rather than a direct call, so it can be handed to onClick without running
 * at composition time.
 */
internal fun filterClearClick(viewModel: CommunicationViewModel): () -> Unit = {
    viewModel.clearFilterList()
}

// Asks for the location permission when it is not granted yet; true when it is granted.
private fun checkPermissions(context: Context): Boolean {
    // Only ACCESS_FINE_LOCATION is checked, while the request asks for both fine and coarse access
    // with request code 1. The user's answer arrives later through the Activity's permission
    // callback. The function returns the state from before the request, so the first call returns
    // false even if the user then grants access. A context that is not an Activity gets no prompt.
    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED
    if (!granted && context is Activity) {
        ActivityCompat.requestPermissions(
            context,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            1
        )
    }
    return granted
}

// Shows a point on the map with the address found for it.
private fun getLocationFromLatLng(context: Context, latitude: Double, longitude: Double) {
    // The geocoding runs on the calling thread and blocks it until the address is found or the
    // lookup fails.
    showLocationOnMap(context, latitude, longitude, getLocationFromLatLng2(context, latitude, longitude))
}

// The address of a point (the geocoder's first line), or an empty text when none is found.
@Suppress("DEPRECATION")
private fun getLocationFromLatLng2(context: Context, latitude: Double, longitude: Double): String =
    try {
        // The synchronous getFromLocation overload asks for at most one result, which is why the
        // deprecation warning is suppressed. A null or empty result gives "", and so does any
        // exception, which is logged; for example, a lookup without network access can throw
        // IOException.
        Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
            ?.firstOrNull()?.getAddressLine(0) ?: ""
    } catch (e: Exception) {
        Log.i("getLocationFromLatLng", "$e")
        ""
    }

// Opens the map screen on a certain location: MapActivity reads the point from the "device"
// extra's data.location and the address as its name.
internal fun showLocationOnMap(context: Context, latitude: Double, longitude: Double, address: String) {
    // The point is wrapped in a DevicesData with id 0 and the address as its name. Only
    // data.location and name carry meaning for the map screen.
    val device = DevicesData(
        id = 0,
        name = address,
        data = DevicesSubData(location = LiveLocation(latitude = latitude, longitude = longitude))
    )
    // The device is sent as a Gson JSON string extra. FLAG_ACTIVITY_NEW_TASK allows the start from
    // a context that is not an Activity.
    context.startActivity(
        Intent(context, MapActivity::class.java)
            .putExtra("type", SHOW_TYPE_SEPCERTAIN_LOCATION)
            .putExtra("device", Gson().toJson(device))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

// The confirmed delete: the notification or message of the open menu is deleted on the server and
// marked deleted, so its card hides; the confirmation closes and callBack closes the menu.
internal fun deleteButtonClick(
    typeOfScreen: String,
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
    showMapBottomSheet: MutableState<Boolean>,
    callBack: () -> Unit
) {
    // This uses the same route test as DeleteBottomSheet's wording, so the title shown and the
    // item deleted always match. A missing item or id sends 0.
    if (typeOfScreen == ScreenDestination.NotificationsScreen.route) {
        viewModel.deleteNotifications(listOf(uiState.notificationData.value?.id ?: 0))
        // The deleted flag is set locally right away, without waiting for the server reply.
        uiState.notificationData.value?.deleted = true
    } else {
        viewModel.deleteMessages(listOf(uiState.messagesData.value?.id ?: 0))
        uiState.messagesData.value?.deleted = true
    }
    // The confirmation closes first, and then callBack lets the caller close its own menu.
    showMapBottomSheet.value = false
    callBack()
}
