/*
 * Builds the account-settings screen: a top bar, a white card holding a scrollable list of account
 * rows, and a save button pinned at the bottom. AccountScreen collects one ProfileUiState from
 * ProfileFragmentViewModel and passes that snapshot and the view model down to every row and
 * sheet, so the whole screen reads from one source. Name and national id are edited in their rows
 * and sent by the save button. Phone, email and password rows only call toggleBottomSheet with a
 * type string ("sms", "email", "password"). The sheets drawn over the page read their visibility
 * flags from the same state. The internal forms ChangePasswordScreen, ChangeMobileNumber and
 * ChangeEmail each submit through a view-model request, show a spinner while profileApiStatus is
 * Loading, and close by calling toggleBottomSheet with an empty type.
 */
package com.seltenix.asanservice.ui.screen.base.profile.account

import android.app.Activity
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RemoveRedEye
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.auth.screen.OutLineTextField_InAuthScreen
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.screen.base.profile.screen.AccountInfo
import com.seltenix.asanservice.ui.theme.appNewUiBackgroundColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor4
import kotlinx.coroutines.CoroutineScope
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.utils.keyboard.keyboardAsState

@Composable
fun AccountScreen(
    viewModel: ProfileFragmentViewModel = hiltViewModel(),
    onBack: () -> Unit
) {
    // collectAsState turns the view model's uiState flow into Compose state, so AccountScreen
    // recomposes whenever a new ProfileUiState is emitted; every child below receives this same
    // snapshot.
    val uiState by viewModel.uiState.collectAsState()
    // Content and container share one colour, so the whole screen sits on a single backdrop. The
    // column, both sheets and the snackbar box are siblings in this content lambda, so later ones
    // draw on top of earlier ones.
    Scaffold(contentColor = appNewUiBackgroundColor, containerColor = appNewUiBackgroundColor) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The back button runs onBack directly; TopBar adds no logic of its own to it.
            TopBar(stringResource(R.string.accounting), onBack)
            Spacer(modifier = Modifier.height(15.dp))
            // weight(1f) gives the card all the height left after the top bar, the spacer and the
            // button box, so the save button stays at the bottom and the list scrolls inside the
            // card. The clip comes after the background so list content is also cut at the 20dp
            // corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 10.dp)
                    .background(Color.White, RoundedCornerShape(20.dp))
                    .clip(RoundedCornerShape(20.dp)), contentAlignment = Alignment.TopCenter
            ) {
                // The rows receive the view model together with the state snapshot collected
                // above, so edits and saves work on the same objects.
                AccountManagement(0, viewModel, uiState)
            }
            // navigationBarsPadding keeps the save button above the system navigation bar, and the
            // 20dp vertical padding separates it from the card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 10.dp, vertical = 20.dp),
                contentAlignment = Alignment.BottomCenter,
            ) {
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    content = {
                        Text(
                            text = if (viewModel.isSaveFormAsEdit) {
                                stringResource(R.string.save_form_changes)
                            } else {
                                stringResource(R.string.save_form_changes)
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                ) {
                    // Each click hands handleSaveForm the uiState from the latest composition, so
                    // it sees whatever the rows have written into that state.
                    handleSaveForm(viewModel, uiState)
                }
            }
        }
        // Both sheets are composed after the column and so appear above it; each one decides from
        // the state whether it shows anything.
        BottomSheet(viewModel, uiState)
        BottomSheetVerify(viewModel, uiState)
        // Snackbar host drawn above the rest of the screen; the snackbar shows the status and
        // message kept in uiState, not the host's empty text.
        Box(modifier = Modifier.fillMaxSize().zIndex(201f)) {
            // A separate collectAsState call on the same flow is passed as a State object, so
            // AccountSnackbarContent reads the latest value when a snackbar appears rather than a
            // value captured earlier.
            SnackbarHost(
                viewModel.snackBarHostState,
                Modifier.align(Alignment.TopCenter),
                AccountSnackbarContent(viewModel.uiState.collectAsState())
            )
        }
    }

}

