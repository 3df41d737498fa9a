package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.constans.AppConstants
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.iranSans
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import com.seltenix.asanservice.utils.extension.mirrorReverse

// Draws the account card with its navigation rows, dividers and footer text.
@Composable
private fun Report(
    viewModel: ProfileFragmentViewModel,
    uiState: ProfileUiState,
    changeScreen: (String, Map<String, Any>)->Unit
) {
    val scope = rememberCoroutineScope()
    // The context is read once here, in composable scope, because the onClick lambdas run outside
    // composition and cannot read LocalContext.current themselves.
    val ctx = LocalContext.current
    // Only horizontal padding is set here. Vertical spacing around the card comes from the card's
    // own 5dp padding.
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The card's 5dp vertical padding is applied outside its rounded shape. It therefore
            // spaces the card from its surroundings rather than insetting its content; the inner
            // Column's 8dp padding does that.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                shape = roundedCorner20Dp,
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Every row below follows one pattern. Keep new rows in the same form so the
                    // spacing stays even. Each is a full-width clickable Row with 15dp vertical
                    // and 8dp horizontal padding, a 5dp indent, a gray titleSmall label, and an
                    // 18dp chevron pushed to the far edge by SpaceBetween. After each row comes a
                    // 0.5dp gray Divider inset 10dp on both sides. indication = null removes the
                    // press ripple. The remembered MutableInteractionSource is what that clickable
                    // overload takes, and it is kept per row across recompositions. Because
                    // clickable comes before padding, the padded strip is inside the hit area, so
                    // taps anywhere in it open the target.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openAccountingInformation(uiState, viewModel, ctx, changeScreen) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The 5dp spacer indents each label from the row's 8dp horizontal
                            // padding. The label starts 13dp in from the card content edge.
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.accounting_information),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    // The row labels come from string resources and follow the locale. The
                    // dividers are spaced by padding, not by the Column's arrangement, so removing
                    // a divider also removes its 13dp of vertical space.
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openSettings(uiState, viewModel, ctx, changeScreen) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.settings),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // The role is looked up by matching map keys against profileResult?.role.
                    // While the profile is still null, or its role is not a key in AppList.roles,
                    // the filter yields an empty map.
                    val userRole = AppList.roles(LocalContext.current)
                        .filter {
                            it.key == uiState.profileResult?.role
                        }
                    // The "my users" row is hidden only when the matched key is exactly
                    // "end_user". For example, role "end_user" hides it. Any other known role
                    // shows it. A null profile or an unlisted role also shows it, because
                    // firstOrNull() returns null and null is not "end_user".
                    if (userRole.keys.firstOrNull() != "end_user") {
                        // This remember runs only while the row is visible. Its interaction source
                        // is created when the row enters composition and dropped when the role
                        // hides it. Compose keys remember calls by call site, so the rows after it
                        // keep their own state either way.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = { openMyUsers(changeScreen, uiState) }
                                )
                                .padding(
                                    vertical = 15.dp,
                                    horizontal = 8.dp
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(
                                    text = stringResource(id = R.string.my_users),
                                    color = Color.Gray,
                                    fontFamily = iranSans,
                                    style = MaterialTheme.typography.titleSmall
                                )
                            }
                            // This row uses Icons.Default, which is the Filled set, while the
                            // other rows use Icons.Rounded.
                            Icon(
                                imageVector = Icons.Default.ChevronLeft,
                                contentDescription = "contentDescription",
                                modifier = Modifier.size(18.dp).mirrorReverse(),
                                tint = Color.Gray,
                            )
                        }
                        Divider(
                            modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                            thickness = (0.5f).dp,
                            color = Color.Gray
                        )

                    }
                    // Here clickable comes before fillMaxWidth, unlike most rows. The hit area
                    // still spans the full width because clickable takes the size of the layout it
                    // wraps, and the 15dp/8dp padding still falls inside it.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openWallet(changeScreen) }
                            )
                            .fillMaxWidth()
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.wallet),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openOrders(changeScreen) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.orders),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Same modifier order as the wallet row, with the same full-width hit area.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openActivities(changeScreen) }
                            )
                            .fillMaxWidth()
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.activitys),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openConnectionDevices(changeScreen) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.connection_devices),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Support, privacy policy and share receive only the context, not
                    // changeScreen.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openSupport(ctx) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.support),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { openPrivacyPolicy(ctx) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.privacy_policy),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { shareApplication(ctx) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.share_application),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )

                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // Exit receives the view model and the context, but not changeScreen.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { exitApp(viewModel, ctx) }
                            )
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.exit_app),
                                color = Color.Gray,
                                fontFamily = iranSans,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        Icon(
                            imageVector = Icons.Rounded.ChevronLeft,
                            contentDescription = "contentDescription",
                            modifier = Modifier.size(18.dp).mirrorReverse(),
                            tint = Color.Gray,
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(
                            start = 10.dp,
                            top = 3.dp,
                            end = 10.dp,
                            bottom = 10.dp
                        ),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // This row has no clickable, so the version line is display only. The outer
                    // SpaceBetween has a single child, so the centering comes from the inner Row
                    // filling the width with Arrangement.Center.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                vertical = 15.dp,
                                horizontal = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label is built by joining the localized string, a space and the
                            // version name. For example, "Version" and "2.3.1" give "Version
                            // 2.3.1". Because the parts are joined rather than formatted, the word
                            // order is the same in every locale.
                            val versionName = AppConstants.appVersionName(ctx)
                            Text(
                                text = stringResource(id = R.string.application_version) +
                                        " " +
                                        versionName,
                                color = Color.DarkGray,
                                fontFamily = iranSans,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                    }
                    Divider(
                        modifier = Modifier.padding(start = 10.dp, top =  3.dp, end = 10.dp, bottom = 10.dp),
                        thickness = (0.5f).dp,
                        color = Color.Gray
                    )
                    // The spacing above the footer adds up. The Column's 10dp top padding plus the
                    // Spacer's 10dp gives 20dp between the last divider and the first footer line.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A Spacer with only top padding is an empty box of that height, so this
                        // adds a 10dp gap.
                        Spacer(modifier = Modifier.padding(top = 10.dp))
                        // These two footer lines are literal strings, not string resources, so
                        // they do not change with the app locale the way the row labels do.
                        AppText(
                            text = "توسعه داده شده توسط شرکت",
                            color = Color.Gray,
                            style = MaterialTheme.typography.labelMedium
                        )
                        // A 5dp gap separates the two footer lines.
                        Spacer(modifier = Modifier.padding(top = 5.dp))
                        // The second footer line sets fontSize = 17.sp alongside the titleLarge
                        // style, so the explicit size is used instead of the style's size.
                        AppText(
                            text = "نرم‌افزار نمونه",
                            color = Color.Black,
                            fontWeight = FontWeight.Bold,
                            fontSize = 17.sp,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                }
            }
        }
    }
}
