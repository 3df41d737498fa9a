/*
 * Draws one row of the paged user list by reading the item at the given index and, once it has
 * loaded, drawing an ItemListUsers row that forwards the navigation callback.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.seltenix.asanservice.data.model.users.UsersData

class ListUsersItemContent(
    private val lazyPagingItems: LazyPagingItems<UsersData>,
    private val changeScreen: (String, Map<String, Any>?) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Indexing LazyPagingItems gives null for a slot that has not loaded yet and tells paging
        // the index was reached, so such slots draw nothing.
        val item = lazyPagingItems[index]
        if (item != null) {
            ItemListUsers(
                lazyPagingItems[index],
                changeScreen
            )
        }
    }
}
