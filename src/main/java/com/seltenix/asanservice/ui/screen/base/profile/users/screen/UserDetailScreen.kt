/*
 * Shows and edits one sub-user held in the shared UserActivityViewModel. UserDetailScreen collects
 * the view model's uiState and keeps four dialog flags, then lays out a two-page pager. The edit
 * page binds its fields and checkboxes to MutableState fields inside the state object and calls
 * editSubUser, while the operations page holds the flags that open the dialogs. Each dialog is
 * composed after the Scaffold and appears only while its flag is true. Results come back through
 * the view model's snackBarHostState, and a collector of refreshUiAction waits for that snackbar
 * to come and go before calling onBack.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppCircularIconButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.component.common.AppSimpleCheckBox
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityUiState
import com.seltenix.asanservice.ui.screen.base.profile.users.UserActivityViewModel
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor2
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.generator.GenerateNumber
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull

/**
 * One sub-user (subUserId, loaded by the view model from GET user/{id}): a top bar with back and
 * the user's name; two tabs, the editable information (name and permissions; username, mobile,
 * e-mail and role are shown only) and the operations (reset password, move, price per unit,
 * delete), each operation confirmed in its dialog; and the snackbar.
 */
@Composable
fun UserDetailScreen(
    subUserId: String,
    onBack: () -> Unit,
    viewModel: UserActivityViewModel = hiltViewModel(),
) {
    // The State object itself goes to the top bar and the snackbar, which read .value when they
    // draw; the pages and dialogs receive uiState.value, the object current at this composition.
    val uiState = viewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // Tab order must match the pager below: index 0, user_edit, is the edit page, and every other
    // index is the operations page, so a third tab would show the operations page again unless a
    // branch is added. The page count reads tabs.size, here 2.
    val tabs = listOf(stringResource(R.string.user_edit), stringResource(R.string.settings))
    val pagerState = rememberPagerState(pageCount = { tabs.size })

    // The flags live at screen level so the operations page inside the pager and the dialogs
    // outside it share one state per dialog. They use remember, so an open dialog does not outlast
    // the composition, for example across an activity recreation.
    val openResetPassword = remember { mutableStateOf(false) }
    val openTransfer = remember { mutableStateOf(false) }
    val openChangePrice = remember { mutableStateOf(false) }
    val openDelete = remember { mutableStateOf(false) }

    // Only a delete emits the refresh action here: once its snackbar has shown, the screen of the
    // user who is gone closes (the users list loads again when it shows).
    LaunchedEffect(viewModel) {
        // collectLatest cancels a wait still running when a new action arrives and starts over for
        // the new one.
        viewModel.refreshUiAction.collectLatest {
            // First wait until a snackbar is showing; if one is already up when the action
            // arrives, this returns at once.
            snapshotFlow { viewModel.snackBarHostState.currentSnackbarData }.filterNotNull().first()
            // Then wait until it is dismissed, so the message is seen before the screen closes. If
            // no snackbar is ever shown after the action, the screen stays open.
            snapshotFlow { viewModel.snackBarHostState.currentSnackbarData }.first { it == null }
            onBack()
        }
    }

    Scaffold(
        topBar = { UserDetailTopBar(uiState, onBack) },
        containerColor = appNewUiBackgroundColor
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // selectedTabIndex reads currentPage, so a swipe moves the indicator; the indicator
            // and the tabs take the same pagerState, which keeps the row and the pages in step.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                containerColor = Color.White,
                indicator = { tabPositions -> TabIndicator(pagerState)(tabPositions) },
                tabs = { UserDetailTabs(tabs, pagerState, coroutineScope)() }
            )
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                if (page == 0) {
                    // The state's fields are MutableState, so this page writes edits into the same
                    // object the view model exposes rather than into local copies.
                    EditUserPage(viewModel, uiState.value, subUserId)
                } else {
                    UserOperationsPage(openResetPassword, openTransfer, openChangePrice, openDelete)
                }
            }
        }
    }

    // The dialogs sit outside the Scaffold and the pager, so switching tabs leaves an open dialog
    // in place; each gets the id from the route, not from the loaded data.
    ResetPasswordDialog(openResetPassword, viewModel, uiState.value, subUserId)
    TransferUserDialog(openTransfer, viewModel, uiState.value, subUserId)
    ChangePrice(openChangePrice, viewModel, uiState.value, subUserId)
    DeleteUserDialog(openDelete, viewModel, subUserId)

    // The host ignores its snackbar data and draws uiState's status and message.
    SnackbarHost(viewModel.snackBarHostState, snackbar = { UsersScreenSnackbar(uiState).Content(it) })
}