// Top bar of the account screen with its centered title and a back button.
@Composable
private fun TopBar(
    title: String,
    onBackClick: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Everything inside receives the composition-local value that AppDirection returns for "fa",
    // instead of the one provided above this bar.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty("fa")
    ) {
        // Shadow, background and clip all use the same bottom-rounded shape, so the shadow follows
        // the rounded bottom corners. The 45dp top padding leaves a gap above the title row inside
        // the 120dp bar.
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
            // CenterEnd places the back button at the end edge of whatever layout direction is in
            // effect, and the title box fills the rest of the row.
            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 10.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The title is centred in a box that fills the row; the 20dp end padding moves
                // that centre slightly away from the back button.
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

                // The circular back button calls onBackClick directly.
                com.seltenix.asanservice.ui.component.common.AppCircularIconButton(
                    iconSize = 22.dp,
                    backgroundColor = com.seltenix.asanservice.ui.theme.appNewUiGrayColor2,
                    icon = androidx.compose.material.icons.Icons.Rounded.ChevronLeft,
                    tint = com.seltenix.asanservice.ui.theme.appNewUiIconColor2,
                    onClick = onBackClick
                )
            }
        }
    }
}

// Builds the account section as a lazy column of account items.
@Composable
fun AccountManagement(index: Int, viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val isKeyboardOpen by keyboardAsState() // true or false
    val changePasswordDialog by remember { mutableStateOf("") }
    val requestDeleteDialog by remember { mutableStateOf("") }
    val deleteAccountDialog by remember { mutableStateOf("") }
    // Items are composed lazily in a fixed order: avatar, divider, name, national id, phone,
    // email, password. The AccountInfo index values 0 to 4 used by the rows follow that order.
    LazyColumn(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        item {
            // The avatar block comes first so the divider right after it separates it from the
            // editable fields.
            AccountItem1(viewModel, uiState)
        }
        item {
            // The line is 1dp high and 1dp thick, drawn in AsnaBorder across the full width of the
            // card.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                thickness = 1.dp,
                color = AsnaBorder
            )
        }
        item {
            AccountItem2(viewModel, uiState)
        }
        item {
            AccountItem3(viewModel, uiState)
        }
        item {
            // The scope created in this composition goes to the phone, email and password rows,
            // whose clicks pass scope.coroutineContext to toggleBottomSheet.
            AccountItem4(viewModel, uiState, scope)
        }
        item {
            AccountItem5(viewModel, uiState, scope)
        }
        item {
            AccountItem6(viewModel, scope)
        }

    }
}

// Colour of the line under the avatar row.
private val AsnaBorder = appNewUiGrayColor4

// The avatar, which opens the picker, with the name and username beside it.
@Composable
private fun AccountItem1(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    // The 12dp bottom padding leaves space between the avatar block and the divider below it.
    Box(modifier = Modifier.padding(bottom = 12.dp)) {
        UploadProfileImage(viewModel, uiState)
    }
}

// One labelled field of the account card.
@Composable
private fun AccountField(label: String, content: @Composable () -> Unit) {
    // The label sits above the field in one column, with both padded 10dp horizontally so they
    // line up inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = label,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            color = Color.Gray,
            style = MaterialTheme.typography.bodySmall
        )
        // The content slot is drawn directly under the label, so each row shows its label first
        // and its field second.
        content()
    }
}

// The name, edited in place and sent by the save button.
@Composable
private fun AccountItem2(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    AccountField(stringResource(R.string.name)) {
        // Here value is the state holder uiState.name itself rather than a plain string, so the
        // field and the later save action work on the same object. Index 0 marks this as the first
        // field.
        AccountInfo(
            singleObject = true,
            needVerify = false,
            viewModel = viewModel,
            value = uiState.name,
            index = 0,
            placeHolder = stringResource(R.string.name)
        )
    }
}

// The national id, edited in place and sent by the save button.
@Composable
private fun AccountItem3(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    AccountField(stringResource(R.string.national)) {
        // Index 1, bound to uiState.national_id in the same way as the name row, so the save
        // button sends whatever is typed here.
        AccountInfo(
            singleObject = true,
            needVerify = false,
            viewModel = viewModel,
            value = uiState.national_id,
            index = 1,
            placeHolder = stringResource(R.string.national)
        )
    }
}

