/*
 * Draws the profile settings page with Jetpack Compose and sends the edited settings through
 * ProfileFragmentViewModel. SettingsScreen waits for uiState to carry a profile, then seeds one
 * local state per setting from it and hands those states to settingsListContent, whose dropdowns
 * and radio groups write the user's picks into them. The save button reads the same states in
 * settingsButtonClick, which turns the shown labels back into keys before calling updateProfile.
 * Until a profile exists only a spinner shows, and a snackbar host layered on top shows the view
 * model's messages.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.local.AppListMapLayer
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor3
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

@Composable
fun SettingsScreen(
    viewModel: ProfileFragmentViewModel = hiltViewModel(),
    onBack: () -> Unit
) {
    // Reading state.value below subscribes this composable, so the screen switches from spinner to
    // form as soon as profileResult becomes non-null.
    val state = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    Scaffold(containerColor = appNewUiBackgroundColor, contentColor = appNewUiBackgroundColor) { it ->
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            TopBar(stringResource(id = R.string.settings), onBack)
            Spacer(modifier = Modifier.height(15.dp))
            // Every local state in this branch is built from profileResult, so the branch is only
            // entered once it is present.
            if (state.value.profileResult != null) {
                // The timezone state holds the translated label, not the key: the profile's
                // timezone is turned into a string and looked up, and a miss gives "" so the
                // dropdown starts blank.
                val timeZone =
                    remember { mutableStateOf(AppList.timezonesPersianTranslate[state.value.profileResult?.settings?.timezone.toString()] ?: "") }
                // Same label-for-key scheme as the timezone; settingsButtonClick reverses it on
                // save.
                val mapLayer = remember { mutableStateOf(AppListMapLayer.mapLayerPersianTranslate(context)[state.value.profileResult?.settings?.map.toString()] ?: "") }
                // These remember calls have no keys, so they take the first loaded profile's
                // values and keep the user's edits; a later profileResult does not reset them
                // while this branch stays composed.
                val lbsValue =
                    remember { mutableStateOf(state.value.profileResult?.settings?.units?.capacity) }
                val distance =
                    remember { mutableStateOf(state.value.profileResult?.settings?.units?.distance) }
                val temp =
                    remember { mutableStateOf(state.value.profileResult?.settings?.units?.temperature) }
                val lbs =
                    remember { mutableStateOf(state.value.profileResult?.settings?.lbs) }

                // weight(1f) gives the list whatever height the top bar, spacer and button box
                // leave, which keeps the save button pinned below it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 10.dp)
                        .background(Color.White, RoundedCornerShape(20.dp))
                        .clip(RoundedCornerShape(20.dp)),
                    contentAlignment = Alignment.TopCenter
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 10.dp),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The same MutableState objects go to the list, which writes to them, and
                        // to the save click, which reads them, so that sharing is how edits reach
                        // the request.
                        settingsListContent(
                            context,
                            state,
                            viewModel,
                            timeZone,
                            mapLayer,
                            lbsValue,
                            distance,
                            temp,
                            lbs
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 10.dp, vertical = 20.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // The button's label and click come from the helpers below; the click sends
                    // only what is in the local states at that moment.
                    AppButton(modifier = Modifier.fillMaxWidth(), content = {
                        settingsButtonContent(viewModel)
                    }, onClick = {
                        settingsButtonClick(
                            context,
                            viewModel,
                            mapLayer,
                            timeZone,
                            lbsValue,
                            distance,
                            temp,
                            lbs
                        )
                    })
                }

            } else {
                // Shown while profileResult is still null; nothing here triggers the load.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = appNewUiPrimaryColor
                    )
                }
            }
        }
        // zIndex 201 puts this full-size box above the Column drawn before it, so snackbars appear
        // over the top bar.
        Box(modifier = Modifier
            .fillMaxSize()
            .zIndex(201f), contentAlignment = Alignment.TopStart) {
            // The host is the view model's snackBarHostState, so showSnackBar calls such as the
            // one in settingsButtonClick show up here; how each snackbar looks comes from
            // settingsSnackbarContent.
            SnackbarHost(modifier = Modifier.align(Alignment.TopCenter),
                hostState = (viewModel.snackBarHostState),
                snackbar = settingsSnackbarContent(state)
            )
        }
    }
}

@Composable
private fun TopBar(title: String, onBackClick: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    val activity = (LocalContext.current as? Activity)
    val context = LocalContext.current
    // The bar is drawn inside whatever AppDirection.appDirectionLayoutProperty provides for "fa",
    // so alignments such as CenterEnd follow that setting.
    CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("fa")) {
        // Modifier order matters: the shadow and white background use the bottom-rounded shape,
        // clip then cuts children to it, and the padding applies inside the drawn card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .shadow(4.dp, RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp))
                .background(Color.White, RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp))
                .clip(RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp))
                .padding(start = 5.dp, end = 5.dp, top = 45.dp, bottom = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 10.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The title box fills the row with end padding 20dp so the centred title does not
                // run under the back button drawn after it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(end = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // Drawn after the title box, so it sits on top at the parent's CenterEnd
                // alignment; a click only calls onBackClick.
                AppCircularIconButton(
                    iconSize = 22.dp,
                    containerColor = appNewUiGrayColor2,
                    icon = Icons.Rounded.ChevronLeft,
                    onClick = {
                        onBackClick()
                    },
                    tint = appNewUiIconColor2
                )
            }
        }
    }
}

/**
 * Single-choice group over radioOptions, where map keys are compared and stored and values are the
 * shown labels; index picks which profile field gives the starting choice and is passed back with
 * the picked key.
 */
