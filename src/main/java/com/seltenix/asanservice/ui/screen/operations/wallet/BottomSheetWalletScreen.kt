/*
 * Shows one of three bottom-sheet bodies for the wallet screen, chosen by the string in
 * uiState.typeOfBottomSheet: a transfer form, a wallet charge form, or a transaction filter. Each
 * body reads and writes the MutableState holders inside WalletUiState directly, so typed text and
 * picked options stay in that shared state, where the view model and later openings of the sheet
 * can see them. The buttons hand their work to action factories that take the view model, and for
 * some the keyboard controller, the context or local state. Only the transfer body checks its
 * input here before anything is handed on.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.ui.component.TimePickerComponent
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuLocalList
import com.seltenix.asanservice.ui.component.common.AppDropDownMenuSubUser
import com.seltenix.asanservice.ui.component.common.AppPrimaryBasicTextField
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

@Composable
fun BottomSheetWalletScreen(
    viewModel: WalletViewModel,
    uiState: WalletUiState
) {
    val scope = rememberCoroutineScope()

    val halfScreenHeight = LocalConfiguration.current.screenHeightDp.dp / 2

    // The match is exact and case-sensitive. "transfer" shows the transfer form and "buy" shows
    // the charge form. Any other value, such as "filter" or "Transfer" with a capital T, falls
    // through to the filter body.
    if (uiState.typeOfBottomSheet.value == "transfer") {

        TransferBody(viewModel, uiState)
    } else if (uiState.typeOfBottomSheet.value == "buy") {
        ChargeWallet(viewModel, uiState)
    } else {
        FilterBody(viewModel, uiState)
    }


}

/**
 * Filter form with dropdowns for transaction type and operation type, a from/to date pair, and
 * buttons to clear or apply. Each control is given a uiState holder itself, and the onValueChange
 * lambdas here do nothing. So this function records no choice of its own, and only the holders
 * passed in can carry one.
 */
@Composable
private fun FilterBody(
    viewModel: WalletViewModel,
    uiState: WalletUiState
) {


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp)
                ,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The option map is rebuilt from the current context's strings on each
                // recomposition. toMutableMap hands the dropdown a new map, so changes the
                // dropdown makes to its options do not reach the map AppList returns.
                AppDropDownMenuLocalList(
                    uiState.transactionTypesPersianTranslate,
                    AppList.transactionTypesPersianTranslate(LocalContext.current).toMutableMap(),
                    Color(0xFFEEEEEE),
                    dropDownBackgroundColor = Color.White,
                    textColor = Color.Gray,
                    label = stringResource(id = R.string.transaction_type),
                    onValueChange = {}
                )

            }
        }
        Spacer(modifier = Modifier.height(3.dp))

        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 5.dp)
                ,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // This follows the same pattern as the transaction-type dropdown, with its options
                // taken from AppListDevices instead of AppList. It is also passed a fresh mutable
                // copy on every recomposition.
                AppDropDownMenuLocalList(
                    uiState.transactionActionTypesPersianTranslate,
                    AppListDevices.transactionActionTypesPersianTranslate(LocalContext.current)
                        .toMutableMap(),
                    Color(0xFFEEEEEE),
                    dropDownBackgroundColor = Color.White,
                    textColor = Color.Gray,
                    label = stringResource(id = R.string.operation_type),
                    onValueChange = {}
                )

            }
        }
        Spacer(modifier = Modifier.height(3.dp))

        // Both date pickers use weight(1f), so they split the width left after the 10dp side
        // padding and the 5dp spacer evenly. On a 360dp-wide row each gets (360 − 20 − 5) / 2 =
        // 167.5dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Shows the text held in uiState.defaultFromDateText. As with the dropdowns, a
                    // picked date is kept only if the picker writes into that holder, because the
                    // callback here is empty.
                    TimePickerComponent(
                        uiState.defaultFromDateText,
                        Color(0xFFEEEEEE),
                        textColor = Color.Gray,
                        iconColor = Color.Gray,
                        label = stringResource(id = R.string.from_date),
                        onValueChange = {}
                    )
                }
            }

            Spacer(modifier = Modifier.width(5.dp))

            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {

                    TimePickerComponent(
                        uiState.defaultToDateText,
                        Color(0xFFEEEEEE),
                        textColor = Color.Gray,
                        iconColor = Color.Gray,
                        label = stringResource(id = R.string.to_date),
                        onValueChange = {}
                    )
                }
            }

        }

        Spacer(modifier = Modifier.height(20.dp))

        Box(
            modifier = Modifier.fillMaxWidth()

            ,
            contentAlignment = Alignment.BottomCenter
        ) {


            // The button row is wrapped in the value AppDirection builds for "en" rather than the
            // one around the sheet. The placing of the gray and primary buttons therefore follows
            // that setting.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {

                    // ClearFilterListAction(viewModel) is called while composing, not on click,
                    // and its result becomes the click handler. The handler is therefore built
                    // again on each recomposition, always from the same view model.
                    AppButton(
                        Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            appNewUiGrayColor
                        ),
                        label = { ClearFilterLabel() },
                        onClick = ClearFilterListAction(viewModel)

                    )

                    Spacer(modifier = Modifier.width(5.dp))

                    // The handler from ToggleFilterSheetAction is built the same way as the clear
                    // handler. No dates or types are checked here first, so any check on them has
                    // to happen inside that handler or the view model.
                    AppButton(
                        Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            appNewUiPrimaryColor
                        ),
                        label = { SearchLabel() },
                        onClick = ToggleFilterSheetAction(viewModel)
                    )

                }
            }
        }
    }

}

