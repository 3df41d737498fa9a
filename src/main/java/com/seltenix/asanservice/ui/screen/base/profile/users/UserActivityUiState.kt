/*
 * Holds one snapshot of state for a screen that searches, filters, adds and edits sub-users, with
 * a bottom sheet, a permission and role form, and a paged user list. It mixes two kinds of field.
 * Plain values change only by building a new instance with copy. The Compose MutableState holders,
 * the mutable list and the map are written in place, and readers in composition see those writes.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingData
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.data.model.subuser.SubUserResult
import com.seltenix.asanservice.data.model.users.UsersData
import kotlinx.coroutines.flow.Flow

/**
 * Data class copy is shallow, so every MutableState, listSubUserResult and roleListFilterable
 * instance is shared between an instance and its copies, and a write through any of them shows in
 * all of them. Each default-constructed instance gets its own fresh holders. listUsers starts as
 * an empty list rather than null. lazyPagingUsers stays null until a paging flow is supplied.
 */
data class UserActivityUiState(
    val updatedUiState: Int = 0,


    val status: String = "ok",
    val message: String = "err",

    val searchQuery: MutableState<String> = mutableStateOf(""),
    val profileResult: ProfileResult? = null,

    val typeOfBottomSheet: MutableState<String> = mutableStateOf("filter"),
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(false),
    val checkedDevicesSubUserFilterScreen: MutableState<Boolean> = mutableStateOf(false),
    val enableCustomSearchFilterList: Boolean = false,
    val subUserGroup: MutableState<String> = mutableStateOf(""),
    val idSubUser: MutableState<String> = mutableStateOf(""),
    val listSubUserResult: MutableList<SubUserResult> = mutableListOf(),

    val userId: Int? = null,
    val role: String? = null,
    val perUnitPrice: MutableState<String> = mutableStateOf(""),


    val subUserUserName: MutableState<String> = mutableStateOf(""),
    val subUserMobile: MutableState<String> = mutableStateOf(""),
    val subUserEmail: MutableState<String> = mutableStateOf(""),
    val subUserName: MutableState<String> = mutableStateOf(""),
    val subUserPassword: MutableState<String> = mutableStateOf(""),
    val loginPermission: MutableState<Boolean> = mutableStateOf(false),
    val editPermission: MutableState<Boolean> = mutableStateOf(false),
    val commandPermission: MutableState<Boolean> = mutableStateOf(false),
    val roleAddSubUser: MutableState<String> = mutableStateOf(""),
    val roleEditSubUser: MutableState<String> = mutableStateOf(""),
    val roleUserFilterable: MutableState<String> = mutableStateOf(""),
    var roleListFilterable: MutableMap<String, String> = mutableMapOf(),
    val resetPasswordGenerated: MutableState<String> = mutableStateOf(""),

    val name: String = "",
    val userPhoneNumber: String = "",
    val changeScreen : Boolean = false,
    val changeScreenType: String = "",
    val verifyCode : String? = null,
    val updatedPhoneNumber : String? = null,
    val updatedEmail : String? = null,
    val uploadComplete: Boolean = false,

    val listUsers: List<UsersData>? = mutableListOf(),
    val itemSubUsersData: ProfileResult? = null,
    val onStartRun : MutableState<Boolean> = mutableStateOf(false),
    val lazyPagingUsers: Flow<PagingData<UsersData>>? = null
)