// The mobile number; it changes only through the sheet that sends a code to the new number.
@Composable
private fun AccountItem4(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState, scope: CoroutineScope) {
    AccountField(stringResource(R.string.phone_number)) {
        // enabled = false stops the number being typed here. A tap instead calls toggleBottomSheet
        // with "sms", which is the only way this row leads to a change.
        AccountInfo(
            singleObject = true,
            needVerify = true,
            viewModel = viewModel,
            value = uiState.userPhoneNumber,
            index = 2,
            placeHolder = stringResource(R.string.phone_number),
            enabled = false,
            onItemClick = { viewModel.toggleBottomSheet("sms", scope.coroutineContext) }
        )
    }
}

// The email address; it changes only through the sheet that sends a code to the new address.
@Composable
private fun AccountItem5(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState, scope: CoroutineScope) {
    AccountField(stringResource(R.string.email)) {
        // Same pattern as the phone row but with index 3 and the "email" type, so a tap leads to
        // the email-change sheet rather than editing in place.
        AccountInfo(
            singleObject = true,
            needVerify = true,
            viewModel = viewModel,
            value = uiState.userEmail,
            index = 3,
            placeHolder = stringResource(R.string.email),
            enabled = false,
            onItemClick = { viewModel.toggleBottomSheet("email", scope.coroutineContext) }
        )
    }
}

// Opens the change-password sheet.
@Composable
private fun AccountItem6(viewModel: ProfileFragmentViewModel, scope: CoroutineScope) {
    AccountField(stringResource(R.string.change_password)) {
        // The remembered empty holder survives recomposition, so the row only ever shows its
        // placeholder. A tap calls toggleBottomSheet with "password".
        AccountInfo(
            singleObject = true,
            needVerify = false,
            viewModel = viewModel,
            value = remember { mutableStateOf("") },
            index = 4,
            placeHolder = stringResource(R.string.change_password),
            enabled = false,
            onItemClick = { viewModel.toggleBottomSheet("password", scope.coroutineContext) }
        )
    }
}

// Sends the edited name and national id; the other profile values keep their stored values.
private fun handleSaveForm(viewModel: ProfileFragmentViewModel, uiState: ProfileUiState) {
    // mutableStateOf here is not remembered: every click wraps the current snapshot in a fresh
    // holder. UpdateProfileAction is built and invoked at once, so the request starts within the
    // click handler.
    UpdateProfileAction(viewModel, mutableStateOf(uiState)).invoke()
}

