/*
 * A no-argument callback that asks changeScreen for the notifications route, passing a null
 * argument map just like the messages action.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import com.seltenix.asanservice.ui.navigation.ScreenDestination

internal class TopBarNotificationsAction(
    private val changeScreen: (String, Map<String, Any>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        changeScreen(
            ScreenDestination.NotificationsScreen.route,
            null
        )
    }
}
