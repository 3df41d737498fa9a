package com.seltenix.asanservice.ui.screen.base.profile.account

import androidx.compose.runtime.MutableState

// Read the current text held by a state of the change-email flow.
private fun readChangeEmail55(state: MutableState<String>) = state.value
/**
 * Reading value during composition makes the caller recompose whenever it changes.
 */
private fun readChangeEmail58(state: MutableState<String>) = state.value
private fun readChangeEmail61(state: MutableState<String>) = state.value
