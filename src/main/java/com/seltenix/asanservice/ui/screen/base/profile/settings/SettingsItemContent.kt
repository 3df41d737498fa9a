/*
 * Draws one lazy-list item: a full-width gray card with rounded corners that holds a bold capacity
 * heading and a radio-button group built from AppList.capacityPersianTranslate for the current
 * context. The item reads uiState during composition, so a new ProfileUiState recomposes it. A
 * selection passes through a remembered SettingsCapacitySelected into the capacity state that the
 * caller owns.
 */
package com.seltenix.asanservice.ui.screen.base.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor3
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * Function object used as lazy item content; the caller supplies the view model, the observed UI
 * state and the capacity state that selections write to.
 */
internal class SettingsItemContent(
    private val viewModel: ProfileFragmentViewModel,
    private val uiState: State<ProfileUiState>,
    private val capacity: MutableState<String?>
) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // Padding comes before background, so the 10 dp on each side stays outside the card as a
        // gap, and the clip placed after background bounds only the content drawn inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 10.dp)
                .background(appNewUiGrayColor3, roundedCorner20Dp)
                .clip(roundedCorner20Dp), contentAlignment = Alignment.TopStart
        ) {
            // This 10 dp padding is the inner space between the card edge and the heading and
            // options.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.capacity),
                    color = Color.DarkGray,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(modifier = Modifier.height(5.dp))
                // The options are rebuilt from the current context on each composition, and
                // uiState.value is read here, which makes this item recompose when the state
                // changes.
                RadioButtonOption(
                    radioOptions = AppList.capacityPersianTranslate(LocalContext.current),
                    index = 0,
                    viewModel = viewModel,
                    uiState = uiState.value,
                    callBack = remember {
                        // remember has no keys, so one callback instance is kept for this
                        // position; a different capacity state passed in later would not reach it.
                        SettingsCapacitySelected(
                            capacity = capacity
                        )
                    }
                )
            }
        }
    }
}
