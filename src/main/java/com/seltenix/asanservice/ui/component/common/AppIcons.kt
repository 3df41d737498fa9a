/*
 * Gathers the Material icon vectors the UI uses behind one object of named getters, mixing the
 * Rounded, Outlined and Default sets, and offers one composable that draws any of them at a fixed
 * size. Callers read a property such as AppIcons.search and either pass the vector to their own
 * Icon or hand it to GetAppIcons, which applies the 24dp size and the theme tint. Three outlined
 * icons share simple names with rounded ones, so they are imported under aliases to let both
 * styles sit in the same file.
 */
package com.seltenix.asanservice.ui.component.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material.icons.outlined.Payment
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.material.icons.rounded.AccessTime
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material.icons.rounded.Bookmarks
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.Grid3x3
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material.icons.rounded.Message
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.ShortText
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.Upcoming
import androidx.compose.material.icons.rounded.ViewDay
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.seltenix.asanservice.ui.theme.AppNewUiIconColor
import androidx.compose.material.icons.outlined.Bookmarks as OutlinedBookmarks
import androidx.compose.material.icons.outlined.Call as OutlinedCall
import androidx.compose.material.icons.outlined.Upcoming as OutlinedUpcoming

/**
 * Every property is a getter with no backing field, so the object holds no state and each read
 * returns whatever the Icons extension property yields at that moment.
 */
object AppIcons {
    val chevronLeft: ImageVector
        get() = Icons.Rounded.ChevronLeft

    /**
     * Properties ending in Outlined come from the outlined set; plain names mostly come from the
     * rounded set, with the exceptions noted below.
     */
    val cancelOutlined: ImageVector
        get() = Icons.Outlined.Cancel

    val paymentOutlined: ImageVector
        get() = Icons.Outlined.Payment

    val receiptLongOutlined: ImageVector
        get() = Icons.Outlined.ReceiptLong

    val homeOutlined: ImageVector
        get() = Icons.Outlined.Home

    val flagOutlined: ImageVector
        get() = Icons.Outlined.Flag

    val keyboardArrowDown: ImageVector
        get() = Icons.Rounded.KeyboardArrowDown


    val localShippingOutlined: ImageVector
        get() = Icons.Outlined.LocalShipping

    val accessTime: ImageVector
        get() = Icons.Rounded.AccessTime

    val message: ImageVector
        get() = Icons.Rounded.Message    // icon message

    val school: ImageVector
        get() = Icons.Rounded.School

    val menu: ImageVector
        get() = Icons.Rounded.Menu

    val star: ImageVector
        get() = Icons.Rounded.Star

    val editOutlined: ImageVector
        get() = Icons.Outlined.Edit

    val add: ImageVector
        get() = Icons.Rounded.Add

    val done: ImageVector
        get() = Icons.Rounded.Done

    val arrowBack: ImageVector
        get() = Icons.Rounded.ArrowBack

    val bookmark: ImageVector
        get() = Icons.Rounded.Bookmark

    val bookmarkBorder: ImageVector
        get() = Icons.Rounded.BookmarkBorder

    val bookmarks: ImageVector
        get() = Icons.Rounded.Bookmarks

    /**
     * Reads the outlined Bookmarks through its alias, since the name Bookmarks alone already
     * refers to the rounded import used just above.
     */
    val bookmarksBorder: ImageVector
        get() = Icons.Outlined.OutlinedBookmarks

    val check: ImageVector
        get() = Icons.Rounded.Check

    val close: ImageVector
        get() = Icons.Rounded.Close

    val grid3x3: ImageVector
        get() = Icons.Rounded.Grid3x3

    /**
     * Icons.Default is the filled set, so this one is neither rounded nor outlined like its
     * neighbours.
     */
    val moreVert: ImageVector
        get() = Icons.Default.MoreVert

    val person: ImageVector
        get() = Icons.Rounded.Person

    val search: ImageVector
        get() = Icons.Rounded.Search

    val settings: ImageVector
        get() = Icons.Rounded.Settings

    val shortText: ImageVector
        get() = Icons.Rounded.ShortText

    val upcoming: ImageVector
        get() = Icons.Rounded.Upcoming

    /**
     * Same aliasing as bookmarksBorder: the outlined Upcoming is reached as OutlinedUpcoming to
     * avoid the rounded Upcoming import.
     */
    val upcomingBorder: ImageVector
        get() = Icons.Outlined.OutlinedUpcoming

    val viewDay: ImageVector
        get() = Icons.Rounded.ViewDay

    val call: ImageVector
        get() = Icons.Rounded.Call

    /**
     * Outlined counterpart of call, reached through the OutlinedCall alias for the same name
     * clash.
     */
    val callOutLine: ImageVector
        get() = Icons.Outlined.OutlinedCall

    /**
     * Outlined despite the plain name; locationOn, info and myLocation below follow the same
     * pattern and have no rounded twin here.
     */
    val replay: ImageVector
        get() = Icons.Outlined.Replay

    val locationOn: ImageVector
        get() = Icons.Outlined.LocationOn

    val info: ImageVector
        get() = Icons.Outlined.Info

    val myLocation:ImageVector
        get() = Icons.Outlined.MyLocation

    /**
     * Draws the given icon at 24dp in the app's icon colour.
     */
    @Composable
    fun GetAppIcons(icon: ImageVector, tint: Color = AppNewUiIconColor) {
        // A null contentDescription gives accessibility services no label to read, and with no
        // modifier parameter the 24dp size cannot be changed here, so a different size or a label
        // needs a direct Icon call with a vector from this object.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
    }
}
