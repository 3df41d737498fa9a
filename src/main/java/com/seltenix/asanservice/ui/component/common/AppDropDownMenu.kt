/*
 * Three Compose pickers share one pattern: a read-only OutlinedTextField shows the current choice,
 * and tapping it toggles a DropdownMenu of options. The field's measured width, captured after
 * layout, sets the menu's width. Picking an option writes to the caller's MutableState and calls a
 * callback. The close icon empties that state and calls a separate callback. The variants differ
 * in their data: sub-users filtered by a search box, device groups with headers and automatic
 * selection of a lone device, or a fixed key-to-label map.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.seltenix.asanservice.R
import com.seltenix.asanservice.data.model.devices_list.ListDevicesResult
import com.seltenix.asanservice.data.model.subuser.SubUserResult
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.ui.theme.iranSans
import com.seltenix.asanservice.ui.theme.roundedCorner20Dp
import java.util.Locale

/**
 * Lists sub-users by username. Picking a row puts the username in text, reports it through
 * onValueChange and closes the menu. The close icon empties text and calls closeCallBack, but it
 * does not call onValueChange.
 */
@Composable
fun AppDropDownMenuSubUser(
    text: MutableState<String>,
    mainList: List<SubUserResult>,
    mainBackgroundColor: Color = Color(0xFF243646),
    dropDownBackgroundColor: Color = Color(0xFF25262B),
    textColor: Color = Color.Gray,
    hintTextColor: Color = Color.Gray,
    placeholder: String = stringResource(id = R.string.selecting),
    closeCallBack: () -> Unit = {},
    onValueChange: (value: String) -> Unit,
) {
    // The query is remembered across recompositions and is not cleared when the menu closes, so
    // reopening the menu shows the last filter.
    val searchValue = remember {
        mutableStateOf("")
    }

    // This is the same MutableState object as text, not a copy, so a write through either name
    // updates the caller's state.
    val editTextTypedValue = text
    var showExpanded by remember { mutableStateOf(false) }
    // This starts at Size.Zero, so the menu width works out to 0.dp until onGloballyPositioned has
    // reported a real size after the first layout.
    var testFieldSize by remember { mutableStateOf(Size.Zero) }

    val icon = if (showExpanded) {
        Icons.Filled.KeyboardArrowUp
    } else {
        Icons.Filled.KeyboardArrowDown
    }
    // This is recomputed on every recomposition, including each keystroke in the search box. For
    // example, the query "Ali" lowercases to "ali", which is contained in the lowercased username
    // "malik", so that row stays.
    val filteredList = if (searchValue.value.isEmpty()) mainList.toMutableList()
    else mainList.filter {
        // The query and the username are both lowercased with the default locale. A null username
        // never matches a non-empty query.
        it.username?.lowercase(Locale.getDefault())?.contains(searchValue.value.lowercase(Locale.getDefault())) == true
    }
    Column {
        val textFieldStyle = MaterialTheme.typography.labelMedium.copy(color = Color.Gray)

        // Because enabled is false, the field takes no keyboard input. Its text changes only
        // through a pick or the close icon, and taps reach the clickable modifier below.
        OutlinedTextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(56.dp)
                .clickable {
                    // This flips the same flag as the arrow icon, so a tap on the field and a tap
                    // on the arrow both toggle the menu.
                    showExpanded = !showExpanded
                }
                .onGloballyPositioned {
                    // The size is in pixels; it is converted to dp where the menu width is set.
                    testFieldSize = it.size.toSize()
                },
            enabled = false,
            textStyle = textFieldStyle,
            singleLine = true,
            shape = roundedCorner20Dp,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = textColor,
                backgroundColor = mainBackgroundColor,
                disabledBorderColor = if (showExpanded) Color(0xFF1B68B0) else Color.Transparent
            ),
            placeholder = {
                Text(
                    text = placeholder,
                    color = hintTextColor,
                    style = MaterialTheme.typography.labelMedium,

                    )
            },

            trailingIcon = {
                if (text.value != "")
                    Icon(Icons.Filled.Close,
                        "contentDescription",
                        Modifier
                            .size(20.dp)
                            .clickable {
                                // The text is cleared before closeCallBack runs, so the callback
                                // already sees an empty value.
                                text.value = ""
                                closeCallBack()
                            },
                        Color.Gray)
                else
                    Icon(icon, "contentDescription",
                        Modifier
                            .clickable { showExpanded = !showExpanded }, Color.Gray
                    )

            }
        )


        // onDismissRequest fires on a tap outside the menu, and only clears the flag; the text is
        // left as it was.
        DropdownMenu(
            expanded = showExpanded,
            modifier = Modifier
                .background(Color.White)
                .width(
                    with(LocalDensity.current) {
                        testFieldSize.width.toDp()
                    }
                ),
            onDismissRequest = {
                showExpanded = false
            },
        ) {

            Column() {

                // Each keystroke updates searchValue, which recomposes this function and rebuilds
                // filteredList above.
                AppOutlinedTextFieldSearchView(value = searchValue.value){
                    searchValue.value = it
                }

                Divider(color = Color.Gray, thickness = 0.5.dp)

                // When nothing matches, the menu still shows the search box and the divider, but
                // no rows.
                if (filteredList.isNotEmpty()) {
                    filteredList.forEachIndexed { _, item ->
                        DropdownMenuItem(
                            onClick = {
                                editTextTypedValue.value = item.username ?: ""
                                onValueChange(item.username ?: "")
                                showExpanded = false
                            }
                        ) {
                            // A null username is shown as empty, and picking it passes an empty
                            // string.
                            Text(item.username ?: "")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows devices grouped under bold group names. A pick sends the device's name and id, both as
 * strings, to the callback. The close icon clears text and calls closeCallBack only.
 */
@Composable
fun AppDropDownMenuDevicesGroup(
    text: MutableState<String>,
    listGroupDevice: List<ListDevicesResult>,
    mainBackgroundColor: Color = Color(0xFF243646),
    dropDownBackgroundColor: Color = Color(0xFF25262B),
    textColor: Color = Color.Gray,
    hintTextColor: Color = Color.Gray,
    placeholder: String = stringResource(id = R.string.selecting),
    closeCallBack: () -> Unit = {},
    containerColor: Color? = null,
    iconColor: Color = appNewUiIconColor,
    fillDeviceIdAndName: ((value: String, deviceId: String) -> Unit)? = null,
    onValueChange: (value: String, deviceId: String) -> Unit = { _, _ -> },
) {
    // containerColor names the field's background and fillDeviceIdAndName the pick callback:
    // whichever is given is used.
    val mainBackgroundColor = containerColor ?: mainBackgroundColor
    // If both parameters of a pair are passed, fillDeviceIdAndName wins over onValueChange, and
    // containerColor wins over mainBackgroundColor.
    val onValueChange = fillDeviceIdAndName ?: onValueChange


    var showExpanded by remember { mutableStateOf(false) }
    var testFieldSize by remember { mutableStateOf(Size.Zero) }

    val icon = if (showExpanded) {
        Icons.Filled.KeyboardArrowUp
    } else {
        Icons.Filled.KeyboardArrowDown
    }

    Column() {

        val textFieldStyle = MaterialTheme.typography.labelMedium.copy(
            color = Color.Gray,
            fontSize = 14.sp,
            fontFamily = iranSans
        )


        // This is remembered so the same source survives recompositions. Together with indication
        // = null, it stops a ripple from showing when the field is tapped.
        val interactionSource = remember { MutableInteractionSource() }


        OutlinedTextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(56.dp)
                .clip(roundedCorner20Dp)
                .clickable(
                    indication = null,
                    interactionSource = interactionSource,
                ) {
                    showExpanded = !showExpanded
                }
                .onGloballyPositioned {
                    testFieldSize = it.size.toSize()
                },
            enabled = false,
            textStyle = textFieldStyle,
            singleLine = true,
            shape = RoundedCornerShape(20.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = textColor,
                backgroundColor = mainBackgroundColor,
                disabledBorderColor = if (showExpanded) appNewUiPrimaryColor else Color.Transparent
            ),
            placeholder = {
                Text(
                    text = placeholder,
                    color = hintTextColor,
                    fontSize = 14.sp,
                    fontFamily = iranSans,
                    style = MaterialTheme.typography.labelMedium
                )
            },
            trailingIcon = {
                if (text.value != "")
                    Icon(Icons.Filled.Close,
                        "contentDescription",
                        Modifier
                            .size(20.dp)
                            .clickable {
                                text.value = ""
                                closeCallBack()
                            },
                        iconColor)
                else
                    Icon(icon, "contentDescription",
                        Modifier
                            .clickable { showExpanded = !showExpanded }, iconColor
                    )
            }
        )

        // A single group holding a single device is selected automatically
        LaunchedEffect(listGroupDevice) {
            // For example, if the only group holds a single device named "Pump" with id 7, text
            // becomes "Pump" and the callback gets ("Pump", "7"). Any text already shown is
            // overwritten.
            if (listGroupDevice.size == 1) {
                // This check runs once each time listGroupDevice changes, not on every
                // recomposition. A null name or id arrives as "null".
                val deviceList = listGroupDevice.firstOrNull()?.devices
                // A lone group holding two or more devices, or none, selects nothing.
                if (deviceList?.size == 1) {
                    val item = deviceList.firstOrNull()
                    text.value = item?.name.toString()
                    onValueChange(item?.name.toString(), item?.id.toString())
                }
            }
        }

        // The query is remembered across recompositions and is not reset when the menu closes.
        var searchValue by remember { mutableStateOf("") }

        DropdownMenu(
            expanded = showExpanded,
            modifier = Modifier
                .background(Color.White)
                .width(
                    with(LocalDensity.current) {
                        testFieldSize.width.toDp()
                    }
                ),
            onDismissRequest = {
                showExpanded = false
            },

            ) {

            Column {

                // When there is exactly one group, the search box and the group header are both
                // hidden. The query then stays empty and every device is listed.
                if (listGroupDevice.size != 1) {
                    AppOutlinedTextFieldSearchView(value = searchValue) {
                        searchValue = it
                    }
                    Divider(color = Color.Gray, thickness = 0.5.dp)
                }

                // All group headers and device rows are stacked inside this column. Selection
                // happens only through the inner items.
                Column {
                    listGroupDevice.forEachIndexed { _, listDevices ->
                        val filteredList = if (searchValue.isEmpty()) {
                            // A group whose devices list is null yields null here, and the check
                            // further down skips it.
                            listDevices.devices?.toList()
                        } else {
                            listDevices.devices?.toList()?.filter {
                                // lowercase() without arguments uses the root locale, while the
                                // sub-user picker lowercases with the default locale. The two
                                // pickers can therefore match differently in locales with special
                                // case rules.
                                it.name?.lowercase()?.contains(searchValue.lowercase()) == true
                            }
                        }

                        // A group with no matching device is left out entirely, header included.
                        if (filteredList?.isNotEmpty() == true) {
                            if (listGroupDevice.size != 1)
                                // The header is plain text, not a menu item, so tapping it selects
                                // nothing and leaves the menu open.
                                Text(
                                    modifier = Modifier.padding(end = 16.dp),
                                    text = listDevices.name ?: "",
                                    style = MaterialTheme.typography.labelMedium,
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold
                                )

                            // The field shows the device name alone, while the row label also
                            // includes the serial.
                            filteredList.forEachIndexed { _, device ->
                                DropdownMenuItem(
                                    onClick = {
                                        text.value = device.name.toString()
                                        onValueChange(device.name.toString(), device.id.toString())
                                        showExpanded = false
                                    }
                                ) {
                                    // A device with serial "A1" and name "Pump" is labelled
                                    // ":(A1)Pump". A null serial or name appears as the text
                                    // "null".
                                    Text(":(${device.serial})${device.name}")
                                }
                            }
                        }
                    }
                }

            }

        }
    }
}

/**
 * Picks from a fixed map whose keys are codes and whose values are shown labels. Picking an entry
 * shows its label in the field and passes its key to the callback. The sub-user picker, by
 * contrast, passes the shown text.
 */
@Composable
fun AppDropDownMenuLocalList(
    text: MutableState<String>? = null,
    listMap: Map<String, String>? = null,
    mainBackgroundColor: Color = Color(0xFF243646),
    dropDownBackgroundColor: Color = Color(0xFF25262B),
    textColor: Color = Color.Gray,
    hintTextColor: Color = Color.Gray,
    enable: Boolean = true,
    showTrailingIcon: Boolean = true,
    placeholder: String = stringResource(id = R.string.selecting),
    closeCallBack: () -> Unit = {},
    value: MutableState<String>? = null,
    items: Map<String, String>? = null,
    backgroundColor: Color? = null,
    borderColor: Color = Color.Transparent,
    label: String? = null,
    iconColor: Color = Color.Gray,
    onDismiss: (() -> Unit)? = null,
    onItemSelected: ((value: String) -> Unit)? = null,
    onValueChange: (value: String) -> Unit = {},
) {
    // text and value name the shown state, listMap and items the entries, mainBackgroundColor and
    // backgroundColor the field's background, placeholder and label the hint, closeCallBack and
    // onDismiss the clear callback, onValueChange and onItemSelected the pick callback: whichever
    // is given is used. borderColor outlines the field while the menu is closed.
    val fallbackText = remember { mutableStateOf("") }
    // If neither value nor text is passed, the choice lives in a local remembered state, so it
    // survives recomposition but the caller cannot read it.
    val text = value ?: text ?: fallbackText
    // Rows follow the map's iteration order. With no map given the menu opens empty.
    val listMap = items ?: listMap ?: emptyMap()
    val mainBackgroundColor = backgroundColor ?: mainBackgroundColor
    val placeholder = label ?: placeholder
    val closeCallBack = onDismiss ?: closeCallBack
    val onValueChange = onItemSelected ?: onValueChange

    var showExpanded by remember { mutableStateOf(false) }
    var testFieldSize by remember { mutableStateOf(Size.Zero) }

    val icon = if (showExpanded) {
        Icons.Filled.KeyboardArrowUp
    } else {
        Icons.Filled.KeyboardArrowDown
    }

    Column {

        val textFieldStyle = MaterialTheme.typography.labelMedium.copy(color = Color.Gray)

        OutlinedTextField(
            value = text.value,
            onValueChange = {
                text.value = it
                onValueChange(text.value)

            },
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(56.dp)
                .clickable {
                    // This toggles even when enable is false; the flag then only changes the
                    // border colour, because no menu is composed.
                    showExpanded = !showExpanded
                }
                .onGloballyPositioned {
                    testFieldSize = it.size.toSize()
                },
            enabled = false,
            textStyle = textFieldStyle,
            singleLine = true,
            shape = roundedCorner20Dp,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = textColor,
                backgroundColor = mainBackgroundColor,
                disabledBorderColor = if (showExpanded) Color(0xFF1B68B0) else borderColor
            ),
            placeholder = {
                Text(
                    text = placeholder,
                    color = hintTextColor,
                    style = MaterialTheme.typography.labelMedium,

                    )
            },
            trailingIcon = {
                if (showTrailingIcon) {
                    // With showTrailingIcon false, the field has no way to clear it and no arrow;
                    // tapping the field still toggles the menu.
                    if (text.value != "")
                        Icon(Icons.Filled.Close,
                            "contentDescription",
                            Modifier
                                .size(20.dp)
                                .clickable {
                                    // Clearing sets the label to empty but does not call
                                    // onValueChange, so the caller learns of it only through
                                    // closeCallBack.
                                    text.value = ""
                                    closeCallBack()
                                },
                            iconColor)
                    else
                        Icon(icon, "contentDescription",
                            Modifier
                                .clickable { showExpanded = !showExpanded }, iconColor
                        )
                }
            }
        )

        val searchValue = remember { mutableStateOf("") }

        // The field is always drawn; only the menu depends on enable.
        if (enable) {
            DropdownMenu(
                expanded = showExpanded,
                modifier = Modifier
                    .background(Color.White)
                    .width(
                        with(LocalDensity.current) {
                            testFieldSize.width.toDp()
                        }
                    ),
                onDismissRequest = {
                    showExpanded = false
                },

                ) {

                Column {

                    // For example, the entry "1" to "Daily" shows "Daily" in the field and passes
                    // "1" to the callback.
                    listMap.forEach { item ->
                        DropdownMenuItem(
                            onClick = {
                                text.value = item.value
                                onValueChange(item.key)
                                showExpanded = false
                            }
                        ) {
                            // Rows here use textColor, while the other two pickers draw rows in
                            // the default text colour.
                            Text(
                                text = item.value,
                                color = textColor,
                            )
                        }
                    }

                }

            }
        }
    }
}
