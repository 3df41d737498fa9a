package com.seltenix.asanservice.ui.screen.base.devices.live

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.ui.component.common.AppButton
import com.seltenix.asanservice.ui.component.common.AppText
import com.seltenix.asanservice.ui.theme.appNewUiIconColor
import com.seltenix.asanservice.ui.theme.appNewUiPrimaryColor
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.number.NumberController

// Bottom sheet with the selected device's name, status, type, last position and coordinate.
@Composable
private fun InfoWindowsBottomSheet(
    model: LiveLocationViewModel,
    state: LiveLocationUiState
) {

    // Read here because LocalContext is only readable during composition, while the routing
    // button's onClick runs outside it.
    val context = LocalContext.current
    // Looked up again on every recomposition from the currently selected device in
    // state.modelDevices.
    val listDevices = model.getListDevices(state.modelDevices.value)
    // Keeps only the entry whose key equals the device type. When data or type is null, the key is
    // compared against null.
    val coordinateType = AppList.coordinateTypes.filterKeys { it == listDevices.data?.type }

    // With no matching entry, firstOrNull() returns null and toString() turns it into the text
    // "null".
    val type = coordinateType.values.firstOrNull().toString()

    val lastPosition =
        CalenderController.convertGregorianDateToPersian(listDevices.data?.fixed_at ?: "", true)

    // A missing location falls back to 0.0 for each axis, so the coordinate item still gets a
    // value.
    val roundLatitude = NumberController.roundDoubleNumber6Digit(
        listDevices.data?.location?.latitude ?: 0.0
    ).toString()
    val roundLongitude = NumberController.roundDoubleNumber6Digit(
        listDevices.data?.location?.longitude ?: 0.0
    ).toString()
    // The format is latitude first, then longitude, joined by a comma with no space, for example
    // "35.6892,51.389".
    val coordinate = "$roundLatitude,$roundLongitude"
    // The type is turned into a String before the lookup, so a null data or type arrives as the
    // text "null".
    val statusOfDevices = model.getStatusOfDevices(
        listDevices.data?.type.toString()
    )
    //----------------------------------------------------
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            //----------------------------------------------------
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //----------------------------------------------------
                Row(
                    modifier = Modifier.weight(1f)
                ) {
                    //----------------------------------------------------
                    AppText(
                        text = listDevices.name.toString(),
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    //----------------------------------------------------
                }
                // Both halves of this row take weight 1f, so the device name and the status header
                // each get half the width.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    //----------------------------------------------------
                    Icon(
                        painter = painterResource(R.drawable.ref_status),
                        contentDescription = "",
                        modifier = Modifier.size(25.dp),
                        tint = appNewUiIconColor
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    //----------------------------------------------------
                    AppText(
                        text = stringResource(id = R.string.status),
                        color = Color.Gray,
                        style = MaterialTheme.typography.titleSmall
                    )
                    //----------------------------------------------------
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            //----------------------------------------------------
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //----------------------------------------------------
                Row(
                    modifier = Modifier.weight(1f)
                ) {
                    //----------------------------------------------------
                    AppText(
                        text = listDevices.imei.toString(),
                        color = Color.Gray,
                        style = MaterialTheme.typography.titleSmall
                    )
                    //----------------------------------------------------
                }
                // This half is right-aligned so the status value sits under the status header in
                // the row above.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    //----------------------------------------------------
                    AppText(
                        text = statusOfDevices,
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    //----------------------------------------------------
                }
            }
            //----------------------------------------------------
            Spacer(modifier = Modifier.height(20.dp))
            //----------------------------------------------------
            LazyRow(modifier = Modifier.padding(horizontal = 10.dp)) {
                // Each block is its own item, so the row scrolls sideways when the three do not
                // fit the sheet width.
                item {
                    typeItem(type)
                }
                item {
                    lastPositionItem(lastPosition)
                }
                item {
                    coordinateItem(coordinate)
                }
            }
            //----------------------------------------------------
            Spacer(modifier = Modifier.height(25.dp))
            //----------------------------------------------------
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                // The button row is composed with the direction returned for "en", whatever the
                // surrounding layout direction is.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {

                    // The single button takes weight 1f, so it spans the width minus 10dp on each
                    // side.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        //----------------------------------------------------
                        AppButton(
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = appNewUiPrimaryColor),
                            content = {
                                AppText(
                                    text = stringResource(id = R.string.routing)
                                )
                            },
                            onClick = {
                                InfoWindowClick(context, listDevices)
                            }
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(5.dp))
        }
    }
}
