/*
 * Maps the stop report keys "park" and "stop" to labels in the app-selected locale, and rebuilds
 * the map on each call.
 */
package com.seltenix.asanservice.data.local

import android.content.Context
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource

object AppListReports {

    fun stopsType(context: Context): Map<String, String> {
        return mapOf(
            "park" to StringResource.updateResources(context).getString(R.string.park),
            "stop" to StringResource.updateResources(context).getString(R.string.stop),
        )
    }
}
