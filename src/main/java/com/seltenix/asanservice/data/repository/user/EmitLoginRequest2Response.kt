/*
 * Calls login through the repository's api and emits the Retrofit response as a single flow value.
 */
package com.seltenix.asanservice.data.repository.user

import com.seltenix.asanservice.data.model.auth.LoginModel
import com.seltenix.asanservice.data.model.auth.LoginRequest
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun FlowCollector<Response<LoginModel>>.emitLoginRequest2Response(
        repository: RemoteUserRepository,
        request: LoginRequest
    ) {
    // Exceptions from the call are not caught here, so they reach the flow's error handling.
    emit(repository.api.login(request))
}
