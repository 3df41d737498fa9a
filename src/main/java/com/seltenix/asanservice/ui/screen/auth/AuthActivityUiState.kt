/*
 * Holds the one snapshot of sign-in state the activity renders: current page, snackbar status and
 * message, form field values, language, and the loaded profile that decides the next screen.
 */
package com.seltenix.asanservice.ui.screen.auth

import com.seltenix.asanservice.data.model.profile.ProfileModel

data class AuthActivityUiState (
    val navigateToNextActivity: Boolean = false,
    val activePage: Int = 1,
    val status: String = "",
    val message: String = "",
    var lang: String = "fa",

    val username: String? = "",
    val password: String? = "",

    val repeatPassword: String? = "",
    val smsCode: String? = "",

    val profileModel: ProfileModel? = null,
    val mobile_register: String? = null,
    val name: String? = null,
    val imei: String? = null
)
