/*
 * Logs the HTTP status code of each delete-messages response and changes no state; a null response
 * logs the text "null".
 */
package com.seltenix.asanservice.ui.screen.communication

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import retrofit2.Response

object DeleteMessagesCollector : FlowCollector<Response<ResponseBody>?> {

    override suspend fun emit(response: Response<ResponseBody>?) {
        Log.i("JGSADHKJASKASDSADG", "${response?.code()}")
    }
}
