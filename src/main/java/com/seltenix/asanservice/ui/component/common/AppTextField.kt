/*
 * Builds the app's text inputs as composables that edit string state owned by the caller or kept
 * locally, and report each change through onValueChange. The two AppPrimaryBasicTextField
 * overloads wrap BasicTextField. They show the stored text with an optional trail suffix, strip
 * that suffix from each edit, write the result back into the MutableState and only then call the
 * callback. AppOutlinedTextFieldSearchView and AppTextBox are stateless wrappers over the Material
 * OutlinedTextField, with the value hoisted to the caller. TextFieldWithCustomToolBar keeps its
 * own text and watches press interactions so that a long press opens a Paste menu.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.PopupProperties
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.appSecondaryLightColor
import com.seltenix.asanservice.ui.theme.iranSans
import com.seltenix.asanservice.ui.theme.iranSansFarsiNumber
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Layout direction comes from language, and the caller's modifier goes to the inner
 * BasicTextField. The outer Box is 48 dp tall plus 7 dp padding unless defaultModifier is false,
 * in which case the caller's modifier sizes that Box as well. The text is drawn with
 * iranSansFarsiNumber and aligned to the start, while the placeholder keeps textStyle as passed
 * (centered by default).
 */
@Composable
fun AppPrimaryBasicTextField(
    modifier: Modifier = Modifier,
    value: MutableState<String>? = null,
    singleLine: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = keyboardType, imeAction = imeAction
    ),
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center),
    cursorBrush: Brush = SolidColor(appNewUiPrimaryColor),
    readOnly: Boolean = false,
    language: String = "fa",
    trail: String = "",
    isPassword: Boolean = false,
    placeHolder: String = "",
    placeHolderColor: Color = Color.Gray,
    enableCustomCopyPaste: Boolean = false,
    defaultModifier: Boolean = true,
    trailingIcon: @Composable (() -> Unit)? = null,
    unitComponent: Boolean = true,
    onPasteRequested: () -> Unit = {},
    text: MutableState<String>? = null,
    placeholder: String? = null,
    hint: String? = null,
    enabled: Boolean = true,
    onValueChange: (String) -> Unit,
) {
    // value and text name the same state, and placeHolder, placeholder and hint the same text:
    // whichever is given is used.
    val fallbackValue = remember { mutableStateOf("") }
    // The fallback is remembered, so a field created with neither value nor text still keeps what
    // the user types across recompositions. The caller just cannot read it except through
    // onValueChange.
    val value = value ?: text ?: fallbackValue
    val placeHolder = placeholder ?: hint ?: placeHolder
    // With enableCustomCopyPaste the selection handles become transparent, but the selected range
    // still uses the primary color as its background.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = if (enableCustomCopyPaste) {
            Color.Transparent
        } else {
            appNewUiPrimaryColor
        }, backgroundColor = appNewUiPrimaryColor
    )
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    val controller = LocalSoftwareKeyboardController.current
    val localFocusManager = LocalFocusManager.current
    val showPassword = remember {
        mutableStateOf(false)
    }
    // isEnable starts true and is combined with enabled further down, so only the enabled
    // parameter decides whether input is accepted.
    val isEnable = remember {
        mutableStateOf(true)
    }
    val interactionSource = remember { MutableInteractionSource() }
    // Both locals are provided around the whole field, so the direction set for language and the
    // selection colors reach the BasicTextField and the trailing icon.
    CompositionLocalProvider(
        AppDirection.appDirectionLayoutProperty(language),
        LocalTextSelectionColors provides customTextSelectionColors,
    ) {
        // The 48 dp height is used only when defaultModifier is true. The 7 dp padding on every
        // side is added in both cases, so the default text area is 34 dp tall.
        var paddingModifier = if (defaultModifier) {
            Modifier
                .height(48.dp)
        } else {
            modifier
        }
        paddingModifier = paddingModifier
            .padding(horizontal = 7.dp, vertical = 7.dp)
        Box(
            modifier = paddingModifier,
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Masking depends on showPassword, which starts false, so a password field stays
                // masked.
                val visualTransformation = if (isPassword && !showPassword.value) {
                    PasswordVisualTransformation()
                } else {
                    VisualTransformation.None
                }
                // Pressing Done on the keyboard only clears focus, which usually hides the soft
                // keyboard. No callback is run.
                val keyboardActions = KeyboardActions(
                    onDone = {
                        localFocusManager.clearFocus()
                    }
                )
                // The shown string is the stored value with trail appended, and each edit has the
                // trail removed before it is stored. For example, with trail " kg" and a stored
                // "12", the field shows "12 kg"; typing a 3 before the suffix gives "123 kg",
                // which is stored as "123".
                BasicTextField(
                    value = "${value.value}$trail",
                    onValueChange = {
                        val newValue = it.removeSuffix(trail)
                        if (value.value != newValue) {
                            // The state is written before the callback, so onValueChange sees the
                            // same string the field will show on the next recomposition. An edit
                            // that strips down to the current value calls nothing.
                            value.value = newValue
                            onValueChange(value.value)
                        }
                    },
                    modifier = modifier
                        .focusRequester(focusRequester)
                        .background(color = Color.White)
                        .weight(1F),
                    enabled = enabled && isEnable.value,
                    readOnly = readOnly,
                    textStyle = textStyle.copy(
                        fontFamily = iranSansFarsiNumber,
                        textAlign = TextAlign.Start
                    ),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = singleLine,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    cursorBrush = cursorBrush,
                    decorationBox = { textField ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(modifier = Modifier.weight(1F), contentAlignment = Alignment.CenterStart) {
                                // The placeholder is drawn under the text field in the same Box,
                                // and only while the stored value, not counting trail, is empty.
                                if (value.value.isEmpty()) {
                                    AppText(
                                        text = placeHolder,
                                        style = textStyle,
                                        color = placeHolderColor
                                    )
                                }
                                textField()
                            }

                        }

                    }
                )
                // The trailing icon sits after the weighted field in the row, so it takes its own
                // width and the field fills what is left.
                trailingIcon?.invoke()
            }
        }
    }
}

