/*
 * Holds everything the profile screen shows as one data class: plain values such as flags, counts
 * and nullable results, next to MutableState holders for editable text and lists for users,
 * statistics and colors. The MutableState fields can change without building a new instance, while
 * every other field changes only through a new object.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.seltenix.asanservice.data.model.profile.ProfileNotificationSettings
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.data.model.users.UsersData

/**
 * A copy() shares the same MutableState and MutableList objects with its source, so writing to one
 * changes both. Defaults are built again for each new instance, so states created with defaults
 * never share them.
 */
data class ProfileUiState(
    val updatedUiState: Int = 0,
    val language: MutableState<String> = mutableStateOf(""),
    val status: String = "ok",
    val message: String = "err",
    val countMessage: Int = 0,
    val countAlert: Int = 0,
    val name: MutableState<String> = mutableStateOf(""),
    val national_id: MutableState<String> = mutableStateOf(""),
    val userName: MutableState<String> = mutableStateOf(""),
    val userPhoneNumber: MutableState<String> = mutableStateOf(""),
    val userEmail: MutableState<String> = mutableStateOf(""),
    val showBottomSheet: Boolean = false,
    val showBottomSheetVerify: Boolean = false,
    val typeBottomSheet: String = "",
    val typeBottomSheetVerify: String = "",
    val changeScreen: Boolean = false,
    val changeScreenType: String = "",
    val verifyCode: String? = null,
    val updatedPhoneNumber: String? = null,
    val updatedEmail: String? = null,
    val profileResult: ProfileResult? = null,
    val notificationsModel: ProfileNotificationSettings? = null,
    val uploadComplete: Boolean = false,
    val listUsers: MutableList<UsersData>? = mutableListOf(),
    val listStatistics: MutableList<Int>? = mutableListOf(),
    val listStatisticsColor: MutableList<Color>? = mutableListOf(
        Color(0xFF91FFA6),
        Color(0xFFFCC16F),
        Color(0xFFFC5454)
    ),
    val totalDevices: MutableState<String> = mutableStateOf("")
)
