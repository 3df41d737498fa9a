package com.seltenix.asanservice.utils.app

import android.app.ActivityManager
import android.content.Context
import javax.inject.Inject

class ExitAppController @Inject constructor() {

    /**
     * Closes the app: finishes every task the app has, with all their activities, and removes them
     * from recents.
     */
    fun exitApplication(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.appTasks.forEach { it.finishAndRemoveTask() }
    }
}
