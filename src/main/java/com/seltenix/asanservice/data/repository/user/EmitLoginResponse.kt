/*
 * Calls login through the repository's api and emits the Retrofit response as one flow value.
 */
package com.seltenix.asanservice.data.repository.user

import com.seltenix.asanservice.data.model.auth.LoginModel
import com.seltenix.asanservice.data.model.auth.LoginRequest
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun FlowCollector<Response<LoginModel>>.emitLoginResponse(
        repository: RemoteUserRepository,
        request: LoginRequest
    ) {
    // Any exception thrown by the call propagates to the flow uncaught.
    emit(repository.api.login(request))
}
