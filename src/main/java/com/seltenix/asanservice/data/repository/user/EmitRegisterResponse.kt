/*
 * Calls register through the repository's api and emits the Retrofit response, which carries a
 * ResponseMessage, into the flow.
 */
package com.seltenix.asanservice.data.repository.user

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.auth.RegisterRequest
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun FlowCollector<Response<ResponseMessage>>.emitRegisterResponse(
        repository: RemoteUserRepository,
        request: RegisterRequest
    ) {
    // Exceptions from the call are not caught here.
    emit(repository.api.register(request))
}
