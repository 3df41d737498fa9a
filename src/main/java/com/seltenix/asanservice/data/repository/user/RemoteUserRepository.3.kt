package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import retrofit2.Response
import java.io.IOException

// Flow-returning requests for updating an email, verifying an email change, uploading
// a profile image and changing a password, each with its error handling.
class RemoteUserRepository(private val api: ApiService):
    UserRepository {

    /**
     * Cold flow: the request runs again on every collection and emits exactly one value. Null
     * means the call threw. A non-null Response can still carry an HTTP error status, because
     * Retrofit returns those rather than throwing.
     */
    override suspend fun requestUpdateEmail( id: String, email: String ): Flow<Response<ResponseMessage>?> = flow {
        // IOException is caught before the general Exception so network failures get their own
        // message. Both paths end in a null emission.
        try {
            val response = api.requestUpdateEmail( id, email )
            Log.i("JSONTESTIDNOTIFIC","2")
            emit(response)
        } catch (e: IOException) {
            println("Network error occurred: ${e.message}")
            Log.i("requestUpdateEmail", e.message.toString())
            emit(null)
        } catch (e: Exception) {
            println("Unexpected error occurred: ${e.message}")
            Log.i("requestUpdateEmail", e.message.toString())
            emit(null)
        }
    }.catch { emit(null) }

    /**
     * Same contract as requestUpdateEmail: one emission, null when the call throws.
     */
    override suspend fun verifyAndUpdateEmail(
        id: String,
        email: String,
        code: String
    ): Flow<Response<ResponseMessage>?> = flow {
        try {
            val response: Response<ResponseMessage> = api.verifyAndUpdateEmail( id, email, code )
            Log.i("JSONTESTIDNOTIFIC","2")
            emit(response)
        } catch (e: IOException) {
            println("Network error occurred: ${e.message}")
            Log.i("verifyAndUpdateEmail", e.message.toString())
            emit(null)
        } catch (e: Exception) {
            Log.i("verifyAndUpdateEmail", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }

    /**
     * The image part is passed through as given, under the same null-on-failure contract.
     */
    override suspend fun updateImageProfile(
        id: String,
        image: MultipartBody.Part
    ): Flow<Response<ResponseMessage>?> = flow {
        try {
            val response: Response<ResponseMessage> = api.updateImageProfile( id, image )
            emit(response)
        } catch ( e: IOException ) {
            Log.i("updateImageProfile", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("updateImageProfile", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }

    /**
     * The three password values are forwarded unchanged, with no local check that password matches
     * password_confirmation.
     */
    override suspend fun changePassword(
        id: String,
        old_password: String,
        password: String,
        password_confirmation: String
    ): Flow<Response<ResponseMessage>?> = flow {
        try {
            val response: Response<ResponseMessage> = api.changePassword( id, old_password, password, password_confirmation )
            emit(response)
        } catch ( e: IOException ) {
            Log.i("changePassword", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("changePassword", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }
}
