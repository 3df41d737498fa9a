/*
 * A horizontal group of radio buttons whose selection the caller owns. Each option is a row whose
 * whole area is selectable. A click only reports the option's index and label and changes nothing
 * locally, so the display follows only the selectedItemIndex passed back in.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

/**
 * Radio buttons side by side, one per label; choosing one reports its index and label.
 */
@Composable
fun AppPrimaryHorizontalRadioButton(
    radioItems: List<String>,
    selectedItemIndex: Int,
    modifier: Modifier = Modifier,
    onChosenItemChanged: (Int, String) -> Unit,
) {
    // A selectedItemIndex outside the list's range leaves every button unselected. Options with
    // duplicate labels are told apart only by their index.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        radioItems.forEachIndexed { index, label ->
            Row(
                modifier = Modifier.selectable(
                    selected = index == selectedItemIndex,
                    role = Role.RadioButton,
                    onClick = { onChosenItemChanged(index, label) }
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onClick is null, so the button takes no clicks itself. The selectable row around
                // it handles them and gives the button and its label a single radio-button
                // semantics node.
                RadioButton(
                    selected = index == selectedItemIndex,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = appNewUiPrimaryColor,
                        unselectedColor = Color.Gray
                    )
                )
                AppText(
                    text = label,
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // A 10dp gap follows every option, including the last one.
            Spacer(modifier = Modifier.width(10.dp))
        }
    }
}
