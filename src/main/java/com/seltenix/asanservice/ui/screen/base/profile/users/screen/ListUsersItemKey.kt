package com.seltenix.asanservice.ui.screen.base.profile.users.screen

/**
 * Key function for lazy list rows that uses each row's position index as its key.
 */
object ListUsersItemKey : (Int) -> Any {
    override fun invoke(index: Int): Any = index
}
