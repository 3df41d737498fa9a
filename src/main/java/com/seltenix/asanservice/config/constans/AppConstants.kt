package com.seltenix.asanservice.config.constans

import android.content.Context

object AppConstants {

    /** The installed app's version name ("" when the package declares none). */
    fun appVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
