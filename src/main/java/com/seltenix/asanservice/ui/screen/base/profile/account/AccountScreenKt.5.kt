package com.seltenix.asanservice.ui.screen.base.profile.account

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.seltenix.asanservice.ui.screen.base.profile.ProfileUiState
import com.seltenix.asanservice.utils.keyboard.Keyboard

// Small state helpers that read and write the text, image and profile values used by the account screens.

private fun verifyScreenText68(state: MutableState<String>): String {
    // Called during composition, this read makes the caller recompose when the text changes.
    return state.value
}

private fun verifyScreenText71(state: MutableState<String>): String {
    return state.value
}

private fun verifyScreenText74(state: MutableState<String>): String {
    return state.value
}

/**
 * Reading value inside a composable subscribes that composable to this state, so it recomposes
 * whenever the profile UI state changes.
 */
internal fun accountScreenState0(state: State<ProfileUiState>): ProfileUiState {
    return state.value
}

private fun accountManagementKeyboard1(state: State<Keyboard>): Keyboard {
    return state.value
}

/**
 * Assigning value notifies every reader of this state, so screens showing the text update.
 */
private fun setAccountManagementText4(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setAccountManagementText7(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setAccountManagementText10(state: MutableState<String>, text: String) {
    state.value = text
}

/**
 * Null is accepted and stored as is, so every reader of this state must handle the case with no
 * image.
 */
private fun setUploadProfileImage13(state: MutableState<Uri?>, uri: Uri?) {
    state.value = uri
}

private fun setChangePasswordText23(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangePasswordText26(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangePasswordText29(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeMobileNumberText43(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeMobileNumberText46(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeMobileNumberText49(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeEmailText56(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeEmailText59(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setChangeEmailText62(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setVerifyScreenText69(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setVerifyScreenText72(state: MutableState<String>, text: String) {
    state.value = text
}

private fun setVerifyScreenText75(state: MutableState<String>, text: String) {
    state.value = text
}
