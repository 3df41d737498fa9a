/*
 * Shared String callback logging each message at info level under the same tag as
 * AddUsersFirstLog.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users.screen

import android.util.Log

object AddUsersSecondLog : (String) -> Unit {
    override fun invoke(msg: String) {
        Log.i("AKSHDASJKDASFF", msg)
    }

}
