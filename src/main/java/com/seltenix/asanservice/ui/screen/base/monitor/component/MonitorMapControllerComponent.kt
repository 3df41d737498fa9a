/*
 * Draws the controls laid over the monitoring map: round single and paired buttons, a search bar
 * with message and alert counters, and the list of devices that match the search. Every button tap
 * goes to the view model as an integer id through activeButtonMapController. Each icon's tint is
 * worked out from uiState.activeButtonMapController, so what the view model stores decides which
 * button looks active. The my-location button first checks the location permission. The device
 * list reads uiState.searchDevices, the holder the search field shows; the list is hidden while
 * that holder is blank and is cleared when a device is picked.
 */
package com.seltenix.asanservice.ui.screen.base.monitor.component

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenUiState
import com.seltenix.asanservice.ui.screen.base.monitor.MonitorScreenViewMode
import com.seltenix.asanservice.ui.screen.base.monitor.ShowDevicesInfoWindows
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import org.osmdroid.api.IMapController

/**
 * Item id of the "my location" button; it asks for the location permission before the view model
 * shows the user's position.
 */
private const val MY_LOCATION_MAP_CONTROLLER = 55

/**
 * A round map-controller button. A tap reports runTimeClick to the view model; the icon takes the
 * primary colour while that button is the active one, or, with isToggle, while the geofence
 * buttons are shown.
 */
@Composable
fun MonitorSingleButtonMapControllerComponent(
    mapController: IMapController,
    icon: Painter,
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    runTimeClick: Int,
    isToggle: Boolean = false
) {
    // The context is captured for both the permission check and startUpdateCurrentLocation.
    val context = LocalContext.current
    // The user's position is followed only once the location permission is granted.
    val startLocation = {
        uiState.locationRequiredAndPermissionsGranted.value = true
        viewModel.startUpdateCurrentLocation(context)
        viewModel.activeButtonMapController(runTimeClick)
    }
    // The launcher asks for coarse and fine location together. Its result maps each permission to
    // whether it was granted, and granting either one is enough to call startLocation. If both are
    // denied, nothing is reported and the button does not become active.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.values.any { it }) startLocation()
    }

    Box(modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp), contentAlignment = Alignment.TopStart) {
        // shadow with clip = true already clips to a circle, so the ripple from the clickable that
        // follows stays round. The 42 dp width and height set the button's size.
        Box(
            modifier = Modifier
                .shadow(5.dp, shape = CircleShape, clip = true)
                .clickable {
                    // Only the button with the my-location id goes through the permission step;
                    // every other id is reported at once.
                    if (runTimeClick == MY_LOCATION_MAP_CONTROLLER) {
                        // Only the fine permission is checked here. A user who granted coarse
                        // alone is asked again, and the launcher's result then decides.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                        ) startLocation()
                        else permissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    } else {
                        // The view model receives the id, and the tint below follows what it
                        // stores in activeButtonMapController.
                        viewModel.activeButtonMapController(runTimeClick)
                    }
                }
                .clip(CircleShape)
                .background(Color.White)
                .width(42.dp)
                .height(42.dp),
            contentAlignment = Alignment.Center
        ) {
            // The inner box pads by 5 dp and fills the rest, leaving a white 32 dp square for the
            // icon inside the 42 dp circle.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // For example, with runTimeClick 4 and isToggle true, the icon takes the primary
                // colour when 4 is the active id or when showFenceIcon is true.
                Icon(
                    painter = icon,
                    contentDescription = "contentDescription",
                    modifier = Modifier.size(22.dp),
                    tint = if (uiState.activeButtonMapController == runTimeClick ||
                        (isToggle && uiState.showFenceIcon.value)
                    ) appNewUiPrimaryColor else appNewUiIconColor
                )
            }
        }
    }
}

/**
 * Two map-controller buttons stacked in one pill; each tap reports its own item id to the view
 * model, which zooms for 2 and 22 and starts drawing a geofence for 4 and 44.
 */
