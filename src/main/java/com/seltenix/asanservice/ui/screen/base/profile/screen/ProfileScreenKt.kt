/*
 * Renders the profile screen's accounting card. It is a fixed-height white card holding one row of
 * five tap targets, each an icon stacked above a label. Taps are not resolved here. Each target
 * builds a Profile-prefixed wrapper around the caller's changeScreen callback and invokes it
 * straight away, so what actually happens on a tap depends on those wrappers and on changeScreen.
 * All five items share the same icon size, tint, label color, font and text style. They differ
 * only in drawable, string resource and wrapper class.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.iranSans
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * The Accounting card: a row of five clickable items (stops, trips, speed,
 * route and alerts), each of which requests a screen change.
 */
@Composable
internal fun Accounting(
    model: ProfileFragmentViewModel,
    state: ProfileUiState,
    changeScreen: (String, Map<String, Any>?) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // The size modifiers come before padding, so the padding insets the card's own surface inside
    // the full width. For example, on a 360dp-wide parent the visible white card is 340dp wide and
    // 80dp tall. The 1dp default elevation casts only a faint shadow against the white container.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .padding(horizontal = 10.dp),
        shape = roundedCorner20Dp,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 1.dp
        )
    ) {
        // SpaceAround gives each of the five items equal space on both sides, so the edge gaps are
        // half the gaps between items.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // indication = null removes the ripple, so a tap gives no visual feedback. The
            // remembered MutableInteractionSource keeps one instance per item across
            // recompositions instead of creating a new one on every pass. Each remember call is
            // keyed by its own position in the composition, so the five items never share a
            // source.
            Column(
                modifier = Modifier.clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    // Each item opens its report screen, with no arguments.
                    ProfileAccountingStops(changeScreen).invoke()
                },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // painterResource loads the drawable, and the tint then recolors every
                // non-transparent pixel dark gray, so the artwork's own colors never show. The
                // icon is drawn at 30 by 30 dp whatever the drawable's intrinsic size.
                Icon(
                    painterResource(R.drawable.ref_stops_chart),
                    contentDescription = "Account",
                    modifier = Modifier.size(30.dp),
                    tint = Color.DarkGray,
                )
                // The explicit color and fontFamily override the ones carried by bodySmall, so
                // only that style's size, weight and spacing come from the theme. A label wider
                // than 30dp makes its column wider than the icon, which in turn shrinks the
                // SpaceAround gaps around it.
                Text(
                    text = stringResource(R.string.stops),
                    color = Color.Gray,
                    fontFamily = iranSans,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Second item, trips. It has the same clickable column structure as the first, with
            // only the drawable, the label and the wrapper class changed.
            Column(
                modifier = Modifier.clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    // A new wrapper is constructed from the current changeScreen on every tap and
                    // invoked at once. Nothing is kept between taps, so a changed callback from
                    // the caller takes effect on the next tap.
                    ProfileAccountingTrips(changeScreen).invoke()
                },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Icon(
                    painterResource( R.drawable.ref_trips_chart),
                    contentDescription = "Account",
                    modifier = Modifier.size(30.dp),
                    tint = Color.DarkGray,
                )
                Text(
                    text = stringResource(R.string.trips),
                    color = Color.Gray,
                    fontFamily = iranSans,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Third item, speed. It is built the same way, with the speed chart drawable and the
            // speed label.
            Column(
                modifier = Modifier.clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    ProfileAccountingSpeeds(changeScreen).invoke()
                },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Icon(
                    painterResource( R.drawable.ref_speed_chart),
                    contentDescription = "Account",
                    modifier = Modifier.size(30.dp),
                    tint = Color.DarkGray,
                )
                Text(
                    text = stringResource(R.string.speed),
                    color = Color.Gray,
                    fontFamily = iranSans,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Fourth item, route details. It uses the route chart drawable, but its label comes
            // from R.string.details_route.
            Column(
                modifier = Modifier.clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    ProfileAccountingRoutingDetails(changeScreen).invoke()
                },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Icon(
                    painterResource( R.drawable.ref_route_chart),
                    contentDescription = "Account",
                    modifier = Modifier.size(30.dp),
                    tint = Color.DarkGray,
                )
                Text(
                    text = stringResource(R.string.details_route),
                    color = Color.Gray,
                    fontFamily = iranSans,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Fifth and last item, alerts report. Row places children from the start edge, so this
            // item ends up rightmost in a left-to-right layout and leftmost in a right-to-left
            // one.
            Column(
                modifier = Modifier.clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    ProfileAccountingAlertsReports(changeScreen).invoke()
                },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Unlike the other four items, this one uses a message drawable rather than a
                // chart, but the same 30dp size and dark gray tint apply.
                Icon(
                    painterResource( R.drawable.ref_alert_message),
                    contentDescription = "Account",
                    modifier = Modifier.size(30.dp),
                    tint = Color.DarkGray,
                )
                // The last label also uses the gray color, the iranSans font and the bodySmall
                // style, so all five labels render alike.
                Text(
                    text = stringResource(R.string.alerts_report),
                    color = Color.Gray,
                    fontFamily = iranSans,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
