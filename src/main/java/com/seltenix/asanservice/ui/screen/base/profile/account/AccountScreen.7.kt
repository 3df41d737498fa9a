package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.runtime.MutableState

// Helpers that read the current text value from mutable state for the
// change mobile number flow.

private fun changeMobileNumberValue42(state: MutableState<String>) = state.value

/**
 * Reading value during composition subscribes the caller to recompose on later changes.
 */
private fun changeMobileNumberValue45(state: MutableState<String>) = state.value

private fun changeMobileNumberValue48(state: MutableState<String>) = state.value
