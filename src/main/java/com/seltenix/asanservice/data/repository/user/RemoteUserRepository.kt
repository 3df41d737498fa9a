package com.seltenix.asanservice.data.repository.user

import android.content.Context
import android.util.Log
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.auth.ForgetPassRequest
import com.seltenix.asanservice.data.model.auth.LoginModel
import com.seltenix.asanservice.data.model.auth.LoginRequest
import com.seltenix.asanservice.data.model.auth.RegisterRequest
import com.seltenix.asanservice.data.model.auth.VerifyForgetPassRequest
import com.seltenix.asanservice.data.model.auth.VerifyRegisterRequest
import com.seltenix.asanservice.utils.network.ApiResult
import com.seltenix.asanservice.utils.network.ApiResultHandle
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Auth calls come back as ApiResult through ApiResultHandle; the password-reset calls instead
 * return a raw Flow where null marks a failed call.
 */
class RemoteUserRepository @Inject constructor(@ApplicationContext private val context: Context, private val api: ApiService) : UserRepository {
    override suspend fun verifyRegisterRequest(request: VerifyRegisterRequest): ApiResult<ResponseMessage> {
            // The flow is cold, so the request runs only when handleFlowApi collects it, and it
            // emits once.
            return ApiResultHandle.handleFlowApi(context) {
                flow {
                    emit(api.verifyRegisterRequest(request))
                }
            }
    }

    override suspend fun register(registerRequest: RegisterRequest): ApiResult<ResponseMessage> {
        return ApiResultHandle.handleFlowApi(context) {
            flow {
                emit(api.register(registerRequest))
            }
        }
    }

    override suspend fun loginRequest(request: LoginRequest): ApiResult<LoginModel> {
        return ApiResultHandle.handleFlowApi(context) {
            flow {
                emit(api.loginRequest(request))
            }
        }

    }

    suspend fun loginRequest2(request: LoginRequest): ApiResult<LoginModel> {
        return ApiResultHandle.handleFlowApi(context) {
            flow {
                emit(api.loginRequest(request))
            }
        }

    }


    /**
     * Emits one value. An HTTP error status still arrives as a Response; null means the call
     * threw. The trailing catch turns any exception that escapes the try into null as well.
     */
    override suspend fun requestForgetPass(request: ForgetPassRequest): Flow<Response<ResponseMessage>?> {
        return flow {
            try {
                val response = api.requestForgetPass(request)
                emit(response)
            } catch (e: IOException) {
                println("Network error occurred: ${e.message}")
                // message may be null, and toString() then logs the text "null".
                Log.i("requestForgetPass",e.message.toString())
                emit(null) // Emit null if a network issue occurs
            } catch (e: Exception) {
                println("Unexpected error occurred: ${e.message}")
                Log.i("requestForgetPass",e.message.toString())
                emit(null) // Emit null for unexpected exceptions
            }
        }.catch { emit(null) }
    }

    /**
     * Same contract as requestForgetPass: one emission, either a Response or null.
     */
    override suspend fun requestVerifyPass(verifyForgetPass: VerifyForgetPassRequest): Flow<Response<ResponseMessage>?> {
        return flow {
            try {
                val response = api.verifyForgetPass(verifyForgetPass)
                emit(response)
            } catch (e: IOException) {
                println("Network error occurred: ${e.message}")
                Log.i("requestVerifyPass",e.message.toString())
                emit(null) // Emit null if a network issue occurs
            } catch (e: Exception) {
                println("Unexpected error occurred: ${e.message}")
                Log.i("requestVerifyPass",e.message.toString())
                emit(null) // Emit null for unexpected exceptions
            }
        }.catch { emit(null) }
    }

}
