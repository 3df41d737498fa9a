/*
 * Checkbox rows that pair a box with a text label, in four styles. The first two keep a local
 * checked flag that is reset to the caller's defChecked on every recomposition, and they report
 * clicks through two callbacks; an enabled value of null counts as enabled. The last two read and
 * write a MutableState, supplied by the caller or held locally, and report each change through
 * onValueChange.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor

@Composable
fun AppCheckBoxPrimary(
    label: String,
    defChecked: Boolean,
    enabled: Boolean?,
    style: TextStyle = TextStyle(fontSize = 12.sp),
    sizeCheckBox: Dp = 20.dp,
    onValueChange: (Boolean) -> Unit,
    onclickCheckBox: (Boolean) -> Unit,
) {
    // Local flag so that a click redraws the box at once, before the caller reacts.
    var checked by remember{ mutableStateOf(defChecked) }

    // Runs on every recomposition, so defChecked always wins: a local toggle lasts only until the
    // parent recomposes, and the parent must update defChecked in its callback to keep the new
    // value.
    checked = defChecked

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .background(Color.White,
                shape =  CircleShape)
            .clip(shape =  CircleShape)
            .clickable {

                // A row click reports only through onclickCheckBox, never onValueChange. A checked
                // box, or any box when enabled is false, goes to false; otherwise it goes to true.
                // For example, with enabled = false and an unchecked box, a row click still
                // reports false.
                if (checked || enabled==false) {
                    checked = false
                    onclickCheckBox(checked)
                } else {
                    checked=true
                    onclickCheckBox(checked)
                }

            }
    ) {
        // The colors also treat a null enabled like true; when enabled is false, a checked box is
        // gray and an unchecked one is transparent.
        Checkbox(
            checked = checked,
            onCheckedChange = {
                if (enabled!=false) {
                    // When enabled is null or true, the new value is stored and sent to both
                    // callbacks.
                    checked= it
                    onValueChange(it)
                    onclickCheckBox(checked)

                }
                else  {

                    // When enabled is false, the value stays as it was and only onclickCheckBox
                    // hears of it, with the unchanged state.
                    onclickCheckBox(checked)
                }},
            modifier = Modifier
                .size(16.dp)
                .padding(1.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = if (enabled!=false) Color.White else Color.Gray,
                uncheckedColor = if (enabled!=false) Color.White else Color.Transparent,
                checkmarkColor = Color.Blue,
                disabledCheckedColor = Color.Transparent,
                disabledUncheckedColor = Color.Transparent
            )

        )
        Spacer(Modifier.width(5.dp))
        Text(
            text = label,
            style = style,
        )

    }
}

@Composable
fun AppCheckBoxCustomized(
    label: String,
    defChecked: Boolean,
    enabled: Boolean?,
    style: TextStyle = TextStyle(fontSize = 12.sp),
    sizeCheckBox: Dp = 22.dp,
    onValueChange: (Boolean) -> Unit,
    onclickCheckBox: (Boolean) -> Unit,
) {
    // Same local-flag scheme as the primary variant: it redraws at once, and defChecked overrides
    // it on the next recomposition.
    var checked by remember{ mutableStateOf(defChecked) }

    checked = defChecked
    val density = LocalDensity.current

    // toggleable makes the whole row one control, with no ripple and the checkbox role for
    // accessibility, and passes the negated current value to onValueChange.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .background(Color.Transparent)
            .toggleable(
                value = checked,
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // disable the ripple effect
                role = Role.Checkbox,
                onValueChange = {
                    if (enabled != false) {
                        checked = it
                        onValueChange(it)
                        onclickCheckBox(checked)
                    } else {
                        // When enabled is false, the flag is untouched and onclickCheckBox gets
                        // the current value.
                        onclickCheckBox(checked)
                    }
                }
            )
    ) {
        // The check mark slides in from 11 dp left of its place, converted to pixels through the
        // screen density, while it widens from its start edge, both over 200 ms. On hide it only
        // fades.
        val enterTransition = slideInHorizontally(animationSpec = tween(200),
            initialOffsetX = { with(density) {-(11).dp.roundToPx() } }) +
                expandHorizontally(animationSpec = tween(200),
                    expandFrom = Alignment.Start)


        // A circle of sizeCheckBox, filled with the primary color when checked and white
        // otherwise, with a 2 dp shadow clipped to the circle.
        Box(
            modifier = Modifier.size(sizeCheckBox).shadow(
                elevation = 2.dp,
                shape = CircleShape,
                clip = true
            ).background(if (checked) appNewUiPrimaryColor else Color.White, CircleShape),
            contentAlignment = Alignment.Center
        ){
            androidx.compose.animation.AnimatedVisibility(checked,
                enter = enterTransition,
                exit = fadeOut()){
                // The icon is 5 dp smaller than the circle, for example 17 dp for the default 22
                // dp, which leaves a margin around the mark.
                Icon(
                    modifier = Modifier.size(sizeCheckBox-5.dp),
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }

        Text(
            text = label,
            style = style,
            modifier = Modifier.padding(start = 5.dp),
        )

    }
}

@Composable
fun AppSimpleCheckBox(
    modifier: Modifier = Modifier,
    title: String = "",
    checkedState: MutableState<Boolean>? = null,
    text: String? = null,
    isChecked: MutableState<Boolean>? = null,
    onValueChange: (Boolean) -> Unit
) {
    // title and text name the same label, checkedState and isChecked the same state: whichever is
    // given is used.
    val title = text ?: title
    // Remembered so that, when no state is passed in, the value survives recomposition. It is
    // created even when a caller's state is used.
    val fallbackState = remember { mutableStateOf(false) }
    // isChecked takes priority over checkedState when both are given.
    val checkedState = isChecked ?: checkedState ?: fallbackState
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.clickable {
            // A row click flips the chosen state and reports the new value; when the state came
            // from the caller, the caller's MutableState changes too.
            checkedState.value = !checkedState.value
            onValueChange(checkedState.value)
        }
    ) {
        Checkbox(
            checked = checkedState.value,
            onCheckedChange = {
                checkedState.value = it
                onValueChange(it)
            },
            colors = CheckboxDefaults.colors(
                checkedColor = Color(0xFF339AF0),
                uncheckedColor = Color.Gray
            )
        )
        Text(
            text = title,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun AppSimpleCheckBox2(
    modifier: Modifier = Modifier,
    title: String,
    checkedState: MutableState<Boolean>,
    onValueChange: (Boolean) -> Unit
) {
    // The caller owns the state: a row click and a box click both write into checkedState and then
    // report that same value.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier.clickable {
            checkedState.value = !checkedState.value
            onValueChange(checkedState.value)
        }
    ) {
        Checkbox(
            checked = checkedState.value,
            onCheckedChange = {
                checkedState.value = it
                onValueChange(it)
            },
            colors = CheckboxDefaults.colors(
                checkedColor = appNewUiPrimaryColor,
                uncheckedColor = Color.LightGray
            )
        )
        Text(
            text = title,
            style = MaterialTheme.typography.bodySmall,
            color = Color.Gray
        )
    }
}
