/*
 * Adapts the supplied changeScreen callback into a no-argument action that opens the messages
 * route with no arguments.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import com.seltenix.asanservice.ui.navigation.ScreenDestination

internal class TopBarMessagesAction(
    private val changeScreen: (String, Map<String, Any>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        changeScreen(
            ScreenDestination.MessagesScreen.route,
            null
        )
    }
}
