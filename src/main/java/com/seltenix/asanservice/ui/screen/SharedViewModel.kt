/*
 * A Hilt-injected view model holding whether the bottom bar is shown, starting as visible. Screens
 * that share one instance call setBottomBarVisible and collect isBottomBarVisible.
 */
package com.seltenix.asanservice.ui.screen

import android.util.Log

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class SharedViewModel
    @Inject
    constructor() : ViewModel() {
        private val _isBottomBarVisible = MutableStateFlow(true)
        // Exposes the same flow typed as read-only. StateFlow skips equal values, so setting the
        // current value emits nothing.
        val isBottomBarVisible: StateFlow<Boolean> get() = _isBottomBarVisible

        init {
            Log.i("SharedViewModel", 1.toString())
            // At this point the value is always the initial true.
            Log.i("SharedViewModel", _isBottomBarVisible.value.toString())
        }

        fun setBottomBarVisible(visible: Boolean) {
            _isBottomBarVisible.value = visible
        }
    }
