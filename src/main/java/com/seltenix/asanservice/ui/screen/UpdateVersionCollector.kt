package com.seltenix.asanservice.ui.screen

import com.seltenix.asanservice.data.model.update.UpdateAppModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Reads the update check's answer. A newer version on the server opens the update dialog, forced
 * or not, with its download links; anything else (no newer version, an error status, no answer)
 * goes on from the splash.
 */
class UpdateVersionCollector(
    private val versionApp: String,
    private val activity: SplashScreenActivity,
) : FlowCollector<Response<UpdateAppModel>?> {

    override suspend fun emit(value: Response<UpdateAppModel>?) {
        val result = value?.body()?.result
        withContext(Dispatchers.Main) {
            if (value != null && value.isSuccessful && result?.version != null &&
                activity.isUpdate(versionApp, result.version!!)
            ) {
                activity.updateLinks = result.links
                activity.forceUpdate.value = result.force == true
                activity.isUpdateAvailable.value = true
            } else {
                activity.startNewActivity()
            }
        }
    }
}
