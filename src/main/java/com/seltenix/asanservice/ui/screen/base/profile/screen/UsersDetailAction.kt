/*
 * Navigates to the user detail screen for one UsersData entry, passing its id converted to text as
 * the "subUserId" route argument.
 */
package com.seltenix.asanservice.ui.screen.base.profile.screen

import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.ui.navigation.ScreenDestination

internal class UsersDetailAction(
    private val changeScreen: (String, Map<String, Any>?) -> Unit,
    private val item: UsersData
) : () -> Unit {
    override fun invoke() {
        changeScreen(
            ScreenDestination.UserDetailScreen.route,
            mapOf("subUserId" to item.id.toString())
        )
    }
}
