/*
 * Logs an update-check failure under two tags, then emits null into the nullable UpdateAppModel
 * response flow.
 */
package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.data.model.update.UpdateAppModel
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun FlowCollector<Response<UpdateAppModel>?>.handleUpdatedApplicationError(e: Throwable) {
    Log.i("isUpdatedApplication", "Null")
    Log.i("UPDATEDAPPLICATIONTEST", "Null")
    // Collectors receive null in place of the exception.
    emit(null)
}