@Composable
fun MonitorDoubleButtonMapControllerComponent(
    mapController: IMapController,
    icon1: Painter,
    icon2: Painter,
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    runTimeClick1: Int,
    runTimeClick2: Int
) {
    Box(
        modifier = Modifier.padding(horizontal = 5.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The pill is 42 dp wide and 84 dp tall, twice the height of a single button, and the two
        // halves share it.
        Box(
            modifier = Modifier
                .shadow(5.dp, shape = CircleShape, clip = true)
                .clip(CircleShape)
                .background(Color.White)
                .width(42.dp)
                .height(84.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The pair list fixes the order, with the first id on top. Because the divider is
                // emitted only at index 1, exactly one divider separates the halves.
                listOf(runTimeClick1 to icon1, runTimeClick2 to icon2).forEachIndexed { index, (itemId, icon) ->
                    if (index == 1) {
                        Divider(
                            modifier = Modifier.padding(horizontal = 2.dp),
                            thickness = 0.5.dp,
                            color = Color.Gray
                        )
                    }
                    // weight(1f) on both halves splits the height left after the 0.5 dp divider
                    // evenly, about 41.75 dp each. Unlike the single button, taps here go straight
                    // to the view model with no permission step.
                    Box(
                        modifier = Modifier
                            .clickable { viewModel.activeButtonMapController(itemId) }
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(5.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color.White),
                        contentAlignment = Alignment.Center
                    ) {
                        // Each half compares its own id with the single stored active id. So when
                        // the ids differ, at most one half shows the primary colour.
                        Icon(
                            painter = icon,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(20.dp),
                            tint = if (uiState.activeButtonMapController == itemId) appNewUiPrimaryColor
                            else appNewUiIconColor
                        )
                    }
                }
            }
        }
    }
}

/**
 * The bar over the map: the device search field, whose text filters the list under the map
 * buttons, and the messages and alerts buttons with their unread counts, which open those screens.
 */
@Composable
fun MonitorSearchMapComponent(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState,
    changeScreen: (String) -> Unit
) {
    // shadow clips the row to a 20 dp rounded shape, and then the row is painted white and fixed
    // at 48 dp high. The inner 10 dp padding comes after those, so it insets the content rather
    // than the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 5.dp, vertical = 5.dp)
            .shadow(5.dp, shape = RoundedCornerShape(20.dp), clip = true)
            .background(Color.White)
            .height(48.dp)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the field all the width left after the two counter buttons, each 36 dp
        // plus 4 dp of padding on each side.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            AppPrimaryBasicTextField(
                modifier = Modifier.fillMaxWidth(),
                value = uiState.searchDevices,
                singleLine = true,
                textStyle = TextStyle(color = Color.DarkGray, textAlign = TextAlign.Start),
                placeHolder = stringResource(R.string.search),
                onValueChange = EditableListIgnore
            )
        }
        // The tap only calls changeScreen with the destination's route; the caller does the
        // navigation.
        MonitorCountButton(
            icon = painterResource(R.drawable.ref_message),
            count = uiState.countMessage,
            onClick = { changeScreen(ScreenDestination.MessagesScreen.route) }
        )
        // Same pattern as the messages button, with the alert count and the notifications route.
        MonitorCountButton(
            icon = painterResource(R.drawable.ref_notification),
            count = uiState.countAlert,
            onClick = { changeScreen(ScreenDestination.NotificationsScreen.route) }
        )
    }
}

/**
 * A 36 dp round tap target with an icon and a red badge in its top-right corner that holds count.
 */
@Composable
internal fun MonitorCountButton(icon: Painter, count: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .size(36.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = icon,
            contentDescription = "contentDescription",
            modifier = Modifier.size(22.dp),
            tint = appNewUiIconColor
        )
        // The badge is drawn only while there is something unread.
        if (count > 0) {
            // align(TopEnd) places the 16 dp badge over the corner of the icon within the same
            // box. A count of zero or below draws no badge.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(Color.Red),
                contentAlignment = Alignment.Center
            ) {
                Text(text = count.toString(), color = Color.White, fontSize = 8.sp)
            }
        }
    }
}

/**
 * The devices whose name or IMEI contains the search text. A tap moves the map to the device and
 * opens its information sheet; with an empty search nothing is shown.
 */
@Composable
fun MonitorListDevicesSearchableComponent(
    viewModel: MonitorScreenViewMode,
    uiState: MonitorScreenUiState
) {
    // trim makes a search of only spaces count as empty and drops surrounding spaces before
    // matching; for example, " ab " matches as "ab".
    val search = uiState.searchDevices.value.trim()
    // Returning early emits nothing, so no empty card is drawn while the search is blank.
    if (search.isEmpty()) return
    // Devices of every group are flattened into one list in group order, then filtered. The name
    // match ignores case, but the IMEI match is case-sensitive. A null name or IMEI never matches.
    val devices = uiState.listGroupDevices.flatMap { it.devices }.filter {
        it.name?.contains(search, ignoreCase = true) == true || it.imei?.contains(search) == true
    }
    // heightIn caps the list at 200 dp; longer results scroll inside it.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 200.dp)
            .padding(horizontal = 5.dp)
            .shadow(5.dp, shape = RoundedCornerShape(20.dp), clip = true)
            .background(Color.White)
    ) {
        items(devices.size) { index ->
            val device = devices[index]
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Clearing the search first makes the next recomposition return early, so
                        // the list closes as the map moves.
                        uiState.searchDevices.value = ""
                        // A device without a location moves the map to latitude 0.0 and longitude
                        // 0.0. The value 18.0 is passed as the third argument.
                        viewModel.mapMoveToTarget(
                            device.data?.location?.latitude ?: 0.0,
                            device.data?.location?.longitude ?: 0.0,
                            18.0
                        )
                        // ShowDevicesInfoWindows is built with the device and invoked at once. It
                        // runs after the map move has been requested.
                        ShowDevicesInfoWindows(viewModel, device).invoke()
                    }
                    .padding(horizontal = 15.dp, vertical = 8.dp)
            ) {
                // A missing name shows as an empty line rather than the text null.
                Text(
                    text = device.name ?: "",
                    color = Color.DarkGray,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(modifier = Modifier.height(2.dp))
                // A missing IMEI likewise shows as an empty line.
                Text(
                    text = device.imei ?: "",
                    color = Color.Gray,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