/**
 * This overload draws a white, small-shaped box with 10 dp inner padding around the text and uses
 * a transparent cursor by default. It can convert digits before reporting them and, when
 * unitComponent is true, shows a fixed gray unit label after the field. Here the caller's modifier
 * goes to the outer Box only when defaultModifier is false; otherwise that Box is 56 dp tall.
 */
@Composable
fun AppPrimaryBasicTextField(
    modifier: Modifier = Modifier,
    value: MutableState<String>? = null,
    singleLine: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = keyboardType, imeAction = ImeAction.Done
    ),
    textStyle: TextStyle = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Start),
    cursorBrush: Brush = SolidColor(Color.Transparent),
    readOnly: Boolean = false,
    language: String = "en",
    trail: String = "",
    isPassword: Boolean = false,
    placeHolder: String = "",
    placeHolderColor: Color = Color.Gray,
    enableCustomCopyPaste: Boolean = false,
    defaultModifier: Boolean = true,
    needTranslateNumber: Boolean = false,
    unitComponent: Boolean = false,
    onPasteRequested: () -> Unit = {},
    text: MutableState<String>? = null,
    placeholder: String? = null,
    hint: String? = null,
    enabled: Boolean = true,
    onValueChange: (String) -> Unit,
) {
    // These lines resolve the state and placeholder as in the overload above: value, then text,
    // then a remembered local state.
    val fallbackValue = remember { mutableStateOf("") }
    val value = value ?: text ?: fallbackValue
    val placeHolder = placeholder ?: hint ?: placeHolder
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    val controller = LocalSoftwareKeyboardController.current
    val localFocusManager = LocalFocusManager.current
    val showPassword = remember {
        mutableStateOf(false)
    }
    val isEnable = remember {
        mutableStateOf(true)
    }
    val interactionSource = remember { MutableInteractionSource() }
    // The selection colors use appSecondaryLightColor here. The handles are hidden when
    // enableCustomCopyPaste is true.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = if (enableCustomCopyPaste) {
            Color.Transparent
        } else {
            appSecondaryLightColor
        }, backgroundColor = appSecondaryLightColor
    )
    // No padding is added in this overload, so the default Box is the full 56 dp, with 10 dp of
    // padding applied inside the decoration box.
    var paddingModifier = if (defaultModifier) {
        Modifier
            .height(56.dp)
    } else {
        modifier
    }
    Box(
        modifier = paddingModifier,
        contentAlignment = Alignment.Center
    ) {
        // Only the selection colors are provided here. No layout direction is set, so the
        // surrounding direction applies and the language parameter has no effect.
        CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val visualTransformation = if (isPassword && !showPassword.value) {
                    PasswordVisualTransformation()
                } else {
                    VisualTransformation.None
                }
                val keyboardActions = KeyboardActions(
                    onDone = {
                        localFocusManager.clearFocus()
                    }
                )
                Box(modifier = Modifier.weight(1F), contentAlignment = Alignment.TopStart) {
                    // The handler is remembered with these four values as keys, so it is rebuilt
                    // whenever the caller passes a new onValueChange lambda, another state, a new
                    // trail or a new needTranslateNumber.
                    val onFieldValueChange = remember(needTranslateNumber, onValueChange, value, trail) {
                        { editedText: String ->
                            val newText = editedText.removeSuffix(trail)
                            if (value.value != newText) {
                                value.value = newText
                                if (needTranslateNumber) {
                                    // Persian digits are reported as Latin digits
                                    onValueChange(newText.map { char ->
                                        if (char in '\u06F0'..'\u06F9') '0' + (char - '\u06F0') else char
                                    }.joinToString(""))
                                } else {
                                    onValueChange(value.value)
                                }
                            }
                        }
                    }
                    // The field shows value plus trail, like the first overload, and is rendered
                    // with iranSans.
                    BasicTextField(
                        value = "${value.value}$trail",
                        onValueChange = onFieldValueChange,
                        modifier = modifier
                            .focusRequester(focusRequester),
                        enabled = enabled,
                        readOnly = readOnly,
                        textStyle = textStyle.copy(
                            fontFamily = iranSans
                        ),
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        singleLine = singleLine,
                        visualTransformation = visualTransformation,
                        interactionSource = interactionSource,
                        cursorBrush = cursorBrush,
                        decorationBox = { textField ->
                            Box(
                                Modifier
                                    .background(
                                        color = Color.White,
                                        shape = MaterialTheme.shapes.small
                                    )
                                    .padding(10.dp),
                                contentAlignment = Alignment.CenterStart) {
                                // A single-line field centers its placeholder while the typed text
                                // keeps the alignment from textStyle, so the two may not line up.
                                if (value.value.isEmpty()) {
                                    AppText(
                                        text = placeHolder,
                                        style = textStyle.copy(
                                            fontFamily = iranSans,
                                            textAlign = if (singleLine) TextAlign.Center else TextAlign.Start
                                        ),
                                        color = placeHolderColor
                                    )
                                }
                                textField()
                            }
                        }
                    )
                    // The expanded state and the collector exist only while enableCustomCopyPaste
                    // is true; turning it off removes them from composition and cancels the
                    // collection.
                    if (enableCustomCopyPaste) {
                        var expanded by remember { mutableStateOf(false) }
                        val clipboard = LocalClipboardManager.current
                        val viewConfig = LocalViewConfiguration.current
                        // interactionSource is remembered, so this effect starts once and keeps
                        // collecting until the field leaves composition. Each press clears
                        // expanded and each release sets it.
                        LaunchedEffect(interactionSource) {
                            interactionSource.interactions.collect { interaction ->
                                when (interaction) {
                                    is PressInteraction.Press -> {
                                        expanded = false
                                    }

                                    is PressInteraction.Release -> {
                                        expanded = true
                                    }
                                }
                            }
                        }
                    }
                }
                // The label is a fixed string in gray at 14 sp, placed after the weighted input
                // box so it keeps its own width.
                if (unitComponent) {
                    AppText(
                        text = "تومان",
                        color = Color.Gray,
                        fontSize = 14.sp
                    )
                }

            }
        }
    }
}

