package com.seltenix.asanservice.ui.screen.auth.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.iranSans
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp

/**
 * The outlined field of the sign-in and account forms. It keeps its own text and hands every edit
 * to onTextchange. A password field hides its text and shows icon at its end as a toggle that
 * reveals it; any other field shows icon at its start. lang sets the field's layout direction
 * ("fa", "en", or "" for the device's), textColor fills the text box and labelColor colours the
 * label.
 */
@Composable
fun OutLineTextField_InAuthScreen(
    label: String,
    icon: ImageVector,
    lang: String,
    isPassword: Boolean = false,
    textColor: Color = Color(0xffeeeeee),
    labelColor: Color = Color.Gray,
    onTextchange: (String) -> Unit,
) {
    val text = remember { mutableStateOf("") }
    val hidden = remember { mutableStateOf(isPassword) }
    CompositionLocalProvider(AppDirection.appDirectionLayoutProperty(lang)) {
        OutlinedTextField(
            value = text.value,
            onValueChange = {
                text.value = it
                onTextchange(it)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = label, color = labelColor, fontFamily = iranSans) },
            singleLine = true,
            textStyle = TextStyle(color = Color.DarkGray, fontFamily = iranSans),
            visualTransformation = if (hidden.value) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(
                keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            leadingIcon = if (isPassword) null else {
                { Icon(imageVector = icon, contentDescription = null, tint = Color.Gray) }
            },
            trailingIcon = if (!isPassword) null else {
                {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.clickable { hidden.value = !hidden.value },
                        tint = Color.Gray
                    )
                }
            },
            shape = roundedCorner20Dp,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = textColor,
                unfocusedContainerColor = textColor,
                focusedBorderColor = appNewUiPrimaryColor,
                unfocusedBorderColor = Color.Transparent,
                cursorColor = appNewUiPrimaryColor
            )
        )
    }
}