/**
 * The row is built under the layout direction that AppDirection supplies for "fa", so with
 * SpaceBetween the name and the back button sit at the two ends in that direction's order.
 */
@Composable
private fun UserDetailTopBar(
    uiState: State<UserActivityUiState>,
    onBack: () -> Unit
) {
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")
    ) {
        // The shadow and the background use the same shape with rounded bottom corners, so the
        // shadow follows the curve; shadow comes first in the chain, so it is drawn under the
        // white fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                )
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                )
                .padding(start = 15.dp, top = 45.dp, end = 15.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Empty until the detail arrives, since itemSubUsersData is null before then.
            Text(
                text = uiState.value.itemSubUsersData?.name ?: "",
                color = Color.DarkGray,
                style = MaterialTheme.typography.titleMedium
            )
            AppCircularIconButton(
                size = 22.dp,
                containerColor = appNewUiGrayColor2,
                imageVector = Icons.Rounded.ChevronLeft,
                tint = appNewUiIconColor2,
                onClick = TopBarBackClick(onBack)
            )
        }
    }
}

/**
 * The first tab: the name and the three permissions can be changed and sent with the edit
 * button; the other fields are read only. A detail that failed to load shows its message.
 */
@Composable
private fun EditUserPage(
    viewModel: UserActivityViewModel,
    uiState: UserActivityUiState,
    subUserId: String
) {
    // The load status is read from the view model itself, not from uiState. An Error adds a
    // message item at the top while the fields below still show whatever the state holds.
    val status = viewModel.profileApiStatus
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        if (status is ProfileApiStatus.Error) {
            item {
                Text(
                    text = status.message,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // Only the name is editable; the other four fields are bound to state too but readOnly, so
        // they show the loaded values.
        item { UserDetailField(uiState.subUserName, stringResource(R.string.name), readOnly = false) }
        item { UserDetailField(uiState.subUserUserName, stringResource(R.string.username), readOnly = true) }
        item { UserDetailField(uiState.subUserMobile, stringResource(R.string.mobile_number), readOnly = true) }
        item { UserDetailField(uiState.subUserEmail, stringResource(R.string.email), readOnly = true) }
        item { UserDetailField(uiState.roleEditSubUser, stringResource(R.string.role), readOnly = true) }
        item {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.permissions), color = Color.Gray, style = MaterialTheme.typography.bodySmall)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                    // Each checkbox writes straight into its MutableState in the state object;
                    // nothing is sent until the edit button below.
                    AppSimpleCheckBox(
                        text = stringResource(R.string.send_command),
                        isChecked = uiState.commandPermission,
                        onValueChange = { uiState.commandPermission.value = it }
                    )
                    Spacer(Modifier.width(10.dp))
                    AppSimpleCheckBox(
                        text = stringResource(R.string.edit),
                        isChecked = uiState.editPermission,
                        onValueChange = { uiState.editPermission.value = it }
                    )
                    Spacer(Modifier.width(10.dp))
                    AppSimpleCheckBox(
                        text = stringResource(R.string.login),
                        isChecked = uiState.loginPermission,
                        onValueChange = { uiState.loginPermission.value = it }
                    )
                }
            }
        }
        item {
            // editSubUser receives only the id from the route; the name and permissions it needs
            // are already in the shared state at the tap.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                colors = ButtonDefaults.buttonColors(appNewUiPrimaryColor),
                content = `ComposableSingletons$UserDetailScreenKt`.editInformationLabel,
                onClick = { viewModel.editSubUser(subUserId) }
            )
        }
        item(content = `ComposableSingletons$UserDetailScreenKt`.listBottomSpacer)
    }
}

