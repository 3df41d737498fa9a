/*
 * Builds the account-field rows for the profile screen with Jetpack Compose. AccountInfo wraps a
 * card around OutlinedTextFieldAccounting and hands it the caller's MutableState, so every edit is
 * written straight back into state the caller also reads. When a field is disabled, a tap on it is
 * passed to the caller's onItemClick instead of starting an edit. MainList is a separate row that
 * shows a label, or a fallback string when the label is empty, and, when singleObject is false, an
 * edit button that runs callBack.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.seltenix.asanservice.R
import com.seltenix.asanservice.ui.screen.base.profile.ProfileFragmentViewModel
import com.seltenix.asanservice.ui.theme.appNewUiGrayColor3
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appPrimaryLightColor
import com.seltenix.asanservice.ui.theme.iranSans

/**
 * value is shared with the caller: the inner text field writes each edit into value.value, so
 * whatever holds the same MutableState sees the new text on its next recomposition.
 */
@Composable
fun AccountInfo(
    singleObject: Boolean,
    needVerify: Boolean,
    viewModel: ProfileFragmentViewModel,
    value: MutableState<String>,
    index: Int,
    placeHolder: String = "",
    enabled: Boolean = true,
    onItemClick: () -> Unit = {},
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val showView = remember {
        mutableStateOf(false)
    }

    Card(
        modifier = Modifier
            .padding(vertical = 1.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = appNewUiGrayColor3
    ) {

        // This runs on every recomposition of the card content and logs the current field text
        // under the tag ACCOUNTINFO.
        Log.i("ACCOUNTINFO", value.value)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // index picks the keyboard: index 2 gets the numeric keyboard and any other index gets
            // text. The callBack and onValueChange lambdas do nothing, so the only effect of
            // typing is the write into value.
            OutlinedTextFieldAccounting(
                index,
                value,
                false,
                viewModel,
                Icons.Filled.Edit,
                "",
                isPassword = false,
                keyboardType = if (index == 2) KeyboardType.Number else KeyboardType.Text,
                placeholder = placeHolder,
                enabled = enabled,
                callBack = {},
                onValueChange = {},
                onItemClick = {
                    // Clicks are forwarded only while the field is not editable
                    if (!enabled) {
                        onItemClick()
                    }
                }
            )
        }

    }
}

/**
 * Lays out one row with a label and an optional edit button, both padded by the same 5.dp value.
 */
@Composable
private fun MainList(
    placeHolder: String,
    viewModel: ProfileFragmentViewModel,
    singleObject: Boolean,
    index: Int,
    callBack: () -> Unit
) {
    val paddingModifier = 5.dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingModifier, vertical = paddingModifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty placeHolder falls back to the not_register string resource. The weight of 4f is
        // the only weight in the row, so the label takes all the width the edit button leaves
        // free.
        Text(
            text = if (placeHolder == "") stringResource(id = R.string.not_register) else placeHolder,
            modifier = Modifier
                .weight(4f)
                .padding(horizontal = paddingModifier, vertical = 10.dp),
            color = Color.Gray,
            fontSize = 13.sp,
        )

        // The edit button appears only when singleObject is false. clickable comes before clip, so
        // the touch area and ripple cover the full square box, while the background is drawn with
        // 5.dp rounded corners.
        if (!singleObject) {

            Box(
                modifier = Modifier
                    .clickable { callBack() }
                    .clip(RoundedCornerShape(paddingModifier))
                    .background(Color(0xFF8A7E57)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = "contentDescription",
                    modifier = Modifier.padding(paddingModifier),
                    tint = Color(0xFFFCE998)
                )
            }
        }
    }
}

/**
 * Renders a controlled, single-line outlined field whose text is always read from value.value and
 * written back to it on each change.
 */
@Composable
private fun OutlinedTextFieldAccounting(
    index: Int,
    value: MutableState<String>,
    needVerify: Boolean,
    viewModel: ProfileFragmentViewModel,
    icon: ImageVector,
    lang: String,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    placeholder: String = "",
    enabled: Boolean = true,
    callBack: (Boolean) -> Unit,
    onValueChange: (text: String) -> Unit,
    onItemClick: () -> Unit = {},
) {

    val passwordVisible = remember { mutableStateOf(false) }

    // Holds the field's measured size in pixels. onGloballyPositioned overwrites it on each
    // placement, so it starts as Size.Zero until the first layout.
    val textFieldSize = remember { mutableStateOf(Size.Zero) }

    val textSelectionColors = TextSelectionColors(
        handleColor = Color.Transparent, backgroundColor = Color.Transparent
    )

    // Text is masked only when isPassword is true and passwordVisible is false. passwordVisible
    // starts false, so a password field begins masked, while AccountInfo passes isPassword = false
    // and always gets plain text.
    var visualTransformation: VisualTransformation = VisualTransformation.None

    if (isPassword && passwordVisible.value.not()) {
        visualTransformation = PasswordVisualTransformation()
    }


    // Every tap on the field calls onItemClick. AccountInfo's lambda then acts only when the field
    // is disabled.
    val clickModifier = Modifier.clickable {
        onItemClick()
    }

    // The caller's onValueChange runs before value.value is updated. Because the field displays
    // value.value, skipping that write would drop every keystroke. Both border colors except the
    // focused one are transparent, so a border shows only while the field has focus.
    OutlinedTextField(
        value = value.value, onValueChange = {
            onValueChange(it)
            value.value = it
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .then(clickModifier)
            .onGloballyPositioned { coordinates ->
                textFieldSize.value = coordinates.size.toSize()
            },
        enabled = enabled,
        textStyle = TextStyle(color = Color.DarkGray, fontFamily = iranSans),
        isError = false,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = keyboardType, imeAction = ImeAction.Done
        ),
        singleLine = true,
        label = null,
        placeholder = {
            androidx.compose.material.Text(
                text = placeholder, color = Color.Gray, style = MaterialTheme.typography.labelMedium
            )
        },
        shape = RoundedCornerShape(20.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = Color.Black,
            backgroundColor = appNewUiGrayColor3,
            cursorColor = appPrimaryLightColor,
            focusedBorderColor = appNewUiPrimaryColor,
            unfocusedBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent
        ),
    )
}