@Composable
fun RadioButtonOption(radioOptions: Map<String, String>, index: Int, viewModel: ProfileFragmentViewModel, uiState: ProfileUiState, callBack: (Int, String) -> Unit) {
    // An empty map draws nothing and keeps no selection state.
    if (radioOptions.isEmpty())
        return
    // Index 0 is capacity, 1 distance, 2 temperature and 3 lbs; each call site passes a fixed
    // index, so the same remember branch runs on every recomposition.
    val selectedItem = when (index) {
        // toString on a missing value gives the text "null", which becomes the selection and only
        // matches an option keyed "null".
        0 -> rememberSaveable { mutableStateOf(uiState.profileResult?.settings?.units?.capacity.toString()) }
        1 -> rememberSaveable {
            mutableStateOf(uiState.profileResult?.settings?.units?.distance.toString())
        }

        2 -> rememberSaveable { mutableStateOf(uiState.profileResult?.settings?.units?.temperature.toString()) }
        // The lbs flag is stored as "on" or "off" so it can be matched against option keys; a null
        // flag counts as "off".
        3 -> rememberSaveable {
            mutableStateOf(
                if (uiState.profileResult?.settings?.lbs == true) "on" else "off"
            )
        }

        else -> remember { mutableStateOf("") }
    }
    Log.i("SADKJHSADasdsad", selectedItem.value)
    Column(
        modifier = Modifier
            .selectableGroup()
            .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Rows come in the map's iteration order.
        radioOptions.entries.forEach { it ->
            Row(modifier = Modifier
                .fillMaxWidth()
                .selectable(
                    selected = (selectedItem.value == it.key),
                    role = Role.RadioButton,
                    onClick = {
                        selectedItem.value = it.key
                        callBack(index, it.key)
                    }
                ),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier
                    .weight(1f), contentAlignment = Alignment.CenterStart) {
                    Text(modifier = Modifier, text = it.value, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
                }
                Box(modifier = Modifier
                    .weight(1f), contentAlignment = Alignment.CenterEnd) {
                    RadioButton(
                        selected = (selectedItem.value == it.key),
                        modifier = Modifier.padding(start = 5.dp),
                        onClick = null,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = appPrimaryLightColor,
                            unselectedColor = Color.Gray,
                            disabledSelectedColor = Color.LightGray,
                            disabledUnselectedColor = Color.LightGray
                        )
                    )
                }
            }
            // The 5dp gap follows every option, including the last one.
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}

// The settings list: language (applied at once), timezone, map layer, then the units. Every other
// choice stays in its local state until the save button.
private fun LazyListScope.settingsListContent(
    context: Context,
    state: State<ProfileUiState>,
    viewModel: ProfileFragmentViewModel,
    timeZone: MutableState<String>,
    mapLayer: MutableState<String>,
    lbsValue: MutableState<String?>,
    distance: MutableState<String?>,
    temp: MutableState<String?>,
    lbs: MutableState<Boolean?>
) {
    item {
        SettingsCard(stringResource(R.string.app_language)) {
            // The language dropdown reads state.value.language from the view model; its change
            // handler is built by SettingsLanguageSelected with the context and view model.
            AppDropDownMenuLocalList(
                text = state.value.language,
                listMap = AppList.language(context),
                mainBackgroundColor = Color.White,
                onValueChange = SettingsLanguageSelected(context, viewModel)
            )
        }
    }
    item {
        SettingsCard(stringResource(R.string.timezone)) {
            // The dropdown writes through SettingsTimeZoneSelected into timeZone, so the state
            // stays a label that settingsButtonClick must map back to a key.
            AppDropDownMenuLocalList(
                text = timeZone,
                listMap = AppList.timezonesPersianTranslate,
                mainBackgroundColor = Color.White,
                onValueChange = SettingsTimeZoneSelected(timeZone)
            )
        }
    }
    item {
        SettingsCard(stringResource(R.string.map_layer)) {
            AppDropDownMenuLocalList(
                text = mapLayer,
                listMap = AppListMapLayer.mapLayerPersianTranslate(context),
                mainBackgroundColor = Color.White,
                onValueChange = SettingsMapLayerSelected(mapLayer, context)
            )
        }
    }
    // lbsValue holds the capacity unit.
    item { SettingsItemContent(viewModel, state, lbsValue).invoke(this) }
    // Distance goes through SettingsDistanceSelected, while temperature and lbs below set their
    // states in inline lambdas.
    item {
        SettingsCard(stringResource(R.string.distance)) {
            RadioButtonOption(AppList.distance, 1, viewModel, state.value, SettingsDistanceSelected(distance))
        }
    }
    item {
        SettingsCard(stringResource(R.string.temperature)) {
            RadioButtonOption(AppList.temperature, 2, viewModel, state.value) { _, key -> temp.value = key }
        }
    }
    item {
        SettingsCard(stringResource(R.string.lbs)) {
            // Only the key "on" yields true; any other key stores false.
            RadioButtonOption(AppList.turn, 3, viewModel, state.value) { _, key -> lbs.value = key == "on" }
        }
    }
}

// One card of the list, drawn like the capacity card: a title over its control.
@Composable
private fun SettingsCard(title: String, content: @Composable () -> Unit) {
    // The horizontal padding comes before background, so it acts as the card's outer margin; the
    // clip then keeps the content inside the rounded shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 10.dp)
            .background(appNewUiGrayColor3, roundedCorner20Dp)
            .clip(roundedCorner20Dp), contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Color.DarkGray,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(5.dp))
            content()
        }
    }
}