/**
 * A label above a grey, rounded box 56.dp high that holds one text field, with readOnly passed
 * through. The reset-password dialog reuses it, so a change here also changes that dialog.
 */
@Composable
private fun UserDetailField(
    value: MutableState<String>,
    placeholder: String,
    readOnly: Boolean
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = placeholder, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
        // The background draws its own rounded shape, and the clip after it keeps the text field
        // inside the same rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                .clip(roundedCorner20Dp)
                .height(56.dp)
                .padding(horizontal = 10.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            AppPrimaryBasicTextField(
                modifier = Modifier.fillMaxWidth(),
                value = value,
                singleLine = true,
                readOnly = readOnly,
                textStyle = TextStyle(color = Color.Gray, textAlign = TextAlign.Start),
                placeholder = placeholder,
                onValueChange = { }
            )
        }
    }
}

/**
 * The second tab: each row opens its operation's dialog.
 */
@Composable
private fun UserOperationsPage(
    openResetPassword: MutableState<Boolean>,
    openTransfer: MutableState<Boolean>,
    openChangePrice: MutableState<Boolean>,
    openDelete: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Reset, move and delete each get an action built around their flag; the price row sets
        // its flag to true inline. Delete alone is drawn in red.
        UserOperationRow(stringResource(R.string.user_reset_password), Color.DarkGray, OpenResetPasswordAction { openResetPassword })
        UserOperationRow(stringResource(R.string.user_move), Color.DarkGray, OpenUserTransferAction { openTransfer })
        UserOperationRow(stringResource(R.string.user_update_per_unit_price), Color.DarkGray) { openChangePrice.value = true }
        UserOperationRow(stringResource(R.string.user_delete), Color.Red, OpenUserDeleteAction { openDelete })
    }
}

@Composable
private fun UserOperationRow(title: String, color: Color, onClick: () -> Unit) {
    // clip comes before background and clickable, so the white fill and the press ripple keep the
    // rounded corners; padding comes last, so the padded area is part of the clickable area.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .clip(roundedCorner20Dp)
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(15.dp),
        color = color,
        style = MaterialTheme.typography.bodyMedium
    )
}

/** A dialog's white card: its title above its content. */
@Composable
private fun UserDialogCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, roundedCorner20Dp)
            .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(text = title, color = Color.DarkGray, style = MaterialTheme.typography.titleSmall)
        content()
    }
}

/**
 * Each opening fills a new six-digit password, shown (and open to change) before it is sent as
 * the user's new password.
 */
@Composable
private fun ResetPasswordDialog(
    openDialog: MutableState<Boolean>,
    viewModel: UserActivityViewModel,
    uiState: UserActivityUiState,
    idUser: String
) {
    // The effect is keyed on the flag object, which never changes, but it sits inside this if, so
    // it leaves composition when the dialog closes and runs again on the next opening. Each
    // opening thus replaces the last password, including one the user edited. It runs after the
    // first frame, so that frame can show the previous value.
    if (openDialog.value) {
        LaunchedEffect(openDialog) {
            uiState.resetPasswordGenerated.value = GenerateNumber.generateRandomNumberWithSixDigit().toString()
        }
        Dialog(onDismissRequest = ResetPasswordDismiss(openDialog)) {
            UserDialogCard(stringResource(R.string.user_reset_password)) {
                UserDetailField(uiState.resetPasswordGenerated, stringResource(R.string.new_password), readOnly = false)
                ResetPasswordButtons(openDialog, viewModel, idUser)
            }
        }
    }
}

