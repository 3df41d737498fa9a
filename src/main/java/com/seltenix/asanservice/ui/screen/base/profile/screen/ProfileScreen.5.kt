package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.iranSans

// Users section of the profile: a header row that opens the users screen
// and a horizontal list of the users.
@Composable
fun Users(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    changeScreen: (String, Map<String, Any?>) -> Unit
) {
    val context = LocalContext.current
    // The section renders nothing at all when listUsers is null or empty, so no header appears
    // without users.
    uiState.listUsers.let { listUsers ->
        if (listUsers != null && listUsers.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Remembered so the same interaction source survives recomposition. With
                    // indication set to null below, taps on the header show no ripple.
                    val remember = remember { MutableInteractionSource() }
                    // The whole header row is the click target, not just the "see all" text.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember,
                                indication = null
                            ) {
                                // When profileResult is null, userId is the text "null", because
                                // toString on a null receiver returns that string rather than
                                // throwing.
                                changeScreen(
                                    ScreenDestination.UsersScreen.route,
                                    mapOf("userId" to uiState.profileResult?.id.toString())
                                )
                            }
                            .padding(horizontal = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(id = R.string.my_users),
                            color = Color.Gray,
                            fontWeight = FontWeight.Bold,
                            fontFamily = iranSans,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Text(
                            text = stringResource(id = R.string.see_all),
                            color = Color.Gray,
                            fontFamily = iranSans,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(all = 5.dp)
                    ) {
                        // Items are addressed by index only: UsersItem reads its user from uiState
                        // at that position. With no key, items are tracked by position if the list
                        // changes.
                        items(listUsers.size) {
                            UsersItem(uiState, changeScreen, it)
                        }

                    }

                }
            }

        }
    }

}
