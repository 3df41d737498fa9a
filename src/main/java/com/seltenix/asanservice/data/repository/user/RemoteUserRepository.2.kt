package com.seltenix.asanservice.data.repository.user

import android.util.Log
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.profile.ProfileModel
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.RequestBody
import retrofit2.Response

// Remote calls exposed as flows, with error logging and a retry loop for profile loading.
class RemoteUserRepository constructor(val api: ApiService) : UserRepository {
    override suspend fun getProfile(id: String): Flow<Response<ProfileModel>?> = flow {

        // Polls forever, one emission per round, until the collector cancels; an error emits null
        // and the loop still retries.
        while (true) {
            try {
                emit(api.getProfile(id))
            } catch (e: IOException) {
                println("Network error occurred: ${e.message}")
                // toString() turns a missing message into the text "null", so logging never fails
                // here.
                Log.i("getProfile", e.message.toString())
                emit(null)
            } catch (e: Exception) {
                println("Unexpected error occurred: ${e.message}")
                Log.i("getProfile", e.message+"..")
                emit(null)
            }
            // Outside the try, so cancellation during the wait ends the loop instead of being
            // caught as an error.
            delay(30000) // 30 seconds
        }
    }.catch { emit(null) }

    override suspend fun updateProfile(
        id: String,
        requestBody: RequestBody,
    ): Flow<Response<ResponseMessage>?> = flow {

        // Emits exactly one value: the response, or null after any exception.
        try {
            // A Retrofit Response is emitted even for non-2xx status codes; null means only that
            // the call threw.
            val res = api.updateProfile(id, requestBody)
            Log.i("JSONTESTIDNOTIFIC", "2")
            emit(res)

        } catch (e: IOException) {
            println("Network error occurred: ${e.message}")
            Log.i("updateProfile", e.message.toString())
            emit(null)
        } catch (e: Exception) {
            println("Unexpected error occurred: ${e.message}")
            Log.i("updateProfile", e.message.toString())
            emit(null)
        }
    }.catch { emit(null) }

    override suspend fun requestUpdatePhoneNumber(
        id: String,
        mobile: String,
    ): Flow<Response<ResponseMessage>?> = flow {

        // Same single-emission contract as updateProfile: a response or null.
        try {
            val res = api.requestUpdatePhoneNumber(id, mobile)
            Log.i("JSONTESTIDNOTIFIC", "2")
            emit(res)

        } catch (e: IOException) {
            println("Network error occurred: ${e.message}")
            Log.i("requestUpdatePhoneNumber", e.message.toString())
            emit(null)
        } catch (e: Exception) {
            println("Unexpected error occurred: ${e.message}")
            Log.i("requestUpdatePhoneNumber", e.message.toString())
            emit(null)
        }
    }.catch { emit(null) }

    override suspend fun verifyAndUpdatePhoneNumber(
        id: String,
        mobile: String,
        code: String,
    ): Flow<Response<ResponseMessage>?> = flow {

        try {
            val res = api.verifyAndUpdatePhoneNumber(id, mobile, code)
            Log.i("verifyAndUpdatePhoneNumber", "2")
            emit(res)

        } catch (e: IOException) {
            Log.i("verifyAndUpdatePhoneNumber", e.message.toString())
            println("Network error occurred: ${e.message}")
            emit(null)
        } catch (e: Exception) {
            Log.i("verifyAndUpdatePhoneNumber", e.message.toString())
            println("Unexpected error occurred: ${e.message}")
            emit(null)
        }
    }.catch { emit(null) }
}
