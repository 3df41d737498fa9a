/*
 * Holds the wallet screen's state as a data class that mixes plain values with Compose
 * MutableState holders. Plain fields such as status, balance, role and the sub-user list change
 * only by copying the object. The MutableState fields, such as the bottom sheet type, amounts,
 * date texts and filter labels, are edited in place and recompose their readers. The paging flow,
 * when non-null, supplies wallet transactions page by page.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingData
import com.seltenix.asanservice.data.model.profile.ProfileParent
import com.seltenix.asanservice.data.model.subuser.SubUserResult
import com.seltenix.asanservice.data.model.wallet.WalletData
import kotlinx.coroutines.flow.Flow

/**
 * copy() reuses the same MutableState objects, so an edit to one shows in both the old and the new
 * snapshot; closeDrawableMenu is a var and can change without any copy.
 */
data class WalletUiState(

    val updatedUiState: Int = 0,

    val status : String ="ok",
    val message : String = "err",
    val typeOfBottomSheet: MutableState<String> = mutableStateOf("filter"),
    val amountOfTransfer: MutableState<String> = mutableStateOf(""),
    val amountOfCharge: MutableState<String> = mutableStateOf(""),
    val showBottomSheet: MutableState<Boolean> = mutableStateOf(false),
    val userId: Int? = null,
    val balance :String? = null,
    val role:String? = null,
    val parent: ProfileParent? = null,

    var closeDrawableMenu: Boolean = true,

    val defaultFromDateText: MutableState<String> = mutableStateOf(""),
    val defaultToDateText: MutableState<String> = mutableStateOf(""),

    val enableCustomSearchFilterList: Boolean = false,
    val transactionTypesPersianTranslate: MutableState<String> = mutableStateOf(""),
    val transactionActionTypesPersianTranslate: MutableState<String> = mutableStateOf(""),
    val subUserName : MutableState<String> = mutableStateOf(""),
    val listSubUserResult : List<SubUserResult> = emptyList(),

    val lazyPagingWallet: Flow<PagingData<WalletData>>? = null,

    )