/**
 * The caller holds value and updates it from onValueChange. The default searchText is read from
 * the search string resource each time the function runs with that argument left out.
 */
@Composable
fun AppOutlinedTextFieldSearchView(
    value: String,
    searchText: String = LocalContext.current.getString(R.string.search),
    textColor: Color = Color.Gray,
    hintColor: Color = Color.Gray,
    haveIcon: Boolean = true,
    onValueChange: (String) -> Unit
) {
    val controller = LocalSoftwareKeyboardController.current
    val localFocusManager = LocalFocusManager.current
    var dropleng by remember { mutableStateOf(false) }
    // The field's measured size is stored here whenever it is laid out. dropleng flips when the
    // field or the search icon is clicked.
    val textFiledSize = remember { mutableStateOf(Size.Zero) }
    // The field is fixed at 50 dp tall and fills the width.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable { dropleng = !dropleng }
            .onGloballyPositioned { textFiledSize.value = it.size.toSize() },
        textStyle = MaterialTheme.typography.labelSmall.copy(
            color = textColor
        ),
        placeholder = {
            Text(
                text = searchText,
                color = hintColor,
                style = MaterialTheme.typography.labelMedium
            )
        },
        trailingIcon = {
            if (haveIcon) {
                // The icon has its own click handler, which also flips dropleng, and it is drawn
                // only when haveIcon is true.
                Icon(imageVector = Icons.Default.Search,
                    contentDescription = "contentDescription",
                    tint = Color.Gray,
                    modifier = Modifier.clickable {
                        dropleng = !dropleng
                    })
            }

        },
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                localFocusManager.clearFocus()
            }
        ),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent,
        )
    )

}

