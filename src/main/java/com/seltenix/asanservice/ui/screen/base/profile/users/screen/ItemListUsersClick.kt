/*
 * Click handler for one user row that navigates to the user detail route, passing the row's id as
 * the "subUserId" argument.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.ui.navigation.ScreenDestination

class ItemListUsersClick(
                         private val changeScreen: (String, Map<String, Any>?) -> Unit,
                         private val item: UsersData?) : Function0<Unit> {
    /**
     * The id is turned into a string by the template, so a null item or id still navigates,
     * carrying the text "null".
     */
    override fun invoke() {
        changeScreen.invoke(
            ScreenDestination.UserDetailScreen.route,
            mapOf(
                Pair("subUserId", "${item?.id}")
            )
        )
    }
}
