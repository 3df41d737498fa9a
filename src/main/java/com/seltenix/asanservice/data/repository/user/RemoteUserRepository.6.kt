package com.seltenix.asanservice.data.repository.user

import android.util.Log
import androidx.annotation.WorkerThread
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.users.UsersEditRequest
import com.seltenix.asanservice.data.model.users.UsersResetPasswordRequest
import com.seltenix.asanservice.data.model.users.UsersTransferRequest
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Each method returns a flow that emits exactly one value: the Retrofit response, or null when the
 * call throws. Callers must treat null as failure.
 */
class RemoteUserRepository(val api: ApiService): UserRepository{


    @WorkerThread
    override suspend fun walletTransfer(
        id: String,
        userId: String,
        amount: String
    ): Flow<Response<ResponseMessage?>?> {
        // Nothing is sent until the flow is collected, and collecting it twice sends the request
        // twice.
        return  flow{
            try {
                // An HTTP error status still arrives here as a Response, not as an exception, so
                // callers should check isSuccessful as well as null.
                emit(api.walletTransfer(id, userId, amount))
            } catch (e: IOException) {
                // This IOException branch must stay above the general Exception one, which would
                // otherwise absorb it. Both branches end in the same null.
                Log.i("walletTransfer",e.message.toString())
                e.message.also { println("Network error occurred: $it") }
                emit(null)
            } catch (e: Exception) {
                Log.i("walletTransfer",e.message.toString())
                e.message.also { println("Unexpected error occurred: $it") }
                emit(null)
            }
        }.catch { emit(null) }
    }


    @WorkerThread
    override suspend fun usersEdit(
        usersId: String,
        body: UsersEditRequest
    ): Flow<Response<ResponseMessage?>?> {
        return  flow{
            try {
                emit(api.usersEdit(usersId, body))
            } catch (e: IOException) {
                Log.i("usersEdit",e.message.toString())
                e.message.also { println("Network error occurred: $it") }
                emit(null)
            } catch (e: Exception) {
                Log.i("usersEdit",e.message.toString())
                e.message.also { println("Unexpected error occurred: $it") }
                emit(null)
            }
        }.catch { emit(null) }
    }


    @WorkerThread
    override suspend fun usersTransfer(
        usersId: String,
        body: UsersTransferRequest
    ): Flow<Response<ResponseMessage?>?> {
        return  flow{
            try {
                emit(api.usersTransfer(usersId, body))
            } catch (e: IOException) {
                Log.i("usersEdit",e.message.toString())
                e.message.also { println("Network error occurred: $it") }
                emit(null)
            } catch (e: Exception) {
                Log.i("usersEdit",e.message.toString())
                e.message.also { println("Unexpected error occurred: $it") }
                emit(null)
            }
        }.catch { emit(null) }
    }


    @WorkerThread
    override suspend fun usersResetPassword(
        usersId: String,
        body: UsersResetPasswordRequest
    ): Flow<Response<ResponseMessage?>?> {
        return  flow{
            try {
                emit(api.usersResetPassword(usersId, body))
            } catch (e: IOException) {
                Log.i("usersResetPassword",e.message.toString())
                e.message.also { println("Network error occurred: $it") }
                emit(null)
            } catch (e: Exception) {
                Log.i("usersResetPassword",e.message.toString())
                e.message.also { println("Unexpected error occurred: $it") }
                emit(null)
            }
        }.catch { emit(null) }
    }

}
