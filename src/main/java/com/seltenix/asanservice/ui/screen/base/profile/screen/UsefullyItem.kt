/*
 * Adds one entry to a lazy list that shows three fixed-width charge cards in a row, each opening
 * its own hard-coded URL through IntentController.intentToUrl when tapped. The cards are built
 * identically except for the click URL and the drawable. Their URLs repeat those in the
 * UsefullyIntent action classes, so a link change has to be made in both places.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.utils.intent.IntentController

// A single list item holding the three operator charge cards.
internal fun LazyListScope.UsefullyItem(
    context: Context
) {
    // All three cards live in one list item, side by side in a row, so they scroll and recompose
    // as a unit.
    item {
        // With no width modifier the Row wraps its content, three 100dp cards, for 300dp in all.
        Row {
            // Remembered so the same interaction source survives recomposition; passing it with
            // indication = null means a tap shows no ripple.
            val rightelInteractionSource = remember { MutableInteractionSource() }
            // Modifier order matters here: clickable comes before padding, so the 5dp padding lies
            // inside the tap area but outside the drawn card. Each card is therefore a 100dp tap
            // target whose visible white surface is 100 − 2×5 = 90dp wide.
            Card(
                modifier = Modifier
                    .width(100.dp)
                    .fillMaxSize()
                    .clickable(interactionSource = rightelInteractionSource, indication = null) {
                        IntentController.intentToUrl(
                            context,
                            "https://charge.rightel.ir/normal/?_gl=1*2uj4jh*_ga*MTE1NDk3MTAwNC4xNjk5MTg4MDQy*_ga_9JR7CP11T3*MTY5OTE4ODA0Mi4xLjAuMTY5OTE4ODA0NS41Ny4wLjA"
                        )
                    }
                    .width(100.dp)
                    .padding(horizontal = 5.dp, vertical = 5.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            ) {
                // The logo fills the card minus a further 5dp inset, so it spans 90 − 2×5 = 80dp
                // across; a null contentDescription leaves it unannounced by accessibility
                // services.
                Image(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp),
                    painter = painterResource(id = R.drawable.rightel),
                    contentDescription = null
                )
            }
            // Second card: its own remembered interaction source keeps its press state apart from
            // the other cards.
            val mciInteractionSource = remember { MutableInteractionSource() }
            Card(
                modifier = Modifier
                    .width(100.dp)
                    .fillMaxSize()
                    .clickable(interactionSource = mciInteractionSource, indication = null) {
                        IntentController.intentToUrl(
                            context,
                            "https://shop.mci.ir/charge"
                        )
                    }
                    .width(100.dp)
                    .padding(horizontal = 5.dp, vertical = 5.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            ) {
                Image(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp),
                    painter = painterResource(id = R.drawable.mci),
                    contentDescription = null
                )
            }
            // Third card, built like the first two with its own interaction source.
            val irancellInteractionSource = remember { MutableInteractionSource() }
            Card(
                modifier = Modifier
                    .width(100.dp)
                    .fillMaxSize()
                    .clickable(interactionSource = irancellInteractionSource, indication = null) {
                        IntentController.intentToUrl(
                            context,
                            "https://shop.irancell.ir/fa/charge"
                        )
                    }
                    .width(100.dp)
                    .padding(horizontal = 5.dp, vertical = 5.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            ) {
                Image(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp),
                    painter = painterResource(id = R.drawable.irancel),
                    contentDescription = null
                )
            }
        }
    }
}
