/*
 * Renders the body of the users bottom sheet and picks one of two forms from the string in
 * uiState.typeOfBottomSheet: a filter form or a form for adding a sub-user. Neither form keeps
 * local state. Every field, checkbox and dropdown reads and writes a mutable holder on
 * UserActivityUiState, so entered values live in the shared state object and survive a switch
 * between forms. The add form first derives the roles a new sub-user may receive from state.role,
 * pushes that map through the view model, and then shows it in its role dropdown. Button clicks
 * are handed to handlers built from the view model, such as FilterSearch(model) and
 * AddUsersSubmit(model).
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AppSimpleCheckBox
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityUiState
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

/**
 * Chooses a form by exact, case-sensitive string match on typeOfBottomSheet: "filter" shows
 * FilterUsers, "add" shows AddUsers, and any other value, including "" or "Filter", leaves the
 * sheet body empty.
 */
@Composable
fun BottomSheetUsersScreen(
    viewModel: UserActivityViewModel,
    uiState: UserActivityUiState,
    userId: String,
) {
    val configuration = LocalConfiguration.current
    val screenHeight = Dp(configuration.screenHeightDp.toFloat())
    val activityHeightQuarter = screenHeight / 2
    val scope = rememberCoroutineScope()



    // Reading .value here subscribes this composable to the holder, so setting typeOfBottomSheet
    // elsewhere recomposes the sheet and swaps the form without reopening it.
    if (uiState.typeOfBottomSheet.value == "filter") {
        FilterUsers(
            model = viewModel,
            state = uiState
        )
    } else if (uiState.typeOfBottomSheet.value == "add") {
        AddUsers(
            model = viewModel,
            state = uiState
        )
    }
}

/**
 * Filter form: a role dropdown backed by the app's fixed role list, a checkbox for the sub-user
 * device listing, and a clear/search button pair. Its selections are written into state, and the
 * two buttons work from the view model.
 */
@Composable
private fun FilterUsers(
    model: UserActivityViewModel,
    state: UserActivityUiState
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val isKeyboardOpen by keyboardAsState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {

                // The dropdown receives a fresh mutable copy of AppList.roles(context) on each
                // recomposition, so edits to that copy never reach the source list. Its items map
                // a key to a display label. The callback receives the picked key and stores the
                // matching label, not the key, in roleUserFilterable. firstOrNull().toString()
                // turns a key with no match into the four-letter string "null" rather than a
                // Kotlin null. For example, a key missing from the list yields "null".
                AppDropDownMenuLocalList(
                    value = state.roleUserFilterable,
                    items = AppList.roles(context).toMutableMap(),
                    backgroundColor = Color(0xFFEEEEEE),
                    textColor = Color.White,
                    borderColor = Color.Gray,
                    label = stringResource(R.string.role),
                    onDismiss = { },
                    onItemSelected = { selected ->
                        state.roleUserFilterable.value =
                            AppList.roles(context).filter { item ->
                                item.key == selected
                            }.values.firstOrNull().toString()
                    }
                )
            }
        }

        Spacer(Modifier.height(10.dp))

        // The checkbox shows the value of the same holder it writes, so a tap flips
        // checkedDevicesSubUserFilterScreen and the recomposition redraws the box from that new
        // value.
        AppSimpleCheckBox(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            text = stringResource(R.string.list_devices_subuser),
            isChecked = state.checkedDevicesSubUserFilterScreen,
            onValueChange = {
                state.checkedDevicesSubUserFilterScreen.value = it
            }
        )

        Spacer(Modifier.height(20.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The button row gets the composition locals that AppDirection returns for "en", so
            // the order of the two buttons follows that setting and not the direction of the
            // surrounding screen.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons have weight 1f around a fixed 5dp spacer, so each one takes
                    // half of the width left over. On a 360dp-wide row with 10dp padding on each
                    // side, each button is (340 − 5) / 2 = 167.5dp.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiGrayColor
                        ),
                        onClick = FilterClearData(model),
                        content = `ComposableSingletons$BottomSheetUsersScreenKt`.clearFilterLabel
                    )
                    Spacer(Modifier.width(5.dp))
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiPrimaryColor
                        ),
                        onClick = FilterSearch(model),
                        content = `ComposableSingletons$BottomSheetUsersScreenKt`.searchLabel
                    )
                }
            }
        }
    }
}

/**
 * Add-sub-user form: it fills the list of assignable roles from the caller's role, then shows
 * fields for username, name, role and password, three permission checkboxes, and a cancel/register
 * button pair.
 */