/**
 * The typed text lives in local state, so callers never see it; they only get onPasteRequested
 * when the Paste item is chosen. The menu opens only after a press is held for at least the
 * platform's long-press timeout.
 */
@Composable
fun TextFieldWithCustomToolBar(supportingText: String, onPasteRequested: () -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    val viewConfig = LocalViewConfiguration.current
    val text = remember { mutableStateOf("") }
    val interactionSource = remember { MutableInteractionSource() }
    // The flag and the job live inside the effect, so they survive recompositions and are reset
    // only by the interaction events below.
    LaunchedEffect(interactionSource) {
        var isLongClick = false
        var longPressJob: Job? = null

        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    isLongClick = false
                    // The wait runs in its own job, so the matching Release is handled as soon as
                    // it arrives and sees the flag still cleared after a short tap.
                    longPressJob?.cancel()
                    // For example, with a 500 ms timeout, a release at 200 ms cancels this job
                    // before it sets the flag, so nothing opens. A release at 700 ms finds the
                    // flag set and opens the menu.
                    longPressJob = launch {
                        delay(viewConfig.longPressTimeoutMillis)
                        isLongClick = true
                    }
                }

                is PressInteraction.Release -> {
                    // The job is cancelled first so a late wake-up cannot mark the next press as
                    // long. The flag is then read and cleared for the next press.
                    longPressJob?.cancel()
                    if (isLongClick) {
                        expanded = true
                    }
                    isLongClick = false
                }

                is PressInteraction.Cancel -> isLongClick = false
            }
        }
    }

    // The menu is placed in the same Box as the field, so it opens anchored to the field's
    // top-start corner.
    Box(contentAlignment = Alignment.TopStart) {
        TextField(
            value = text.value,
            onValueChange = {
                text.value = it
            },
            supportingText = { Text(text = supportingText) },
            interactionSource = interactionSource
        )

        // focusable = false keeps keyboard focus in the text field while the menu is open. A tap
        // outside dismisses the menu.
        DropdownMenu(expanded = expanded,
            onDismissRequest = { expanded = false },
            properties = PopupProperties(
                focusable = false
            )) {
            // Choosing Paste calls the caller's callback first and then closes the menu.
            DropdownMenuItem(text = {
                Text("Paste")
            }, onClick = {
                onPasteRequested.invoke()
                expanded = false
            })
        }
    }
}

/**
 * A labelled outlined field over a plain String; textError shows under it while isError is true.
 */
@Composable
fun AppTextBox(
    modifier: Modifier = Modifier,
    keyText: String = "",
    value: String,
    isError: Boolean? = null,
    textError: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    isPassword: Boolean = false,
    hint: String = "",
    onValueChange: (String) -> Unit,
) {
    // The caller's modifier is applied to the column that holds the field and its error line,
    // while the field itself fills the column's width.
    Column(modifier = modifier) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = iranSans),
            label = { Text(text = keyText, style = MaterialTheme.typography.labelMedium) },
            placeholder = { Text(text = hint, color = Color.Gray, style = MaterialTheme.typography.labelMedium) },
            isError = isError == true,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = appNewUiPrimaryColor,
                cursorColor = appNewUiPrimaryColor,
            )
        )
        // A null isError counts as false. The error line appears only when isError is true and
        // textError has text, so an empty message adds no row.
        if (isError == true && !textError.isNullOrEmpty()) {
            Text(
                text = textError,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