// A spinner while a request is in flight, otherwise the save label.
@Composable
private fun settingsButtonContent(viewModel: ProfileFragmentViewModel) {
    // The label changes only when this composable recomposes after profileApiStatus changes.
    if (viewModel.profileApiStatus is ProfileApiStatus.Loading) {
        CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White)
    } else {
        Text(
            text = stringResource(R.string.settings_save_label_management),
            modifier = Modifier.padding(vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

// Sends the chosen settings. The shown timezone and map labels are turned back into their keys;
// when either has none, nothing is sent and a snackbar says so.
private fun settingsButtonClick(
    context: Context,
    viewModel: ProfileFragmentViewModel,
    mapLayer: MutableState<String>,
    timeZone: MutableState<String>,
    lbsValue: MutableState<String?>,
    distance: MutableState<String?>,
    temp: MutableState<String?>,
    lbs: MutableState<Boolean?>
) {
    // Reverse lookup: the first entry whose label equals the shown text gives the key; a blank
    // label, such as the "" seeded when the profile's map had no match, finds no key unless some
    // entry's label is "".
    val mapKey = AppListMapLayer.mapLayerPersianTranslate(context).filter { it.value == mapLayer.value }.keys.firstOrNull()
    // If two timezones share a label, the first in the map's order wins.
    val timeZoneKey = AppList.timezonesPersianTranslate.filter { it.value == timeZone.value }.keys.firstOrNull()
    // Both keys are needed; capacity, distance, temperature and lbs go as they are, and a null
    // among them is passed on.
    if (mapKey != null && timeZoneKey != null) {
        // The first two arguments are always null here; the other six come from the local states
        // in this order: map key, timezone key, capacity unit, distance unit, temperature unit and
        // the lbs flag.
        viewModel.updateProfile(null, null, mapKey, timeZoneKey, lbsValue.value, distance.value, temp.value, lbs.value)
    } else {
        // The "error" argument is passed along with the message; the snackbar appears through the
        // host in SettingsScreen.
        viewModel.showSnackBar("error", context.getString(R.string.validation_null_map_time))
    }
}