/**
 * Transfer form with an amount field, a receiver dropdown over the sub-user list, and cancel and
 * register buttons. The amount lives in uiState, while the receiver's id is kept in local state.
 * Both are handed to the action factories only when a button is clicked.
 */
@Composable
private fun TransferBody(
    viewModel: WalletViewModel,
    uiState: WalletUiState
) {

    // The current controller can be null, so each hide call in this body goes through ?. and is
    // skipped when no controller is present.
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    // Holds the chosen receiver's id as text. It survives recomposition but starts again from ""
    // whenever the transfer body leaves and re-enters composition, for example after the sheet
    // type changes. The register check tests this value, not uiState.subUserName, to decide
    // whether a receiver was picked.
    val userId = remember { mutableStateOf("") }


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The gray rounded background is drawn first, and clip keeps the content inside
                // the 20dp corners. Because padding comes after height, the field's text is inset
                // 10dp on each side within the fixed 56dp height.
                Box(
                    modifier = Modifier.background(
                        color = Color(0xFFEEEEEE),
                        shape = roundedCorner20Dp
                    )
                        .clip(roundedCorner20Dp)
                        .height(56.dp)
                        .padding(horizontal = 10.dp)
                    ,
                    contentAlignment = Alignment.CenterStart
                ) {


                    // KeyboardType.Number only asks the system for a numeric keyboard, so other
                    // characters can still reach the field, for example by pasting. The register
                    // check parses with toLongOrNull, which turns such text into null instead of
                    // throwing.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = uiState.amountOfTransfer,
                        keyboardType = KeyboardType.Number,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        placeholder = stringResource(id = R.string.amount),
                        onValueChange = {
                            uiState.amountOfTransfer.value = it
                        }
                    )

                }

            }
        }
        Spacer(modifier = Modifier.height(3.dp))

        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 5.dp)
                ,
            contentAlignment = Alignment.TopStart
        ) {
            // Lookup example: with sub-users userA (id 3) and userB (id 7), picking "userB" sets
            // userId to "7". If two entries share a username, the first one's id wins. A username
            // with no match, or an entry with a null id, leaves userId empty, which the register
            // check reports as a missing receiver.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // toMutableList passes a copy of the sub-user list, so the dropdown cannot change
                // uiState.listSubUserResult. The dropdown hands back the picked username, and the
                // transfer sends that sub-user's id.
                AppDropDownMenuSubUser(
                    uiState.subUserName,
                    uiState.listSubUserResult.toMutableList(),
                    Color(0xFFEEEEEE),
                    dropDownBackgroundColor = Color.White,
                    textColor = Color.Gray,
                    placeholder = stringResource(id = R.string.receiver),
                    onValueChange = { username ->
                        userId.value = uiState.listSubUserResult
                            .firstOrNull { it.username == username }?.id?.toString() ?: ""
                    }
                )

            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        Box(
            modifier = Modifier.fillMaxWidth()

            ,
            contentAlignment = Alignment.BottomCenter
        ) {


            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                // Both handlers in this row build their action at click time and invoke it at
                // once. Because the factory runs then, it sees the current amount, the userId
                // holder and the keyboard controller. The userId holder is passed itself, not its
                // text, so the action can both read and change the local receiver id.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {

                    // Cancel resets the amount, the receiver's name and id before closing the sheet,
                    // so reopening the transfer form starts with no amount and no receiver.
                    AppButton(
                        Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            appNewUiGrayColor
                        ),
                        label = { TransferCancelLabel() },
                        onClick = {
                            uiState.amountOfTransfer.value = ""
                            ResetTransferFormAction(userId, uiState, viewModel, keyboardController)()
                        }

                    )

                    Spacer(modifier = Modifier.width(5.dp))

                    // The keyboard is hidden before validation, so it closes whether or not the
                    // transfer goes ahead. The checks run in a fixed order and only the first
                    // failure is shown: missing receiver, then empty amount, then the minimum
                    // amount (10000, as the view model requires).
                    AppButton(
                        Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            appNewUiPrimaryColor
                        ),
                        label = { TransferRegisterLabel() },
                        onClick = {

                            keyboardController?.hide()
                            if (userId.value.isEmpty()) {
                                // Trace: with userId still empty, this message shows even when the
                                // amount is also empty. With userId "7" and an empty amount, the
                                // next branch shows enter_amount instead. Every failure passes the
                                // same "-1" as the first argument.
                                viewModel.showSnackBar("-1", context.getString(R.string.enter_receiver))
                            } else if (uiState.amountOfTransfer.value.isEmpty()) {
                                viewModel.showSnackBar("-1", context.getString(R.string.enter_amount))
                            } else if ((uiState.amountOfTransfer.value.toLongOrNull() ?: 0L) < 10000) {
                                // Worked cases: "9999" parses to 9999 and lands here. "abc", or
                                // twenty nines (too large for a Long), parse to null, count as 0
                                // and also land here. "10000" passes and reaches the submit
                                // branch.
                                viewModel.showSnackBar("-1", context.getString(R.string.amount_min_hint))
                            } else {
                                // The amount text that passed the checks is sent, and the
                                // receiver is cleared after.
                                SubmitTransferAction(
                                    userId, uiState, viewModel, keyboardController, context
                                )()
                            }
                        }
                    )

                }
            }
        }

    }

}

