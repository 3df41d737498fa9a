/*
 * Sends the register-verify request through the repository's api and emits its Retrofit response,
 * of any status, into a flow that is not nullable.
 */
package com.seltenix.asanservice.data.repository.user

import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.auth.VerifyRegisterRequest
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

internal suspend fun FlowCollector<Response<ResponseMessage>>.verifyRegisterRequestFlow(
    repository: RemoteUserRepository,
    request: VerifyRegisterRequest
) {
    emit(
        repository.api.verifyRegister(request)
    )
}