/**
 * The account to move the user under is picked from the account's own entry and its sub-users
 * (the user itself left out).
 */
@Composable
private fun TransferUserDialog(
    openDialog: MutableState<Boolean>,
    viewModel: UserActivityViewModel,
    uiState: UserActivityUiState,
    idUser: String
) {
    // The shown selection is remembered inside the if, so it starts empty on each opening.
    if (openDialog.value) {
        val selected = remember { mutableStateOf("") }
        Dialog(onDismissRequest = TransferUserDismiss(openDialog)) {
            UserDialogCard(stringResource(R.string.user_move)) {
                // The items map id to label: the user's own id is left out by string comparison
                // with idUser, and the label is fullname, else username, else the id. For example
                // an entry with id 7, no fullname and username u7 becomes "7" to "u7". If two
                // entries share an id, associate keeps the last.
                AppDropDownMenuLocalList(
                    value = selected,
                    items = uiState.listSubUserResult
                        .filter { it.id.toString() != idUser }
                        .associate { it.id.toString() to (it.fullname ?: it.username ?: it.id.toString()) },
                    backgroundColor = Color(0xFFEEEEEE),
                    label = stringResource(R.string.user),
                    onDismiss = TransferUserNoop,
                    onItemSelected = TransferUserIdChanged(uiState)
                )
                TransferUserButtons(openDialog, viewModel, idUser)()
            }
        }
    }
}

/**
 * The price per unit opens with the user's current one.
 */
@Composable
private fun ChangePrice(
    openDialog: MutableState<Boolean>,
    viewModel: UserActivityViewModel,
    uiState: UserActivityUiState,
    idUser: String
) {
    // As in the reset dialog, this effect runs on each opening, so a typed price that was not sent
    // is replaced by the user's stored one, or by an empty text while the detail has not loaded.
    if (openDialog.value) {
        LaunchedEffect(openDialog) {
            uiState.perUnitPrice.value = uiState.itemSubUsersData?.perUnitPrice ?: ""
        }
        Dialog(onDismissRequest = ChangePriceDismiss(openDialog)) {
            UserDialogCard(stringResource(R.string.user_update_per_unit_price)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color(0xFFEEEEEE), shape = roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // KeyboardType.Number only picks the keyboard; it does not filter what is
                    // typed.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = uiState.perUnitPrice,
                        singleLine = true,
                        keyboardType = KeyboardType.Number,
                        textStyle = TextStyle(color = Color.Gray, textAlign = TextAlign.Start),
                        placeholder = stringResource(R.string.unit),
                        onValueChange = ChangePriceInputChanged(uiState.perUnitPrice)
                    )
                }
                // The buttons get the same perUnitPrice state that the field above edits.
                ChangePriceButtons(openDialog, viewModel, idUser, uiState.perUnitPrice)
            }
        }
    }
}

/**
 * Cancel and dismiss only close. Confirm calls deleteSubUSer and closes at once without waiting
 * for the result; the screen itself closes later through the refreshUiAction collector in
 * UserDetailScreen.
 */
@Composable
private fun DeleteUserDialog(
    openDialog: MutableState<Boolean>,
    viewModel: UserActivityViewModel,
    idUser: String
) {
    if (openDialog.value) {
        Dialog(onDismissRequest = { openDialog.value = false }) {
            UserDialogCard(stringResource(R.string.delete_user_dialog_text)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(appNewUiGrayColor),
                        content = `ComposableSingletons$UserDetailScreenKt`.deleteUserCancelLabel,
                        onClick = { openDialog.value = false }
                    )
                    Spacer(Modifier.width(5.dp))
                    AppButton(
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(appNewUiPrimaryColor),
                        content = `ComposableSingletons$UserDetailScreenKt`.deleteUserRegisterLabel,
                        onClick = {
                            viewModel.deleteSubUSer(idUser)
                            openDialog.value = false
                        }
                    )
                }
            }
        }
    }
}