/**
 * Charge form with a single amount field and cancel and register buttons. Unlike the transfer
 * form, it checks nothing before handing off. Both handlers are built during composition from the
 * view model and keyboard controller, and the register handler also gets the context.
 */
@Composable
private fun ChargeWallet(
    viewModel: WalletViewModel,
    uiState: WalletUiState
) {

    val keyboardController = LocalSoftwareKeyboardController.current
    // Like userId in the transfer form, this starts empty whenever the charge body enters
    // composition. Nothing in this function reads or sets it afterwards.
    val receiverUserId = remember { mutableStateOf("") }
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.background(
                        color = Color(0xFFEEEEEE),
                        shape = roundedCorner20Dp
                    )
                        .clip(roundedCorner20Dp)
                        .height(56.dp)

                        .padding(horizontal = 10.dp)
                    ,
                    contentAlignment = Alignment.CenterStart
                ) {

                    // Bound to uiState.amountOfCharge, which is separate from amountOfTransfer. An
                    // amount typed in one form does not appear in the other, and each keeps its
                    // text in uiState while the sheet switches between them.
                    AppPrimaryBasicTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = uiState.amountOfCharge,
                        keyboardType = KeyboardType.Number,
                        textStyle = TextStyle(),
                        cursorBrush = SolidColor(appPrimaryLightColor),
                        placeholder = stringResource(id = R.string.amount),
                        onValueChange = {
                            uiState.amountOfCharge.value = it
                        }
                    )

                }

            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        Box(
            modifier = Modifier.fillMaxWidth()

            ,
            contentAlignment = Alignment.BottomCenter
        ) {


            // This is the same "en" direction value used for the filter and transfer button rows,
            // so all three rows place their buttons under the same setting.
            CompositionLocalProvider(
                AppDirection.appDirectionLayoutProperty("en")
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {

                    // CloseChargeSheetAction runs during composition rather than on click. The
                    // keyboard controller it captures is the one current at the latest
                    // recomposition, and a null controller is passed in as null.
                    AppButton(
                        Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            appNewUiGrayColor
                        ),
                        label = { ChargeCancelLabel() },
                        onClick = CloseChargeSheetAction(viewModel, keyboardController)

                    )

                    Spacer(modifier = Modifier.width(5.dp))

                    // No amount is passed to ChargeWalletAction; it receives only the view model,
                    // the keyboard controller and the context. Any amount it acts on has to be
                    // read through those, for example from state the view model holds.
                    AppButton(
                        Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            appNewUiPrimaryColor
                        ),
                        label = { ChargeRegisterLabel() },
                        onClick = ChargeWalletAction(viewModel, keyboardController, context)
                    )

                }
            }
        }
    }

}
