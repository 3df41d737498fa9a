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

// The "useful" section of the profile screen: a clickable header that opens
// the users screen for the current profile, followed by a row of items.

@Composable
private fun Usefully(viewModel: ProfileFragmentViewModel,uiState: ProfileUiState,changeScreen:(String,Map<String,Any?>)->Unit){
    // The context is read during composition and handed to UsefulItem.
    val context =LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp, 0.dp),
        contentAlignment = Alignment.TopStart) {
           Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
             // The Row fills the width so the whole header line is tappable. Clicking shows no
             // ripple because indication is null. Since clickable comes before padding, the
             // horizontal padding is part of the tap area.
             Row(
                   modifier = Modifier
                       .fillMaxWidth()
                       .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null
                       ) {
                           // The safe call gives null when profileResult is null, and toString
                           // turns that into the text "null", so the "userId" value is always a
                           // non-null String.
                           changeScreen(ScreenDestination.UsersScreen.route,mapOf("userId" to (uiState.profileResult?.id.toString())))

                       }
                       .padding(horizontal = 5.dp),
                   horizontalArrangement = Arrangement.Start,
                   verticalAlignment = Alignment.Top
               ) {
                   Text(text = stringResource(id = R.string.useful),
                       color = Color.Gray,
                       style = MaterialTheme.typography.titleSmall
                       ,fontWeight = FontWeight.Bold,fontFamily = iranSans)
               }
               LazyRow(modifier = Modifier
                   .fillMaxWidth()
                   .padding(5.dp)) {
                   // The row holds exactly one item.
                   item {
                       UsefulItem(context)
                   }
               }
           }
        }
    }