@Composable
private fun AddUsers(
    model: UserActivityViewModel,
    state: UserActivityUiState
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val isKeyboardOpen by keyboardAsState()
    val context = LocalContext.current

    // The column scrolls vertically because the form stacks four inputs, a permission row and the
    // buttons. This can exceed the sheet height, especially with the keyboard open. The scroll
    // position is remembered across recompositions.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Log.i("ASDHKXCSADASDSA", state.profileResult?.role.toString())

        // These role checks run in the composition body, not in an effect. They call
        // updateListRoleSubUser on every recomposition of this form, for example after each
        // keystroke in a field. Each role may only assign the roles listed below it: admin gets
        // four (sales, distributor, enterprise_user, end_user), sales gets three, distributor two,
        // and enterprise_user one. The check uses state.role, not the profileResult role logged
        // just above. Any role outside these five leaves roleListFilterable unchanged.
        if (state.role == "admin") {
            Log.i("ASDHKXCSADASDSA", "1")
            // Map keys are the role identifiers and values are the localized labels. The dropdown
            // and its selection callback rely on that key/label split.
            model.updateListRoleSubUser(
                mutableMapOf(
                    "sales" to context.getString(R.string.sales),
                    "distributor" to context.getString(R.string.distributor),
                    "enterprise_user" to context.getString(R.string.enterprise_user),
                    "end_user" to context.getString(R.string.user)
                )
            )
        }

        if (state.role == "sales") {
            model.updateListRoleSubUser(
                mutableMapOf(
                    "distributor" to context.getString(R.string.distributor),
                    "enterprise_user" to context.getString(R.string.enterprise_user),
                    "end_user" to context.getString(R.string.user)
                )
            )
        }

        if (state.role == "distributor") {
            model.updateListRoleSubUser(
                mutableMapOf(
                    "enterprise_user" to context.getString(R.string.enterprise_user),
                    "end_user" to context.getString(R.string.user)
                )
            )
        }
        if (state.role == "enterprise_user") {
            model.updateListRoleSubUser(
                mutableMapOf("end_user" to context.getString(R.string.user))
            )
        }
        if (state.role == "end_user") {
            // Clearing the values view of the mutable map removes every entry from
            // roleListFilterable itself. An end_user therefore gets an empty role dropdown.
            // Resetting roleAddSubUser to "" drops any role picked while a wider list was shown.
            state.roleListFilterable.values.clear()
            state.roleAddSubUser.value = ""
        }

        Spacer(Modifier.height(3.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {

                Box(
                    modifier = Modifier
                        .background(
                            color = Color(0xFFEEEEEE),
                            shape = roundedCorner20Dp
                        )
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Only this field writes its input back. Each keystroke replaces
                    // subUserUserName.value, which also recomposes the form and runs the role
                    // checks above again.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.subUserUserName,
                        singleLine = true,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(color = Color.Gray),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        enabled = true,
                        onValueChange = {
                            state.subUserUserName.value = it
                        },
                        placeholder = stringResource(R.string.name_latin),
                        placeHolderColor = Color.Gray
                    )
                }
            }
        }

        Spacer(Modifier.height(3.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {

                Box(
                    modifier = Modifier
                        .background(
                            color = Color(0xFFEEEEEE),
                            shape = roundedCorner20Dp
                        )
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.subUserName,
                        singleLine = true,
                        keyboardType = KeyboardType.Text,
                        textStyle = TextStyle(color = Color.Gray, textAlign = TextAlign.Start),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        enabled = true,
                        onValueChange = { },
                        placeholder = stringResource(R.string.name)
                    )
                }
            }
        }

        Spacer(Modifier.height(3.dp))


        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {

                // The dropdown reads roleListFilterable, which the role checks above filled in
                // this same composition pass. As in the filter form, it stores the label that
                // matches the picked key, or the string "null" when no key matches. A distributor
                // who picks "end_user" gets the localized user label in roleAddSubUser.
                AppDropDownMenuLocalList(
                    value = state.roleAddSubUser,
                    items = state.roleListFilterable,
                    backgroundColor = Color(0xFFEEEEEE),
                    textColor = Color.White,
                    borderColor = Color.Gray,
                    label = stringResource(R.string.role),
                    onDismiss = { },
                    onItemSelected = { selected ->
                        state.roleAddSubUser.value =
                            state.roleListFilterable.filter { item ->
                                item.key == selected
                            }.values.firstOrNull().toString()
                    }
                )
            }
        }

        Spacer(Modifier.height(3.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {

                Box(
                    modifier = Modifier
                        .background(
                            color = Color(0xFFEEEEEE),
                            shape = roundedCorner20Dp
                        )
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // isPassword and KeyboardType.Password are both set: one controls how the text
                    // is shown, the other which keyboard the system offers.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = state.subUserPassword,
                        singleLine = true,
                        keyboardType = KeyboardType.Password,
                        textStyle = TextStyle(color = Color.Gray, textAlign = TextAlign.Start),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        isPassword = true,
                        enabled = true,
                        onValueChange = { },
                        placeholder = stringResource(R.string.password_hint),
                    )
                }
            }
        }

        Spacer(Modifier.height(10.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {

                // Permissions heading over one row of three independent checkboxes. Any
                // combination of command, edit and login may be set, including none.
                Text(text = stringResource(R.string.permissions), color = Color.Gray, fontSize = 14.sp)

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // Each checkbox writes only its own boolean holder. The three flags are not
                    // checked against each other or against the chosen role here.
                    AppSimpleCheckBox(
                        text = stringResource(R.string.send_command),
                        isChecked = state.commandPermission,
                        onValueChange = {
                            state.commandPermission.value = it
                        },
                    )
                    Spacer(Modifier.width(10.dp))
                    AppSimpleCheckBox(
                        text = stringResource(R.string.edit),
                        isChecked = state.editPermission,
                        onValueChange = {
                            state.editPermission.value = it
                        },
                    )
                    Spacer(Modifier.width(10.dp))
                    AppSimpleCheckBox(
                        text = stringResource(R.string.login),
                        isChecked = state.loginPermission,
                        onValueChange = {
                            state.loginPermission.value = it
                        },
                    )
                }
            }
        }

        Spacer(Modifier.height(20.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Gives the cancel/register row the same "en" direction locals as the filter buttons,
            // so both sheets place their buttons the same way.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel closes the sheet through the same toggle that opened it.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiGrayColor
                        ),
                        onClick = AddUsersToggleSheet(model),
                        content = `ComposableSingletons$BottomSheetUsersScreenKt`.addUserCancelLabel
                    )
                    Spacer(Modifier.width(5.dp))
                    // Register gets only the view model. The values entered above (username, role
                    // label, password and the three permission flags) are not passed in the call
                    // and stay in the shared state holders.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appNewUiPrimaryColor
                        ),
                        onClick = AddUsersSubmit(model),
                        content = `ComposableSingletons$BottomSheetUsersScreenKt`.addUserRegisterLabel
                    )
                }
            }
        }
    }
}
