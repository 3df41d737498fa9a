/*
 * Draws one list row each for a notification and for a message, as a rounded card showing a
 * translated type label, a device line and the creation date passed through
 * CalenderController.convertGregorianDateToPersian, with a "more" icon at the right edge. Both
 * composables follow the same path. An effect watches a deleted flag in the shared UI state, marks
 * the matching item deleted and sets its id to 0, and the card is drawn only while neither marker
 * is set. Tapping a card opens the view model's bottom sheet for that item. A confirmation dialog,
 * when its flag is set, asks the view model to delete the item by id, marks it deleted locally,
 * reports the row index to the parent and resets the swipe state.
 */
package com.seltenix.asanservice.ui.screen.communication.screen

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.AppTranslate
import com.seltenix.asanservice.data.model.communication.message.MessagesData
import com.seltenix.asanservice.data.model.communication.notifications.NotificationsData
import com.seltenix.asanservice.ui.component.custom.CustomArcShapeDialog
import com.seltenix.asanservice.ui.screen.communication.CommunicationUiState
import com.seltenix.asanservice.ui.screen.communication.CommunicationViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor2
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.calender.CalenderController
import de.charlex.compose.RevealValue
import de.charlex.compose.rememberRevealState
import kotlinx.coroutines.launch

/**
 * Renders one notification row. The caller supplies index so that deleteCallBack can report which
 * list position was removed. uiState.notificationData is read only to learn which notification the
 * view model last marked deleted.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeCardView_ListNotifications(
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
    item: NotificationsData,
    index: Int,
    seenCallBack: (Int) -> Unit,
    deleteCallBack: (Int) -> Unit
) {
    // Swipe reveal state for this row. The delete handler animates it back to Default once the
    // item is removed.
    val revealState = rememberRevealState()
    val status = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val readAt = remember { mutableStateOf(item.readAt) }
    // The initial value is taken from the item on first composition only, because remember has no
    // key. It is not refreshed if a different item later reaches the same call site. The delete
    // handler sets it to true.
    val deleted = remember { mutableStateOf(item.deleted) }
    val idState = remember { mutableStateOf(item.id) }
    val deletedDialog = remember { mutableStateOf(false) }
    // This effect reruns only when the shared deleted flag changes, not when this card's item
    // changes. Only the card whose item is the deleted one marks it deleted with id 0.
    LaunchedEffect(uiState.notificationData.value?.deleted) {
        // The flag is a nullable Boolean, so null and false both skip the block. The effect also
        // runs once when the card first enters composition, so a card built while the flag is
        // already true for its id is marked at once.
        if (uiState.notificationData.value?.deleted == true
        ) {
            // Example: shared data with id 42 and deleted true marks only the card whose item.id
            // is 42. Every other card leaves its item untouched.
            if (uiState.notificationData.value?.id == item.id) {
                item.deleted = true
                // Id 0 is the second hide marker checked below, so setting both fields keeps the
                // card hidden even if deleted is later reset on this object.
                item.id = 0
                Log.i("SAKDJHXCBSADSADWD", "LAUNCH")
            }
        }
        // Logs the current flag on every run of the effect, whether or not an id matched.
        Log.i("SAKDJHXCBSADSADWD", uiState.notificationData.value?.deleted.toString())
    }

    // A card is drawn only when deleted is false or null and id is not 0. A null id passes this
    // check, because null != 0, so such an item is still shown.
    if (item.deleted != true &&
        item.id != 0
    ) {


        // The outer box adds 5 dp above and below each card, which spaces adjacent rows in the
        // list.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 5.dp),
            contentAlignment = Alignment.TopStart, // Align to start top
        ) {
            // The whole card is the click target. There is no separate handler on the icon.
            Card(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .clickable {
                        // Passes the item object itself together with the "notificationEdit" key,
                        // so the sheet the view model opens works on this very notification.
                        viewModel.toggleBottomSheet(
                            "notificationEdit",
                            notificationData = item
                        )
                    },
                shape = roundedCorner20Dp,
                colors = CardDefaults.cardColors(
                    containerColor = appNewUiGrayColor2
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            ) {

                // The centred box stacks the text column and the icon box on top of each other,
                // rather than placing them side by side.
                Box(
                    modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
                ) {
                    // The text lines keep their 4 dp and 6 dp padding plus each child's own 10 dp
                    // horizontal padding, so the text starts 14 dp in from the card edge.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                horizontal = 4.dp,
                                vertical = 6.dp
                            ), // Padding for the text lines
                        verticalArrangement = Arrangement.Top, // Align children to the top
                        horizontalAlignment = Alignment.Start // Align children to the start
                    ) {
                        Row(
                            modifier = androidx.compose.ui.Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A null type is replaced by an empty string before translation, and a
                            // null translation result falls back to empty text, so this Text
                            // always receives a non-null string.
                            Text(
                                text = (AppTranslate.appTranslateNotificationsType(
                                    LocalContext.current,
                                    item.type ?: ""
                                )) ?: "",
                                color = Color.Gray,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                        Spacer(modifier = Modifier.height(5.dp))
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 10.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {

                            // Each missing part becomes empty while the separator stays. Example:
                            // name "Tracker" with a null imei shows "Tracker - ".
                            Text(
                                text = (item.device?.name ?: "") + " - " + (item.device?.imei
                                    ?: ""),
                                style = MaterialTheme.typography.labelLarge,
                            )

                        }

                        Spacer(modifier = Modifier.height(5.dp))
                        Row(
                            modifier = androidx.compose.ui.Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A null creation time is passed as an empty string. The second
                            // argument true is forwarded unchanged to the converter.
                            Text(
                                text = CalenderController.convertGregorianDateToPersian(
                                    item.createdAt ?: "",
                                    true
                                ),
                                color = Color.Gray,
                                style = MaterialTheme.typography.labelMedium
                            )

                        }

                    }

                    // Fills the card width with CenterEnd alignment, so the icon sits at the right
                    // edge and is centred vertically over the text column beneath it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ref_more),
                            contentDescription = "",
                            tint = appNewUiIconColor
                        )
                    }
                }
            }
        }
    }




    // The dialog is part of the composition only while this flag is true. It lives outside the
    // visibility check, so it can still be shown after the card itself is hidden.
    if (deletedDialog.value) {
        // The click handler receives a string result. Only "delete" triggers removal, and every
        // result, including dismissal, clears the dialog flag.
        CustomArcShapeDialog(
            title = stringResource(id = R.string.delete_user_dialog_text),
            des = "",
            onClick = {
                if (it == "delete") {
                    // A null id is sent as 0 inside a one-element list, so the view model always
                    // receives exactly one id.
                    viewModel.deleteNotifications(listOf(item.id ?: 0))
                    // Marking the item object means the visibility check above hides this card on
                    // its next composition, even before the shared state reports the deletion.
                    item.deleted = true
                    deleted.value = true

                    // Runs after the view model call and the local marking, so the parent learns
                    // the index only once the delete request has been issued.
                    deleteCallBack(index)

                    // animateTo suspends, so it runs in the remembered scope. That scope belongs
                    // to this composable and is cancelled when the composable leaves composition.
                    // status is reset only after the animation finishes.
                    coroutineScope.launch {
                        // Close the revealed swipe area after the item is removed
                        revealState.animateTo(RevealValue.Default)
                        status.value = false
                    }
                }
                deletedDialog.value = false // Close the dialog after action
            },
        )
    }
}

/**
 * Renders one message row with the same structure as the notification row. Deletion state comes
 * from uiState.messagesData, the sheet key is "messagesEdit" and the delete request goes to
 * deleteMessages.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeCardView_ListMessages(
    viewModel: CommunicationViewModel,
    uiState: CommunicationUiState,
    item: MessagesData, index: Int, seenCallBack: (Int) -> Unit,
    deleteCallBack: (Int) -> Unit
) {
    // Swipe reveal state. The delete handler returns it to Default after removing the message.
    val revealState = rememberRevealState()
    val status = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val readAt = remember { mutableStateOf(item.readAt) }
    val deleted = remember { mutableStateOf(item.deleted) }
    val deletedDialog = remember { mutableStateOf(false) }
    // This effect is keyed on the shared messagesData deleted flag. Like the notification card,
    // only the card whose item is the deleted one marks it deleted with id 0.
    LaunchedEffect(uiState.messagesData.value?.deleted) {
        // Null and false both skip marking. The effect also runs on the first composition of each
        // message card.
        if (uiState.messagesData.value?.deleted == true
        ) {
            // Only the message whose id equals the shared data's id is marked. Example: shared id
            // 7 leaves a card holding id 9 visible.
            if (uiState.messagesData.value?.id == item.id) {
                item.deleted = true
                // Setting id to 0 hides the card through the second condition of the check below.
                item.id = 0
                Log.i("SAKDJHXCBSADSADWD", "LAUNCH")
            }
        }
        // Logs the shared flag on each run of the effect, including runs with no matching id.
        Log.i("SAKDJHXCBSADSADWD", uiState.messagesData.value?.deleted.toString())
    }

    // Same rule as for notifications: shown only when deleted is not true and id is not 0, so a
    // null id still shows the card.
    if (item.deleted != true &&
        item.id != 0
    ) {


        // Adds 5 dp of vertical padding around each message card to separate rows.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 5.dp),
            contentAlignment = Alignment.TopStart, // Align to start top
        ) {
            Card(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .clickable {

                        // Hands the item object itself to the view model under the "messagesEdit"
                        // key to open the message bottom sheet.
                        viewModel.toggleBottomSheet(
                            "messagesEdit",
                            messagesData = item
                        )

                    },
                shape = roundedCorner20Dp,
                colors = CardDefaults.cardColors(
                    containerColor = appNewUiGrayColor2
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            ) {

                // Overlays the text column and the icon box in one centred box.
                Box(
                    modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                horizontal = 4.dp,
                                vertical = 6.dp
                            ), // Padding for the text lines
                        verticalArrangement = Arrangement.Top, // Align children to the top
                        horizontalAlignment = Alignment.Start // Align children to the start
                    ) {
                        Row(
                            modifier = androidx.compose.ui.Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The inner row groups the type label at the start of the outer row.
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {

                                // A null type becomes an empty string before translation, and a
                                // null translation shows as empty text.
                                Text(
                                    text = (AppTranslate.appTranslateMessagesType(
                                        LocalContext.current,
                                        item.type ?: ""
                                    ))
                                        ?: "",
                                    color = Color.Gray,
                                    style = MaterialTheme.typography.labelMedium
                                )
                            }

                        }
                        Spacer(modifier = Modifier.height(5.dp))
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 10.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {

                            // Joins the device label resource, two spaces and the data's device
                            // value converted with toString. Example: a null data or device gives
                            // the label followed by two spaces and nothing else.
                            Text(
                                text = stringResource(id = R.string.device) + "  " + (item.data?.device ?: "").toString(),
                                style = MaterialTheme.typography.labelLarge,
                            )

                        }

                        Spacer(modifier = Modifier.height(5.dp))
                        Row(
                            modifier = androidx.compose.ui.Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {

                                // The creation time, with null replaced by an empty string, goes
                                // through the same date conversion with true, exactly as on the
                                // notification card.
                                Text(
                                    text = CalenderController.convertGregorianDateToPersian(
                                        item.createdAt ?: "",
                                        true
                                    ),
                                    color = Color.Gray,
                                    style = MaterialTheme.typography.labelMedium
                                )
                            }

                        }
                    }

                    // The right-aligned full-width box puts the "more" icon at the card's end,
                    // vertically centred over the text.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ref_more),
                            contentDescription = "",
                            tint = appNewUiIconColor
                        )
                    }
                }
            }
        }
    }




    // Shown only while deletedDialog is true, independently of whether the message card is still
    // visible.
    if (deletedDialog.value) {
        CustomArcShapeDialog(
            title = stringResource(id = R.string.delete_user_dialog_text),
            des = "",
            onClick = {
                if (it == "delete") {
                    // Sends the message id, or 0 when it is null, to the view model as a
                    // single-element list.
                    viewModel.deleteMessages(listOf(item.id ?: 0))
                    item.deleted = true
                    deleted.value = true

                    // Reports the position after the item has been marked deleted, so the parent
                    // can drop that index from its list.
                    deleteCallBack(index)

                    // Runs the suspending reveal reset in the composable's own scope, then clears
                    // status once the animation has finished.
                    coroutineScope.launch {
                        // Close the revealed swipe area after the item is removed
                        revealState.animateTo(RevealValue.Default)
                        status.value = false
                    }
                }
                deletedDialog.value = false // Close the dialog after action
            },
        )
    }
}
