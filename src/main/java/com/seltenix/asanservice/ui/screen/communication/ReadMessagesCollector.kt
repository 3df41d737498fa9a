/*
 * Reacts to the result of marking messages as read. A 200 changes nothing, while any other code or
 * a null response stores the localized connection error in uiState and then shows a snackbar.
 */
package com.seltenix.asanservice.ui.screen.communication

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import okhttp3.ResponseBody
import retrofit2.Response

class ReadMessagesCollector(private val viewModel: CommunicationViewModel) : FlowCollector<Response<ResponseBody>?> {
    override suspend fun emit(response: Response<ResponseBody>?) {
        if (response?.code() == 200) {

        } else {
            // Both fields are set in one update, so the error message is already in uiState before
            // the snackbar call suspends.
            viewModel._uiState.update { currentState ->
                currentState.copy(
                    isLoadingItemList = "0",
                    message = StringResource.updateResources(viewModel.contextRef.get()!!)
                        .getString(R.string.server_connection_error)
                )
            }
            viewModel.snackBarHostState.showSnackbar("")
        }
    }

}
