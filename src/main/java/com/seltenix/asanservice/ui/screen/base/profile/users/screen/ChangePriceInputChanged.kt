/*
 * Text-change handler that copies each new input string into the shared price state unchanged.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.runtime.MutableState

internal class ChangePriceInputChanged(private val price: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        price.value = it
    }
}