/**
 * ModalBottomSheet and rememberModalBottomSheetState are experimental Material3 APIs, so the
 * opt-in is needed for this function to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheetVerify(
    model: ProfileFragmentViewModel,
    state: ProfileUiState
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no half-open
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val viewModel: DevicesOptionViewModel = hiltViewModel()

    val coroutineScope = rememberCoroutineScope()
    // The sheet exists only while state.showBottomSheetVerify is true. A swipe-down or an outside
    // tap calls toggleBottomSheetVerify with an empty type and this scope's context.
    if (state.showBottomSheetVerify) {
        // The transparent scrim keeps the screen behind the sheet undimmed while the sheet is
        // open.
        ModalBottomSheet(
            onDismissRequest = { model.toggleBottomSheetVerify("", coroutineScope.coroutineContext) },
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 4.dp,
            scrimColor = Color.Transparent
        ) {

            // The keyboard state is read inside the sheet's content, so this block recomposes
            // whenever the keyboard opens or closes.
            val keyboardState = keyboardAsState()
            // Writes the keyboard state name, and whether it equals "Opened", to Logcat on each
            // composition of the sheet content.
            Log.i("SAKDNHNKEYBOARD", "1")
            Log.i("SAKDNHNKEYBOARD", keyboardState.value.name)
            Log.i("SAKDNHNKEYBOARD", (keyboardState.value.name == "Opened").toString())
            // screenHeightDp is in dp, so half of it follows directly; for example, an 800dp
            // screen gives a spaceHeight of 400dp.
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            val spaceHeight = screenHeight / 2

            Box(
                modifier = Modifier.wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The verification content gets the same view model and state snapshot as the
                    // rest of the screen.
                    VerifyScreen(model, state)
                }

            }

        }
    }
}

// Change-password form: three password fields followed by a submit and a cancel button.
@Composable
internal fun ChangePasswordScreen(model: ProfileFragmentViewModel, state: ProfileUiState) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The three passwords are kept in remembered local state, so they survive recomposition but
    // start empty again each time the form enters composition.
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmNewPassword by remember { mutableStateOf("") }
    // The keyboard controller can be null, which is why the submit handler calls hide through a
    // safe call.
    val keyBoard = LocalSoftwareKeyboardController.current
    Column() {
        Box(
            modifier = Modifier.padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(2.dp))

                // onTextchange writes each change into currentPassword. That local variable is the
                // only place this form keeps the typed text.
                OutLineTextField_InAuthScreen(
                    stringResource(R.string.curent_password),
                    Icons.Filled.RemoveRedEye,
                    "fa",
                    true,
                    textColor = Color(0xffeeeeee),
                    labelColor = Color.Black,
                    onTextchange = {
                        currentPassword = it
                    }
                )
            }
        }

        Box(
            modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(2.dp))

                // Same field setup as above; every change goes into newPassword.
                OutLineTextField_InAuthScreen(
                    stringResource(R.string.new_password),
                    Icons.Filled.RemoveRedEye,
                    "fa",
                    true,
                    textColor = Color(0xffeeeeee),
                    labelColor = Color.Black,
                    onTextchange = {
                        newPassword = it
                    }
                )
            }
        }

        Box(
            modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(2.dp))

                // Every change goes into confirmNewPassword. This composable does not compare it
                // with newPassword; all three strings go to changePasswordRequest exactly as
                // typed.
                OutLineTextField_InAuthScreen(
                    stringResource(R.string.repeat_password),
                    Icons.Filled.RemoveRedEye,
                    "fa",
                    true,
                    textColor = Color(0xffeeeeee),
                    labelColor = Color.Black,
                    onTextchange = {
                        confirmNewPassword = it
                    }
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
        // two buttons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // On click, the keyboard is hidden first and then changePasswordRequest receives the
            // context and the three typed strings. The label changes to a 22dp white spinner while
            // profileApiStatus is Loading.
            AppButton(
                modifier = Modifier.weight(1f),
                buttonColors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiPrimaryColor
                ),
                content = {

                    if (model.profileApiStatus is ProfileApiStatus.Loading) {

                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = Color.White
                        )
                    } else {
                        AppText(
                            stringResource(id = R.string.register),
                            modifier = Modifier.padding(vertical = 7.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            textColor = Color(0xffffffff)
                        )
                    }

                },
                onClick = {
                    keyBoard?.hide()
                    model.changePasswordRequest(
                        context,
                        currentPassword,
                        newPassword,
                        confirmNewPassword
                    )
                }
            )
            // Both buttons use weight(1f), so after this 5dp gap they split the row width equally.
            Spacer(modifier = Modifier.width(5.dp))
            // Cancel calls clearUpdate before toggleBottomSheet with an empty type, so the view
            // model's update state is reset before the sheet is asked to close.
            AppButton(
                modifier = Modifier.weight(1f),
                buttonColors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiGrayColor
                ),
                content = {
                    Icon(
                        painterResource(R.drawable.close),
                        contentDescription = ""
                    )
                },
                onClick = {
                    model.clearUpdate()
                    model.toggleBottomSheet(
                        "",
                        coroutineScope.coroutineContext
                    )
                }
            )
        }
    }
}

// The ChangeMobileNumber composable lays out the phone number block and the
// two action buttons beneath it.
@Composable
internal fun ChangeMobileNumber(
    model: ProfileFragmentViewModel,
    state: ProfileUiState
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    val verifiedMobileNumber = remember { mutableStateOf("") }
    val updateMobileNumberVerifyingKey = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current

    Column {
        Box(
            modifier = Modifier.padding(
                start = 10.dp,
                top = 0.dp,
                end = 10.dp,
                bottom = 8.dp
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Unlike the disabled account row, this field is enabled and bound to the same
                // state.userPhoneNumber holder that the account row displays, with the same index
                // 2.
                AccountInfo(
                    singleObject = true,
                    needVerify = true,
                    viewModel = model,
                    value = state.userPhoneNumber,
                    index = 2,
                    placeHolder = stringResource(id = R.string.phone_number),
                    enabled = true
                )
            }

        }
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // The submit click hides the keyboard and reads state.userPhoneNumber.value at that
            // moment, so requestUpdatePhoneNumber receives whatever was typed last.
            AppButton(
                Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
                ),
                content = {
                    if (model.profileApiStatus is ProfileApiStatus.Loading) {
                        CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White)
                    } else {
                        AppText(
                            text = stringResource(id = R.string.register),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(vertical = 7.dp)
                        )
                    }
                },
                onClick = {
                    keyboardController?.hide()
                    model.requestUpdatePhoneNumber(
                        mobile = state.userPhoneNumber.value,
                        scope = coroutineScope.coroutineContext
                    )
                }
            )

            Spacer(Modifier.width(5.dp))

            // Cancel hides the keyboard and calls toggleBottomSheet with an empty type. Its label
            // comes from changeMobileNumberCancelLabel instead of an inline lambda.
            AppButton(
                Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = com.seltenix.asanservice.ui.theme.appNewUiGrayColor
                ),
                content = changeMobileNumberCancelLabel,
                onClick = {
                    keyboardController?.hide()
                    model.toggleBottomSheet(
                        type = "",
                        scope = coroutineScope.coroutineContext,
                    )
                }
            )

        }
    }
}

// Helpers that read the current text value from mutable state for the
// change mobile number flow.

private fun changeMobileNumberValue42(state: MutableState<String>) = state.value

private fun changeMobileNumberValue45(state: MutableState<String>) = state.value

private fun changeMobileNumberValue48(state: MutableState<String>) = state.value

// Lays out the account email section with its two action buttons.

@Composable
internal fun ChangeEmail(viewModel: ProfileFragmentViewModel, state: ProfileUiState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val referralValue = remember { mutableStateOf("") }
    val usernameCodeNationalID = remember { mutableStateOf("") }
    val phoneNumValue = remember { mutableStateOf("") }
    val keyboard = LocalSoftwareKeyboardController.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp, top = 0.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // An enabled field for index 3, bound to state.userEmail, the same holder the
                // email row on the account card shows.
                AccountInfo(
                    singleObject = true,
                    needVerify = true,
                    viewModel = viewModel,
                    value = state.userEmail,
                    index = 3,
                    placeHolder = stringResource(R.string.email),
                    enabled = true
                )
            }
        }

        Spacer(
            modifier = Modifier
                .height(20.dp)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Submit hides the keyboard, then passes the current state.userEmail.value and this
            // scope's context to updateEmail. The when shows a spinner for Loading and the
            // register label for every other status.
            AppButton(
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiPrimaryColor
                ),
                onClick = {
                    keyboard?.hide()
                    viewModel.updateEmail(state.userEmail.value, scope.coroutineContext)
                },
                content = {
                    when (viewModel.profileApiStatus) {
                        is ProfileApiStatus.Loading -> {
                            CircularProgressIndicator(
                                modifier = Modifier.size(22.dp),
                                color = Color.White
                            )
                        }

                        else -> {
                            AppText(
                                text = stringResource(id = R.string.register),
                                modifier = Modifier.padding(vertical = 7.dp),
                                style = MaterialTheme.typography.bodyMedium,
                                color = Color.White
                            )
                        }
                    }
                }
            )
            Spacer(
                modifier = Modifier.width(5.dp)
            )
            // Cancel mirrors the mobile-number form: it hides the keyboard and calls
            // toggleBottomSheet with an empty type, with a white cancellation label on the grey
            // button.
            AppButton(
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appNewUiGrayColor
                ),
                onClick = {
                    keyboard?.hide()
                    viewModel.toggleBottomSheet("", scope.coroutineContext)
                },
                content = {
                    AppText(
                        text = stringResource(id = R.string.cancellation),
                        modifier = Modifier.padding(vertical = 7.dp),
                        style = MaterialTheme.typography.bodyMedium,
                        color = Color.White
                    )
                }
            )
        }
    }
}
