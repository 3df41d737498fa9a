/*
 * Shared String callback that writes each message to Android's info log.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import android.util.Log

object AddUsersFirstLog : (String) -> Unit {
    override fun invoke(msg: String) {
        Log.i("AKSHDASJKDASFF", msg)
    }
}
